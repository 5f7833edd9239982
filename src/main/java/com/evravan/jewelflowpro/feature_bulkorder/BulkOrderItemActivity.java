/*
 * A form for adding, editing or viewing one bulk-order line: a category picked from a server tree,
 * a weight range, pieces, total weight and a remark. onCreate requests the category tree with
 * BulkOrderItemsLoadCallback, and parseCategory turns each JSON node into a DesignCategory with
 * its subcategories. Tapping the category opens CatSelectionActivity with the tree and the current
 * path. onActivityResult stores the returned path and id and uses findCategory to show the chosen
 * category's available range. The save button validates the category and three weight fields, then
 * posts to the save endpoint in add or edit mode; VIEW mode fills the fields from the passed item
 * and disables them.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import app.account.callbacks.SwitchTask;
import app.async.FormValueWriter;
import app.base.BaseActivity;
import app.bulkorder.BulkOrderItemSubmitCallback;
import app.bulkorder.BulkOrderItemsLoadCallback;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.UserSession;

import server.config.ApiConfig;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkOrderItemActivity extends BaseActivity {

    public TextView categoryView;
    public TextView rangeView;
    public MaterialEditText weightFromEdit;
    public MaterialEditText weightToEdit;
    public MaterialEditText piecesEdit;
    public MaterialEditText totalWtEdit;
    public MaterialEditText remarkEdit;
    public Button saveButton;
    public CardView detailCard;
    public ApiConfig apiConfig;
    /**
     * Stays "ADD" unless the intent's "mode" extra says "EDIT" or "VIEW"; comparisons ignore case.
     */
    public String mode = "ADD";
    /**
     * In EDIT mode its id is sent as item_id, so EDIT needs the "item" extra.
     */
    public BulkOrderItem editItem;
    public String selectedCatId;
    public final ArrayList<DesignCategory> categories = new ArrayList<>();
    /**
     * Comma-separated category ids from the root down to the chosen node, such as "3,7"; an empty
     * string means nothing has been picked.
     */
    public String catTreeIds = "";



    /**
     * Works recursively. The node's id, name, parent id and available range go into code, name,
     * color and clarity. Each subcategory is parsed into children before the node itself is
     * appended to parentlist. A missing key, including "subcategory", throws JSONException to the
     * caller.
     */
    public static void parseCategory(JSONObject datObj, ArrayList<DesignCategory> parentlist) throws JSONException {
        DesignCategory category = new DesignCategory();
        category.code = datObj.getString("id");
        category.name = datObj.getString("cat_name");
        category.color = datObj.getString("cat_parent_id");
        category.clarity = datObj.getString("available_range");

        JSONArray subcat = datObj.getJSONArray("subcategory");
        category.children = new ArrayList<>();
        for (int j = 0; j < subcat.length(); j++) {
            JSONObject subp = subcat.getJSONObject(j);
            parseCategory(subp, category.children);
        }

        parentlist.add(category);
    }

    // Follows the comma-separated id path down to the deepest matching category
    public static DesignCategory findCategory(int level, String catTreeIds, ArrayList<DesignCategory> dataMap) {
        // An empty path returns null before split, which would otherwise yield a single empty
        // code.
        if (catTreeIds.isEmpty())
            return null;
        String[] codes = catTreeIds.split(",");
        // For example, with "3,7", where node 3 has a leaf child 7, level 0 matches 3 and
        // recurses, and level 1 matches and returns 7. With "3" alone and node 3 having children,
        // the recursion at level 1 has no code to match and returns null, so only a path that
        // reaches a leaf yields a category.
        if (codes.length > level) {
            for (int i = 0; i < dataMap.size(); i++) {
                if (dataMap.get(i).code.equals(codes[level])) {
                    if (dataMap.get(i).children != null && dataMap.get(i).children.size() > 0)
                        return findCategory(level + 1, catTreeIds, dataMap.get(i).children);
                    else return dataMap.get(i);
                }
            }
        }
        return null;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the one passed to startActivityForResult in the category
        // click handler.
        if (resultCode == RESULT_OK && requestCode == 3423) {
            // Only "selectedCatId" is checked here; the tree ids and the name are read without a
            // presence check.
            if (data != null && data.getExtras() != null && data.hasExtra("selectedCatId")) {
                catTreeIds = data.getStringExtra("selectedCatTreeIds");
                selectedCatId = data.getStringExtra("selectedCatId");
                String selectedCatName = data.getStringExtra("selectedCatName");
                categoryView.setText(selectedCatName);
                // A null result, such as a path that stops above a leaf, shows the bare range
                // label; otherwise the view shows the label, a space and the category's clarity,
                // which holds its available range.
                DesignCategory category = findCategory(0, catTreeIds, categories);
                if (category == null) {
                    rangeView.setText(getString(R.string.label_range));
                } else {
                    SwitchTask.appendAndSetText(new StringBuilder().append(getString(R.string.label_range)).append(" "), category.clarity, rangeView);
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulkorder_item);

        if (getIntent() != null) {
            if (getIntent().hasExtra("mode")) {
                mode = getIntent().getStringExtra("mode");
                editItem = getIntent().getParcelableExtra("item");
            }
        }
        String title = getString(R.string.label_add_item);
        if (mode.equalsIgnoreCase("EDIT"))
            title = getString(R.string.action_edit_item);
        else if (mode.equalsIgnoreCase("VIEW"))
            title = getString(R.string.action_view_item);

        new ToolbarHelper().setup(this, null, title);

        apiConfig = new ApiConfig(this);

        // The category request is sent before the views are looked up, and the load callback
        // receives this activity.
        String url = apiConfig.host + apiConfig.apiPath + "Bulk_order/fetch_categories";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",UserSession.UserPrefs.resolveSetting(UserSession.prefs,"user_id"));
        String tag = "Bulk_order/fetch_categories";

        ApiClient.request(BulkOrderItemActivity.this, url, params, true, "BulkOrderItemActivity", tag, new BulkOrderItemsLoadCallback(BulkOrderItemActivity.this));


        categoryView = findViewById(R.id.category);
        categoryView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The picker gets the whole tree along with the current path.
            bundle.putParcelableArrayList("list", categories);
            bundle.putString("selectedCatTreeIds", catTreeIds);
            Intent i = new Intent(BulkOrderItemActivity.this, CatSelectionActivity.class);
            i.putExtras(bundle);
            startActivityForResult(i, 3423);
        });

        rangeView = findViewById(R.id.range);

        weightFromEdit = findViewById(R.id.weight_from);
        weightFromEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        weightToEdit = findViewById(R.id.weight_to);
        weightToEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        piecesEdit = findViewById(R.id.pieces);
        piecesEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        totalWtEdit = findViewById(R.id.weight);
        totalWtEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        remarkEdit = findViewById(R.id.remarks);
        remarkEdit.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        detailCard = findViewById(R.id.detail_card);
        saveButton = findViewById(R.id.submit);
        saveButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        saveButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        // VIEW hides the save button, so the click handler below can only fire in ADD and EDIT.
        if (mode.equalsIgnoreCase("EDIT"))
            saveButton.setText(getString(R.string.action_edit_item));
        else if (mode.equalsIgnoreCase("VIEW"))
            saveButton.setVisibility(View.GONE);

        saveButton.setOnClickListener(view -> {

            // Both the id and the path must be non-empty; EDIT mode sets them from editItem, so an
            // edit that doesn't touch the category still passes.
            if (catTreeIds == null || selectedCatId == null || selectedCatId.equalsIgnoreCase("") || catTreeIds.equalsIgnoreCase("")) {
                ThemeColors.showToast(BulkOrderItemActivity.this, Toast.LENGTH_SHORT, getString(R.string.msg_select_category));
                return;
            }

            // Fields are checked in the order from-weight, to-weight, total weight; the first
            // empty one gets focus and an error naming its hint, and pieces and remark may be left
            // empty.
            if (SwitchCallback.isMaterialEditTextEmpty(weightFromEdit)) {
                weightFromEdit.requestFocus();
                weightFromEdit.setError(getString(R.string.error_required_field) + " " + weightFromEdit.getHint());
                return;
            } else if (SwitchCallback.isMaterialEditTextEmpty(weightToEdit)) {
                weightToEdit.requestFocus();
                weightToEdit.setError(getString(R.string.error_required_field) + " " + weightToEdit.getHint());
                return;
            } else if (SwitchCallback.isMaterialEditTextEmpty(totalWtEdit)) {
                totalWtEdit.requestFocus();
                totalWtEdit.setError(getString(R.string.error_required_field) + " " + totalWtEdit.getHint());
                return;
            }

            String url1 = apiConfig.host + apiConfig.apiPath + "Bulk_order/save_temp_bulk_item";
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("user_id", UserSession.prefs.getUserId());
            params1.put("cat_id", selectedCatId);
            // FormValueWriter puts each field into params1 under the key the server expects.
            FormValueWriter.writeValue(piecesEdit,params1,"pieces");
            FormValueWriter.writeValue(weightFromEdit,params1,"wt_range_from");
            FormValueWriter.writeValue(weightToEdit,params1,"wt_range_to");
            FormValueWriter.writeValue(totalWtEdit,params1,"total_wt");

            // Any mode other than EDIT, including ADD, sends "add" without an item_id.
            if (mode.equalsIgnoreCase("EDIT")) {
                params1.put("mode", "edit");
                params1.put("item_id", editItem.id);
            } else
                params1.put("mode", "add");

            FormValueWriter.writeValue(remarkEdit,params1,"item_remark");
            // The full path is sent as cat_hierarchy alongside cat_id, and it is the value EDIT
            // mode restores from editItem.catHierarchy.
            params1.put("cat_hierarchy", catTreeIds);
            String tag1 = "Bulk_order/save_temp_bulk_item";

            ApiClient.request(BulkOrderItemActivity.this, url1, params1, true, "BulkOrderItemActivity", tag1, new BulkOrderItemSubmitCallback(BulkOrderItemActivity.this));

        });

        // Prefilling runs after the listeners are set; rangeView is left as laid out because the
        // range is only set in onActivityResult.
        if (mode.equalsIgnoreCase("EDIT")) {
            if (editItem != null) {
                catTreeIds = editItem.catHierarchy;
                selectedCatId = editItem.catId;
                String catName = editItem.catName;
                categoryView.setText(catName);
                weightFromEdit.setText(editItem.wtRangeFrom);
                weightToEdit.setText(editItem.wtRangeTo);
                piecesEdit.setText(editItem.pieces);
                totalWtEdit.setText(editItem.totalWt);
                remarkEdit.setText(editItem.itemRemark);
            }
        } else if (mode.equalsIgnoreCase("VIEW")) {
            // VIEW fills the same fields as EDIT and also disables each one, disables the category
            // picker and hides the detail card.
            if (editItem != null) {
                catTreeIds = editItem.catHierarchy;
                selectedCatId = editItem.catId;
                String catName = editItem.catName;
                categoryView.setText(catName);
                categoryView.setEnabled(false);
                weightFromEdit.setText(editItem.wtRangeFrom);
                weightFromEdit.setEnabled(false);
                weightToEdit.setText(editItem.wtRangeTo);
                weightToEdit.setEnabled(false);
                piecesEdit.setText(editItem.pieces);
                piecesEdit.setEnabled(false);
                totalWtEdit.setText(editItem.totalWt);
                totalWtEdit.setEnabled(false);
                remarkEdit.setText(editItem.itemRemark);
                remarkEdit.setEnabled(false);
                detailCard.setVisibility(View.GONE);
            }
        }
    }
}
