/*
 * Handles the response for one category master, either "design_master" or another type. It parses
 * each top-level object with MainActivity.parseCategory and publishes the list as
 * MainActivity.currentCategories and in AppConfig. It then either chains a request for the other
 * master or finishes loading the home screen. requestType 2 marks the first of two loads; the
 * chained request uses type 1, so the second response takes the finishing branch and the chain
 * stops. refreshFragment chooses between refreshing an existing HomeFragment and replacing the
 * content with a new one, and also whether onStart shows the loader.
 */
package app.home.click;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.CancelCallback;
import app.home.HomeFragment;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;

import app.ui.UserSession;

public final class MasterDataListener implements ApiClient.ApiCallback {


    public final MainActivity mainActivity;
    public final boolean refreshFragment;
    public final CancelCallback callback;
    public final String dataType;
    public final int requestType;
    public final boolean forceReload;

    /**
     * forceReload only gates the online-master search-menu update in the finishing branch.
     */
    public  MasterDataListener(MainActivity mainActivity2, boolean refresh, CancelCallback onRetryCallback, String loading_design_master, int type, boolean forceReload2) {
        this.mainActivity = mainActivity2;
        this.refreshFragment = refresh;
        this.callback = onRetryCallback;
        this.dataType = loading_design_master;
        this.requestType = type;
        this.forceReload = forceReload2;
    }

    @Override
    public final void onSuccess(String response) {
        boolean refresh = refreshFragment;
        String type = dataType;
        // The loader is dismissed before parsing, so it is gone even when the JSON is bad; the
        // later dismiss calls repeat this.
        LoadingDialogManager.getInstance().dismiss(mainActivity);
        ArrayList<DesignCategory> arrayList = new ArrayList<>();

        try {
            JSONArray masterCategoryArray = new JSONArray(response);
            for (int i = 0; i < masterCategoryArray.length(); i++) {
                JSONObject masterCategoryObject = masterCategoryArray.getJSONObject(i);
                MainActivity.parseCategory(masterCategoryObject, arrayList);
            }
            // The same list object goes into MainActivity.currentCategories and
            // AppConfig.categories, then into designCategories or inventoryCategories by dataType:
            // "design_master" in any case selects the first, and every other value the second.
            MainActivity.currentCategories = arrayList;
            // The category tree and search-by-categories screens read the loaded list here.
            AppConfig.getInstance().categories = arrayList;
            if (type.equalsIgnoreCase("design_master")) {
                AppConfig.getInstance().designCategories = MainActivity.currentCategories;
            } else {
                AppConfig.getInstance().inventoryCategories = MainActivity.currentCategories;
            }
            // Example: a type-2 response for "design_master" stores designCategories, then
            // requests "inventory_master" with type 1, the same refreshFragment, forceReload false
            // and no callback. That second response stores inventoryCategories and runs the else
            // branch below.
            if (requestType == 2) {
                LoadingDialogManager.getInstance().dismiss(mainActivity);
                // After one master is loaded, fetch the other one
                if (type.equalsIgnoreCase("design_master")) {

                    mainActivity.fetchCategories(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), "inventory_master", 1, refreshFragment, false, null);
                } else {

                    mainActivity.fetchCategories(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), "design_master", 1, refreshFragment, false, null);
                }
            } else {
                // The search menu is updated only when an online master exists, this is not a
                // forced reload, and the first onlineMasterTypes entry matches one of the two
                // online names. onlineMasterTypes must be non-empty whenever hasOnlineMaster is
                // true, or get(0) throws.
                if (AppConfig.getInstance().hasOnlineMaster && !forceReload) {
                    if (AppConfig.getInstance().onlineMasterTypes.get(0).equalsIgnoreCase("design_master_online")) {
                        mainActivity.updateSearchMenuVisibility();
                    } else if (AppConfig.getInstance().onlineMasterTypes.get(0).equalsIgnoreCase("inventory_master_online")) {
                        mainActivity.updateSearchMenuVisibility();
                    }
                }
                // The menu is built from AppConfig.whichMaster, not from dataType.
                mainActivity.loadCategoryMenu(AppConfig.getInstance().whichMaster);
                // A refresh reloads the existing HomeFragment in place. Otherwise a new
                // HomeFragment replaces fragment_content unless the activity is finishing, and
                // commitAllowingStateLoss lets that commit run even after the activity state has
                // been saved.
                if (refresh) {
                    if (mainActivity.currentFragment != null && (mainActivity.currentFragment instanceof HomeFragment)) {
                        ((HomeFragment) mainActivity.currentFragment).refreshData();
                    }

                } else if (!mainActivity.isFinishing()) {
                    mainActivity.fragmentManager = mainActivity.getSupportFragmentManager();
                    mainActivity.currentFragment = new HomeFragment();
                    MainActivity mainactivity = mainActivity;
                    mainActivity.fragmentTransaction = mainactivity.fragmentManager.beginTransaction();
                    mainActivity.fragmentTransaction.replace(R.id.fragment_content, mainActivity.currentFragment, null);
                    mainActivity.fragmentTransaction.commitAllowingStateLoss();
                }
                LoadingDialogManager.getInstance().dismiss(mainActivity);
            }
            // open_drawer is a one-shot intent flag: after the drawer opens it is rewritten to
            // "false", so later master loads in the same activity do not reopen it. The check runs
            // on both the chaining and the finishing branch.
            if (mainActivity.getIntent().getStringExtra("open_drawer") != null && mainActivity.getIntent().getStringExtra("open_drawer").equalsIgnoreCase("true")) {
                mainActivity.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
                mainActivity.getIntent().putExtra("open_drawer", "false");
            }


        } catch (JSONException e) {
            // Only JSONException is caught, and other exceptions leave onSuccess. onCancel and
            // hideRefreshing let the caller and a refreshing HomeFragment stop waiting.
            LoadingDialogManager.getInstance().dismiss(mainActivity);
            e.printStackTrace();
            if (callback != null) {
                callback.onCancel();
            }
            if (refresh && mainActivity.currentFragment != null && (mainActivity.currentFragment instanceof HomeFragment)) {
                ((HomeFragment) mainActivity.currentFragment).hideRefreshing();
            }

        }
    }

    @Override
    public final void onError(VolleyError error) {
        // Errors get the same cleanup as a bad response, and no message is shown to the user.
        LoadingDialogManager.getInstance().dismiss(mainActivity);
        if (callback != null) {
            callback.onCancel();
        }
        if (refreshFragment && mainActivity.currentFragment != null && (mainActivity.currentFragment instanceof HomeFragment)) {
            ((HomeFragment) mainActivity.currentFragment).hideRefreshing();
        }

    }


    @Override
    public final void onStart() {
        // During a refresh no loader is shown, which is why both failure paths call hideRefreshing
        // on the HomeFragment instead.
        if (!refreshFragment) {
            LoadingDialogManager.getInstance().showLoader(mainActivity);
        }
    }




}
