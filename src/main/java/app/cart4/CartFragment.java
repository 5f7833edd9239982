/*
 * Shows one cart or shortlist group as a paged list loaded from the server, and lets items be
 * added, replaced, deleted and edited while the gross weight, piece and wastage totals stay
 * current. newInstance packs the group into arguments and onCreate unpacks them. onCreateView
 * binds the layout and builds ApiConfig, then onViewCreated resets the list, adapter and
 * pageIndex, hooks an endless scroll listener and requests page 0, whose response goes to
 * CartResponseHandler. Static helpers take the fragment as a parameter and expose the shared
 * fields cartSummary, adapter, pageIndex and isLoading to callers outside the instance. Tablets
 * hide the summary and footer and report each server change to cartChangeListener at once; phones
 * show them and report from onStop.
 */
package app.cart4;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evravan.jewelflowpro.common.models.CartItem.CartProduct;
import com.evravan.jewelflowpro.common.models.CartItem.MaterialDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cartcallbacks.CartActionCallbacks;
import com.evravan.jewelflowpro.common.models.CartItem;
import app.summary.CartSummary;
import server.config.ApiConfig;
import app.diamond.EndlessScrollListener;
import app.format.NumberFormatter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import com.evravan.jewelflowpro.R;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.ui.binding.CartShortlistBinding;
import cart.CartAdapter;

/**
 * Displays the items of one selected cart / shortlist group.
 * <p>
 * It supports paging and keeps the cart summary (gross weight, pieces, wastage) up to date.
 */

public class CartFragment extends Fragment {
    /**
     * Filled in onCreate from the keys newInstance writes, and null when the fragment has no
     * arguments. groupName becomes the title. fetchCartPage sends groupId, table and groupByType
     * as group_items_id, table and type, and updateCartItem sends table and type.
     */
    public String groupName;
    public String groupId;
    public String table;
    public String groupByType;

    /**
     * Read only by the scroll listener's isLastPage override, which returns it unchanged. It
     * starts false and this class never writes it.
     */
    public boolean hasMore = false;

    /**
     * Set in onCreateView. Every view access goes through it, so the static helpers,
     * updateSummaryViews and the insert and replace paths need the view to exist.
     */
    public CartShortlistBinding binding;
    /**
     * Built lazily by bindAdapter and set back to null in onViewCreated, so a recreated view gets
     * a fresh adapter on its first bind. insertProduct, replaceProduct and handleItemDeleted
     * notify it directly, so they need it non-null.
     */
    public CartAdapter adapter;
    /**
     * While true, loadMore skips fetching and bindAdapter leaves pageIndex alone. The adapter's
     * hideFooter is set equal to it. startLoading sets it and handleItemDeleted clears it.
     */
    public boolean isLoading = false;
    /**
     * Zero-based page number sent as the page parameter. onViewCreated resets it to 0, bindAdapter
     * advances it, handleItemDeleted rewinds it to the deleted item's page, and setPageIndex sets
     * it outright.
     */
    public int pageIndex = 0;
    /**
     * Holds the loaded items and the three totals the summary row shows. onViewCreated recreates
     * it with an empty items list. bindAdapter hands that list to the adapter, and the delete,
     * insert and replace paths edit it in place before notifying the adapter.
     */
    public CartSummary cartSummary;
    /**
     * Created in onCreateView. Its baseUrl and apiVersion prefix each endpoint path, so no request
     * can be built before the view exists.
     */
    public ApiConfig apiConfig;
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public QuantityUpdater pendingUpdater;
    public Handler handler;
    /**
     * Gets onChanged after a response that changed the server's cart: straight away on tablets,
     * from onStop on phones. It may be null, and every call site checks for that.
     */
    public CartActionCallbacks cartChangeListener;
    /**
     * Set true after a delete reload, an insert or a replace. On phones, onStop notifies
     * cartChangeListener only when this is true. Nothing in this class sets it back to false.
     */
    public Boolean responseReceived = false;

    /**
     * Accessor for callers that hold the fragment but work through static methods, like the
     * helpers below.
     */
    public static CartSummary getCartSummary(CartFragment fragment) {
        return fragment.cartSummary;
    }

    /**
     * Only raises the flag. Until something clears it, loadMore will not fetch and bindAdapter
     * will not advance pageIndex.
     */
    public static void startLoading(CartFragment fragment) {
        fragment.isLoading = true;
    }

    public static void setPageIndex(CartFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
    }

