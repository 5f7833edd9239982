/*
 * Parses a JSON array of collections into DesignCategory objects, appending them to a list
 * supplied by the caller, and stores that list as AppConfig.collections. It then either shows the
 * sidebar collections in MainActivity or notifies the CollectionCallback. The source string picks
 * the progress UI: "sideBar" uses MainActivity.sideMenu, and any other source uses the
 * LoadingDialogManager dialog. onError publishes the list too and clears the same UI.
 */
package app.home.click;

import android.view.View;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks2.CollectionCallback;
import app.home.CollectionTabListener;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;

public final class SideBarCollectionsListener implements ApiClient.ApiCallback {


    public final MainActivity mainActivity;
    public final String source;
    public final ArrayList categories;
    public final CollectionCallback callback;

    public  SideBarCollectionsListener(MainActivity mainActivity2, String str, ArrayList arrayList, CollectionTabListener onRetryCallback) {
        this.mainActivity = mainActivity2;
        this.source = str;
        this.categories = arrayList;
        this.callback = onRetryCallback;
    }

    @Override
    public final void onSuccess(String response) {
        // The caller's list is filled in place, so the caller and AppConfig.collections end up
        // holding the same object.
        ArrayList arrayList2 = this.categories;
        try {
            JSONArray collectionListArray = new JSONArray(response);
            // All ten keys read below are required per object. Parse errors are caught after the
            // loop and processing continues, so entries parsed before the failure are kept: with
            // five objects where the third lacks "mode", two collections are added and still
            // published.
            for (int i = 0; i < collectionListArray.length(); i++) {
                JSONObject collectionObject = collectionListArray.getJSONObject(i);
                DesignCategory designCategory2 = new DesignCategory();
                designCategory2.code = collectionObject.getString("id");
                designCategory2.name = collectionObject.getString("cat_name");
                // The model fields are reused for unrelated JSON keys, for example imageUrl holds
                // "position"; readers of collections must use this same mapping.
                designCategory2.imageUrl = collectionObject.getString("position");
                designCategory2.description = collectionObject.getString("short_code");
                designCategory2.parentCode = collectionObject.getString("show_homescreen");
                designCategory2.title = collectionObject.getString("category_img");
                designCategory2.price = collectionObject.getString("img_type");
                designCategory2.note = collectionObject.getString("product_count");
                designCategory2.unit = collectionObject.getString("default_sort");
                designCategory2.categoryName = collectionObject.getString("mode");
                arrayList2.add(designCategory2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig.getInstance().collections = arrayList2;
        // The sidebar path returns right after hiding sideMenu and never dismisses the loading
        // dialog. Other sources notify the callback first and then dismiss it, and a null callback
        // only skips the notification.
        if (source.equalsIgnoreCase("sideBar")) {
            ArrayList<DesignCategory> currentCategories = MainActivity.currentCategories;
            mainActivity.showSideBarCollections();
            mainActivity.sideMenu.setVisibility(View.GONE);
            return;
        }
        CollectionCallback onRetryCallback = callback;
        if (onRetryCallback != null) {
            onRetryCallback.onCollectionReady();
        }
        LoadingDialogManager.getInstance().dismiss(mainActivity);
    }

    @Override
    public final void onStart() {
        // Only the sidebar shows progress at start, with the same title text CategoriesListener
        // uses.
        if (source.equalsIgnoreCase("sideBar")) {
            mainActivity.sideMenuTitleText.setText("Fetching Collections");
            mainActivity.sideMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(VolleyError error) {
        error.printStackTrace();
        // On error the caller's list is published unchanged, so collections is never left
        // stale from an earlier call.
        AppConfig.getInstance().collections = categories;
        if (source.equalsIgnoreCase("sideBar")) {
            mainActivity.sideMenu.setVisibility(View.GONE);
        } else {
            LoadingDialogManager.getInstance().dismiss(mainActivity);
        }
    }
}
