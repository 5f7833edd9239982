package com.evravan.jewelflowpro.feature_necklacebuilder;

import androidx.viewpager.widget.ViewPager;

import app.network.ApiClient.ApiCallback;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CategoryLists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of Necklace_Builder/get_data for one side ("top" or anything else for bottom). Each row's
 * "label", "values" and "files" arrays become one CategoryLists (metalNames, stoneNames,
 * shapeNames) appended to the side's list in AppConfig. nestIndex 0 is the first load chain
 * (top, then bottom, then the table); any other nestIndex is a further page for a pager that is
 * already set up.
 */
public final class NecklaceItemsCallback implements ApiCallback {
    public final NecklaceBuilder builder;
    public final int nestIndex;
    public final int index;
    public final String mode;

    public NecklaceItemsCallback(NecklaceBuilder builder, int nestIndex, int index, String mode) {
        this.builder = builder;
        this.nestIndex = nestIndex;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        boolean top = mode.equalsIgnoreCase("top");
        ArrayList<CategoryLists> items = top ? AppConfig.getInstance().topItems : AppConfig.getInstance().bottomItems;
        try {
            JSONArray rows = new JSONArray(response);
            for (int r = 0; r < rows.length(); r++) {
                JSONObject row = rows.getJSONObject(r);
                CategoryLists category = new CategoryLists();
                category.metalNames = strings(row.getJSONArray("label"));
                category.stoneNames = strings(row.getJSONArray("values"));
                category.shapeNames = strings(row.getJSONArray("files"));
                items.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewPager pager = top ? builder.topPager : builder.bottomPager;
        if (nestIndex == 0 || pager.getAdapter() == null) {
            pager.setAdapter(new NecklaceBuilder.PagerImageAdapter(builder, items));
            if (top) {
                // The first top page is in; the bottom list is loaded next, then the table.
                builder.fetchItems(0, 1, "bottom");
            } else if (!AppConfig.getInstance().topItems.isEmpty() && !items.isEmpty()) {
                builder.populateTable(builder.topIndex, builder.bottomIndex);
            }
        } else {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /** Values "null" and empty both become "" so the table shows a blank cell. */
    private static ArrayList<String> strings(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int k = 0; k < array.length(); k++) {
            String value = array.getString(k);
            list.add(value.equalsIgnoreCase("null") ? "" : value);
        }
        return list;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }
}