    /**
     * Removes this fragment through its parent's FragmentManager. Any exception is printed and
     * swallowed, so a failed close leaves the page in place. That includes the
     * IllegalStateException getParentFragmentManager throws when the fragment is not attached. A
     * successful removal leads to onDestroyView, which on phones hides the parent's container.
     */
    public static void closeFragment(CartFragment fragment) {
        try {
            FragmentManager fragmentManager = fragment.getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a delete, updates the totals and then rebuilds the list from the deleted item's page
     * onward. Everything from the start of that page is dropped and the page is requested again,
     * so positions after the deletion come back from the server instead of being shifted locally.
     * This relies on page n covering list indices n × pageSize up to (n + 1) × pageSize − 1.
     */
    public static void handleItemDeleted(CartFragment fragment, int position, JSONObject summaryJson) {
        fragment.updateTotals(summaryJson);

        Log.d("deleting index: ", "" + position);
        // The page size setting must parse as a positive int. A non-numeric value throws
        // NumberFormatException, and zero makes the division below throw ArithmeticException.
        int pageSize = Integer.parseInt(String.valueOf(AppConfig.getInstance().settings.get("cart_wishlist_page_size_value")));
        // Integer division picks the page. With a page size of 20 and position 45, pageNumber is
        // 2, so indices 40 to the end are cleared and page "2" is fetched. Because pageNumber ×
        // pageSize is never above a valid position, subList's fromIndex stays within the list
        // size.
        int pageNumber = position / pageSize;
        // Drop the deleted item's page and everything after it, then reload from that page
        fragment.cartSummary.items.subList(pageNumber * pageSize, fragment.cartSummary.items.size()).clear();
        // isLoading is cleared before the fetch so the reload is not blocked, and the adapter is
        // redrawn with the shortened list before the new page arrives.
        fragment.isLoading = false;
        fragment.adapter.hideFooter = fragment.isLoading;
        fragment.adapter.notifyDataSetChanged();
        fragment.responseReceived = true;
        fragment.pageIndex = pageNumber;
        // The reloaded page arrives through the same response path as scroll paging. The page size
        // is passed on as the raw setting string.
        fragment.fetchCartPage(String.valueOf(fragment.pageIndex), AppConfig.getInstance().settings.get("cart_wishlist_page_size_value"));

        UiHelper.getInstance();

        // Tablets report the change straight away. Phones rely on responseReceived, set above, and
        // report from onStop.
        if (UiHelper.isTabletActivity(fragment.getActivity())){
            if ( fragment.cartChangeListener!=null){
                fragment.cartChangeListener.onChanged();
            }
        }
    }

    /**
     * The first call creates the adapter over cartSummary.items with a CartUpdateDispatcher bound
     * to this fragment and attaches it to the list. Later calls only redraw. pageIndex advances
     * only on those later calls, and only when no load is marked as running.
     */
    public static void bindAdapter(CartFragment fragment) {
        if (fragment.adapter == null) {
            // Item actions from the adapter reach this fragment through CartUpdateDispatcher. The
            // table value is passed along with the item list.
            fragment.adapter = new CartAdapter(fragment.getActivity(), fragment.table, fragment.cartSummary.items, new CartUpdateDispatcher(fragment));
            fragment.binding.recyclerView.setAdapter(fragment.adapter);
        } else {
            if (fragment.cartSummary.items != null) {
                // A null items list skips the redraw and the page advance altogether.
                fragment.adapter.hideFooter = fragment.isLoading;
                fragment.adapter.notifyDataSetChanged();
                // Example: after page 0 was shown by an earlier bind, a bind with isLoading false
                // moves pageIndex to 1, so the next loadMore asks for page "1".
                if (!fragment.isLoading) {
                    fragment.pageIndex++;
                }
            }
        }
    }

    public static void refreshSummary(CartFragment fragment) {
        fragment.updateSummaryViews();
    }

    /**
     * Hides the footer and the list and shows a fixed message. The summary row's visibility is
     * left as it was.
     */
    public static void showEmptyState(CartFragment fragment) {
        fragment.binding.footerLayout.setVisibility(View.GONE);
        fragment.binding.recyclerView.setVisibility(View.GONE);

        fragment.binding.emptyText.setText("No product found");
        fragment.binding.emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to set one field of one cart row. key is sent as update_param and value as
     * update_value for row id, along with this fragment's table, the user id and groupByType. The
     * caller's callback receives the response, and the list is not changed here.
     */
    public static void updateCartItem(CartFragment fragment, String id, String key,  String value, ApiClient.ApiCallback callback)
    {
        String url = (fragment.apiConfig.baseUrl + fragment.apiConfig.apiVersion + "Cart/UpdateCartParams");

        HashMap<String, String> raw = new HashMap<>();
        raw.put("table", fragment.table);
        // The user id is read through resolveSetting on the shared prefs, while fetchCartPage uses
        // prefs.getUserId().
        raw.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        raw.put("row_id", id);
        raw.put("update_param", key);
        raw.put("update_value", value);
        raw.put("type", fragment.groupByType);

        // The request is tagged with "cart" and "UpdateCartParams" and passed to
        // ApiClient.request, which delivers the outcome to callback.
        ApiClient.request(
            fragment.getActivity(),
                url,
                raw,
                true,
                "cart",
                "UpdateCartParams",
                callback
        );

    }

    /** Registers who is told when this page changes the server's cart (see cartChangeListener). */
    public void setOnCartChangeListener(CartActionCallbacks listener) {
        this.cartChangeListener = listener;
    }

    /**
     * The four bundle keys must match the ones onCreate reads. Any of the values may be null, and
     * it is then stored as null.
     */
    public static CartFragment newInstance(String groupName, String groupId,String table,String groupByType) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString("group_name", groupName);
        args.putString("group_id", groupId);
        args.putString("table", table);
        args.putString("group_by_type",groupByType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments here, before any view exists, so the fields are ready when
        // onViewCreated sets the title and sends the first request.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            groupName = getArguments().getString("group_name");
            groupId = getArguments().getString("group_id");
            table = getArguments().getString("table");
            groupByType = getArguments().getString("group_by_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, which the fragment framework
        // then does with the returned root.
        View view =inflater.inflate(R.layout.cart_shortlist, container, false);

        // Initialize views
        binding = CartShortlistBinding.bind(view);
        // ApiConfig needs the activity, so it is built once the fragment is attached. Every
        // request method in this class uses it.
        apiConfig = new ApiConfig(getActivity());

        return binding.getRoot();
    }

    @Override
    public void onStop() {
        // The tablet check skips notifying here because tablets have already called onChanged when
        // each response arrived. Example: a phone user changes a quantity, so responseReceived
        // becomes true, then goes Back and the listener hears once.
        super.onStop();
        UiHelper.getInstance();

        if (!UiHelper.isTabletActivity(getActivity()) && cartChangeListener!=null){
            if (responseReceived){
                cartChangeListener.onChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The cast below expects the parent fragment to be a CartShortListFragment on phones. Any
        // other parent throws ClassCastException, and having no parent throws
        // NullPointerException.
        super.onDestroyView();
        // On phones this page lay over the groups in their fragmentContainer: once it goes (Back, or
        // closed as empty), the container goes too, so the groups, totals and confirm can be used.
        if (!UiHelper.isTabletActivity(getActivity())) {
            ((CartShortListFragment) getParentFragment()).binding.fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Back arrow and title take the theme's highlight color.
        binding.backButton.setColorFilter(ThemeColors.getColor("highlight_color"));
        binding.title.setTextColor(ThemeColors.getColor("highlight_color"));

        binding.title.setText(groupName);
        binding.confirmButton.setVisibility(View.GONE); // the shared layout's Place order is the groups page's (CartShortListFragment)

        // On Back Button
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's Back handling, so the on-screen arrow follows the
                // same path as the system Back key.
                getActivity().onBackPressed();

            }
        });

        UiHelper.getInstance();
        // Tablets hide the summary row and footer, so updateSummaryViews still writes their texts
        // but they are not seen. Phones theme and show them.
        if (UiHelper.isTabletActivity(getActivity())){
            binding.summaryLayout.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.GONE);
        } else {
            binding.grossWtValue.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            binding.grossWtLabel.setTextColor(ThemeColors.getColor("cart_hairline_color"));

            binding.piecesValue.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

            binding.wastageLabel.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            binding.wastageValue.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.summaryLayout.setVisibility(View.VISIBLE);
        }

        // Resets all paging state each time a view is created, including a view recreated from the
        // back stack. The first request therefore starts from page 0 with an empty list, and
        // bindAdapter builds a new adapter over that list.
        cartSummary = new CartSummary();
        cartSummary.items = new ArrayList<CartItem>();
        adapter = null;
        pageIndex = 0;
        //initialize recycler view
        binding.recyclerView.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(llm);
        // These overrides connect EndlessScrollListener to this fragment: loadMore fetches the
        // page at pageIndex, and isLoading and isLastPage report the fields of the same names
        // (isLastPage reports hasMore).
        binding.recyclerView.addOnScrollListener(new EndlessScrollListener(llm){

            @Override
            public void loadMore() {
                // Skipped while a load is marked as running, which stops the same page being
                // requested twice during a scroll.
                if (!isLoading){
                    fetchCartPage(String.valueOf(pageIndex), AppConfig.getInstance().settings.get("cart_wishlist_page_size_value"));
                }
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return hasMore;
            }
        });

        // Fetch the first page of items
        fetchCartPage(String.valueOf(pageIndex), AppConfig.getInstance().settings.get("cart_wishlist_page_size_value"));
    }

    /**
     * Requests one page of this group's items. page and page_size are sent as strings together
     * with the company code, group id, table, user id and groupByType. The JSON reply goes to a
     * new CartResponseHandler for this fragment, so every page load, including the reload after a
     * delete, is processed in the same place.
     */
    public final void fetchCartPage(String page, String page_size) {
        String url = (apiConfig.baseUrl + apiConfig.apiVersion + "Cart/FetchCartListGroupedItems");

        HashMap<String, String> rawParams = new HashMap<>();
        // CompanyCodeProvider supplies the company code for every page request.
        rawParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        rawParams.put("group_items_id", groupId);
        rawParams.put("table", table);
        rawParams.put("user_id", UserSession.prefs.getUserId());
        rawParams.put("type", groupByType);
        rawParams.put("page", page);
        rawParams.put("page_size", page_size);
        // The numbers, flag and two tag strings after the parameters are passed straight to
        // ApiClient.request.
        ApiClient.request(
            getActivity(),
            url,
            rawParams,
            200000,
            1,
            false,
            "CartShortlistV3ProductFragment",
            "Cart/FetchCartListGroupedItems",
            new CartResponseHandler(this)
        );
    }

    /**
     * Copies the three totals in cartSummary into the summary row. updateTotals calls it after
     * each server response, and refreshSummary exposes it statically. wastage must not be null
     * here, because isEmpty is called on it.
     */
    public final void updateSummaryViews() {
        binding.grossWtLabel.setVisibility(View.VISIBLE);
        binding.wastageLabel.setVisibility(View.VISIBLE);
        CartSummary items = cartSummary;


        binding.grossWtValue.setVisibility(View.VISIBLE);
        binding.grossWtLabel.setVisibility(View.VISIBLE);

        // The gross weight string goes through NumberFormatter with the gwt_decimal_count setting
        // before " gms" is added. The total quantity is shown unformatted, for example "7 pcs".
        binding.grossWtValue.setText(NumberFormatter.format(items.totalGrossWt, AppConfig.getInstance().settings.get("gwt_decimal_count")) + " gms");
        binding.piecesValue.setText(items.totalQuantity + " pcs");

        // An empty wastage hides both label and value. Otherwise both are shown, for example "2.5%
        // W" for wastage "2.5".
        if (items.wastage.isEmpty()) {
            binding.wastageLabel.setVisibility(View.GONE);
            binding.wastageValue.setVisibility(View.GONE);
        } else {
            binding.wastageLabel.setVisibility(View.VISIBLE);
            binding.wastageValue.setVisibility(View.VISIBLE);
        }
        // The text is written even when the views are hidden, so they show "% W" if made visible
        // with no wastage.
        binding.wastageValue.setText(items.wastage + "% W");

    }


    /**
     * Builds a CartItem from the first element of a server reply and places it right after cart in
     * the list. updateTotals runs first, so the totals refresh even when product_details is
     * missing. Any JSONException is printed, and the item is then not added. Afterwards the
     * listener flags are updated even when data was empty or parsing failed.
     */
    public final void insertProduct(CartItem cart, JSONArray data) {

        JSONObject apiResponse = null;

        // An empty data array skips the parse but still reaches the notification code at the end.
        if (data.length() >= 1) {
            try {
                apiResponse = data.getJSONObject(0);
                updateTotals(apiResponse);

                // Without product_details only the totals change and nothing is inserted.
                if (apiResponse.has("product_details")) {
                    JSONObject jsonObject = apiResponse.getJSONObject("product_details");

                    CartItem appCartItem = new CartItem();

                    appCartItem.id = jsonObject.getString("id");
                    appCartItem.whichMaster = jsonObject.getString("which_master");
                    // which_master selects where masterId comes from: design_master_id for
                    // "design_master", inventory_master_id for "inventory_master", matched
                    // ignoring case. Any other value leaves masterId untouched.
                    if (jsonObject.getString("which_master").equalsIgnoreCase("design_master")) {
                        appCartItem.masterId = jsonObject.getString("design_master_id");
                    } else if (jsonObject.getString("which_master").equalsIgnoreCase("inventory_master")) {
                        appCartItem.masterId = jsonObject.getString("inventory_master_id");
                    }
                    // Keys read with getString and no has() guard are required. A missing one
                    // throws JSONException, which ends the parse in the catch below, and the item
                    // is not inserted.
                    jsonObject.getString("parent_id");
                    appCartItem.catName = jsonObject.getString("cat_name");

                    if (jsonObject.has("search_item_code")) {
                        appCartItem.searchItemCode = jsonObject.getString("search_item_code");
                    }
                    if (jsonObject.has("mfg_code")) {
                        appCartItem.mfgCode = jsonObject.getString("mfg_code");
                    }

                    if (jsonObject.has("product_name")) {
                        appCartItem.productName = jsonObject.getString("product_name");
                    }
                    appCartItem.designFiles = jsonObject.getString("design_files");

                    appCartItem.imagePath = jsonObject.getString("image_path");


                    jsonObject.getString("user_expired");
                    if (jsonObject.has("status_popup_text")) {
                        jsonObject.getString("status_popup_text");
                    }
                    jsonObject.getString("quantity");
                    appCartItem.quantity = jsonObject.getString("quantity");
                    jsonObject.getString("gross_wt");
                    if (jsonObject.has("total_fine_wt")) {
                        jsonObject.getString("total_fine_wt");
                    }
                    jsonObject.getString("nwt_wt");
                    appCartItem.remarks = jsonObject.getString("remarks");
                    if (jsonObject.has("total_less_amount")) {
                        jsonObject.getString("total_less_amount");
                    }
                    if (jsonObject.has("product_price")) {
                        jsonObject.getString("product_price");
                    }
                    if (jsonObject.has("dia_wt")) {
                        jsonObject.getString("dia_wt");
                    }
                    appCartItem.minOrderQuantity = jsonObject.getString("min_order_quantity");
                    // max_order_quantity is optional and defaults to "0". min_order_quantity is
                    // required.
                    appCartItem.maxOrderQuantity = (jsonObject.has("max_order_quantity") ? jsonObject.getString("max_order_quantity") : "0");
                    // Each checkbox becomes a CartProduct. checkboxes stays as CartItem left it
                    // when the key is absent, and the branch below tests it for null or empty.
                    if (jsonObject.has("checkboxes")) {

                        JSONArray checkboxes = jsonObject.getJSONArray("checkboxes");
                        appCartItem.checkboxes = new ArrayList<CartProduct>();
                        for (int j = 0; j < checkboxes.length(); j++) {
                            JSONObject checkObj = checkboxes.getJSONObject(j);

                            CartProduct checkboxItem = new CartProduct();

                            checkboxItem.id = checkObj.getString("id");
                            checkboxItem.inCart = checkObj.getString("in_cart");
                            // category_name is used when present; otherwise cat_name, which is
                            // then required.
                            if (checkObj.has("category_name")) {
                                checkboxItem.categoryName = checkObj.getString("category_name");
                            } else {
                                checkboxItem.categoryName = checkObj.getString("cat_name");

                            }

                            checkboxItem.catAlias = checkObj.getString("cat_alias");
                            if (checkObj.has("search_item_code")) {
                                checkboxItem.searchItemCode = checkObj.getString("search_item_code");
                            }
                            if (checkObj.has("product_name")) {
                                checkboxItem.productName = checkObj.getString("product_name");
                            }
                            // mfg_code defaults to "" rather than staying unset, unlike
                            // search_item_code and product_name.
                            checkboxItem.mfgCode = (checkObj.has("mfg_code") ? checkObj.getString("mfg_code") : "");

                            appCartItem.checkboxes.add(checkboxItem);
                        }

                    }

                    // Handle default_selection_id which is an Hashmap in jsonobject

                    JSONObject selectionMap = jsonObject.getJSONObject("default_selection_id");
                    // default_selection_id is required and must be a JSON object whose keys name
                    // products and whose values are arrays; getJSONObject throws when it is
                    // absent. defaultSelections is rebuilt here as a new list.
                    appCartItem.defaultSelections = new ArrayList<CartProduct>();
                    // With checkboxes, one default selection is looked up per checkbox. Without
                    // any, only the map's first key is used, in the else branch.
                    if (appCartItem.checkboxes!= null && appCartItem.checkboxes.size()>0){

                        for (int j3 = 0; j3 < appCartItem.checkboxes.size(); j3++) {

                            // A checkbox id that is not a key of the map adds no selection.
                            // Example: checkbox ids "11" and "12" with only "12" in the map give a
                            // single default selection.
                            if (selectionMap.has(appCartItem.checkboxes.get(j3).id)){

                                JSONArray valueArray = selectionMap.getJSONArray(appCartItem.checkboxes.get(j3).id);
                                // Only the first element of each value array is read, and an empty
                                // array throws JSONException.
                                JSONObject valueObj = valueArray.getJSONObject(0);

                                CartProduct defaultItem = new CartProduct();

                                defaultItem.id = valueObj.getString("product_id");
                                // rawJson keeps the whole selection object as text alongside the
                                // parsed fields.
                                defaultItem.rawJson = valueObj.toString();
                                defaultItem.inCart = valueObj.getString("in_cart");
                                defaultItem.categoryName = valueObj.getString("cat_name");
                                defaultItem.searchItemCode = valueObj.getString("search_item_code");
                                defaultItem.random = valueObj.getString("random");
                                String dfltSel = defaultItem.inCart;
                                if(dfltSel!=null){
                                    // Only a selection whose in_cart is "1" (case ignored) gets
                                    // the detail fields, materials and material types. Any other
                                    // value keeps just id, rawJson, in_cart, category, search code
                                    // and random.
                                    if (defaultItem.inCart.equalsIgnoreCase("1")){
                                        valueObj.getString("id");
                                        defaultItem.selectedGrossWt = valueObj.getString("selected_gross_wt");
                                        defaultItem.netWt = valueObj.getString("net_wt");
                                        defaultItem.size = valueObj.getString("size");
                                        defaultItem.karat = valueObj.getString("karat");
                                        defaultItem.piece = valueObj.getString("piece");
                                        defaultItem.tone = valueObj.getString("tone");
                                        defaultItem.certification = valueObj.getString("certification");
                                        defaultItem.hallmarking = valueObj.getString("hallmarking");
                                        valueObj.getString("price");
                                        defaultItem.diamondCatalogueId = valueObj.getString("diamond_catalogue_id");
                                        defaultItem.quantity = valueObj.getString("quantity");
                                        defaultItem.remarks = valueObj.getString("remarks");

                                        if (valueObj.has("length_(inches)")) {
                                            defaultItem.lengthInches = valueObj.getString("length_(inches)");
                                        }
                                        if (valueObj.has("variant")) {
                                            defaultItem.variant = valueObj.getString("variant");
                                        }

                                        // Material types are merged into the item without
                                        // duplicates across all its selections. Example:
                                        // ["gold","diamond"] and then ["gold"] leave gold,
                                        // diamond.
                                        if (valueObj.has("material_types")) {
                                            JSONArray materialTypesArray = valueObj.getJSONArray("material_types");
                                            for (int i = 0; i < materialTypesArray.length(); i++) {
                                                if (!appCartItem.materialTypes.contains(materialTypesArray.getString(i))) {
                                                    appCartItem.materialTypes.add(materialTypesArray.getString(i));
                                                }
                                            }
                                        }

                                        // Each MaterialDetail object goes into both the item's
                                        // materials and this selection's materials, so a change
                                        // made through one list shows in the other.
                                        if (valueObj.has("material_details")) {
                                            JSONArray materialDetailsArray = valueObj.getJSONArray("material_details");
                                            if (materialDetailsArray.length() > 0) {
                                                defaultItem.materials = new ArrayList<>();
                                                for (int i = 0; i < materialDetailsArray.length(); i++) {
                                                    JSONObject materialObj = materialDetailsArray.getJSONObject(i);
                                                    MaterialDetail materialDetailItem = new MaterialDetail();
                                                    materialDetailItem.id = materialObj.getString("id");
                                                    materialDetailItem.cartId = materialObj.getString("cart_id");
                                                    materialDetailItem.materialTableId = materialObj.getString("material_table_id");
                                                    materialDetailItem.materialId = materialObj.getString("material_id");
                                                    materialDetailItem.weight = materialObj.getString("weight");
                                                    materialDetailItem.cts = materialObj.getString("cts");
                                                    materialDetailItem.pieces = materialObj.getString("pieces");
                                                    materialDetailItem.shapeId = materialObj.getString("shape_id");
                                                    materialDetailItem.cutId = materialObj.getString("cut_id");
                                                    materialDetailItem.colorId = materialObj.getString("color_id");
                                                    materialDetailItem.clarityId = materialObj.getString("clarity_id");
                                                    materialDetailItem.sieveSizeId = materialObj.getString("sieve_size_id");
                                                    materialDetailItem.materialType = materialObj.getString("material_type");
                                                    materialDetailItem.total = materialObj.getString("total");
                                                    appCartItem.materials.add(materialDetailItem);
                                                    defaultItem.materials.add(materialDetailItem);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Added whether or not in_cart was "1", so defaultSelections holds
                                // one entry per matched checkbox.
                                appCartItem.defaultSelections.add(defaultItem);
                            }

                        }
                    } else {

                            // Without checkboxes, only the first key returned by keys() is used,
                            // so a map with several keys still yields at most one default
                            // selection.
                            String firstKey = "";
                            if(selectionMap.keys().hasNext()){
                                firstKey = selectionMap.keys().next();

                            }
                            // An empty map leaves defaultSelections empty.
                            if ( !firstKey.isEmpty()){
                                JSONArray valueArray = selectionMap.getJSONArray(firstKey);
                                JSONObject valueObj = valueArray.getJSONObject(0);

                                CartProduct defaultItem = new CartProduct();

                                defaultItem.id = valueObj.getString("product_id");
                                defaultItem.rawJson = valueObj.toString();
                                defaultItem.inCart = valueObj.getString("in_cart");
                                defaultItem.categoryName = valueObj.getString("cat_name");
                                defaultItem.searchItemCode = valueObj.getString("search_item_code");
                                defaultItem.random = valueObj.getString("random");
                                String dfltSel = defaultItem.inCart;
                                if(dfltSel!=null){
                                    if (defaultItem.inCart.equalsIgnoreCase("1")){
                                        valueObj.getString("id");
                                        defaultItem.selectedGrossWt = valueObj.getString("selected_gross_wt");
                                        defaultItem.netWt = valueObj.getString("net_wt");
                                        defaultItem.size = valueObj.getString("size");
                                        defaultItem.karat = valueObj.getString("karat");
                                        defaultItem.piece = valueObj.getString("piece");
                                        defaultItem.tone = valueObj.getString("tone");
                                        defaultItem.certification = valueObj.getString("certification");
                                        defaultItem.hallmarking = valueObj.getString("hallmarking");
                                        valueObj.getString("price");
                                        defaultItem.diamondCatalogueId = valueObj.getString("diamond_catalogue_id");
                                        defaultItem.quantity = valueObj.getString("quantity");
                                        defaultItem.remarks = valueObj.getString("remarks");

                                        if (valueObj.has("length_(inches)")) {
                                            defaultItem.lengthInches = valueObj.getString("length_(inches)");
                                        }
                                        if (valueObj.has("variant")) {
                                            defaultItem.variant = valueObj.getString("variant");
                                        }

                                        if (valueObj.has("material_types")) {
                                            JSONArray materialTypesArray = valueObj.getJSONArray("material_types");
                                            for (int i = 0; i < materialTypesArray.length(); i++) {
                                                if (!appCartItem.materialTypes.contains(materialTypesArray.getString(i))) {
                                                    appCartItem.materialTypes.add(materialTypesArray.getString(i));
                                                }
                                            }
                                        }

                                        if (valueObj.has("material_details")) {
                                            JSONArray materialDetailsArray = valueObj.getJSONArray("material_details");
                                            if (materialDetailsArray.length() > 0) {
                                                defaultItem.materials = new ArrayList<>();
                                                for (int i = 0; i < materialDetailsArray.length(); i++) {
                                                    JSONObject materialObj = materialDetailsArray.getJSONObject(i);
                                                    MaterialDetail materialDetailItem = new MaterialDetail();
                                                    materialDetailItem.id = materialObj.getString("id");
                                                    materialDetailItem.cartId = materialObj.getString("cart_id");
                                                    materialDetailItem.materialTableId = materialObj.getString("material_table_id");
                                                    materialDetailItem.materialId = materialObj.getString("material_id");
                                                    materialDetailItem.weight = materialObj.getString("weight");
                                                    materialDetailItem.cts = materialObj.getString("cts");
                                                    materialDetailItem.pieces = materialObj.getString("pieces");
                                                    materialDetailItem.shapeId = materialObj.getString("shape_id");
                                                    materialDetailItem.cutId = materialObj.getString("cut_id");
                                                    materialDetailItem.colorId = materialObj.getString("color_id");
                                                    materialDetailItem.clarityId = materialObj.getString("clarity_id");
                                                    materialDetailItem.sieveSizeId = materialObj.getString("sieve_size_id");
                                                    materialDetailItem.materialType = materialObj.getString("material_type");
                                                    materialDetailItem.total = materialObj.getString("total");
                                                    appCartItem.materials.add(materialDetailItem);
                                                    defaultItem.materials.add(materialDetailItem);
                                                }
                                            }
                                        }
                                    }
                                }

                                appCartItem.defaultSelections.add(defaultItem);
                            }



                    }
                    // status_details is accepted either as an object with status_name,
                    // background_color and foreground_color, or as an array of at least three
                    // strings. A value of any other type, or a shorter array, is passed over.
                    if (jsonObject.has("status_details")) {

                        if (jsonObject.get("status_details") instanceof org.json.JSONObject) {
                            JSONObject statusObj = jsonObject.optJSONObject("status_details");
                            if (statusObj != null) {

                                String statusName = statusObj.getString("status_name");
                                String backgroundColor = statusObj.getString("background_color");
                                String foregroundColor = statusObj.getString("foreground_color");

                            }
                        } else if (jsonObject.get("status_details") instanceof JSONArray) {

                            JSONArray statusArray = jsonObject.getJSONArray("status_details");
                            if(!jsonObject.isNull("status_details") && jsonObject.getJSONArray("status_details").length() >= 3){
                                String statusName = statusArray.getString(0);
                                String backgroundColor = statusArray.getString(1);
                                String foregroundColor = statusArray.getString(2);
                            }
                        }
                    }


                    // params is required. Only its first element is read, and that element is an
                    // object holding each parameter under a 1-based numeric key.
                    JSONArray paramsArray = jsonObject.getJSONArray("params");
                    if (paramsArray.length() > 0) {
                        JSONObject paramsObject = paramsArray.getJSONObject(0);

                        // Keys must run "1" to "n" without gaps, because n is taken from length().
                        // Example: keys "1","2","3" are read in that order, but keys "1","3" give
                        // length 2, the lookup of "2" throws, and the item is dropped.
                        for (int i1 = 0; i1 < paramsObject.length(); i1++) {
                            JSONObject paramObject = paramsObject.getJSONObject((i1 + 1) + "");
                            CartItem.ProductParam paramItem = new CartItem.ProductParam();

                            paramItem.label = paramObject.getString("label");
                            paramItem.selectedValue = paramObject.getString("selected_value");
                            paramItem.shortCode = paramObject.getString("short_code");
                            // display_width defaults to "b" when absent.
                            paramItem.displayWidth = (paramObject.has("display_width") ? paramObject.getString("display_width") : "b");
                            // Per-parameter extras sit on the product object, named after the
                            // short code. For short code "sz" they are show_custom_input_for_sz,
                            // custom_input_placeholder_for_sz and sz_catalogue.
                            if (jsonObject.has("show_custom_input_for_" + paramItem.shortCode)) {
                                paramItem.customInput = jsonObject.getString("show_custom_input_for_" + paramItem.shortCode);
                            }
                            if (jsonObject.has("custom_input_placeholder_for_" + paramItem.shortCode)) {
                                paramItem.customInputPlaceholder = jsonObject.getString("custom_input_placeholder_for_" + paramItem.shortCode);
                            }


                            if (jsonObject.has(paramItem.shortCode + "_catalogue")) {
                                JSONArray catalogueArray = jsonObject.getJSONArray(paramItem.shortCode + "_catalogue");
                                for (int j1 = 0; j1 < catalogueArray.length(); j1++) {
                                    paramItem.catalogue.add(catalogueArray.getString(j1));
                                }
                            }
                            // paramCodes and params are appended together, so the same index
                            // refers to the same parameter in both lists.
                            appCartItem.paramCodes.add(paramItem.shortCode);
                            appCartItem.params.add(paramItem);
                        }

                    }

                    // The new item goes right after cart. Example: cart at index 4 puts it at 5
                    // and notifies position 5. If cart is not in the list, indexOf gives -1, and
                    // the item goes to index 0.
                    int index = cartSummary.items.indexOf(cart);
                    cartSummary.items.add(index + 1, appCartItem);
                    adapter.notifyItemInserted(index + 1);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Runs on every call, including an empty reply or a failed parse. Phones then notify from
        // onStop, and tablets notify now.
        responseReceived = true;
        UiHelper.getInstance();
        if (UiHelper.isTabletActivity(getActivity())){
            if ( cartChangeListener!=null){
                cartChangeListener.onChanged();
            }
        }

    }

    /**
     * Builds a CartItem from the first element of a server reply with the same parsing rules as
     * insertProduct, then puts it in cart's place instead of beside it. updateTotals runs first. A
     * JSONException is printed and leaves the list unchanged. Unlike insertProduct, the
     * notification step runs only when data holds at least one element.
     */
    public final void replaceProduct(CartItem cart, JSONArray data) {

        JSONObject apiResponse = null;

        if (data.length() >= 1) {
            try {
                apiResponse = data.getJSONObject(0);
                updateTotals(apiResponse);

                // Without product_details only the totals change and the old item stays.
                if (apiResponse.has("product_details")) {
                    JSONObject jsonObject = apiResponse.getJSONObject("product_details");

                    // Built from scratch, so nothing from the old cart object is carried over;
                    // every field comes from this reply.
                    CartItem appCartItem = new CartItem();

                    appCartItem.id = jsonObject.getString("id");
                    appCartItem.whichMaster = jsonObject.getString("which_master");
                    if (jsonObject.getString("which_master").equalsIgnoreCase("design_master")) {
                        appCartItem.masterId = jsonObject.getString("design_master_id");
                    } else if (jsonObject.getString("which_master").equalsIgnoreCase("inventory_master")) {
                        appCartItem.masterId = jsonObject.getString("inventory_master_id");
                    }
                    // As in insertProduct, unguarded getString calls make their keys required, and
                    // a missing one drops the replacement.
                    jsonObject.getString("parent_id");
                    appCartItem.catName = jsonObject.getString("cat_name");

                    if (jsonObject.has("search_item_code")) {
                        appCartItem.searchItemCode = jsonObject.getString("search_item_code");
                    }
                    if (jsonObject.has("mfg_code")) {
                        appCartItem.mfgCode = jsonObject.getString("mfg_code");
                    }

                    if (jsonObject.has("product_name")) {
                        appCartItem.productName = jsonObject.getString("product_name");
                    }
                    appCartItem.designFiles = jsonObject.getString("design_files");

                    appCartItem.imagePath = jsonObject.getString("image_path");


                    jsonObject.getString("user_expired");
                    if (jsonObject.has("status_popup_text")) {
                        jsonObject.getString("status_popup_text");
                    }
                    jsonObject.getString("quantity");
                    appCartItem.quantity = jsonObject.getString("quantity");
                    jsonObject.getString("gross_wt");
                    if (jsonObject.has("total_fine_wt")) {
                        jsonObject.getString("total_fine_wt");
                    }
                    jsonObject.getString("nwt_wt");
                    appCartItem.remarks = jsonObject.getString("remarks");
                    if (jsonObject.has("total_less_amount")) {
                        jsonObject.getString("total_less_amount");
                    }
                    if (jsonObject.has("product_price")) {
                        jsonObject.getString("product_price");
                    }
                    if (jsonObject.has("dia_wt")) {
                        jsonObject.getString("dia_wt");
                    }
                    appCartItem.minOrderQuantity = jsonObject.getString("min_order_quantity");
                    appCartItem.maxOrderQuantity = (jsonObject.has("max_order_quantity") ? jsonObject.getString("max_order_quantity") : "0");
                    // The checkbox rules match insertProduct: category_name before cat_name, and
                    // mfg_code defaulting to "".
                    if (jsonObject.has("checkboxes")) {

                        JSONArray checkboxes = jsonObject.getJSONArray("checkboxes");
                        appCartItem.checkboxes = new ArrayList<CartProduct>();
                        for (int j = 0; j < checkboxes.length(); j++) {
                            JSONObject checkObj = checkboxes.getJSONObject(j);

                            CartProduct checkboxItem = new CartProduct();

                            checkboxItem.id = checkObj.getString("id");
                            checkboxItem.inCart = checkObj.getString("in_cart");
                            if (checkObj.has("category_name")) {
                                checkboxItem.categoryName = checkObj.getString("category_name");
                            } else {
                                checkboxItem.categoryName = checkObj.getString("cat_name");

                            }

                            checkboxItem.catAlias = checkObj.getString("cat_alias");
                            if (checkObj.has("search_item_code")) {
                                checkboxItem.searchItemCode = checkObj.getString("search_item_code");
                            }
                            if (checkObj.has("product_name")) {
                                checkboxItem.productName = checkObj.getString("product_name");
                            }
                            checkboxItem.mfgCode = (checkObj.has("mfg_code") ? checkObj.getString("mfg_code") : "");

                            appCartItem.checkboxes.add(checkboxItem);
                        }

                    }

                    // Handle default_selection_id which is an Hashmap in jsonobject

                    JSONObject selectionMap = jsonObject.getJSONObject("default_selection_id");
                    // A fresh list, so the old item's default selections are never merged into the
                    // new one.
                    appCartItem.defaultSelections = new ArrayList<CartProduct>();

                    // With checkboxes, one selection per checkbox id found in the map; without
                    // any, the first key only.
                    if (appCartItem.checkboxes!= null && appCartItem.checkboxes.size()>0){

                        for (int j3 = 0; j3 < appCartItem.checkboxes.size(); j3++) {

                            if (selectionMap.has(appCartItem.checkboxes.get(j3).id)){

                                JSONArray valueArray = selectionMap.getJSONArray(appCartItem.checkboxes.get(j3).id);
                                JSONObject valueObj = valueArray.getJSONObject(0);

                                CartProduct defaultItem = new CartProduct();

                                defaultItem.id = valueObj.getString("product_id");
                                defaultItem.rawJson = valueObj.toString();
                                defaultItem.inCart = valueObj.getString("in_cart");
                                defaultItem.categoryName = valueObj.getString("cat_name");
                                defaultItem.searchItemCode = valueObj.getString("search_item_code");
                                defaultItem.random = valueObj.getString("random");
                                String dfltSel = defaultItem.inCart;
                                if(dfltSel!=null){
                                    // The detail fields, materials and material types are filled
                                    // only for in_cart "1"; the selection is added either way.
                                    if (defaultItem.inCart.equalsIgnoreCase("1")){
                                        valueObj.getString("id");
                                        defaultItem.selectedGrossWt = valueObj.getString("selected_gross_wt");
                                        defaultItem.netWt = valueObj.getString("net_wt");
                                        defaultItem.size = valueObj.getString("size");
                                        defaultItem.karat = valueObj.getString("karat");
                                        defaultItem.piece = valueObj.getString("piece");
                                        defaultItem.tone = valueObj.getString("tone");
                                        defaultItem.certification = valueObj.getString("certification");
                                        defaultItem.hallmarking = valueObj.getString("hallmarking");
                                        valueObj.getString("price");
                                        defaultItem.diamondCatalogueId = valueObj.getString("diamond_catalogue_id");
                                        defaultItem.quantity = valueObj.getString("quantity");
                                        defaultItem.remarks = valueObj.getString("remarks");

                                        if (valueObj.has("length_(inches)")) {
                                            defaultItem.lengthInches = valueObj.getString("length_(inches)");
                                        }
                                        if (valueObj.has("variant")) {
                                            defaultItem.variant = valueObj.getString("variant");
                                        }

                                        if (valueObj.has("material_types")) {
                                            JSONArray materialTypesArray = valueObj.getJSONArray("material_types");
                                            for (int i = 0; i < materialTypesArray.length(); i++) {
                                                if (!appCartItem.materialTypes.contains(materialTypesArray.getString(i))) {
                                                    appCartItem.materialTypes.add(materialTypesArray.getString(i));
                                                }
                                            }
                                        }

                                        if (valueObj.has("material_details")) {
                                            JSONArray materialDetailsArray = valueObj.getJSONArray("material_details");
                                            if (materialDetailsArray.length() > 0) {
                                                defaultItem.materials = new ArrayList<>();
                                                for (int i = 0; i < materialDetailsArray.length(); i++) {
                                                    JSONObject materialObj = materialDetailsArray.getJSONObject(i);
                                                    MaterialDetail materialDetailItem = new MaterialDetail();
                                                    materialDetailItem.id = materialObj.getString("id");
                                                    materialDetailItem.cartId = materialObj.getString("cart_id");
                                                    materialDetailItem.materialTableId = materialObj.getString("material_table_id");
                                                    materialDetailItem.materialId = materialObj.getString("material_id");
                                                    materialDetailItem.weight = materialObj.getString("weight");
                                                    materialDetailItem.cts = materialObj.getString("cts");
                                                    materialDetailItem.pieces = materialObj.getString("pieces");
                                                    materialDetailItem.shapeId = materialObj.getString("shape_id");
                                                    materialDetailItem.cutId = materialObj.getString("cut_id");
                                                    materialDetailItem.colorId = materialObj.getString("color_id");
                                                    materialDetailItem.clarityId = materialObj.getString("clarity_id");
                                                    materialDetailItem.sieveSizeId = materialObj.getString("sieve_size_id");
                                                    materialDetailItem.materialType = materialObj.getString("material_type");
                                                    materialDetailItem.total = materialObj.getString("total");
                                                    // The same MaterialDetail instance is shared by the
                                                    // item's list and the selection's list.
                                                    appCartItem.materials.add(materialDetailItem);
                                                    defaultItem.materials.add(materialDetailItem);
                                                }
                                            }
                                        }
                                    }
                                }

                                appCartItem.defaultSelections.add(defaultItem);
                            }

                        }
                    } else {

                        String firstKey = "";
                        // Only the first key from keys() is used, and an empty map adds nothing.
                        if(selectionMap.keys().hasNext()){
                            firstKey = selectionMap.keys().next();

                        }
                        if ( !firstKey.isEmpty()){
                            JSONArray valueArray = selectionMap.getJSONArray(firstKey);
                            JSONObject valueObj = valueArray.getJSONObject(0);

                            CartProduct defaultItem = new CartProduct();

                            defaultItem.id = valueObj.getString("product_id");
                            defaultItem.rawJson = valueObj.toString();
                            defaultItem.inCart = valueObj.getString("in_cart");
                            defaultItem.categoryName = valueObj.getString("cat_name");
                            defaultItem.searchItemCode = valueObj.getString("search_item_code");
                            defaultItem.random = valueObj.getString("random");
                            String dfltSel = defaultItem.inCart;
                            if(dfltSel!=null){
                                if (defaultItem.inCart.equalsIgnoreCase("1")){
                                    valueObj.getString("id");
                                    defaultItem.selectedGrossWt = valueObj.getString("selected_gross_wt");
                                    defaultItem.netWt = valueObj.getString("net_wt");
                                    defaultItem.size = valueObj.getString("size");
                                    defaultItem.karat = valueObj.getString("karat");
                                    defaultItem.piece = valueObj.getString("piece");
                                    defaultItem.tone = valueObj.getString("tone");
                                    defaultItem.certification = valueObj.getString("certification");
                                    defaultItem.hallmarking = valueObj.getString("hallmarking");
                                    valueObj.getString("price");
                                    defaultItem.diamondCatalogueId = valueObj.getString("diamond_catalogue_id");
                                    defaultItem.quantity = valueObj.getString("quantity");
                                    defaultItem.remarks = valueObj.getString("remarks");

                                    if (valueObj.has("length_(inches)")) {
                                        defaultItem.lengthInches = valueObj.getString("length_(inches)");
                                    }
                                    if (valueObj.has("variant")) {
                                        defaultItem.variant = valueObj.getString("variant");
                                    }

                                    if (valueObj.has("material_types")) {
                                        JSONArray materialTypesArray = valueObj.getJSONArray("material_types");
                                        for (int i = 0; i < materialTypesArray.length(); i++) {
                                            if (!appCartItem.materialTypes.contains(materialTypesArray.getString(i))) {
                                                appCartItem.materialTypes.add(materialTypesArray.getString(i));
                                            }
                                        }
                                    }

                                    if (valueObj.has("material_details")) {
                                        JSONArray materialDetailsArray = valueObj.getJSONArray("material_details");
                                        if (materialDetailsArray.length() > 0) {
                                            defaultItem.materials = new ArrayList<>();
                                            for (int i = 0; i < materialDetailsArray.length(); i++) {
                                                JSONObject materialObj = materialDetailsArray.getJSONObject(i);
                                                MaterialDetail materialDetailItem = new MaterialDetail();
                                                materialDetailItem.id = materialObj.getString("id");
                                                materialDetailItem.cartId = materialObj.getString("cart_id");
                                                materialDetailItem.materialTableId = materialObj.getString("material_table_id");
                                                materialDetailItem.materialId = materialObj.getString("material_id");
                                                materialDetailItem.weight = materialObj.getString("weight");
                                                materialDetailItem.cts = materialObj.getString("cts");
                                                materialDetailItem.pieces = materialObj.getString("pieces");
                                                materialDetailItem.shapeId = materialObj.getString("shape_id");
                                                materialDetailItem.cutId = materialObj.getString("cut_id");
                                                materialDetailItem.colorId = materialObj.getString("color_id");
                                                materialDetailItem.clarityId = materialObj.getString("clarity_id");
                                                materialDetailItem.sieveSizeId = materialObj.getString("sieve_size_id");
                                                materialDetailItem.materialType = materialObj.getString("material_type");
                                                materialDetailItem.total = materialObj.getString("total");
                                                appCartItem.materials.add(materialDetailItem);
                                                defaultItem.materials.add(materialDetailItem);
                                            }
                                        }
                                    }
                                }
                            }

                            appCartItem.defaultSelections.add(defaultItem);
                        }



                    }
                    // The object form and the array form of status_details are both accepted, and
                    // other types are passed over.
                    if (jsonObject.has("status_details")) {
                        if (jsonObject.get("status_details") instanceof org.json.JSONObject) {
                            JSONObject statusObj = jsonObject.optJSONObject("status_details");
                            if (statusObj != null) {

                                String statusName = statusObj.getString("status_name");
                                String backgroundColor = statusObj.getString("background_color");
                                String foregroundColor = statusObj.getString("foreground_color");

                            }
                        } else if (jsonObject.get("status_details") instanceof JSONArray) {

                            JSONArray statusArray = jsonObject.getJSONArray("status_details");
                            if(!jsonObject.isNull("status_details") && jsonObject.getJSONArray("status_details").length() >= 3){
                                String statusName = statusArray.getString(0);
                                String backgroundColor = statusArray.getString(1);
                                String foregroundColor = statusArray.getString(2);
                            }
                        }
                    }


                    // Parameters are read from keys "1" to "n" of params[0]; a gap throws and
                    // aborts the replacement.
                    JSONArray paramsArray = jsonObject.getJSONArray("params");
                    if (paramsArray.length() > 0) {
                        JSONObject paramsObject = paramsArray.getJSONObject(0);

                        for (int i1 = 0; i1 < paramsObject.length(); i1++) {
                            JSONObject paramObject = paramsObject.getJSONObject((i1 + 1) + "");
                            CartItem.ProductParam paramItem = new CartItem.ProductParam();

                            paramItem.label = paramObject.getString("label");
                            paramItem.selectedValue = paramObject.getString("selected_value");
                            paramItem.shortCode = paramObject.getString("short_code");
                            paramItem.displayWidth = (paramObject.has("display_width") ? paramObject.getString("display_width") : "b");
                            // The custom input, placeholder and catalogue keys are looked up on
                            // the product object under the parameter's short code.
                            if (jsonObject.has("show_custom_input_for_" + paramItem.shortCode)) {
                                paramItem.customInput = jsonObject.getString("show_custom_input_for_" + paramItem.shortCode);
                            }
                            if (jsonObject.has("custom_input_placeholder_for_" + paramItem.shortCode)) {
                                paramItem.customInputPlaceholder = jsonObject.getString("custom_input_placeholder_for_" + paramItem.shortCode);
                            }


                            if (jsonObject.has(paramItem.shortCode + "_catalogue")) {
                                JSONArray catalogueArray = jsonObject.getJSONArray(paramItem.shortCode + "_catalogue");
                                for (int j1 = 0; j1 < catalogueArray.length(); j1++) {
                                    paramItem.catalogue.add(catalogueArray.getString(j1));
                                }
                            }
                            appCartItem.paramCodes.add(paramItem.shortCode);
                            appCartItem.params.add(paramItem);
                        }

                    }

                    // If `cart` is no longer in the list, indexOf is -1 and the list is left as is.
                    int index1 = cartSummary.items.indexOf(cart);
                    if (index1 >= 0) {
                        // set keeps the position, so only that row is redrawn and items below it
                        // keep their indices.
                        cartSummary.items.set(index1, appCartItem);
                        adapter.notifyItemChanged(index1);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Reached only when data was non-empty, even if parsing failed.
            responseReceived = true;
            UiHelper.getInstance();
            if (UiHelper.isTabletActivity(getActivity())){
                if ( cartChangeListener!=null){
                    cartChangeListener.onChanged();
                }
            }
        }

    }


    /**
     * Copies total_gross_wt, total_quantity and wastage from a reply into cartSummary and redraws
     * the summary row. Keys that are absent keep their previous values. With no cartSummary yet,
     * the call does nothing, not even the redraw.
     */
    public final void updateTotals(JSONObject jsonObject) {
        if (cartSummary != null) {
            try {
                if (jsonObject.has("labour_type")) {
                    jsonObject.getString("labour_type");
                }
                if (jsonObject.has("total_gross_wt")) {
                    // The totals are kept as the server's strings, and formatting happens only in
                    // updateSummaryViews.
                    cartSummary.totalGrossWt = jsonObject.getString("total_gross_wt");
                }
                if (jsonObject.has("total_net_wt")) {
                    jsonObject.getString("total_net_wt");
                }
                if (jsonObject.has("total_fine_wt")) {
                    jsonObject.getString("total_fine_wt");
                }
                if (jsonObject.has("total_diamond_wt")) {
                    jsonObject.getString("total_diamond_wt");
                }
                if (jsonObject.has("total_quantity")) {
                    cartSummary.totalQuantity = jsonObject.getString("total_quantity");
                }
                if (jsonObject.has("labour_type_name")) {
                    jsonObject.getString("labour_type_name");
                }
                if (jsonObject.has("cart_count")) {
                    jsonObject.getString("cart_count");
                }
                if (jsonObject.has("wastage")) {
                    // An empty wastage string hides the wastage views on the next redraw.
                    cartSummary.wastage = jsonObject.getString("wastage");
                }
            } catch (JSONException e) {
                // A failure partway leaves the totals read so far in place, and the redraw below
                // still runs with them.
                e.printStackTrace();
            }
            // Called on tablets too, where the summary views are hidden.
            updateSummaryViews();
        }
    }

}
