/*
 * Loads the design-category tree into BulkOrderItemActivity. When an existing item is being
 * edited, it also shows the range text for that item's category. onStart clears the categories so
 * a repeated load does not duplicate them. A parse failure or a network error shows a short
 * "unable to process" toast.
 */
package app.bulkorder;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

public final class BulkOrderItemsLoadCallback implements ApiClient.ApiCallback {
    private final BulkOrderItemActivity activity;

    public BulkOrderItemsLoadCallback(BulkOrderItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.categories.clear();
    }

    @Override
    public void onSuccess(String response) {
        BulkOrderItemActivity activity = this.activity;
        try {
            JSONArray data = new JSONArray(response);
            for (int i = 0; i < data.length(); i++) {
                JSONObject json_category = data.getJSONObject(i);
                // Each element of the top-level array is handed to parseCategory, which adds into
                // the activity's categories list.
                BulkOrderItemActivity.parseCategory(json_category, activity.categories);
            }

            // Any mode other than "ADD", compared ignoring case, that has an item to edit counts
            // as an edit. The category is looked up only after the whole tree has been parsed.
            if (!activity.mode.equalsIgnoreCase("ADD") && activity.editItem != null) {
                DesignCategory category = BulkOrderItemActivity.findCategory(0, activity.catTreeIds, activity.categories);
                StringBuilder builder = new StringBuilder();
                String rangeText = activity.getString(R.string.range);

                // When no category matches the stored tree ids, only the range label is shown,
                // with no clarity value.
                if (category == null) {
                    TextView rangeView = activity.rangeView;
                    rangeView.setText(rangeText);
                } else {
                    // The text is built as the range label, a space, then the category's clarity,
                    // so a clarity of "VS" shows as the label followed by " VS".
                    builder.append(activity.getString(R.string.range));
                    builder.append(" ");
                    builder.append(category.clarity);
                    activity.rangeView.setText(builder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.error_unable_to_process));
        }
    }

    @Override
    public void onError(VolleyError error) {
        Context activity = this.activity;
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.error_unable_to_process));
    }
}
