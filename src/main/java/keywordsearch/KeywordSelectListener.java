package keywordsearch;

import android.content.Context;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

/**
 * Told when the user picks a keyword from the keyword search results; by default the products
 * matching the keyword open in the matrix.
 */
public interface KeywordSelectListener {
    default void onKeywordSelected(Context context, String keyword) {
        MatrixActivity.startProductSearch(context, keyword, null, null);
    }
}
