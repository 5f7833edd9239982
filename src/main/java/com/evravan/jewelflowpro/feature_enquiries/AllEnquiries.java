/*
 * Loads order enquiries for the signed-in user under one of two date tabs and lets the user search
 * them. loadEnquiries posts the user id, the tab index and the company code to the Orders
 * endpoint. On success it parses each JSON object into an Order, appends it to enquiries and sets
 * a fresh adapter. Responses for a tab that is no longer selected are dropped, by comparing the
 * captured tab index with the current one. Each tab button restyles both tabs, empties the list,
 * sets dateTabIndex and reloads. The search box swaps in an adapter over the matches, or over all
 * enquiries when the query is empty.
 */
package com.evravan.jewelflowpro.feature_enquiries;

import app.network.ApiClient;

import app.base.BaseActivity;

import checks.Preconditions;

import app.lifecycle.CompanyCodeProvider;

import enquirylist.EnquiryAdapter;

import app.work.Logger;

import app.util.MapUtils;

import server.config.ApiConfig;
import network.NetworkChecker;

import text.StringConcat;

import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import app.ui.AlertDialogHelper;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllEnquiries extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Reads baseUrl and apiPath from apiConfig, so onCreate must assign apiConfig before the first
     * call. Parsed orders are appended to enquiries, never replacing them, so callers clear the
     * list first when switching tabs.
     */
    public final void loadEnquiries(String userId) {
        String url = StringConcat.concat(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "Orders");
        HashMap<String, String> params = MapUtils.mapOf("user_id", userId);
        params.put("date_tab_index", dateTabIndex);
        // Captured when the request is made, so the callback can compare it with whatever
        // dateTabIndex holds when the response arrives. For example, if tab 1 is tapped while a
        // tab 0 request is pending, the tab 0 response sees "0" against "1" and returns.
        final String requestedTabIndex = dateTabIndex;
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(this, url, params, true, "AllEnquiries", "Orders",
                new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess(String response) {
                        // A response for a tab that is no longer selected is ignored.
                        if (!Objects.equals(requestedTabIndex, dateTabIndex)) {
                            return;
                        }

                        try {
                            // The body must be a JSON array; anything else, such as an object
                            // carrying an error, throws here and goes to the catch block.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Order order = new Order();
                                // getString throws when a key is missing. That ends the parse in
                                // the catch block, leaving orders added before the faulty one in
                                // enquiries without a new adapter being set.
                                order.id = jsonObject.getString("id");
                                order.voucherNo = jsonObject.getString("voucher_no");
                                order.orderDate = jsonObject.getString("order_date");
                                // optString returns an empty string when order_url is absent, so
                                // this key may be missing where most others may not.
                                order.orderUrl = jsonObject.optString("order_url");
                                order.randomString = jsonObject.getString("random_string");
                                // Read but not used; both keys must still be present
                                jsonObject.getString("product_count");
                                jsonObject.getString("client_id");
                                order.clientName = jsonObject.getString("client_name");
                                order.orderName = jsonObject.getString("order_name");
                                order.personName = jsonObject.getString("person_name");
                                if(jsonObject.has("remarks")) {
                                    order.remarks = jsonObject.getString("remarks");
                                } else {
                                    order.remarks = "";
                                }
                                // Each entry of finalize_fields_data becomes one key/value field
                                // on the order, in array order.
                                JSONArray jsonArrayItems = jsonObject.getJSONArray("finalize_fields_data");
                                order.fields = new ArrayList<>();
                                for(int j=0;j<jsonArrayItems.length();j++) {
                                    JSONObject orderJsonObject = jsonArrayItems.getJSONObject(j);
                                    Order.EnquiryField obj = new Order.EnquiryField();
                                    obj.key = orderJsonObject.getString("key");
                                    obj.value = orderJsonObject.getString("value");
                                    order.fields.add(obj);
                                }
                                // total must be present. Labels and values are filled only when it
                                // has a label array. values is read at the same index, so it must
                                // be at least as long as label; e.g. label ["Gold","Total"] with
                                // values ["10","12"] pairs "Gold" with "10".
                                JSONObject totalJO = jsonObject.getJSONObject("total");
                                if(totalJO.has("label")) {
                                    order.labels = new ArrayList<>();
                                    order.values = new ArrayList<>();
                                    for( int k=0;k<totalJO.getJSONArray("label").length(); k++) {
                                        order.labels.add(totalJO.getJSONArray("label").get(k).toString());
                                        order.values.add(totalJO.getJSONArray("values").get(k).toString());
                                    }
                                }
                                enquiries.add(order);

                            }

                            if (enquiries != null && enquiries.size() > 0) {
                                emptyView.setVisibility(View.VISIBLE);

                            } else {
                                emptyView.setVisibility(View.GONE);
                            }

                            // A new adapter is built on each successful load over the shared
                            // enquiries list itself, not a copy.
                            adapter = new EnquiryAdapter(AllEnquiries.this, enquiries);
                            recyclerView.setAdapter(adapter);

                            // Visibility follows the count in this response alone, not the total
                            // size of enquiries.
                            if (jsonArray.length() == 0) {
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();

                            // Falls back to reading the body as a JSON object and shows its
                            // "error" text as a long toast. If neither parse finds an error
                            // message, nothing is shown to the user.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.has("error")) {
                                    ThemeColors.showToast(AllEnquiries.this, Toast.LENGTH_LONG,jsonObject.getString("error"));
                                }
                            } catch (org.json.JSONException ex) {
                                ex.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Request failures show a generic message. The tab index check does not
                        // apply here, so a failure from a tab no longer selected still shows the
                        // toast.
                        ThemeColors.showToast(AllEnquiries.this, Toast.LENGTH_LONG, getString(R.string.something_went_wrong));

                    }
                });
    }

    public EnquiryAdapter adapter;
    public ApiConfig apiConfig;
    /**
     * Every loaded enquiry for the current tab; tab switches clear it and the search reads it.
     */
    public final ArrayList<Order> enquiries = new ArrayList<>();
    /**
     * Replaced by a new list on each non-empty query.
     */
    public ArrayList<Order> filteredEnquiries = new ArrayList<Order>();
    public Button firstTabButton, secondTabButton;
    public EditText searchField;
    public ImageView clearButton;
    /**
     * Holds "0" or "1" and is sent as date_tab_index. It is also the value stale responses are
     * checked against.
     */
    public String dateTabIndex = "0";
    public RelativeLayout emptyView;
    /**
     * Stacks a color layer under a background layer and insets the background from the bottom, so
     * a strip of the first color shows under the tab. The inset is 8 pixels on tablets and 15
     * otherwise, e.g. a tablet shows an 8-pixel strip of the first color.
     */
    public final LayerDrawable createTabBackground(int ripple, int background) {
        // Create a ColorDrawable using the ripple parameter
        ColorDrawable rippleColor = new ColorDrawable(ripple);

        // Create a ColorDrawable using the background parameter
        ColorDrawable bg = new ColorDrawable(background);

        // Create an array of drawables
        Drawable[] layers = {rippleColor, bg};

        // Create a LayerDrawable using the drawables' array
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // Inset the background from the bottom so a strip of the first layer shows
        if(UiHelper.isTablet(this)) {
            layerDrawable.setLayerInset(1, 0, 0, 0, 8);
        } else {
            layerDrawable.setLayerInset(1, 0, 0, 0, 15);
        }

        return layerDrawable;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        /************************* ToolBar Start*********************************************/
        new ToolbarHelper().setup(this, null, getString(R.string.enquiries));
        /************************ Tab ************************/
        firstTabButton = findViewById(R.id.first_tab_button);
        secondTabButton = findViewById(R.id.second_tab_button);
        emptyView = findViewById(R.id.search_layout);
        searchField = findViewById(R.id.search_field);
        clearButton = findViewById(R.id.clear_button);

        if (enquiries != null && enquiries.size() > 0) {
            emptyView.setVisibility(View.VISIBLE);

        } else {
            emptyView.setVisibility(View.GONE);
        }
        /* Search */
        searchField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query keeps enquiries whose voucher number or order name contains
                // the lowercased query. The stored values are lowercased before matching.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    String search = s.toString().trim().toLowerCase();
                    filteredEnquiries.clear();
                    Logger.log("All Enquiry", "Query: "+ search);
                    clearButton.setVisibility(View.VISIBLE);
                    filteredEnquiries = new ArrayList<>();
                    for(int i=0;i<enquiries.size();i++) {
                        // getString never returns null, so voucherNo and orderName are always
                        // strings here and can be lowercased safely.
                        if(enquiries.get(i).voucherNo.toLowerCase().contains(search) || enquiries.get(i).orderName.toLowerCase().contains(search)) {
                            filteredEnquiries.add(enquiries.get(i));
                        }
                    }
                    // A new adapter is set with the matches, which may be empty.
                    if (filteredEnquiries != null) {
                        adapter = new EnquiryAdapter(AllEnquiries.this, filteredEnquiries);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // An empty query puts back an adapter over the full enquiries list.
                    filteredEnquiries.clear();
                    clearButton.setVisibility(View.GONE);
                    adapter = new EnquiryAdapter(AllEnquiries.this, enquiries);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher's empty branch at once, which hides this
                // button and restores every enquiry.
                searchField.setText("");
            }
        });

        /** All Enquiries **/
        recyclerView = findViewById(R.id.rv_enquiries);
        // Lets the RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // Set the layout manager to the RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        // Must be assigned before loadEnquiries is called just below.
        apiConfig = new ApiConfig(this);

        // Instantiate the networkChecker variable
        NetworkChecker networkChecker = new NetworkChecker(this);

        networkChecker.isConnected();
        boolean isConnected = networkChecker.isConnected();

        if (isConnected) {
            // The first load uses tab 0, matching the selected styling given to the first tab
            // below.
            dateTabIndex = "0";
            String user_id = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
            loadEnquiries(user_id);
        } else {
            runOnUiThread(() -> {
                AlertDialogHelper.getInstance();
                AlertDialogHelper.showErrorDialog(AllEnquiries.this, getString(R.string.app_name), getString(R.string.you_don_t_have_internet_connection));
            });

        }

        // Starts with the first tab styled as selected (strip background, foreground text) and the
        // second as unselected (flat background, white text).
        firstTabButton.setBackground(createTabBackground(ThemeColors.getColor("nav_bar_foreground_color"),
                ThemeColors.getColor("nav_bar_bg_color")));
        firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        secondTabButton.setTextColor(0xFFFFFFFF);

        firstTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTabButton.setBackground(createTabBackground(ThemeColors.getColor("nav_bar_foreground_color"),
                        ThemeColors.getColor("nav_bar_bg_color")));
                firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

                // The selected tab's layered background is replaced by a flat color, so no strip
                // shows under the unselected tab.
                secondTabButton.setBackground(null); // Remove background drawable
                secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                secondTabButton.setTextColor(0xFFFFFFFF);

                // The list is emptied and the adapter notified so the old tab's rows disappear
                // while the new request runs. Because loadEnquiries appends, the two tabs' results
                // would mix without this step.
                enquiries.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                dateTabIndex = "0";
                String user_id = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
                loadEnquiries(user_id);

            }
        });

        secondTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondTabButton.setBackground(createTabBackground(ThemeColors.getColor("nav_bar_foreground_color"),
                        ThemeColors.getColor("nav_bar_bg_color")));
                secondTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

                firstTabButton.setBackground(null); // Remove background drawable
                firstTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                firstTabButton.setTextColor(0xFFFFFFFF);
                enquiries.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // Set before loadEnquiries so the request sends "1" and a late tab 0 response is
                // ignored.
                dateTabIndex = "1";
                String user_id = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
                loadEnquiries(user_id);

            }
        });

    }


}
