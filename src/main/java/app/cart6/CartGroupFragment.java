/*
 * Shows one group of cart or order items as a paged list, with a gross weight, pieces and wastage
 * summary above it. newInstance stores the group name, group id, grouping type and voucher number
 * in the arguments, and onCreate copies them into fields. onCreateView binds the views;
 * onViewCreated themes them, builds the list and its endless-scroll listener, and asks for page 0.
 * fetchProducts sends those fields with the page to the grouped-items endpoint, and its callback
 * parses the reply into cartSummary.items, the same list the adapter draws. The loading, finished
 * and pageNumber fields are shared between the scroll listener, the request callback and
 * updateAdapter, and together they decide when and which page is fetched next.
 */
package app.cart6;

import app.format.NumberFormatter;

import app.summary.CartSummary;

import app.cart5.CartAdapter;

import app.diamond.EndlessScrollListener;

import app.lifecycle.CompanyCodeProvider;

import app.network.ApiClient;

import app.theme.ThemeColors;

import app.ui.AppConfig;

import app.ui.UiHelper;

import app.ui.UserSession;

import app.ui.binding.AppCartCartFragmentBinding;



import server.config.ApiConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be created through newInstance, or given an arguments bundle with the same four keys,
 * because the group fields are read only from the arguments and are sent unchecked as request
 * parameters.
 */
public class CartGroupFragment extends Fragment {
    /**
     * Set by onCreate from the "group_name" argument and shown as the screen title in
     * onViewCreated.
     */
    public String groupName;
    /**
     * Set from the "group_id" argument and sent as "group_items_id" on every page request.
     */
    public String groupId;
    /**
     * Set from the "group_by_type" argument and sent as the "type" request parameter.
     */
    public String groupByType;
    /**
     * Set from the "voucher_no" argument and sent as the "voucher_id" request parameter.
     */
    public String voucherNo;
    
    /**
     * Built in onCreateView only after every required view is found, so it is null until then and
     * every later method depends on that order.
     */
    public AppCartCartFragmentBinding binding;
    /**
     * Created fresh in onViewCreated; its items list is handed to the adapter by reference, so
     * adding to it here and calling notifyDataSetChanged is how new rows reach the screen.
     */
    public CartSummary cartSummary;
    /**
     * Null until the first updateAdapter call, which creates it; later calls only refresh it.
     */
    public CartAdapter adapter;
    /**
     * Created in onCreateView, so fetchProducts can only run once the view exists; it supplies the
     * base URL and API path for the request.
     */
    public ApiConfig urlBuilder;

    /**
     * True from the request's onStart until its success or error handler ends, so the scroll
     * listener does not start a second fetch while one is running.
     */
    public boolean loading = false;
    /**
     * Set once the server answers a page with "[]"; it stops further paging and hides the adapter
     * footer.
     */
    public boolean finished = false;
    /**
     * The page sent next, as a string. It starts at 0 and updateAdapter raises it after each page
     * that parses without being final, so page 0 loads first, then 1, then 2.
     */
    public int pageNumber = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * comes back through the arguments bundle instead.
     */
    public CartGroupFragment() {
    }

