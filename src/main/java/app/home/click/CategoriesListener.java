/*
 * Handles the server response for a collection's categories. onSuccess parses a JSON array of
 * category objects into DesignCategory models, and each model gets a child list built from its
 * "subcategory" array. The finished list then goes to MainActivity when source is "sideBar", or
 * otherwise to the HomeFragment reached through the callback. The source string also picks the
 * progress UI: the sidebar path shows and hides MainActivity.sideMenu, while any other source only
 * dismisses the shared LoadingDialogManager dialog on completion. ApiClient drives onStart,
 * onSuccess and onError, and all three read the same final fields set in the constructor.
 */
package app.home.click;

import android.view.View;
import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import checks.Preconditions;
import app.callbacks2.FlowCallback;
import app.home.CollectionFlowCallback;
import app.home.HomeFragment;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class CategoriesListener implements ApiClient.ApiCallback {


    public final MainActivity mainActivity;
    public final String source;
    /**
     * Passed on unchanged as the collection id when the subcategory screen is opened, together
     * with the fixed type "collection".
     */
    public final String collectionId;
    /**
     * Declared as FlowCallback, but onSuccess casts it to CollectionFlowCallback; the constructor
     * accepts only that subtype, so the cast holds for every instance.
     */
    public final FlowCallback callback;

    public  CategoriesListener(MainActivity mainActivity2, String str, DesignCategory designCategory, String str2, CollectionFlowCallback flowCallback) {
        this.mainActivity = mainActivity2;
        this.source = str;
        this.collectionId = str2;
        this.callback = flowCallback;
    }

    @Override
    public final void onSuccess(String str) {
        MainActivity mainActivity2;
        String str2 = source;
        MainActivity mainActivity3 = mainActivity;
        // Categories are used only after the whole array parses. A failure on any element
        // therefore discards every category and goes to the catch block, instead of showing a
        // partial list.
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            int i = 0;
            while (true) {
                if (i >= jSONArray.length()) {
                    break;
                }
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                DesignCategory designCategory = new DesignCategory();
                // getString throws JSONException when a key is absent. So id, cat_name,
                // short_code, position, product_count, img_type, default_sort, show_homescreen and
                // the subcategory array are required on every element. Keys checked with has() are
                // optional and leave their fields untouched when missing.
                designCategory.code = jSONObject.getString("id");
                designCategory.name = jSONObject.getString("cat_name");
                designCategory.description = jSONObject.getString("short_code");
                designCategory.imageUrl = jSONObject.getString("position");
                designCategory.note = jSONObject.getString("product_count");
                designCategory.price = jSONObject.getString("img_type");
                if (jSONObject.has("story_android_img")) {
                    designCategory.groupName = jSONObject.getString("story_android_img");
                }
                if (jSONObject.has("category_desc")) {
                    designCategory.subtitle = jSONObject.getString("category_desc");
                }
                if (jSONObject.has("category_img")) {
                    designCategory.title = jSONObject.getString("category_img");
                }
                designCategory.unit = jSONObject.getString("default_sort");
                if (jSONObject.has("show_atc_matrix")) {
                    designCategory.material = jSONObject.getString("show_atc_matrix");
                }
                designCategory.parentCode = jSONObject.getString("show_homescreen");
                if (jSONObject.has("mode")) {
                    designCategory.categoryName = jSONObject.getString("mode");
                }
                if (jSONObject.has("collection_id")) {
                    designCategory.stone = jSONObject.getString("collection_id");
                }
                if (jSONObject.has("category_id")) {
                    designCategory.shape = jSONObject.getString("category_id");
                }
                if (jSONObject.has("show_subcat")) {
                    designCategory.visibleFlag = jSONObject.getString("show_subcat");
                }
                // is_cat_allocated is not kept on the category; it is written into the shared
                // AppConfig loginData map. With several categories, the last one carrying the key
                // wins: values "1" then "0" leave "0".
                if (jSONObject.has("is_cat_allocated")) {
                    String string = jSONObject.getString("is_cat_allocated");
                    Preconditions.checkNotNullParameter(string, "value");
                    HashMap<String, String> loginData2 = AppConfig.getInstance().loginData;
                    Preconditions.checkParameterIsNotNull(loginData2, "loginData");
                    loginData2.put("is_cat_allocated", string);
                }
                // A missing or blank-after-trim color key falls back to a fixed default int.
                // Otherwise the trimmed string goes through ThemeColors.parseColor, and anything
                // that throws lands in the catch block like any other parse error.
                if (!jSONObject.has("branding_text_fg_color") || jSONObject.getString("branding_text_fg_color").trim().isEmpty()) {
                    designCategory.backgroundColor = -16777216;
                } else {
                    designCategory.backgroundColor = ThemeColors.parseColor(jSONObject.getString("branding_text_fg_color").trim());
                }
                if (!jSONObject.has("branding_text_bg_color") || jSONObject.getString("branding_text_bg_color").trim().isEmpty()) {
                    designCategory.textColor = -1;
                } else {
                    designCategory.textColor = ThemeColors.parseColor(jSONObject.getString("branding_text_bg_color").trim());
                }
                if (jSONObject.has("subcategory_view_style")) {
                    designCategory.size = jSONObject.getString("subcategory_view_style");
                }
                if (jSONObject.has("display_style_for_imagebutton")) {
                    designCategory.length = jSONObject.getString("display_style_for_imagebutton");
                }
                if (jSONObject.has("subcategory_height_ratio")) {
                    designCategory.width = jSONObject.getString("subcategory_height_ratio");
                }
                designCategory.parentCode = jSONObject.getString("show_homescreen");
                // getJSONArray requires the subcategory key even for categories with no children;
                // an empty array gives an empty children list and no "All" entry.
                JSONArray jSONArray2 = jSONObject.getJSONArray("subcategory");
                designCategory.children = new ArrayList<>();
                // With subcategories present, an "All" entry copying the parent comes first
                if (jSONArray2.length() > 0) {
                    DesignCategory designCategory2 = new DesignCategory();
                    designCategory2.code = designCategory.code;
                    // The label follows the category_text_case setting: "upper_case" in any letter
                    // case gives "ALL", and any other value gives "All".
                    if (AppConfig.getInstance().settings.get("category_text_case").equalsIgnoreCase("upper_case")) {
                        designCategory2.name = "ALL";
                    } else {
                        designCategory2.name = "All";
                    }
                    designCategory2.description = "All";
                    designCategory2.imageUrl = "-1";
                    designCategory2.note = designCategory.note;
                    designCategory2.price = designCategory.price;
                    designCategory2.title = designCategory.title;
                    designCategory2.unit = designCategory.unit;
                    designCategory2.groupName = designCategory.groupName;
                    designCategory2.parentCode = "0";
                    designCategory2.children = new ArrayList<>();
                    designCategory2.material = designCategory.material;
                    designCategory2.categoryName = designCategory.categoryName;
                    designCategory2.stone = designCategory.stone;
                    designCategory2.shape = designCategory.shape;
                    designCategory2.backgroundColor = designCategory.backgroundColor;
                    designCategory2.textColor = designCategory.textColor;
                    designCategory2.size = designCategory.size;
                    designCategory2.length = designCategory.length;
                    designCategory2.width = designCategory.width;
                    designCategory2.parentCode = designCategory.parentCode;
                    designCategory2.visibleFlag = designCategory.visibleFlag;
                    designCategory.children.add(designCategory2);
                }
                // Each subcategory object is handed to MainActivity.parseCategory together with
                // this category's children list, which already holds the "All" entry when one was
                // added.
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                    ArrayList<DesignCategory> arrayList2 = designCategory.children;
                    ArrayList<DesignCategory> currentCategories = MainActivity.currentCategories;
                    MainActivity.parseCategory(jSONObject2, arrayList2);
                }
                arrayList.add(designCategory);
                i++;
            }
            // Routing depends on source. "sideBar" in any case opens the subcategory screen
            // through MainActivity, any other source goes through the callback, and a null
            // callback drops the list without a message. An empty response array only shows "Data
            // not found".
            if (arrayList.size() > 0) {
                mainActivity2 = mainActivity3;
                if (str2.equalsIgnoreCase("sideBar")) {
                    ArrayList<DesignCategory> currentCategories = MainActivity.currentCategories;
                    mainActivity2.openSubcategoryFragment(this.collectionId, "collection", arrayList);
                } else {
                    FlowCallback onRetryCallback = callback;
                    if (onRetryCallback != null) {
                        // the callback's enclosing HomeFragment opens the subcategories
                        HomeFragment.openSubcategories(((CollectionFlowCallback) onRetryCallback).selectionListener.fragment, arrayList, this.collectionId, "collection");
                    }
                }
            } else {
                mainActivity2 = mainActivity3;
                ThemeColors.showToast(mainActivity3, Toast.LENGTH_LONG, "Data not found");
            }
            // Progress UI is cleared after routing on both the found and not-found paths. The
            // sidebar path hides sideMenu and never touches the loading dialog; other sources do
            // the reverse.
            if (str2.equalsIgnoreCase("sideBar")) {
                mainActivity2.sideMenu.setVisibility(View.GONE);
            } else {
                LoadingDialogManager.getInstance().dismiss(mainActivity2);
            }
        } catch (Exception e) {
            // Any exception here clears the same progress UI and shows a generic toast. That
            // includes a missing key, a throwing color parse, or a failure while opening the next
            // screen.
            e.printStackTrace();
            if (str2.equalsIgnoreCase("sideBar")) {
                mainActivity3.sideMenu.setVisibility(View.GONE);
            } else {
                LoadingDialogManager.getInstance().dismiss(mainActivity3);
            }
            ThemeColors.showToast(mainActivity3, Toast.LENGTH_LONG, "SomeThing went wrong");
        }
    }

    @Override
    public final void onStart() {
        // Only the sidebar path shows progress here. Other sources show nothing at start, yet
        // completion still dismisses the loading dialog for them.
        if (source.equalsIgnoreCase("sideBar")) {
            mainActivity.sideMenuTitleText.setText("Fetching Collections");
            mainActivity.sideMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        // Every network failure, whatever its cause, is reported with the same no_network string,
        // after the progress UI is cleared exactly as on success.
        volleyError.printStackTrace();
        if (source.equalsIgnoreCase("sideBar")) {
            mainActivity.sideMenu.setVisibility(View.GONE);
        } else {
            LoadingDialogManager.getInstance().dismiss(mainActivity);
        }
        MainActivity mainActivity2 = mainActivity;
        ThemeColors.showToast(mainActivity2, Toast.LENGTH_LONG, mainActivity2.getString(R.string.no_network));
    }
}
