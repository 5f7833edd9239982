/*
 * Filters the activity's keywords live as the user types. Each text change rebuilds
 * filteredKeywords from keywords using case-insensitive substring matching. It then shows either
 * the results list, a "No data found" message, or the "search by keyword" prompt when the box is
 * empty. All state lives in SearchInKeywords' shared lists and views, and a fresh adapter is set
 * whenever there are matches.
 */
package com.evravan.jewelflowpro.feature_keywordsearch;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import keywordlist.KeywordAdapter;

import keywordsearch.KeywordSelectListener;

import java.util.Iterator;

 public final class KeywordSearchTextWatcher implements TextWatcher
 {

     public KeywordSearchTextWatcher(SearchInKeywords searchinkeywords)
     {
         activity = searchinkeywords;
     }

     @Override
     public final void afterTextChanged(Editable editable)
     {
     }

     @Override
     public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
     {
     }

     @Override
     @SuppressLint({"NotifyDataSetChanged"})
     public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
     {
         // Empty input clears the results; notifyDataSetChanged is called only when an adapter
         // exists, since none is set until the first match.
         if(charsequence.length() == 0)
         {
             activity.filteredKeywords.clear();
             if(activity.resultsList.getAdapter() != null)
                 activity.resultsList.getAdapter().notifyDataSetChanged();
             activity.clearButton.setVisibility(View.INVISIBLE);
             activity.resultsList.setVisibility(View.GONE);
             activity.emptyMessageView.setText("search by keyword");
             activity.emptyMessageView.setVisibility(View.VISIBLE);
         } else
         {
             // The list is cleared before refilling, so results never accumulate across
             // keystrokes.
             activity.filteredKeywords.clear();
             String s;
             for(Iterator<String> iterator = activity.keywords.iterator(); iterator.hasNext(); )
             {
                 s = iterator.next();
                 // Both sides are lowercased, so typing "RIN" matches "Ring" and "earring".
                 if(!s.toLowerCase().contains(charsequence.toString().toLowerCase()))
                     continue;
                 activity.filteredKeywords.add(s);
             }

             // The clear button appears for any non-empty input, even when nothing matches.
             activity.clearButton.setVisibility(View.VISIBLE);
             if(activity.filteredKeywords.size() > 0)
             {
                 activity.resultsList.setVisibility(View.VISIBLE);
                 activity.emptyMessageView.setVisibility(View.GONE);
                 KeywordSelectListener listener = new KeywordSelectListener() {};
                 KeywordAdapter adapter = new KeywordAdapter();
                 // The adapter is given the activity's own filteredKeywords list, not a copy, so a
                 // later clear in this watcher empties the adapter's data too.
                 adapter.items = activity.filteredKeywords;
                 adapter.listener = listener;
                 activity.resultsList.setAdapter(adapter);
             } else
             {
                 activity.resultsList.setVisibility(View.GONE);
                 activity.emptyMessageView.setText("No data found");
                 activity.emptyMessageView.setVisibility(View.VISIBLE);
             }
         }
     }
    /**
     * This is the screen whose lists and views this watcher reads and changes.
     */
    public final SearchInKeywords activity;
}