    /**
     * Putting the values in the arguments bundle keeps them across recreation by the framework.
     * The keys used here must match the ones read in onCreate.
     */
    public static CartGroupFragment newInstance(String groupName, String groupId, String groupByType, String voucherNo) {
        CartGroupFragment fragment = new CartGroupFragment();
        Bundle args = new Bundle();
        args.putString("group_name", groupName);
        args.putString("group_id", groupId);
        args.putString("group_by_type", groupByType);
        args.putString("voucher_no", voucherNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor; the four group
        // fields then stay null.
        if (getArguments() != null) {
            groupName = getArguments().getString("group_name");
            groupId = getArguments().getString("group_id");
            groupByType = getArguments().getString("group_by_type");
            voucherNo = getArguments().getString("voucher_no");
        }
    }

    /**
     * Inflates the layout and looks up each required view in turn, nesting one check per view. If
     * every view is found it builds the binding and the URL builder and returns. Otherwise control
     * falls out of the nest with id still holding the ID of the first view that was missing, and
     * that ID is used in the exception message.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_cart_cart_fragment, container, false);
        // Reassigned before each lookup so that, on failure, it names the view that was not found.
        int id;
        id = R.id.bottom_layout;
        LinearLayout bottomLayout =  rootView.findViewById(id);
        if (bottomLayout != null) {
            id = R.id.back_button;
            ImageView backButton =  rootView.findViewById(id);
            if (backButton != null) {
                id = R.id.top_layout;
                LinearLayout topLayout =  rootView.findViewById(id);
                if (topLayout != null) {
                    // The root view itself must be a LinearLayout; any other root type throws
                    // ClassCastException here.
                    LinearLayout linearLayout = (LinearLayout) rootView;
                    id = R.id.product_list;
                    RecyclerView productList =  rootView.findViewById(id);
                    if (productList != null) {
                        id = R.id.empty_text;
                        TextView emptyText =  rootView.findViewById(id);
                        if (emptyText != null) {
                            id = R.id.etext;
                            TextView etext =  rootView.findViewById(id);
                            if (etext != null) {
                                id = R.id.wastage_label;
                                TextView wastageLabel =  rootView.findViewById(id);
                                if (wastageLabel != null) {
                                    id = R.id.title_text;
                                    TextView titleText =  rootView.findViewById(id);
                                    if (titleText != null) {
                                        id = R.id.pieces_text;
                                        TextView piecesText =  rootView.findViewById(id);
                                        if (piecesText != null) {
                                            id = R.id.gross_weight_text;
                                            TextView grossWeightText =  rootView.findViewById(id);
                                            if (grossWeightText != null) {
                                                id = R.id.wastage_text;
                                                TextView wastageText =  rootView.findViewById(id);
                                                if (wastageText != null) {
                                                    id = R.id.gross_weight_label;
                                                    TextView grossWeightLabel =  rootView.findViewById(id);
                                                    if (grossWeightLabel != null) {
                                                        // Only reached when all looked-up views exist, so
                                                        // every binding field read later is non-null.
                                                        this.binding = new AppCartCartFragmentBinding(linearLayout, bottomLayout, backButton, topLayout, productList, emptyText, wastageLabel, titleText, piecesText, grossWeightText, wastageText, grossWeightLabel);
                                                        // Built here and not in onCreate, so it exists
                                                        // before onViewCreated issues the first request.
                                                        urlBuilder = new ApiConfig(getActivity());
                                                        return binding.rootView;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the ID of the missing view into its resource name so the exception says which view
        // the layout lacks.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Themes the header, picks the phone or tablet layout, wires the list to paging, then resets
     * the paging state and loads page 0. cartSummary and its items list must exist before
     * updateAdapter runs, because the adapter takes that list by reference.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding.backButton.setColorFilter(ThemeColors.getColor("highlight_color"));
        binding.titleText.setTextColor(ThemeColors.getColor("highlight_color"));
        binding.titleText.setText(groupName);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button defers to the activity's own back handling, so it behaves like
                // the system back key.
                getActivity().onBackPressed();
            }
        });

        // On a tablet the top and bottom summary bars are hidden; updateSummary still fills their
        // text, but it stays out of sight.
        if(UiHelper.getInstance().isTabletActivity(getActivity())){
            binding.topLayout.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
        }else{
            binding.grossWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            binding.grossWeightLabel.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            binding.piecesText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            binding.wastageLabel.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            binding.wastageText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.topLayout.setVisibility(View.VISIBLE);
        }

        // A new summary and list on each view creation, so items from an earlier view of this
        // fragment are not shown again.
        cartSummary = new CartSummary();
        cartSummary.items = new ArrayList<>();
        // Declares that the list's own size does not change with its contents, which lets
        // RecyclerView skip some layout passes on updates.
        binding.productList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.productList.setLayoutManager(linearLayoutManager);
        // The overrides expose this fragment's finished and loading flags to the listener, and
        // loadMore asks for the page held in pageNumber.
        binding.productList.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public boolean isLastPage() {
                return finished;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void loadMore() {
                // pageNumber is turned into a string, and the page size is read from the app
                // settings as a string, because both go straight into the string parameter map.
                fetchProducts("" + pageNumber, AppConfig.getInstance().settings.get("cart_wishlist_page_size_value"));
            }
        });

        // Resetting these here means each new view starts from page 0 with a new adapter, even if
        // the fragment instance survived, for example on the back stack.
        adapter = null;
        pageNumber = 0;
        finished = false;
        // With adapter null this call only creates and attaches the adapter; it does not touch
        // pageNumber, so the fetch below still asks for page 0.
        updateAdapter();
        fetchProducts("" + pageNumber, AppConfig.getInstance().settings.get("cart_wishlist_page_size_value"));
    }

    /**
     * Does two jobs. On the first call it creates the adapter over cartSummary.items and attaches
     * it. On later calls, made after each reply is processed, it refreshes the list, hides the
     * footer once finished, and moves pageNumber on when more pages may follow.
     */
    public void updateAdapter() {
        if (adapter == null) {
            CartAdapter cartAdapter = new CartAdapter();
            // The footer starts visible, since no page has been ruled final yet.
            cartAdapter.footerHidden = false;
            cartAdapter.items = cartSummary.items;
            cartAdapter.activity = getActivity();
            adapter = cartAdapter;
            binding.productList.setAdapter(cartAdapter);
        } else if (cartSummary.items != null) {
            adapter.footerHidden = finished;
            adapter.notifyDataSetChanged();
            // Not raised after the final "[]" reply, so pageNumber stays at the first page that
            // came back empty. Example: pages 0 and 1 return items, so pageNumber becomes 2; page
            // 2 returns "[]", so finished is set and pageNumber stays 2.
            if (!finished) {
                pageNumber++;
            }
        }
    }

    /**
     * Posts one page request for the current group and parses the reply in the callback. Both
     * arguments are strings because they go directly into the parameter map. The callback writes
     * to cartSummary, the binding and the paging flags, so the view must still exist when the
     * reply arrives.
     */
    public void fetchProducts(String pageNo, String pageSize) {
        // The endpoint URL is the builder's base URL and API path followed by the fixed method
        // path.
        String url = urlBuilder.baseUrl + urlBuilder.apiPath + "Orders/FetchOrderListGroupedItems";

        HashMap<String, String> params = new HashMap<String, String>();
        // Company code and user id are read at request time, so each page uses the current session
        // values.
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("group_items_id", groupId);
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("type", groupByType);
        params.put("voucher_id", voucherNo);
        params.put("page", pageNo); 
        params.put("page_size", pageSize);

        ApiClient.ApiCallback listener = new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                // Marks a request as running so the scroll listener's isLoading check blocks
                // overlapping page loads.
                loading = true;
            }

            @Override
            public void onSuccess(String response) {
                // The item count before this page is parsed; the catch block cuts the list back to
                // this size.
                final int sizeBefore = cartSummary.items.size();
                try {

                    // an empty array means there are no more pages
                    if (response.equals("[]")) {
                        // Marks the end of paging; updateAdapter, called after this branch, then
                        // hides the footer and leaves pageNumber unchanged.
                        finished = true;

                        // Only an empty first result counts as "nothing found"; if earlier pages
                        // already added items, an empty page just ends paging.
                        if (cartSummary.items.size() == 0) {
                            // On a tablet the message is shown in place; on a phone a toast is
                            // shown and the fragment removes itself from its parent's fragment
                            // manager.
                            if (UiHelper.getInstance().isTabletActivity(getActivity())) {
                                showEmptyMessage();
                            } else {
                                Toast.makeText(getActivity(), "No product found", Toast.LENGTH_SHORT).show();
                                removeSelf();
                            }
                        }
                    } else {

                        // A reply that is neither "[]" nor a JSON object throws here and goes to
                        // the catch, leaving the list unchanged.
                        JSONObject orderListObj = new JSONObject(response);

                        // A reply without "cart_data", or with an empty array, adds nothing but
                        // still reaches updateAdapter below, so pageNumber moves on as after a
                        // normal page.
                        if (orderListObj.has("cart_data")) {
                            JSONArray catDetList = orderListObj.getJSONArray("cart_data");
                            if (catDetList.length() >= 1) {
                                // Only the first entry of cart_data is read; its totals fill the
                                // summary and its product_details become the list rows.
                                JSONObject catDetObj = catDetList.getJSONObject(0);

                                // values that are not kept are still read, so a missing key aborts parsing
                                catDetObj.getString("labour_type");
                                cartSummary.totalGrossWt = catDetObj.getString("total_gross_wt");
                                catDetObj.getString("total_net_wt");
                                catDetObj.getString("total_fine_wt");
                                catDetObj.getString("total_diamond_wt");
                                cartSummary.totalQuantity = catDetObj.getString("total_quantity");

                                catDetObj.getString("labour_type_name");
                                catDetObj.getString("cart_count");
                                cartSummary.wastage = catDetObj.getString("wastage");
                                // The summary is drawn before the products are parsed, so it shows
                                // the new totals even if a product later fails to parse and the
                                // catch removes that page's items.
                                updateSummary();

                                // product_details is required; if it is missing, getJSONArray
                                // throws and the whole page is dropped.
                                JSONArray productDetails = catDetObj.getJSONArray("product_details");
                                for (int i = 0; i < productDetails.length(); i++) {
                                    // Entries that are not JSON objects are skipped without error.
                                    if (productDetails.get(i) instanceof JSONObject) {
                                        JSONObject pd = productDetails.getJSONObject(i);
                                        CartItem cartItem = new CartItem();
                                        pd.getString("id");
                                        pd.getString("which_master");
                                        // which_master is matched without regard to case; only
                                        // design_master and inventory_master lead to an extra id
                                        // read.
                                        if (pd.getString("which_master").equalsIgnoreCase("design_master")) {
                                            pd.getString("design_master_id");
                                        } else if (pd.getString("which_master").equalsIgnoreCase("inventory_master")) {
                                            pd.getString("inventory_master_id");
                                        }
                                        pd.getString("parent_id");
                                        pd.getString("cat_name");
                                        // Fields checked with has are optional and stay at the
                                        // CartItem defaults when absent; fields read without a
                                        // check must be present.
                                        if (pd.has("search_item_code")) {
                                            cartItem.searchItemCode = pd.getString("search_item_code");
                                        }
                                        if (pd.has("mfg_code")) {
                                            cartItem.mfgCode = pd.getString("mfg_code");
                                        }
                                        if (pd.has("product_name")) {
                                            pd.getString("product_name");
                                        }
                                        cartItem.designFiles = pd.getString("design_files");
                                        cartItem.imagePath = pd.getString("image_path");
                                        pd.getString("user_expired");
                                        if (pd.has("status_popup_text")) {
                                            pd.getString("status_popup_text");
                                        }
                                        pd.getString("quantity");
                                        pd.getString("quantity");
                                        pd.getString("gross_wt");
                                        if (pd.has("total_fine_wt")) {
                                            pd.getString("total_fine_wt");
                                        }
                                        pd.getString("nwt_wt");
                                        cartItem.remarks = pd.getString("remarks");
                                        if (pd.has("total_less_amount")) {
                                            pd.getString("total_less_amount");
                                        }
                                        if (pd.has("product_price")) {
                                            pd.getString("product_price");
                                        }
                                        if (pd.has("dia_wt")) {
                                            pd.getString("dia_wt");
                                        }
                                        pd.getString("min_order_quantity");
                                        if (pd.has("max_order_quantity")) {
                                            pd.getString("max_order_quantity");
                                        }
                                        // Only the two badge colours of each labour entry are
                                        // kept, one badge per entry, in server order.
                                        if (pd.has("labour_details")) {
                                            JSONArray labourDetails = pd.getJSONArray("labour_details");
                                            cartItem.labourBadges = new ArrayList<>();
                                            for (int ii = 0; ii < labourDetails.length(); ii++) {
                                                JSONObject ld = labourDetails.getJSONObject(ii);
                                                CartItem.LabourBadge labourBadge = new CartItem.LabourBadge();
                                                labourBadge.badgeBgColor = ld.getString("badge_bg_color");
                                                labourBadge.badgeBorderColor = ld.getString("badge_border_color");
                                                cartItem.labourBadges.add(labourBadge);
                                            }
                                        }
                                        // Each checkbox entry becomes one CartProduct. The
                                        // category name comes from category_name when present and
                                        // otherwise from cat_name, so one of the two must exist.
                                        if (pd.has("checkboxes")) {
                                            JSONArray sizeTypes = pd.getJSONArray("checkboxes");
                                            cartItem.checkboxes = new ArrayList<>();
                                            for (int si = 0; si < sizeTypes.length(); si++) {
                                                JSONObject sizeType = sizeTypes.getJSONObject(si);
                                                CartItem.CartProduct cartProduct = new CartItem.CartProduct();
                                                cartProduct.id = sizeType.getString("id");
                                                cartProduct.inCart = sizeType.getString("in_cart");
                                                if (sizeType.has("category_name")) {
                                                    cartProduct.catName = sizeType.getString("category_name");
                                                } else {
                                                    cartProduct.catName = sizeType.getString("cat_name");
                                                }
                                                cartProduct.catAlias = sizeType.getString("cat_alias");
                                                if (sizeType.has("search_item_code")) {
                                                    cartProduct.searchItemCode = sizeType.getString("search_item_code");
                                                }
                                                if (sizeType.has("product_name")) {
                                                    cartProduct.productName = sizeType.getString("product_name");
                                                }
                                                // mfg_code falls back to an empty string, while
                                                // search_item_code and product_name are left at
                                                // their defaults when absent.
                                                cartProduct.mfgCode = sizeType.has("mfg_code") ? sizeType.getString("mfg_code") : "";
                                                cartItem.checkboxes.add(cartProduct);

                                            }
                                        }
                                        // default_selection_id is required and must be an object;
                                        // its keys are expected to be checkbox ids, each mapping
                                        // to an array of selected products.
                                        JSONObject defaultSelection = pd.getJSONObject("default_selection_id");
                                        cartItem.selectedProducts = new ArrayList<>();
                                        // With checkboxes, each checkbox id is looked up in the
                                        // default selection in checkbox order, and only ids
                                        // present there produce a selected product. Example:
                                        // checkbox ids "12" and "15" with only "15" in the
                                        // selection give one selected product.
                                        if (cartItem.checkboxes != null && cartItem.checkboxes.size() > 0) {
                                            for (int l = 0; l < cartItem.checkboxes.size(); l++) {
                                                String sizeId = cartItem.checkboxes.get(l).id;
                                                if (defaultSelection.has(sizeId)) {
                                                    JSONArray selectedProducts = defaultSelection.getJSONArray(sizeId);
                                                    // Only the first entry of each selection array is
                                                    // used; an empty array throws and drops the page.
                                                    JSONObject dd = selectedProducts.getJSONObject(0);
                                                    CartItem.CartProduct cartProduct = new CartItem.CartProduct();
                                                    cartProduct.id = dd.getString("product_id");
                                                    cartProduct.rawJson = dd.toString();
                                                    cartProduct.inCart = dd.getString("in_cart");
                                                    cartProduct.catName = dd.getString("cat_name");
                                                    cartProduct.searchItemCode = dd.getString("search_item_code");
                                                    cartProduct.randomNo = dd.getString("random");
                                                    // The detailed fields are read only when in_cart is
                                                    // "1"; other selections keep just the id, raw JSON,
                                                    // in_cart, category, item code and random value read
                                                    // above.
                                                    if (cartProduct.inCart != null && cartProduct.inCart.equalsIgnoreCase("1")) {
                                                        dd.getString("id");
                                                        cartProduct.selectedGrossWt = dd.getString("selected_gross_wt");
                                                        cartProduct.netWt = dd.getString("net_wt");
                                                        cartProduct.size = dd.getString("size");
                                                        cartProduct.karat = dd.getString("karat");
                                                        cartProduct.pieces = dd.getString("piece");
                                                        cartProduct.tone = dd.getString("tone");
                                                        cartProduct.certification = dd.getString("certification");
                                                        cartProduct.hallmarking = dd.getString("hallmarking");
                                                        dd.getString("price");
                                                        cartProduct.diamondCatalogueId = dd.getString("diamond_catalogue_id");
                                                        cartProduct.quantity = dd.getString("quantity");
                                                        // In this branch a missing remarks field becomes an
                                                        // empty string; the branch without checkboxes reads
                                                        // remarks without a check.
                                                        if (dd.has("remarks")) {
                                                            cartProduct.remarks = dd.getString("remarks");
                                                        } else {
                                                            cartProduct.remarks = "";
                                                        }
                                                        if (dd.has("length_(inches)")) {
                                                            cartProduct.lengthInches = dd.getString("length_(inches)");
                                                        }
                                                        if (dd.has("variant")) {
                                                            cartProduct.variant = dd.getString("variant");
                                                        }
                                                        // The contains check keeps each material type once
                                                        // per item, across all of its selected products.
                                                        if (dd.has("material_types")) {
                                                            JSONArray materialTypes = dd.getJSONArray("material_types");
                                                            for (int mt = 0; mt < materialTypes.length(); mt++) {
                                                                if (!cartItem.materialTypes.contains(materialTypes.getString(mt))) {
                                                                    cartItem.materialTypes.add(materialTypes.getString(mt));
                                                                }
                                                            }
                                                        }
                                                        // Each detail object is added to both the item's
                                                        // list and the product's list, so both lists hold
                                                        // the same instances.
                                                        if (dd.has("material_details")) {
                                                            JSONArray md2 = dd.getJSONArray("material_details");
                                                            // An empty material_details array leaves the
                                                            // product's detail list at its default and adds
                                                            // nothing to the item.
                                                            if (md2.length() > 0) {
                                                                cartProduct.materialDetails = new ArrayList<>();
                                                                for (int h = 0; h < md2.length(); h++) {
                                                                    JSONObject md = md2.getJSONObject(h);
                                                                    CartItem.MaterialDetail detail = new CartItem.MaterialDetail();
                                                                    detail.id = md.getString("id");
                                                                    detail.cartId = md.getString("cart_id");
                                                                    detail.materialTableId = md.getString("material_table_id");
                                                                    detail.materialId = md.getString("material_id");
                                                                    detail.weight = md.getString("weight");
                                                                    detail.cts = md.getString("cts");
                                                                    detail.pieces = md.getString("pieces");
                                                                    detail.shapeId = md.getString("shape_id");
                                                                    detail.cutId = md.getString("cut_id");
                                                                    detail.colorId = md.getString("color_id");
                                                                    detail.clarityId = md.getString("clarity_id");
                                                                    detail.sieveSizeId = md.getString("sieve_size_id");
                                                                    detail.materialType = md.getString("material_type");
                                                                    detail.total = md.getString("total");
                                                                    cartItem.materialDetails.add(detail);
                                                                    cartProduct.materialDetails.add(detail);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    cartItem.selectedProducts.add(cartProduct);
                                                }
                                            }
                                        } else {
                                            // Without checkboxes, only the key the iterator
                                            // returns first is used; an empty selection object
                                            // gives "" and no selected product is added.
                                            String firstSize = defaultSelection.keys().hasNext() ? defaultSelection.keys().next() : "";

                                            if (!firstSize.isEmpty()) {
                                                JSONArray dds = defaultSelection.getJSONArray(firstSize);
                                                JSONObject dd = dds.getJSONObject(0);
                                                CartItem.CartProduct cartProduct = new CartItem.CartProduct();
                                                cartProduct.id = dd.getString("product_id");
                                                cartProduct.rawJson = dd.toString();
                                                cartProduct.inCart = dd.getString("in_cart");
                                                cartProduct.catName = dd.getString("cat_name");
                                                cartProduct.searchItemCode = dd.getString("search_item_code");
                                                cartProduct.randomNo = dd.getString("random");
                                                // Same field reading as the checkbox branch, but
                                                // remarks is required here and a missing value
                                                // aborts the page.
                                                if (cartProduct.inCart != null && cartProduct.inCart.equalsIgnoreCase("1")) {
                                                    dd.getString("id");
                                                    cartProduct.selectedGrossWt = dd.getString("selected_gross_wt");
                                                    cartProduct.netWt = dd.getString("net_wt");
                                                    cartProduct.size = dd.getString("size");
                                                    cartProduct.karat = dd.getString("karat");
                                                    cartProduct.pieces = dd.getString("piece");
                                                    cartProduct.tone = dd.getString("tone");
                                                    cartProduct.certification = dd.getString("certification");
                                                    cartProduct.hallmarking = dd.getString("hallmarking");
                                                    dd.getString("price");
                                                    cartProduct.diamondCatalogueId = dd.getString("diamond_catalogue_id");
                                                    cartProduct.quantity = dd.getString("quantity");
                                                    cartProduct.remarks = dd.getString("remarks");
                                                    if (dd.has("length_(inches)")) {
                                                        cartProduct.lengthInches = dd.getString("length_(inches)");
                                                    }
                                                    if (dd.has("variant")) {
                                                        cartProduct.variant = dd.getString("variant");
                                                    }

                                                    if (dd.has("material_types")) {
                                                        JSONArray materialTypes = dd.getJSONArray("material_types");
                                                        for (int mt = 0; mt < materialTypes.length(); mt++) {
                                                            if (!cartItem.materialTypes.contains(materialTypes.getString(mt))) {
                                                                cartItem.materialTypes.add(materialTypes.getString(mt));
                                                            }
                                                        }
                                                    }
                                                    if (dd.has("material_details")) {
                                                        JSONArray md2 = dd.getJSONArray("material_details");
                                                        if (md2.length() > 0) {
                                                            cartProduct.materialDetails = new ArrayList<>();
                                                            for (int h = 0; h < md2.length(); h++) {
                                                                JSONObject md = md2.getJSONObject(h);
                                                                CartItem.MaterialDetail detail = new CartItem.MaterialDetail();
                                                                detail.id = md.getString("id");
                                                                detail.cartId = md.getString("cart_id");
                                                                detail.materialTableId = md.getString("material_table_id");
                                                                detail.materialId = md.getString("material_id");
                                                                detail.weight = md.getString("weight");
                                                                detail.cts = md.getString("cts");
                                                                detail.pieces = md.getString("pieces");
                                                                detail.shapeId = md.getString("shape_id");
                                                                detail.cutId = md.getString("cut_id");
                                                                detail.colorId = md.getString("color_id");
                                                                detail.clarityId = md.getString("clarity_id");
                                                                detail.sieveSizeId = md.getString("sieve_size_id");
                                                                detail.materialType = md.getString("material_type");
                                                                detail.total = md.getString("total");
                                                                cartItem.materialDetails.add(detail);
                                                                cartProduct.materialDetails.add(detail);
                                                            }
                                                        }
                                                    }
                                                }
                                                cartItem.selectedProducts.add(cartProduct);
                                            }
                                        }
                                        // status_details may be an object or an array; in both
                                        // forms it is only read, and its values are not stored on
                                        // the item.
                                        if (pd.has("status_details")) {
                                            if (pd.get("status_details") instanceof JSONObject) {
                                                JSONObject statusDetails = pd.optJSONObject("status_details");
                                                if (statusDetails != null) {
                                                    statusDetails.getString("status_name");
                                                    statusDetails.getString("background_color");
                                                    statusDetails.getString("foreground_color");
                                                }
                                            } else if (pd.get("status_details") instanceof JSONArray) {
                                                JSONArray sttDtlArray = pd.getJSONArray("status_details");
                                                // The array form is read only when it holds at least
                                                // three entries, so a shorter array is skipped
                                                // instead of throwing.
                                                if (!pd.isNull("status_details") && pd.getJSONArray("status_details").length() >= 3) {
                                                    sttDtlArray.getString(0);
                                                    sttDtlArray.getString(1);
                                                    sttDtlArray.getString(2);
                                                }
                                            }
                                        }
                                        // params is required; only its first object is used, and
                                        // an empty array leaves the item without params.
                                        JSONArray paramsArr = pd.getJSONArray("params");
                                        if (paramsArr.length() > 0) {
                                            JSONObject params = paramsArr.getJSONObject(0);
                                            // entries are keyed "1", "2", ...
                                            for (int p = 0; p < params.length(); p++) {
                                                JSONObject paramsObj = params.getJSONObject("" + (p + 1));
                                                CartItem.ProductParam param = new CartItem.ProductParam();
                                                param.label = paramsObj.getString("label");
                                                param.selectedValue = paramsObj.getString("selected_value");
                                                param.shortCode = paramsObj.getString("short_code");
                                                // A param without display_width gets "b".
                                                param.displayWidth = paramsObj.has("display_width") ? paramsObj.getString("display_width") : "b";
                                                if (pd.has("show_custom_input_for_" + param.shortCode)) {
                                                    pd.getString("show_custom_input_for_" + param.shortCode);
                                                }
                                                if (pd.has("custom_input_placeholder_for_" + param.shortCode)) {
                                                    pd.getString("custom_input_placeholder_for_" + param.shortCode);
                                                }
                                                // A catalogue list is read from the product under
                                                // the param's short code followed by "_catalogue",
                                                // when that key exists.
                                                if (pd.has(param.shortCode + "_catalogue")) {
                                                    JSONArray catArr = pd.getJSONArray(param.shortCode + "_catalogue");
                                                    for (int c = 0; c < catArr.length(); c++) {
                                                        param.catalogue.add(catArr.getString(c));
                                                    }
                                                }
                                                // Short codes and params are appended together, so
                                                // the two lists stay in the same order and the same
                                                // index refers to the same param.
                                                cartItem.paramCodes.add(param.shortCode);
                                                cartItem.params.add(param);
                                            }
                                        }
                                        // An item is added only once it has parsed completely. An
                                        // exception on a later item removes the earlier ones of
                                        // this page again in the catch below.
                                        cartSummary.items.add(cartItem);
                                    }
                                }
                            }
                        }

                    }
                    // Runs after both "[]" and normal replies, but not after a parse failure,
                    // which skips straight to the catch.
                    updateAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls back only this page's items. Example: 20 items before, 5 added, the
                    // sixth throws, so items 20 to 24 are cleared and 20 remain. Because
                    // updateAdapter was skipped, pageNumber is unchanged and the next load asks
                    // for the same page again.
                    cartSummary.items.subList(sizeBefore, cartSummary.items.size()).clear();
                }
                // Cleared after success and after a parse failure alike, so paging can continue in
                // both cases.
                loading = false;
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error only loading is reset; finished and pageNumber are left as
                // they were, so the next scroll asks for the same page.
                error.printStackTrace();
                loading = false;
            }
        };

        // The callback above handles the start, success and error of this request.
        ApiClient.request(getActivity(), url, params, 200000, 1, false, "OrderV3ProductFragment", "Orders/FetchOrderListGroupedItems", listener);
    }

    /**
     * Writes the totals stored in cartSummary into the summary bar. Gross weight is formatted with
     * the decimal count from settings and given a " gms" suffix, and quantity gets a " pcs"
     * suffix. Wastage text and label are hidden when wastage is an empty string; for example, a
     * wastage of "2.5" shows as "2.5% W".
     */
    private void updateSummary() {
        binding.grossWeightLabel.setVisibility(View.VISIBLE);
        binding.wastageLabel.setVisibility(View.VISIBLE);

        CartSummary cartSummary = this.cartSummary;
        binding.grossWeightText.setVisibility(View.VISIBLE);
        binding.grossWeightLabel.setVisibility(View.VISIBLE);
        binding.grossWeightText.setText(NumberFormatter.format(cartSummary.totalGrossWt, AppConfig.getInstance().settings.get("gwt_decimal_count")) + " gms");
        binding.piecesText.setText(cartSummary.totalQuantity + " pcs");
        if (cartSummary.wastage.isEmpty()) {
            binding.wastageLabel.setVisibility(View.GONE);
            binding.wastageText.setVisibility(View.GONE);
        } else {
            binding.wastageLabel.setVisibility(View.VISIBLE);
            binding.wastageText.setVisibility(View.VISIBLE);
        }
        // The wastage text is set even when hidden, so it is already current if it becomes visible
        // again.
        binding.wastageText.setText(cartSummary.wastage + "% W");
    }

    /**
     * Used only on tablets, where the summary bars are already hidden; it replaces the list with
     * the "No product found" text.
     */
    private void showEmptyMessage() {
        binding.topLayout.setVisibility(View.GONE);
        binding.productList.setVisibility(View.GONE);
        binding.emptyText.setText("No product found");
        binding.emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Removes this fragment through its parent's fragment manager. getParentFragmentManager throws
     * IllegalStateException when the fragment is no longer attached, and commit can throw after
     * state is saved; both are caught and logged, so a late reply does not crash the app.
     */
    private void removeSelf() {
        try {
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this); 
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
