/*
 * Shows a searchable list of retailers fetched from the server. onCreate binds the layout's
 * required views, styles the toolbar and search bar, attaches a click listener to the clear icon
 * and a text watcher to the search field, and starts the first load. loadRetailers posts the
 * user's client type and id, rebuilds allRetailers from the reply, and copies it into
 * visibleRetailers, which is the list handed to the adapter. onResume reloads only when the shared
 * AppConfig refresh flag is set, so the list is fetched again only when that flag asks for it.
 */
package com.evravan.jewelflowpro.feature_retailer;

import server.config.ApiConfig;
import app.base.BaseActivity;
import app.network.ApiClient;
import retailer.RetailerClickListener;
import app.adapter2.RetailerAdapter;
import retailerbinding.RetailerListBinding;
import app.textwatch.TextChangeHandler;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import toolbarbinding.ToolbarBinding;
import app.ui.AppConfig;
import app.ui.UserSession;
import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.Retailer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two lists: allRetailers keeps every retailer parsed from the latest reply, and
 * visibleRetailers is the list given to the adapter; after a fully parsed reply both hold the same
 * entries in reply order.
 */
public class RetailerListActivity extends BaseActivity {

    public RetailerListBinding binding;
    
    public final ArrayList<Retailer> allRetailers = new ArrayList<>();
    public final ArrayList<Retailer> visibleRetailers = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so that root can be cast to LinearLayout and set as the
        // content view once every required child is found.
        View root = getLayoutInflater().inflate(2131558504, null, false);

