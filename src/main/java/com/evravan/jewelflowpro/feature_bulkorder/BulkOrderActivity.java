/*
 * Shows the user's pending bulk-order items in a one- or two-column grid with piece and weight
 * totals, and lets the user add items or finalize the order. In NORMAL mode, onCreate calls
 * fetchItems, and its callback refills the shared items list and the totalPieces and totalWeight
 * strings before populateList and updateTotals push them to the views. onResume repeats the fetch
 * whenever the shared refresh flag is set. In VIEW mode the list and totals come from the
 * BulkOrderData passed in the intent, no fetch runs, and the finalize button is hidden. The
 * finalize button either opens BulkOrderFinalize or shows an in-place confirm dialog, depending on
 * whether the session holds a client id.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import bulkorder.ui.BulkOrderAdapter;
import app.base.BaseActivity;
import app.bulkorder.BulkOrderActivityHolder;
import app.bulkorder.BulkOrderData;
import app.bulkorder.ConfirmBulkOrderClickListener;
import app.bulkorder.DialogCancelClickListener;
import app.bulkorder.DialogDismissClickListener;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;

import server.config.ApiConfig;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BulkOrderActivity extends BaseActivity {

    public TextView totalPiecesView;
    public TextView totalWeightView;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public Button finalizeButton;
    /**
     * One list instance is shared with every adapter that populateList builds, so fetchItems
     * clears and refills it in place rather than replacing it.
     */
    public final ArrayList<BulkOrderItem> items = new ArrayList<>();
    /**
     * Totals are kept as display strings from the server and are reset to "0" and "0.000" whenever
     * the list comes back empty or a load fails.
     */
    public String totalPieces = "0";
    public String totalWeight = "0.000";
    public ApiConfig apiConfig;
    /**
     * Stays "NORMAL" unless the intent carries a "mode" extra; "VIEW" switches to a read-only
     * display of orderData, and every comparison ignores case.
     */
    public String mode = "NORMAL";
    /**
     * Set only when the intent has a "mode" extra; VIEW mode dereferences it both in onCreate and
     * in the menu handler.
     */
    public BulkOrderData orderData;



    /**
     * Builds a fresh adapter over the shared items list on each call, with a
     * BulkOrderActivityHolder as its item listener and the current mode, then refreshes the
     * totals. It runs after each successful non-empty load and once in VIEW mode.
     */
    public final void populateList() {

        BulkOrderActivityHolder holder = new BulkOrderActivityHolder(this);
        BulkOrderAdapter adapter = new BulkOrderAdapter();
        adapter.items = items;
        adapter.listener = holder;
        adapter.mode = mode;
        recyclerView.setAdapter(adapter);

        // updateTotals reads the fields as they are now, so callers must assign totalPieces and
        // totalWeight first for the new values to show; this is why VIEW mode calls updateTotals
        // again after setting them.
        updateTotals();
    }


    /**
     * Copies the current string fields into the two total views and computes nothing from items.
     */
    public final void updateTotals() {
        totalPiecesView.setText(totalPieces);
        totalWeightView.setText(totalWeight);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulkorder);
        // orderData is read only together with mode, so an intent that has "mode" but no "item"
        // leaves orderData null.
        if (getIntent() != null) {
            if (getIntent().hasExtra("mode")) {
                mode = getIntent().getStringExtra("mode");
                orderData = getIntent().getParcelableExtra("item");
            }
        }
        String title = getString(R.string.nav_menu_bulkorder);

        // The VIEW title appends orderData.id to the voucher label, so it relies on orderData
        // having been set from the intent.
        if (mode.equalsIgnoreCase("VIEW"))
            title = getString(R.string.label_voucher_number) + orderData.id;

        new ToolbarHelper().setup(this, null, title);

        totalPiecesView = findViewById(R.id.total_pieces);
        totalWeightView = findViewById(R.id.total_weight);
        emptyView = findViewById(R.id.thElement);
        recyclerView = findViewById(R.id.card_list);
        recyclerView.setHasFixedSize(true);
        // Creates the shared UiHelper instance lazily before isTablet is used; the same guard is
        // repeated before each later use.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // Tablets get two grid columns and phones get one.
        recyclerView.setLayoutManager(new GridLayoutManager(this, UiHelper.isTablet(this) ? 2 : 1));

        finalizeButton = (Button) findViewById(R.id.confirm_order);
        finalizeButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        finalizeButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        finalizeButton.setOnClickListener(view -> {

            // An empty list shows a toast and stops here, so neither the finalize screen nor the
            // dialog opens.
            if (items == null || items.size() <= 0) {
                ThemeColors.showToast(BulkOrderActivity.this, Toast.LENGTH_SHORT, getString(R.string.msg_add_item_to_list));
                return;
            }
            // A user without a client of its own picks the party on the finalize screen.
            if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "client_id").isEmpty()) {
                startActivity(new Intent(BulkOrderActivity.this, BulkOrderFinalize.class));
                return;
            }
            // Items are present: show the confirm order dialog
            View dialog = View.inflate(BulkOrderActivity.this, R.layout.dialog_confirm_bulkorder,null);

            AlertDialog.Builder builder = new AlertDialog.Builder(BulkOrderActivity.this)
                    .setView(dialog);
            // The back key and outside touches don't dismiss the dialog; closing it is left to the
            // three listeners bound below.
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // On tablets the dialog is widened to 500 dp converted to pixels, with its height
            // wrapping the content; phones keep the default width.
            if (UiHelper.isTablet(BulkOrderActivity.this)) {
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                alertDialog.getWindow().setLayout(UiHelper.dpToPx(BulkOrderActivity.this, 500), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            TextView title1 = (TextView) dialog.findViewById(R.id.dialog_title);
            ImageView closeBtn = (ImageView) dialog.findViewById(R.id.dialog_cancel);
            Button cancelBtn = (Button) dialog.findViewById(R.id.confirm_no);
            Button confirmBtn = (Button) dialog.findViewById(R.id.confirm_yes);
            EditText conferenceNameEdit = (EditText) dialog.findViewById(R.id.conference_name);

            title1.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            title1.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            confirmBtn.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            closeBtn.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            closeBtn.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);

            closeBtn.setOnClickListener(new DialogDismissClickListener(alertDialog));
            cancelBtn.setOnClickListener(new DialogCancelClickListener(alertDialog));
            // The confirm listener receives the activity, the conference-name field and the
            // dialog, so the submit step and its input are handled in
            // ConfirmBulkOrderClickListener.
            confirmBtn.setOnClickListener(new ConfirmBulkOrderClickListener(BulkOrderActivity.this, conferenceNameEdit, alertDialog));
        });


        // Created after the click listener is set but before fetchItems, which reads
        // apiConfig.host and apiPath to build its URL.
        apiConfig = new ApiConfig(this);

        // VIEW mode copies the passed items into the shared list instead of calling the server.
        if (mode.equalsIgnoreCase("VIEW")) {
            items.clear();
            items.addAll(orderData.items);
            populateList();
            totalPieces = orderData.totalPieces;
            totalWeight = orderData.totalWeight;
            updateTotals();
            // INVISIBLE hides the button but keeps its layout space.
            finalizeButton.setVisibility(View.INVISIBLE);
        } else fetchItems();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bulkorder_activity_menu, menu);
        // Tints each item's icon with the nav bar foreground colour.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).getIcon().setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        }
        // Only the menu item that matches the mode is made visible here; a mode other than NORMAL
        // or VIEW changes neither item.
        if (mode.equalsIgnoreCase("NORMAL"))
            menu.findItem(R.id.menu_add_edit).setVisible(true);
        else if (mode.equalsIgnoreCase("VIEW"))
            menu.findItem(R.id.menu_view).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The add item opens BulkOrderItemActivity with no "mode" extra, so that screen starts in
        // its ADD mode.
        if (item.getItemId() == R.id.menu_add_edit) {
            Intent i = new Intent(BulkOrderActivity.this, BulkOrderItemActivity.class);
            startActivity(i);
        } else if (item.getItemId() == R.id.menu_view) {
            Intent i = new Intent(BulkOrderActivity.this, WebViewActivity.class);
            i.putExtra("title", "VOUCHER NO: " + orderData.date);
            i.putExtra("url", orderData.status);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one refresh request causes exactly one fetch.
        // The item editor and the finalize screen set this flag to signal a change.
        if (AppConfig.getInstance().refreshBulkOrders) {
            AppConfig.getInstance().refreshBulkOrders = false;
            fetchItems();
        }
    }

    /**
     * Posts the user id to the temp list endpoint and rebuilds the screen from the reply. onStart
     * empties the list, onSuccess parses totals and rows, and onError shows the empty state.
     */
    public final void fetchItems() {

        // The URL is the host plus the API path plus the endpoint, and the same endpoint string
        // doubles as the request tag.
        String url = apiConfig.host + apiConfig.apiPath + "Bulk_order/temp_bulk_order_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.prefs.getUserId());
        String tag = "Bulk_order/temp_bulk_order_list";

        ApiClient.request(this, url, params, true, "BulkOrderItemActivity", tag, new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                // The list is cleared before the response arrives, and any current adapter is
                // notified, so new rows replace the old ones rather than being appended and stale
                // rows disappear while loading.
                items.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    // Totals are taken from the "total" object only when it is present; otherwise
                    // the previous values stay until the empty branch resets them.
                    if (respObj.has("total")) {
                        totalPieces = respObj.getJSONObject("total").getString("total_pieces");
                        totalWeight = respObj.getJSONObject("total").getString("total_wt");
                    }
                    // An "error" key only sets the empty-view text; items in the same response are
                    // still parsed.
                    if (respObj.has("error")) {
                        emptyView.setText(respObj.getString("error"));
                    }
                    if (respObj.has("item_list")) {
                        JSONArray itemlist = respObj.getJSONArray("item_list");
                        for (int i = 0; i < itemlist.length(); i++) {
                            JSONObject obj = itemlist.getJSONObject(i);
                            BulkOrderItem item = new BulkOrderItem();
                            // Each field is read with getString, so a missing key throws
                            // JSONException and lands in the catch below, which clears the whole
                            // list.
                            item.id = obj.getString("id");
                            item.userId = obj.getString("user_id");
                            item.catId = obj.getString("cat_id");
                            item.catName = obj.getString("cat_name");
                            item.pieces = obj.getString("pieces");
                            item.wtRangeFrom = obj.getString("wt_range_from");
                            item.wtRangeTo = obj.getString("wt_range_to");
                            item.catHierarchy = obj.getString("cat_hierarchy");
                            item.itemRemark = obj.getString("item_remark");
                            item.totalWt = obj.getString("total_wt");
                            items.add(item);
                        }
                    }
                    // For example, a reply with a total of 5 pieces but no item_list takes this
                    // branch and resets the totals to "0" and "0.000", so server totals only show
                    // alongside at least one item.
                    if (items == null || items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        totalPieces = "0";
                        totalWeight = "0.000";
                        updateTotals();
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        populateList();
                    }
                } catch (Exception e) {
                    // Any parse failure shows the empty state with zero totals instead of a
                    // partial list.
                    e.printStackTrace();
                    items.clear();
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    totalPieces = "0";
                    totalWeight = "0.000";
                    updateTotals();
                }
            }

            @Override
            public void onError(VolleyError t) {
                // On a network error the items stay as onStart cleared them, and the empty view
                // keeps whatever text it already had.
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                totalPieces = "0";
                totalWeight = "0.000";
                updateTotals();
            }
        });

    }

}
