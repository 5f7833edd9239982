/*
 * Click listener that empties the keyword search screen's searchEditText by setting it to an empty
 * string.
 */
package keywordsearch;

import android.view.View;

import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;

/** Clears the search edit text field. */
public final class ClearTextClickListener implements View.OnClickListener {
    public final SearchInKeywords activity;
    public ClearTextClickListener(SearchInKeywords activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.searchEditText.setText(""); }
}
