/*
 * Appends one page of matrix rows for the top or bottom of the necklace to the shared AppConfig
 * lists. Each row's "label", "values" and "files" arrays become the metalNames, stoneNames and
 * shapeNames of a new CategoryLists. The RecyclerView adapter is told only about the inserted
 * range, so existing rows are not rebound. On success, a parse failure or a network error,
 * canLoadMore is reset to true and the loading indicator hidden, so the matrix can request another
 * page.
 */
package necklace;

import android.view.View;

import app.network.ApiClient.ApiCallback;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CategoryLists;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderMatrix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class MatrixRowsCallback implements ApiCallback {
    public final NecklaceBuilderMatrix matrix;
    /**
     * Compared ignoring case with "top" and "bottom". Any other value appends nothing but still
     * reaches onRowsLoaded and resets the loading state.
     */
    public final String side;

    public MatrixRowsCallback(NecklaceBuilderMatrix matrix, String side) {
        this.matrix = matrix;
        this.side = side;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        String side = this.side;

        NecklaceBuilderMatrix matrix = this.matrix;
        try {
            JSONArray rows = new JSONArray(response);
            int stoneLength;
            JSONArray labels;
            JSONArray values;
            JSONArray files;
            if (side.equalsIgnoreCase("top")) {
                // The list size before appending is where insertion starts. For example, 20
                // existing rows plus 10 parsed gives notifyItemRangeInserted(20, 10).
                stoneLength = AppConfig.getInstance().topItems.size();

                for (int i = 0; i < rows.length(); ++i) {
                    CategoryLists category = new CategoryLists();
                    labels = rows.getJSONObject(i).getJSONArray("label");
                    category.metalNames = new ArrayList<>();

                    for (int j = 0; j < labels.length(); ++j) {
                        category.metalNames.add(labels.getString(j));
                    }
                    values = rows.getJSONObject(i).getJSONArray("values");
                    category.stoneNames = new ArrayList<>();

                    for (int k = 0; k < values.length(); ++k) {
                        // On the top side, empty strings and the literal text "null" are both
                        // stored as "". This keeps one stoneNames entry per value, so positions
                        // stay aligned across the three arrays.
                        if (!values.getString(k).isEmpty() && !values.getString(k).equalsIgnoreCase("null")) {
                            category.stoneNames.add(values.getString(k));
                        } else {
                            category.stoneNames.add("");
                        }
                    }

                    files = rows.getJSONObject(i).getJSONArray("files");
                    category.shapeNames = new ArrayList<>();

                    for (int l = 0; l < files.length(); ++l) {
                        category.shapeNames.add(files.getString(l));
                    }

                    AppConfig.getInstance().topItems.add(category);
                }

                // The count passed is the number of rows added.
                matrix.recyclerView.getAdapter().notifyItemRangeInserted(stoneLength, AppConfig.getInstance().topItems.size() - stoneLength);
            } else if (side.equalsIgnoreCase("bottom")) {
                stoneLength = AppConfig.getInstance().bottomItems.size();

                for (int i = 0; i < rows.length(); ++i) {
                    CategoryLists category = new CategoryLists();
                    labels = rows.getJSONObject(i).getJSONArray("label");
                    category.metalNames = new ArrayList<>();

                    for (int j = 0; j < labels.length(); ++j) {
                        category.metalNames.add(labels.getString(j));
                    }
                    values = rows.getJSONObject(i).getJSONArray("values");
                    category.stoneNames = new ArrayList<>();

                    for (int k = 0; k < values.length(); ++k) {
                        // The bottom side stores every value exactly as received, with no blank or
                        // "null" handling.
                        category.stoneNames.add(values.getString(k));
                    }
                    files = rows.getJSONObject(i).getJSONArray("files");
                    category.shapeNames = new ArrayList<>();

                    for (int l = 0; l < files.length(); ++l) {
                        category.shapeNames.add(files.getString(l));
                    }

                    AppConfig.getInstance().bottomItems.add(category);
                }

                // Same range calculation as the top side, applied to bottomItems.
                matrix.recyclerView.getAdapter().notifyItemRangeInserted(stoneLength, AppConfig.getInstance().bottomItems.size() - stoneLength);
            }

            int zeroCode = NecklaceBuilderMatrix.ZERO_CODE;
            // onRowsLoaded runs after rows are appended and the adapter notified, but before
            // canLoadMore is re-enabled.
            matrix.onRowsLoaded();
            matrix.canLoadMore = true;
            matrix.loadingLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            // A parse failure skips onRowsLoaded but still restores the load state, so scrolling
            // can retry.
            matrix.canLoadMore = true;
            matrix.loadingLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    @Override
    public void onError(VolleyError error) {
        NecklaceBuilderMatrix matrix = this.matrix;
        // Without this reset, a failed request would leave paging disabled and the loader visible.
        matrix.canLoadMore = true;
        matrix.loadingLayout.setVisibility(View.GONE);
    }
}