        // Each required view is looked up in turn; the first missing one is reported below.
        int missingId = 2131362009;
        View toolbar = ViewBindings.findChildViewById(root, 2131362009);
        if (toolbar != null) {
            ToolbarBinding.bind(toolbar);
            missingId = 2131362373;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(root, 2131362373);
            if (searchInput != null) {
                missingId = 2131362912;
                ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(root, 2131362912);
                if (searchIcon != null) {
                    missingId = 2131362798;
                    ImageView clearIcon = (ImageView) ViewBindings.findChildViewById(root, 2131362798);
                    if (clearIcon != null) {
                        missingId = 2131363076;
                        // This LinearLayout is only checked for presence; it is not kept in the
                        // binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(root, 2131363076) != null) {
                            missingId = 2131363742;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, 2131363742);
                            if (recyclerView != null) {
                                missingId = 2131364389;
                                TextView emptyView = (TextView) ViewBindings.findChildViewById(root, 2131364389);
                                if (emptyView != null) {
                                    LinearLayout layout = (LinearLayout) root;
                                    binding = new RetailerListBinding(layout, searchInput, searchIcon, clearIcon, recyclerView, emptyView);
                                    setContentView(layout);

                                    // The toolbar title is read from the shared AppConfig settings
                                    // rather than fixed here.
                                    new ToolbarHelper().setup(this, null, AppConfig.getInstance().settings.get("retailer_title_in_menu"));

                                    binding.searchIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));

                                    binding.searchInput.setTextColor(getResources().getColor(2131099924));

                                    binding.recyclerView.setHasFixedSize(true);

                                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

                                    binding.clearIcon.setOnClickListener(new RetailerClickListener(this));
        
                                    binding.searchInput.addTextChangedListener(new TextChangeHandler(this, 3));

                                    // The first load starts only after binding is assigned,
                                    // because every callback in loadRetailers writes through
                                    // binding.
                                    loadRetailers();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the ID of that first
        // missing view, and its resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Requests the retailer list and rebuilds both lists from the reply. A reply with an empty
     * final_result shows the empty view and an empty adapter.
     */
    public final void loadRetailers() {
        // A fresh ApiConfig is built on each call, and the endpoint is its base URL, then its API
        // path, then the retailer route.
        ApiConfig api = new ApiConfig(this);
        String retailerUrl = api.baseUrl + api.apiPath + "Finalize/get_retailer";

        HashMap<String, String> params = new HashMap<>();

        UserSession.Companion session = UserSession.Companion;
        // send_self is always posted as No; client_type and user_id come from the saved user
        // preferences.
        params.put("client_type", UserSession.UserPrefs.getClientType());
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("send_self", "No");

        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {

            @Override
            public void onStart(){

                // Both lists are emptied when the request starts, so a failed request leaves
                // nothing in them.
                allRetailers.clear();

                visibleRetailers.clear();
            }

            @Override
            public void onSuccess(String response){
                
                try {

                    JSONObject root = new JSONObject(response);

                    // getJSONArray throws if final_result is absent or is not an array, which
                    // lands in the catch and shows the empty view.
                    JSONArray result = root.getJSONArray("final_result");

                    // Another load may have appended since this one started, so both lists are
                    // emptied again before this reply is added.
                    allRetailers.clear();

                    visibleRetailers.clear();

                    // An empty array skips the loop below and goes to the else branch, which shows
                    // the empty view, so the size check at 160 can only see a non-zero size.
                    if (result.length() > 0) {

                        for (int i = 0; i < result.length(); i++) {

                            JSONObject jsonItem = result.getJSONObject(i);

                            Retailer retailer = new Retailer();

                            // id and name are required, because getString throws when either is
                            // missing and ends the loop partway. For example, with three items
                            // whose second lacks name, allRetailers keeps one entry,
                            // visibleRetailers stays empty, the adapter is not replaced and the
                            // empty view is shown.
                            retailer.id = jsonItem.getString("id");

                            retailer.name = jsonItem.getString("name");

                            // The remaining text fields use optString, so a missing key yields a
                            // default value instead of aborting the parse.
                            retailer.city = jsonItem.optString("city");

                            retailer.contactPersonName = jsonItem.optString("contact_person_name");

                            retailer.contactPersonNumber = jsonItem.optString("contact_person_number");

                            // show_inventory is assigned only when the key is present; otherwise
                            // the Retailer keeps its own default.
                            if (jsonItem.has("show_inventory")) {

                                retailer.showInventory = jsonItem.getString("show_inventory");
                            }

                            allRetailers.add(retailer);
                        }

                        // visibleRetailers starts as a full copy in reply order, and the adapter
                        // below is built over this list, not over allRetailers.
                        visibleRetailers.addAll(allRetailers);

                        if (allRetailers.size() == 0) {

                            binding.emptyView.setVisibility(View.VISIBLE);

                        } else {

                            binding.emptyView.setVisibility(View.GONE);

                            // A new adapter is created on each successful load and replaces any
                            // earlier one.
                            binding.recyclerView.setAdapter(new RetailerAdapter(visibleRetailers));
                        }
                    } else {

                        binding.emptyView.setVisibility(View.VISIBLE);

                        // An adapter over the empty list is still set, so it replaces any adapter
                        // left from an earlier load.
                        binding.recyclerView.setAdapter(new RetailerAdapter(visibleRetailers));
                    }

                } catch (JSONException ex) {

                    ex.printStackTrace();

                    // The catch only shows the empty view. It does not replace the adapter, and
                    // any retailers parsed before the failure stay in allRetailers.
                    binding.emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error){

                // A failed request only shows the empty view; the lists are not touched here.
                binding.emptyView.setVisibility(View.VISIBLE);
            }
        };

        ApiClient.request(this, retailerUrl, params, true, "RetailerListActivity", "Finalize/get-retailer-distributor", callback);
    }

    @Override
    public final void onResume(){

        super.onResume();

        AppConfig cfg = AppConfig.getInstance();

        // The flag is cleared right after the reload is started, so later resumes skip reloading
        // until the flag is set to true again.
        if (cfg.refreshNeeded) {

            loadRetailers();

            cfg.refreshNeeded = Boolean.FALSE;
        }
    }
}
