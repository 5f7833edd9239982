/*
 * Click listener that closes the keyword search screen by calling finish on it.
 */
package keywordsearch;

import android.view.View;

import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;

/** Finishes the keyword search screen. */
public final class CloseClickListener implements View.OnClickListener {
    public final SearchInKeywords activity;
    public CloseClickListener(SearchInKeywords activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.finish(); }
}
