/*
 * Loads one past order's grouped cart lines from the Orders/FetchOrderListGrouped endpoint and
 * shows them as collapsible groups with weight, quantity, stone and material totals. onCreate
 * wires themed views and the group-by picker, then calls fetchOrderList with the configured
 * grouping; choosing another grouping in the picker calls it again with that option's short code.
 * Each successful response clears and rebuilds the shared lists (cartGroups, groupByItems,
 * displayItems and the three stone/material lists) and then runs populateGroupBy, setupCartAdapter
 * and updateTotals in that order. Menu actions reorder, finalize, open the order URL or show it as
 * an image, and an optional dialog cancels the order with remarks.
 */
package com.evravan.jewelflowpro.feature_order;

import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;

import app.format.NumberFormatter;

import app.totals.CartTotals;

import app.base.BaseActivity;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.picker.OptionPicker;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import server.config.ApiConfig;
import app.adapter2.CartGroupedAdapter;
import app.handlers.CancelOrderV2Click;
import app.handlers.ProductListListener;
import app.handlers.ClickFirstItemRunnable;
import app.handlers.OrderCartResponseListener;
import app.handlers.AlertDismissClickB;
import app.handlers.AlertDismissClickC;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.common.models.Collection2;
import com.evravan.jewelflowpro.common.models.SelectionState;
import com.evravan.jewelflowpro.common.models.StoneInfo;
import com.evravan.jewelflowpro.feature_other.ViewImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailV2Activity extends BaseActivity {
	public RecyclerView cartRecycler;
	/**
	 * One Collection2 per entry of the response's cart_data array, rebuilt on every fetch; its
	 * string fields carry that group's totals as sent by the server.
	 */
	public final ArrayList<Collection2> cartGroups = new ArrayList<>();
	/**
	 * Group-by options from the response's group_by array, kept in the same order as the picker
	 * titles so a picker position indexes straight into this list.
	 */
	public final ArrayList<StoneInfo> groupByItems = new ArrayList<>();
	public OptionPicker groupByView;
	/**
	 * Adapter rows, one SelectionState per cart group; the adapter receives this list itself, so
	 * it is cleared and refilled in place rather than replaced.
	 */
	public final ArrayList<SelectionState> displayItems = new ArrayList<>();
	/**
	 * Set to true once a fetch yields at least one group; setupCartAdapter checks it before
	 * auto-expanding a single group.
	 */
	public boolean shouldAutoExpand = false;
	public LinearLayout materialSummaryLayout, summaryLayout, retailerLayout, bottomToolbar,groupByLayout,totalsLayout;
	public TextView emptyText, grossWtText, netWtText, retailerText, quantityText, piecesText, totalValueText, materialCtsText;
	public TextView stoneWtText, stoneAmountText, averageText;
	public TextView summaryTextP, summaryTextO, summaryTextQ,summaryTextN,summaryTextM,summaryTextU;
	public TextView summaryTextR, summaryTextS, summaryTextT;
	/**
	 * Per-product stone weights, stone amounts and material percents collected across all groups
	 * during parsing and summed in updateTotals; all three are cleared at the start of each
	 * successful response.
	 */
	public final ArrayList<Double> stoneWeights = new ArrayList<>();
	public final ArrayList<Double> stoneAmounts = new ArrayList<>();
	public final ArrayList<Double> materialPercents = new ArrayList<>();
	public ApiConfig urlConfig;
	/**
	 * Copied from the launching Intent; orderId is sent as voucher_id in every request, and
	 * orderUrl is opened by the web-view and image menu actions.
	 */
	public String orderId, voucherNo, voucherType, orderUrl = "",canCancelOrder;
	public String  screenTitle,retailerName = "";
	/**
	 * Holds this activity for listeners that need it as a context, such as the cancel dialog
	 * builder.
	 */
	public OrderDetailV2Activity selfActivity;
	public static final int DEFAULT_STATE = 0;
	public ToolbarHelper toolbarHelper;

	/**
	 * Reads the order's extras, themes the summary and totals sections, builds the group-by picker
	 * and starts the first fetch with the loader showing. The title becomes the cart title plus "
	 * - #" and the voucher number only when an Intent is present. The cancel toolbar is shown only
	 * when the can_cancel_order extra equals "yes", ignoring case; any other value hides it with
	 * GONE.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_v2);

		selfActivity=this;
		toolbarHelper = new ToolbarHelper();
		screenTitle = getString(R.string.title_cart);
		toolbarHelper.setup(this, null, screenTitle);
		if (null != getIntent()) {
			orderId = getIntent().getStringExtra("order_id");
			voucherNo = getIntent().getStringExtra("voucher_no");
			voucherType = getIntent().getStringExtra("voucher_type");
			canCancelOrder = getIntent().getStringExtra("can_cancel_order");
			String isDefaultStatus = getIntent().getStringExtra("is_default_status");
			String grayInvoiceId = getIntent().getStringExtra("random_string");
			orderUrl = getIntent().getStringExtra("order_url");
			retailerName = getIntent().getStringExtra("retailer");
			String orderStatusId = "";
			if (getIntent().hasExtra("orderStatusId")) {
				orderStatusId = getIntent().getStringExtra("orderStatusId");
			}
			toolbarHelper.setTitle(screenTitle + " - #" + voucherNo);
		}
		urlConfig = new ApiConfig(this);
		emptyText = findViewById(R.id.no_cart_items);
		//Color
		RelativeLayout layout=findViewById(R.id.cart_recycler_layout);
		layout.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
		TextView groupByLabel=findViewById(R.id.group_by_label);
		groupByLabel.setTextColor(ThemeColors.getColor("cart_group_by_label_color"));
		//hide\show Material Summary
		String showMaterialSummary= AppConfig.getInstance().settings.get("show_material_summary_pastorder");
		materialSummaryLayout=findViewById(R.id.cart_material_summary_layout);
		summaryLayout=findViewById(R.id.cart_summary_layout);
		totalsLayout=findViewById(R.id.cart_totals);
		LinearLayout quantityLayout=findViewById(R.id.cart_qty_summary_layout);
		LinearLayout piecesLayout=findViewById(R.id.cart_piece_summary_layout);
		LinearLayout netWtLayout=findViewById(R.id.cart_nwt_summary_layout);
		LinearLayout grossWtLayout=findViewById(R.id.cart_gwt_summary_layout);
		retailerLayout=findViewById(R.id.cart_retailer_layout);
		LinearLayout bottomTotalValueLayout=findViewById(R.id.cart_total_value_layout);

		summaryTextM=findViewById(R.id.cart_summary_layout_text_m);
		summaryTextN=findViewById(R.id.cart_summary_layout_text_n);
		summaryTextU=findViewById(R.id.cart_summary_layout_text_u);
		LinearLayout materialCtsLayout=findViewById(R.id.cart_material_layout);
		summaryTextP=findViewById(R.id.cart_summary_layout_text_p);
		summaryTextO=findViewById(R.id.cart_summary_layout_text_o);
		summaryTextQ=findViewById(R.id.cart_summary_layout_text_q);

		summaryLayout.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));
		totalsLayout.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));

		summaryTextP.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextO.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextQ.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextM.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextN.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextU.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextU.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

		// INVISIBLE hides the material summary but keeps its space in the layout, unlike the GONE
		// used elsewhere in this screen.
		if (showMaterialSummary.equalsIgnoreCase("No")) {
			materialSummaryLayout.setVisibility(View.INVISIBLE);
		}

		grossWtText = findViewById(R.id.cart_gwt_summary_text);
		netWtText = findViewById(R.id.cart_nwt_summary_text);
		quantityText = findViewById(R.id.cart_qty_summary_text);
		piecesText = findViewById(R.id.cart_piece_summary_text);
		totalValueText = findViewById(R.id.cart_total_value);
		retailerText = findViewById(R.id.cart_retailer_text);

		quantityText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		piecesText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		netWtText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		grossWtText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		totalValueText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
		retailerText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

		stoneWtText = findViewById(R.id.cart_summary_layout_tv6);
		stoneAmountText = findViewById(R.id.cart_summary_layout_tv5);
		averageText = findViewById(R.id.cart_summary_layout_text_4);
		materialCtsText=findViewById(R.id.cart_material_summary_text);

		TextView bottomTotalValueText=findViewById(R.id.cart_total_value_text);
		summaryTextR=findViewById(R.id.cart_summary_layout_text_r);
		summaryTextS=findViewById(R.id.cart_summary_layout_text_s);
		summaryTextT=findViewById(R.id.cart_summary_layout_text_t);

		summaryTextR.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextS.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		summaryTextT.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

		stoneWtText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		stoneAmountText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
		averageText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

		groupByLayout = findViewById(R.id.cart_group_by_layout);
		groupByLayout.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));

		// ---------------- GroupBy Picker ----------------
		groupByView = OptionPicker.create(this);
		groupByView.itemHeight = 50;
		groupByView.layoutType = 36665;
		groupByView.layoutStyle = 36662;
		groupByView.setItems(new ArrayList<>());
		groupByView.textSize = 12;
		groupByView.textMatchMode = true;
		groupByView.flexboxEnabled = false;
		// A picker tap re-fetches the whole order grouped by the tapped option's short code;
		// positions beyond groupByItems are ignored, so an out-of-range tap neither shows the
		// loader nor sends a request.
		groupByView.itemClickListener = (position, item) -> {
			// Handle click on filter-search item
			if (groupByItems != null && groupByItems.size() > position) {
				LoadingDialogManager.getInstance().showLoader(OrderDetailV2Activity.this);
				String paramValue = groupByItems.get(position).code;
				String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
				fetchOrderList(paramValue, userId);
			}
		};
		// The picker's RecyclerView is added into groupByLayout here, while its titles are filled
		// in later by populateGroupBy after the response arrives.
		groupByLayout.addView(groupByView.buildRecyclerView());

		// VERTICAL RecyclerView (no extra props needed)
		cartRecycler = findViewById(R.id.cart_recycler);
		cartRecycler.setHasFixedSize(true);

		LinearLayoutManager layoutManagerVertical = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		cartRecycler.setLayoutManager(layoutManagerVertical);


		// Fetch Data orders
		LoadingDialogManager.getInstance().showLoader(this);
		// The first load groups by the app-wide cart_group_based_on setting; the response's
		// is_selected flags then decide which picker entry is highlighted.
		String sortBy = AppConfig.getInstance().settings.get("cart_group_based_on");
		String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
		fetchOrderList(sortBy, userId);

		bottomToolbar = findViewById(R.id.cart_bottom_toolbar);
		if(canCancelOrder.equalsIgnoreCase("yes")){

			bottomToolbar.setVisibility(View.VISIBLE);
			bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
			Button cancelOrder = findViewById(R.id.btnCancel);
			cancelOrder.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
			cancelOrder.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
			cancelOrder.setVisibility(View.VISIBLE);
			cancelOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LayoutInflater inflater = getLayoutInflater();
					View dialogView = inflater.inflate(R.layout.fragment_cancel_order_dialog, null, false);
					// The dialog is built on selfActivity and shown at once, so the views looked
					// up in dialogView below already belong to a visible window.
					AlertDialog.Builder alert = new AlertDialog.Builder(selfActivity).setView(dialogView);
					alert.create();
					AlertDialog dialog = alert.show();
					if (UiHelper.cachedInstance == null) {
						UiHelper.cachedInstance = new UiHelper();
					}

					if (UiHelper.isTabletActivity(selfActivity)) {
						Window dialogWindow = dialog.getWindow();
						if (UiHelper.cachedInstance == null) {
							UiHelper.cachedInstance = new UiHelper();
						}

						// On tablets the dialog is 500 dp wide, and -2 is the platform's
						// WRAP_CONTENT value for its height.
						dialogWindow.setLayout(UiHelper.dpToPx(selfActivity, 500), -2);
					}

					// ADJUST_PAN combined with STATE_ALWAYS_VISIBLE opens the keyboard together
					// with the dialog, matching the requestFocus on the remarks field below.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					TextView header = (TextView)dialogView.findViewById(R.id.pcd_header);
					ImageView dismiss = (ImageView)dialogView.findViewById(R.id.pcd_close_btn);
					Button submitBtn = (Button)dialogView.findViewById(R.id.btnCancel);
					Button cancelBtn = (Button)dialogView.findViewById(R.id.pcd_cancel_btn);
					EditText remarks=dialogView.findViewById(R.id.remarks);
					// Set focus change listener
					remarks.setOnFocusChangeListener(new OrderDetailV2FocusListener(OrderDetailV2Activity.this,remarks));
					remarks.requestFocus();

					// Apply theme colors
					header.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
					header.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
					dismiss.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
					dismiss.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);

					// The close icon and the view with id btnCancel get dismiss handlers bound to
					// this dialog, while the pcd_cancel_btn view gets CancelOrderV2Click with the
					// remarks field so it can read the typed text.
					dismiss.setOnClickListener(new AlertDismissClickB(dialog));
					submitBtn.setOnClickListener(new AlertDismissClickC(dialog));
					cancelBtn.setOnClickListener(new CancelOrderV2Click(OrderDetailV2Activity.this,remarks));

				}
			});

		}else{
			bottomToolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Tints every icon-bearing menu item with the nav bar foreground color and makes it visible;
	 * items without an icon keep their visibility from the menu XML. Finalize is then shown for
	 * any voucher type except inventory_master, and the QR/image item only when
	 * show_qr_code_for_past_orders is "Yes", ignoring case; a missing setting leaves that item as
	 * the XML defines it.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		int navForeground = ThemeColors.getColor("nav_bar_foreground_color");
		getMenuInflater().inflate(R.menu.menu_main, menu);
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				if (menu.getItem(i).getIcon() != null) {
					menu.getItem(i).getIcon().setTint(navForeground);
					menu.getItem(i).setVisible(true);
				}
			}
		}

		if(!voucherType.equalsIgnoreCase("inventory_master")){
			menu.findItem(R.id.action_finalize).setVisible(true);
		}

		String showQRCodeForPastOrder = AppConfig.getInstance().settings.get("show_qr_code_for_past_orders");
		if (showQRCodeForPastOrder != null && showQRCodeForPastOrder.equalsIgnoreCase("Yes")) {
			menu.findItem(R.id.action_view_and_share_img).setVisible(true);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each branch starts its action and then still falls through to the superclass handler.
	 * Reorder posts user_id, voucher_id (this order's id) and company_code to Cart/reorder, and
	 * OrderCartResponseListener handles the reply. The web and image actions both use orderUrl:
	 * one hands it to an ACTION_VIEW Intent, the other passes it to ViewImage as the imgUrl extra.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		if (id == R.id.action_web_view_url) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderUrl)));
		}else if (id == R.id.action_finalize) {
			FinalizeOrderActivity.launchFromOrders(this, orderId);
		}
		else if (id == R.id.action_reorder) {
			String url = urlConfig.baseUrl + urlConfig.apiPath + "Cart/reorder";
			HashMap<String, String> data = new HashMap<String, String>();
			String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
			data.put("user_id", userId);
			data.put("voucher_id", orderId);
			data.put("company_code", CompanyCodeProvider.getCompanyCode());
			ApiClient.request(this, url, data, true, "Matrix",
					"cart/reorder", new OrderCartResponseListener(OrderDetailV2Activity.this));
		}
		else if (id == R.id.action_view_and_share_img) {
			Intent i = new Intent(selfActivity, ViewImage.class);
			i.putExtra("imgUrl", orderUrl);
			startActivity(i);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts the company code, the given user id, the grouping type and this order's id, then
	 * rebuilds the whole screen from the reply. Callers show the loader first, and every path
	 * through the callbacks dismisses it: the empty-group return, the end of onSuccess after
	 * success or a parse failure, and onError. Repeated calls overwrite the shared lists, because
	 * each successful response clears them before parsing.
	 */
	public final void fetchOrderList(String groupParameter, String openedByUserId) {
		String url = urlConfig.baseUrl + urlConfig.apiPath + "Orders/FetchOrderListGrouped";
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("company_code", CompanyCodeProvider.getCompanyCode());
		data.put("user_id", openedByUserId);
		data.put("type", groupParameter);
		data.put("voucher_id", orderId);
		String m = "ORDER DETAIL";

		ApiClient.request(OrderDetailV2Activity.this, url, data, 200000, 1, true, m, "Orders/FetchOrderListGrouped", new ApiClient.ApiCallback() {
			@Override
			public void onStart() {

			}

			// Parses group_by, then cart_data with its nested product_details, checkboxes,
			// default_selection_id, status_details and params. Any missing required key or wrong
			// JSON type throws to the outer catch, which shows the empty state rather than a
			// partial list. Five shared lists are cleared first, so a response that fails part-way
			// leaves them holding only what was parsed before the failure.
			@Override
			public void onSuccess(String response) {
				try {
					cartGroups.clear();
					groupByItems.clear();
					stoneWeights.clear();
					stoneAmounts.clear();
					materialPercents.clear();
					JSONObject jsonObject = new JSONObject(response);
					// group_by is optional; without it groupByItems stays empty and
					// populateGroupBy hides the picker row.
					if (jsonObject.has("group_by")) {
						JSONArray groupByArray = new JSONObject(response).getJSONArray("group_by");
						for (int j = 0; j < groupByArray.length(); j++) {
							JSONObject object = groupByArray.getJSONObject(j);
							StoneInfo info = new StoneInfo();
							info.name = (object.getString("caption"));
							info.code = (object.getString("short_code"));
							info.value = (object.getString("is_selected"));
							groupByItems.add(info);

						}
					}
					// The picker is refreshed before cart_data is read, so it shows the new
					// options even if the cart part of the response then fails to parse.
					populateGroupBy();
					JSONArray cartArray = new JSONObject(response).getJSONArray("cart_data");
					for (int i = 0; i < cartArray.length(); i++) {
						JSONObject cartItem = cartArray.getJSONObject(i);
						Collection2 collection = new Collection2();
						String labourType = cartItem.getString("labour_type");
						// Group totals are stored in Collection2's generic string fields: id holds
						// total_gross_wt, name holds total_net_wt, type holds total_quantity and
						// status holds total_piece. The totals loop below parses them back out of
						// those fields.
						collection.id = cartItem.getString("total_gross_wt");
						collection.name = cartItem.getString("total_net_wt");
						collection.type = cartItem.getString("total_quantity");
						// total_piece is the one group total read with a fallback, so a group
						// without it counts as "0" pieces instead of failing the whole parse.
						collection.status = cartItem.optString("total_piece", "0");
						collection.code = cartItem.getString("labour_type_name");
						collection.label = cartItem.getString("cart_count");
						collection.notes = cartItem.getString("wastage");

						// A single timestamp is taken per group and copied to each of its products
						// as createdAt.
						collection.timestamp = AccountSession.currentTimestamp();

						JSONArray cartDetails = cartItem.getJSONArray("product_details");
						for (int j = 0; j < cartDetails.length(); j++) {
							// Only JSON object entries become products; any other element type in
							// product_details is skipped without error.
							Object jsonElement = cartDetails.get(j);
							if (jsonElement instanceof JSONObject) {
								JSONObject jsonObjectA = cartDetails.getJSONObject(j);
								Collection2.Product invoiceCartItem = new Collection2.Product();
								invoiceCartItem.sku = jsonObjectA.getString("id");
								invoiceCartItem.name = jsonObjectA.getString("which_master");

								// metal takes design_master_id or inventory_master_id depending on
								// which_master; for any other which_master value it stays unset.
								if (jsonObjectA.getString("which_master").equalsIgnoreCase("design_master")) {
									invoiceCartItem.metal = jsonObjectA.getString("design_master_id");

								} else if (jsonObjectA.getString("which_master").equalsIgnoreCase("inventory_master")) {
									invoiceCartItem.metal = jsonObjectA.getString("inventory_master_id");
								}
								jsonObjectA.getString("parent_id");
								invoiceCartItem.stone = jsonObjectA.getString("cat_name");
								if (jsonObjectA.has("search_item_code")) {
									invoiceCartItem.weight = jsonObjectA.getString("search_item_code");
								}

								if (jsonObjectA.has("mfg_code")) {
									invoiceCartItem.color = jsonObjectA.getString("mfg_code");
								}
								if (jsonObjectA.has("product_name")) {
									invoiceCartItem.size = jsonObjectA.getString("product_name");
								}

								invoiceCartItem.clarity = jsonObjectA.getString("design_files");
								invoiceCartItem.cut = jsonObjectA.getString("image_path");
								String standardCoins = jsonObjectA.getString("user_expired");
								//For status Flag - voucher within status
								if (jsonObjectA.has("status_popup_text")) {
									String statusPopupText = jsonObjectA.getString("status_popup_text");
								}

								String grossWt = jsonObjectA.getString("quantity");
								String netWt = jsonObjectA.getString("gross_wt");
								if (jsonObjectA.has("total_fine_wt")) {
									String notification = jsonObjectA.getString("total_fine_wt");
								}


								String diaWt = jsonObjectA.getString("nwt_wt");
								// carat falls back to "0.0" when dia_wt is absent; updateTotals
								// sums carat across all products into the material cts total.
								String weight = jsonObjectA.has("dia_wt") ? jsonObjectA.getString("dia_wt") : "0.0";
								invoiceCartItem.carat = weight;
								invoiceCartItem.price = jsonObjectA.getString("remarks");
								if (jsonObjectA.has("total_less_amount")) {
									String address = jsonObjectA.getString("total_less_amount");
								}

								// quantity becomes "0" when min_order_quantity is missing or an
								// empty string, otherwise the server's string as sent.
								String gstno = jsonObjectA.has("min_order_quantity") ? (!jsonObjectA.getString("min_order_quantity").equalsIgnoreCase("") ? jsonObjectA.getString("min_order_quantity") : "0") : "0";
								invoiceCartItem.quantity = gstno;
								invoiceCartItem.createdAt = collection.timestamp;
								// remark carries enable_set_and_pcs_logic, defaulting to "0".
								invoiceCartItem.remark = jsonObjectA.optString("enable_set_and_pcs_logic", "0");
								// Stone Wt
								if (jsonObjectA.has("stone_wt")) {
									try {
										invoiceCartItem.unitPrice = Double.parseDouble(jsonObjectA.getString("stone_wt"));
									} catch (Exception e) {
										e.printStackTrace();
										invoiceCartItem.unitPrice = 0;
									}
									// The value is appended even when parsing failed, so a bad
									// stone_wt adds 0 to the list rather than being skipped;
									// products without the key add nothing. The same holds for
									// stone_amt below.
									stoneWeights.add(invoiceCartItem.unitPrice);
								}
								// Stone Amount
								if (jsonObjectA.has("stone_amt")) {
									try {
										invoiceCartItem.totalPrice = Double.parseDouble(jsonObjectA.getString("stone_amt"));
									} catch (Exception e) {
										e.printStackTrace();
										invoiceCartItem.totalPrice = 0;
									}
									stoneAmounts.add(invoiceCartItem.totalPrice);
								}
								// Each checkbox entry becomes a CartProduct in images; its id is
								// the key later looked up in default_selection_id.
								if (jsonObjectA.has("checkboxes")) {
									JSONArray checkboxArray = jsonObjectA.getJSONArray("checkboxes");
									invoiceCartItem.images = (new ArrayList<>());
									for (int k = 0; k < checkboxArray.length(); k++) {
										JSONObject imgObject = checkboxArray.getJSONObject(k);
										CartItem.CartProduct object = new CartItem.CartProduct();
										object.id = (imgObject.getString("id"));
										object.inCart = (imgObject.getString("in_cart"));
										object.catName = (imgObject.getString("cat_name"));
										object.catAlias = (imgObject.getString("cat_alias"));
										if (imgObject.has("search_item_code")) {
											object.searchItemCode = (imgObject.getString("search_item_code"));
										}
										if (imgObject.has("product_name")) {
											object.productName = (imgObject.getString("product_name"));
										}
										object.mfgCode = (imgObject.has("mfg_code") ? imgObject.getString("mfg_code") : "");
										invoiceCartItem.images.add(object);
									}

								}
								// default_selection_id is required and maps ids to arrays of
								// selections, of which only the first element is used. When images
								// is non-empty, each image whose id is a key adds one entry to
								// videos; otherwise only the map's first key is used.
								JSONObject jsonObject1 = jsonObjectA.getJSONObject("default_selection_id");
								invoiceCartItem.videos = new ArrayList<CartItem.CartProduct>();
								if ((invoiceCartItem.images != null && invoiceCartItem.images.size() > 0)) {
									for (int x = 0; x < invoiceCartItem.images.size(); x++) {
										if (jsonObject1.has(invoiceCartItem.images.get(x).id)) {
											JSONObject objectVar = jsonObject1.getJSONArray(invoiceCartItem.images.get(x).id).getJSONObject(0);
											CartItem.CartProduct object = new CartItem.CartProduct();
											object.id = (objectVar.getString("product_id"));
											object.rawJson = (objectVar.toString());
											object.inCart = (objectVar.getString("in_cart"));
											object.catName = (objectVar.getString("cat_name"));
											object.searchItemCode = (objectVar.getString("search_item_code"));
											object.random = (objectVar.getString("random"));

											// Full detail fields are read only when in_cart is
											// "1"; other selections keep just the id, raw JSON,
											// category, search code and random fields.
											if (object.inCart != null && object.inCart.equalsIgnoreCase("1")) {
												objectVar.getString("id");
												object.selectedGrossWt = (objectVar.getString("selected_gross_wt"));
												object.netWt = (objectVar.getString("net_wt"));
												object.size = (objectVar.getString("size"));
												object.karat = (objectVar.getString("karat"));
												object.piece = (objectVar.getString("piece"));
												object.tone = (objectVar.getString("tone"));
												object.certification = (objectVar.getString("certification"));
												object.hallmarking = (objectVar.getString("hallmarking"));
												String price = objectVar.getString("price");
												object.diamondCatalogueId = (objectVar.getString("diamond_catalogue_id"));
												object.quantity = (objectVar.getString("quantity"));
												// remarks falls back to item_remarks here; the
												// no-checkbox branch below reads remarks directly
												// and throws when it is absent.
												if (objectVar.has("remarks")) {
													object.remarks = (objectVar.getString("remarks"));
												} else {
													if (objectVar.has("item_remarks")) {
														object.remarks = (objectVar.getString("item_remarks"));
													}
												}

												if (objectVar.has("length_(inches)")) {
													object.length = (objectVar.getString("length_(inches)"));
												}
												if (objectVar.has("variant")) {
													object.variant = (objectVar.getString("variant"));
												}

												if (objectVar.has("material_types")) {
													JSONArray materialArray = objectVar.getJSONArray("material_types");
													for (int y=0; y<materialArray.length();y++){
														// material_types is merged into the product's extras
														// without duplicates, so ["Gold","Diamond"] followed
														// by ["Gold"] from another selection leaves two
														// entries.
														if (!invoiceCartItem.extras.contains(materialArray.getString(y))){
															invoiceCartItem.extras.add(materialArray.getString(y));
														}
													}
												}

												if (objectVar.has("material_details")) {
													JSONArray materialDetails = objectVar.getJSONArray("material_details");
													if (materialDetails.length() > 0) {
														object.materialDetails = (new ArrayList<>());
														for (int k = 0; k < materialDetails.length(); k++) {
															JSONObject materialObject = materialDetails.getJSONObject(k);
															CartItem.MaterialDetail materialObject2 = new CartItem.MaterialDetail();
															materialObject2.id = (materialObject.getString("id"));
															materialObject2.cartId = (materialObject.getString("cart_id"));
															materialObject2.materialTableId = (materialObject.getString("material_table_id"));
															materialObject2.materialId = (materialObject.getString("material_id"));
															materialObject2.weight = (materialObject.getString("weight"));
															materialObject2.cts = (materialObject.getString("cts"));
															materialObject2.pieces = (materialObject.getString("pieces"));
															materialObject2.shapeId = (materialObject.getString("shape_id"));
															materialObject2.cutId = (materialObject.getString("cut_id"));
															materialObject2.colorId = (materialObject.getString("color_id"));
															materialObject2.clarityId = (materialObject.getString("clarity_id"));
															materialObject2.sieveSizeId = (materialObject.getString("sieve_size_id"));
															materialObject2.materialType = (materialObject.getString("material_type"));
															materialObject2.total = (materialObject.getString("total"));
															// Each material detail object is shared between the
															// product's variants list and this selection's
															// materialDetails, so both hold the same instances.
															invoiceCartItem.variants.add(materialObject2);
															object.materialDetails.add(materialObject2);

														}
													}
												}

											}
											invoiceCartItem.videos.add(object);

										}
									}
								} else {
									// An empty default_selection_id adds nothing to videos when
									// there are no checkboxes.
									if (!jsonObject1.keys().hasNext()) {

									} else {
										// keys() is called afresh here, so this takes the first
										// key in that map's iteration order; the isEmpty check
										// skips the lookup if the key itself is an empty string.
										String key = jsonObject1.keys().hasNext() ? jsonObject1.keys().next() : "";
										if (!key.isEmpty()) {
											JSONObject objectVar = jsonObject1.getJSONArray(key).getJSONObject(0);
											CartItem.CartProduct object = new CartItem.CartProduct();
											object.id = (objectVar.getString("product_id"));
											object.rawJson = (objectVar.toString());
											object.inCart = (objectVar.getString("in_cart"));
											object.catName = (objectVar.getString("cat_name"));
											object.searchItemCode = (objectVar.getString("search_item_code"));
											object.random = (objectVar.getString("random"));
											if (object.inCart != null && object.inCart.equalsIgnoreCase("1")) {
												objectVar.getString("id");
												object.selectedGrossWt = (objectVar.getString("selected_gross_wt"));
												object.netWt = (objectVar.getString("net_wt"));
												object.size = (objectVar.getString("size"));
												object.karat = (objectVar.getString("karat"));
												object.piece = (objectVar.getString("piece"));
												object.tone = (objectVar.getString("tone"));
												object.certification = (objectVar.getString("certification"));
												object.hallmarking = (objectVar.getString("hallmarking"));
												String price = objectVar.getString("price");
												object.diamondCatalogueId = (objectVar.getString("diamond_catalogue_id"));
												object.quantity = (objectVar.getString("quantity"));
												object.remarks = (objectVar.getString("remarks"));
												if (objectVar.has("length_(inches)")) {
													object.length = (objectVar.getString("length_(inches)"));
												}
												if (objectVar.has("variant")) {
													object.variant = (objectVar.getString("variant"));
												}

												if (objectVar.has("material_types")) {
													JSONArray materialArray = objectVar.getJSONArray("material_types");
													for (int y=0; y<materialArray.length();y++){
														if (!invoiceCartItem.extras.contains(materialArray.getString(y))){
															invoiceCartItem.extras.add(materialArray.getString(y));
														}
													}
												}

												if (objectVar.has("material_details")) {
													JSONArray materialDetails = objectVar.getJSONArray("material_details");
													if (materialDetails.length() > 0) {
														object.materialDetails = (new ArrayList<>());
														for (int k = 0; k < materialDetails.length(); k++) {
															JSONObject materialObject = materialDetails.getJSONObject(k);
															CartItem.MaterialDetail materialObject2 = new CartItem.MaterialDetail();
															materialObject2.id = (materialObject.getString("id"));
															materialObject2.cartId = (materialObject.getString("cart_id"));
															materialObject2.materialTableId = (materialObject.getString("material_table_id"));
															materialObject2.materialId = (materialObject.getString("material_id"));
															materialObject2.weight = (materialObject.getString("weight"));
															materialObject2.cts = (materialObject.getString("cts"));
															materialObject2.pieces = (materialObject.getString("pieces"));
															materialObject2.shapeId = (materialObject.getString("shape_id"));
															materialObject2.cutId = (materialObject.getString("cut_id"));
															materialObject2.colorId = (materialObject.getString("color_id"));
															materialObject2.clarityId = (materialObject.getString("clarity_id"));
															materialObject2.sieveSizeId = (materialObject.getString("sieve_size_id"));
															materialObject2.materialType = (materialObject.getString("material_type"));
															materialObject2.total = (materialObject.getString("total"));
															invoiceCartItem.variants.add(materialObject2);
															object.materialDetails.add(materialObject2);
														}
													}
												}

											}
											invoiceCartItem.videos.add(object);
										}
									}
								}

								// Status details
								if (jsonObjectA.has("status_details")) {
									// status_details may arrive as an object or as an array. The
									// object form requires all three keys, while the array form
									// uses its first element with optString defaults, black
									// background and white text, when keys are missing.
									if (jsonObjectA.get("status_details") instanceof JSONObject) {
										JSONObject statuDetailsObject = jsonObjectA.optJSONObject("status_details");
										if (statuDetailsObject != null) {
											invoiceCartItem.discount = statuDetailsObject.getString("status_name");
											invoiceCartItem.total = statuDetailsObject.getString("background_color");
											invoiceCartItem.description = statuDetailsObject.getString("foreground_color");
										}
									} else if (jsonObjectA.get("status_details") instanceof JSONArray) {
										JSONArray statusItem = jsonObjectA.getJSONArray("status_details");
										if (statusItem.length() >= 1) {
											JSONObject statuDetailsObject = jsonObjectA.getJSONArray("status_details").getJSONObject(0);
											invoiceCartItem.discount = statuDetailsObject.optString("status_name");
											invoiceCartItem.total = statuDetailsObject.optString("background_color", "rgb(0, 0, 0)");
											invoiceCartItem.description = statuDetailsObject.optString("foreground_color", "rgb(255, 255, 255)");
										}
									}

								}

								// params is required; only its first object is read, and its
								// entries must be keyed "1", "2", … up to its key count. For an
								// object with three keys the loop fetches "1", "2" and "3"; a gap
								// in the numbering throws and fails the whole parse.
								JSONArray paramsArray = jsonObjectA.getJSONArray("params");
								if (paramsArray.length() > 0) {
									JSONObject paramObject = paramsArray.getJSONObject(0);
									for (int k = 0; k < paramObject.length(); k++) {

										int p = k + 1;
										JSONObject vl = paramObject.getJSONObject("" + p);
										Collection2.Section value = new Collection2.Section();
										value.id = (vl.getString("label"));
										value.title = (vl.getString("selected_value"));
										value.kind = (vl.getString("short_code"));
										// display_width defaults to "b" when absent.
										value.note = vl.has("display_width") ? vl.getString("display_width") : "b";
										// A product key named after the param's short code plus
										// "_catalogue" supplies that section's tags, so a short
										// code "size" would read "size_catalogue".
										if (jsonObjectA.has(value.kind + "_catalogue")) {
											JSONArray prodArray = jsonObjectA.getJSONArray(value.kind + "_catalogue");
											for (int kj = 0; kj < prodArray.length(); kj++) {
												String str = prodArray.getString(kj);
												value.tags.add(str);
											}
										}
										invoiceCartItem.tags.add(value.kind);
										invoiceCartItem.sections.add((value));

										// Only material_percent_param values above zero join
										// materialPercents, so zero rows do not pull the average
										// down, and text that does not parse as a number is
										// dropped.
										if (value.kind.equalsIgnoreCase("material_percent_param")) {
											// skip zero values
											try {
												if (Double.parseDouble(value.title) > 0) {
													materialPercents.add(Double.parseDouble(value.title));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

									}

								}

								collection.products.add(invoiceCartItem);
							}
						}


						cartGroups.add(collection);
					}

					// With no groups the loader is dismissed here, because the early return skips
					// the dismiss at the end of onSuccess.
					if (cartGroups.size() == 0) {
						showEmptyState();
						LoadingDialogManager.getInstance().dismiss(OrderDetailV2Activity.this);
						return;
					}
					shouldAutoExpand = true;

					displayItems.clear();
					double totalGrossWt = 0, totalNetWt = 0;
					int totalQty = 0, totalPieces = 0;
					for (Collection2 group : cartGroups) {
						SelectionState groupItem = new SelectionState();
						groupItem.isLoading = true;
						groupItem.isEdited = false;
						groupItem.isSaved = false;
						// cart_count must parse as an integer; if it does not, the exception
						// reaches the outer catch and the whole screen shows the empty state.
						int labourType = Integer.parseInt(group.label);
						groupItem.collection = group;
						displayItems.add(groupItem);
						// A failed parse stops that group's sums at the failing field; for
						// example, if total_quantity is not numeric, its gross and net weights are
						// already added but its quantity and pieces are not. For two groups with
						// gross "10.5" and "4.25" the total is 14.75.
						try {
							totalGrossWt += Double.parseDouble(group.id);
							totalNetWt += Double.parseDouble(group.name);
							totalQty += Integer.parseInt(group.type);
							totalPieces += Integer.parseInt(group.status);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Views are made visible before the adapter is attached and the totals are
					// filled in.
					showContent();
					setupCartAdapter();
					updateTotals(totalGrossWt, totalNetWt, totalQty, totalPieces);

				} catch (Exception e) {
					e.printStackTrace();
					showEmptyState();
				}
				LoadingDialogManager.getInstance().dismiss(OrderDetailV2Activity.this);

			}

			@Override
			public void onError(VolleyError error) {
				showEmptyState();
				LoadingDialogManager.getInstance().dismiss(OrderDetailV2Activity.this);
			}
		});
	}


	/**
	 * Fills the picker with option captions and highlights the last option whose is_selected is
	 * "1", ignoring case. With flags "0","1","1" index 2 is selected, and with no "1" at all index
	 * 0 is. An empty list hides the whole group-by row.
	 */
	private void populateGroupBy() {
		if (groupByItems != null && groupByItems.size() > 0) {
			groupByLayout.setVisibility(View.VISIBLE);
			ArrayList<String> titles = new ArrayList<>();
			int selectedIndex = 0;
			for (int i = 0; i < groupByItems.size(); i++) {
				StoneInfo item = groupByItems.get(i);
				titles.add(item.name);
				if (item.value.equalsIgnoreCase("1")) {
					selectedIndex = i;
				}
			}
			groupByView.updateItems(titles);
			groupByView.selectIndex(selectedIndex);
		} else {
			groupByLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the summary, picker and list and shows the empty-cart text; the totals and retailer
	 * rows keep their current state.
	 */
	private void showEmptyState() {
		summaryLayout.setVisibility(View.GONE);
		groupByLayout.setVisibility(View.GONE);
		cartRecycler.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);
	}

	/**
	 * groupByLayout is not touched here; populateGroupBy has already set its visibility for this
	 * response.
	 */
	private void showContent() {
		summaryLayout.setVisibility(View.VISIBLE);
		cartRecycler.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
	}

	/**
	 * Creates a fresh adapter on each fetch, backed by the shared displayItems list. When exactly
	 * one group exists and auto-expand is set, ClickFirstItemRunnable is posted on the main looper
	 * 200 ms after the adapter is attached.
	 */
	public void setupCartAdapter() {
		ProductListListener listener = new ProductListListener(OrderDetailV2Activity.this);
		CartGroupedAdapter adapter = new CartGroupedAdapter();
		adapter.items = displayItems;
		adapter.listener = listener;
		cartRecycler.setAdapter(adapter);

		// Auto-expand the only group
		if (cartGroups.size() == 1 && shouldAutoExpand) {
			new Handler(Looper.getMainLooper()).postDelayed(new ClickFirstItemRunnable(OrderDetailV2Activity.this), 200);
		}
	}


	/**
	 * Writes every total view from the sums passed in and from the per-product lists. The retailer
	 * row shows only for a non-empty retailer name. Material cts adds each product's carat after
	 * CartTotals.trim, and any value that then fails to parse throws out of this method. Gross,
	 * net and material values use their configured decimal-count settings, while stone weight,
	 * stone amount and average pass fixed counts.
	 */
	private void updateTotals(double totalGrossWt, double totalNetWt, int totalQuantity, int totalPieces) {
		if (!retailerName.equalsIgnoreCase("")) {
			retailerLayout.setVisibility(View.VISIBLE);
			retailerText.setText(retailerName);
		} else {
			retailerLayout.setVisibility(View.GONE);
		}
		// Gwt Wt
		String gwt_decimal_count = AppConfig.getInstance().settings.get("gwt_decimal_count");
		grossWtText.setText(NumberFormatter.format(gwt_decimal_count, totalGrossWt) + " gms");
		String nwt_decimal_count = AppConfig.getInstance().settings.get("nwt_decimal_count");
		netWtText.setText(NumberFormatter.format(nwt_decimal_count, totalNetWt) + " gms");

		double materialCts = 0;
		for (Collection2 collection:cartGroups) {
			for(Collection2.Product product: collection.products) {
				materialCts += Double.parseDouble(CartTotals.trim(product.carat));
			}
		}
		String material_decimal_count=AppConfig.getInstance().settings.get("material_decimal_count");
		materialCtsText.setText(NumberFormatter.format(material_decimal_count, materialCts) + " cts");

		quantityText.setText("" + totalQuantity);
		piecesText.setText("" + totalPieces);

		// Summary:
		double totalStoneWt = 0.0, totalStoneAmount = 0.0, totalPercent = 0.0;
		for (double wt : stoneWeights) totalStoneWt += wt;
		for (double amount : stoneAmounts) totalStoneAmount += amount;
		for (double pct : materialPercents) totalPercent += pct;

		// The empty check avoids dividing by zero; percents 20 and 30 average to 25, and none
		// gives 0.0.
		double avgPercent = materialPercents.isEmpty() ? 0.0 : totalPercent / materialPercents.size();

		stoneWtText.setText(NumberFormatter.format("3", totalStoneWt) + " gms");
		// The stone amount is shown with a rupee sign and zero decimals.
		stoneAmountText.setText("₹ " + NumberFormatter.format("0", totalStoneAmount));
		averageText.setText(NumberFormatter.format("2", avgPercent));
	}

}
