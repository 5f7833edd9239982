/*
 * Parses a JSON array of cart entries from an ApiClient request into CartItem objects held by a
 * CartFragment, then shows or hides the cart list. onSuccess clears the fragment's cartItems and
 * builds one CartItem per array element: labels, values, status, default indexes, labour badges,
 * checkbox products, selected products and per-material totals. If the user session then accepts
 * the account status, it attaches or refreshes the list adapter and re-enables the cart container.
 * An empty array, any exception while parsing, or onError ends with CartFragment.hideCartViews.
 * The loading dialog is dismissed on both the success and error paths, and all results go into
 * shared fragment fields rather than being returned.
 */
package app.cart2;

import app.callbacks2.ConfirmCallback;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.view.View;

import cart.ui.CartViewAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for one cart fetch; it holds the fragment to update and a category string that is
 * forwarded to the adapter.
 */
public final class ItemsResponseListener implements ApiClient.ApiCallback {
    /**
     * Passed unchanged to the CartViewAdapter constructor when the adapter is first created; not
     * otherwise read here.
     */
    public final String category;

    /**
     * Target of every write in this class: cartItems, currentFilter, itemNames, itemIds and the
     * views are all fields of this fragment, and the anonymous ConfirmCallback also reaches the
     * fragment through this field.
     */
    public final CartFragment fragment;

    /**
     * Only stores its arguments; nothing is fetched or parsed until onSuccess or onError is
     * called.
     */
    public ItemsResponseListener(CartFragment cartFragment, String str) {
        this.fragment = cartFragment;
        this.category = str;
    }

    /**
     * No work is done when the request starts; this class only dismisses the loading dialog, in
     * onSuccess and onError.
     */
    @Override
    public final void onStart() {
    }

    /**
     * The whole response is parsed inside one try block, so a failure on any element stops
     * processing of all remaining elements and falls through to hiding the cart views.
     */
    @Override
    public final void onSuccess(String str) {
        CartFragment cartFragment = this.fragment;
        try {
            // The list is cleared in place rather than replaced with a new one. Stale entries
            // never survive a refresh, and any object that keeps this same list, such as an
            // adapter built from it, sees the new contents. If parsing later throws, the list
            // keeps only the items added before the failure.
            cartFragment.cartItems.clear();
            // A body that is not a JSON array makes this constructor throw JSONException, which
            // lands in the catch and hides the cart views.
            JSONArray jSONArray = new JSONArray(str);
            // An empty array means an empty cart: the views are hidden, and the session check,
            // adapter update and container re-enable below are all skipped.
            if (jSONArray.length() <= 0) {
                CartFragment.hideCartViews(cartFragment);
            } else {
                int i = 0;
                // The loop runs once per array element and leaves only through the break at the
                // end. Every getString, getJSONObject or getJSONArray on a missing key throws and
                // aborts the whole response, not just the current item.
                while (true) {
                    if (i < jSONArray.length()) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        CartItem cartItem = new CartItem();
                        cartItem.id = jSONObject.getString("id");
                        // The key that supplies masterId depends on which_master: design_master
                        // reads design_master_id, inventory_master reads inventory_master_id, and
                        // any other value leaves masterId unset. A missing which_master falls back
                        // to design_master_id. For example, "Inventory_Master" matches the second
                        // case because the comparison ignores case.
                        if (jSONObject.has("which_master")) {
                            cartItem.whichMaster = jSONObject.getString("which_master");
                            if (jSONObject.getString("which_master").equalsIgnoreCase("design_master")) {
                                cartItem.masterId = jSONObject.getString("design_master_id");
                            } else if (jSONObject.getString("which_master").equalsIgnoreCase("inventory_master")) {
                                cartItem.masterId = jSONObject.getString("inventory_master_id");
                            }
                        } else {
                            cartItem.masterId = jSONObject.getString("design_master_id");
                        }
                        // These three reads discard their values but still require the keys:
                        // getString throws if parent_id, cat_name or search_item_code is absent,
                        // which fails the whole response.
                        jSONObject.getString("parent_id");
                        cartItem.designFiles = jSONObject.getString("design_files");
                        jSONObject.getString("cat_name");
                        jSONObject.getString("search_item_code");
                        // currentFilter is a single fragment field, so when several items carry
                        // user_expired the last one wins; it is later passed to
                        // checkAccountStatus.
                        if (jSONObject.has("user_expired")) {
                            cartFragment.currentFilter = jSONObject.getString("user_expired");
                        }
                        // label, values and short_code are required arrays, and each is copied
                        // element by element as strings into a fresh list on the item.
                        JSONArray jSONArray2 = jSONObject.getJSONArray("label");
                        cartItem.labels = new ArrayList<>();
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            cartItem.labels.add(jSONArray2.getString(i2));
                        }
                        JSONArray jSONArray3 = jSONObject.getJSONArray("values");
                        cartItem.values = new ArrayList<>();
                        for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                            cartItem.values.add(jSONArray3.getString(i3));
                        }
                        JSONArray jSONArray4 = jSONObject.getJSONArray("short_code");
                        cartItem.shortCodes = new ArrayList<>();
                        for (int i4 = 0; i4 < jSONArray4.length(); i4++) {
                            cartItem.shortCodes.add(jSONArray4.getString(i4));
                        }
                        // itemNames and itemIds are fragment fields rebuilt for every item, so
                        // after the loop they hold the temp-cart lists of the last item only.
                        JSONArray jSONArray5 = jSONObject.getJSONArray("label_temp_cart");
                        cartFragment.itemNames = new ArrayList<>();
                        for (int i5 = 0; i5 < jSONArray5.length(); i5++) {
                            cartFragment.itemNames.add(jSONArray5.getString(i5));
                        }
                        JSONArray jSONArray6 = jSONObject.getJSONArray("values_temp_cart");
                        cartFragment.itemIds = new ArrayList<>();
                        for (int i6 = 0; i6 < jSONArray6.length(); i6++) {
                            cartFragment.itemIds.add(jSONArray6.getString(i6));
                        }
                        // Temp-cart labels are appended after the item's own labels, and temp-cart
                        // values after its own values. With two labels and one temp-cart label,
                        // that temp label ends up at index 2.
                        ArrayList<String> arrayList = cartFragment.itemNames;
                        if (arrayList != null) {
                            cartItem.labels.addAll(arrayList);
                        }
                        ArrayList<String> arrayList2 = cartFragment.itemIds;
                        if (arrayList2 != null) {
                            cartItem.values.addAll(arrayList2);
                        }
                        // status_details is read only when it is a JSON object; any other value,
                        // such as a string or JSON null, leaves the three status fields unset.
                        if (jSONObject.has("status_details")) {
                            if (jSONObject.get("status_details") instanceof JSONObject) {
                                JSONObject optJSONObject = jSONObject.optJSONObject("status_details");
                                if (optJSONObject != null) {
                                    cartItem.statusName = optJSONObject.getString("status_name");
                                    cartItem.statusBackgroundColor = optJSONObject.getString("background_color");
                                    cartItem.statusForegroundColor = optJSONObject.getString("foreground_color");
                                }
                            }
                        }
                        // default_indexes is optional, but once it is present every key read from
                        // it except total_cost is required.
                        if (jSONObject.has("default_indexes")) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("default_indexes");
                            cartItem.grossWt = jSONObject2.getString("gross_wt");
                            cartItem.netWt = jSONObject2.getString("net_wt");
                            cartItem.size = jSONObject2.getString("size");
                            cartItem.size = jSONObject2.getString("size");
                            cartItem.karat = jSONObject2.getString("karat");
                            cartItem.karatRate = jSONObject2.getString("karat_rate");
                            cartItem.labourCharges = jSONObject2.getString("labour_charges");
                            cartItem.karatCost = jSONObject2.getString("karat_cost");
                            if (jSONObject2.has("total_cost")) {
                                cartItem.totalCost = jSONObject2.getString("total_cost");
                            }
                        }
                        // Each labour_details entry becomes a LabourBadge carrying only its two
                        // colour strings.
                        if (jSONObject.has("labour_details")) {
                            JSONArray jSONArray7 = jSONObject.getJSONArray("labour_details");
                            cartItem.labourDetails = new ArrayList<>();
                            for (int i7 = 0; i7 < jSONArray7.length(); i7++) {
                                JSONObject jSONObject3 = jSONArray7.getJSONObject(i7);
                                CartItem.LabourBadge labourBadge = new CartItem.LabourBadge();
                                labourBadge.badgeBgColor = jSONObject3.getString("badge_bg_color");
                                labourBadge.badgeBorderColor = jSONObject3.getString("badge_border_color");
                                cartItem.labourDetails.add(labourBadge);
                            }
                        }
                        // Checkbox products come from the item itself. A missing mfg_code becomes
                        // an empty string, while search_item_code and product_name stay unset when
                        // absent. Whether this list ends up non-empty decides below how
                        // default_selection_id is read.
                        if (jSONObject.has("checkboxes")) {
                            JSONArray jSONArray8 = jSONObject.getJSONArray("checkboxes");
                            cartItem.checkboxes = new ArrayList<>();
                            for (int i8 = 0; i8 < jSONArray8.length(); i8++) {
                                JSONObject jSONObject4 = jSONArray8.getJSONObject(i8);
                                CartItem.CartProduct cartProduct = new CartItem.CartProduct();
                                cartProduct.id = jSONObject4.getString("id");
                                cartProduct.inCart = jSONObject4.getString("in_cart");
                                cartProduct.catName = jSONObject4.getString("cat_name");
                                cartProduct.catAlias = jSONObject4.getString("cat_alias");
                                if (jSONObject4.has("search_item_code")) {
                                    cartProduct.searchItemCode = jSONObject4.getString("search_item_code");
                                }
                                if (jSONObject4.has("product_name")) {
                                    cartProduct.productName = jSONObject4.getString("product_name");
                                }
                                cartProduct.mfgCode = jSONObject4.has("mfg_code") ? jSONObject4.getString("mfg_code") : "";
                                cartItem.checkboxes.add(cartProduct);
                            }
                        }
                        if (jSONObject.has("combined_custom_catalogues")) {
                            JSONArray jSONArray9 = jSONObject.getJSONArray("combined_custom_catalogues");
                            cartItem.combinedCatalogues = new ArrayList<>();
                            for (int i9 = 0; i9 < jSONArray9.length(); i9++) {
                                cartItem.combinedCatalogues.add(jSONArray9.getString(i9));
                            }
                        }
                        // The per-item material lists start empty, so the totals below cover only
                        // this item's selected products. materialDetails gathers the details of
                        // every selected product of the item.
                        cartItem.materialDetails = new ArrayList<>();
                        cartItem.materialCtsTotals = new ArrayList<>();
                        cartItem.materialWeightTotals = new ArrayList<>();
                        cartItem.materialPieceTotals = new ArrayList<>();
                        cartItem.materialAmountTotals = new ArrayList<>();
                        cartItem.materialTypes = new ArrayList<>();
                        // default_selection_id is required; it maps keys to arrays whose first
                        // element describes a selected product.
                        JSONObject jSONObject5 = jSONObject.getJSONObject("default_selection_id");
                        cartItem.selectedProducts = new ArrayList<>();
                        // With no checkboxes (missing or empty array), only whichever key keys()
                        // returns first is read, and an empty default_selection_id yields no
                        // selected product.
                        if (cartItem.checkboxes == null || cartItem.checkboxes.size() <= 0) {
                            // Without checkboxes only the first default selection is used
                            String next = jSONObject5.keys().hasNext() ? jSONObject5.keys().next() : "";
                            if (!next.isEmpty()) {
                                JSONArray jSONArray10 = jSONObject5.getJSONArray(next);
                                // Only element 0 is used; an empty array here throws and aborts
                                // the response.
                                JSONObject jSONObject6 = jSONArray10.getJSONObject(0);
                                CartItem.CartProduct cartProduct2 = new CartItem.CartProduct();
                                cartProduct2.id = jSONObject6.getString("product_id");
                                cartProduct2.rawJson = jSONObject6.toString();
                                cartProduct2.inCart = jSONObject6.getString("in_cart");
                                cartProduct2.catName = jSONObject6.getString("cat_name");
                                cartProduct2.searchItemCode = jSONObject6.getString("search_item_code");
                                cartProduct2.random = jSONObject6.getString("random");
                                // Only a product whose in_cart equals 1 gets its detail fields,
                                // material types and material details read. Otherwise it is added
                                // with just id, raw JSON, in_cart, category, item code and random.
                                if (cartProduct2.inCart != null && cartProduct2.inCart.equalsIgnoreCase("1")) {
                                    jSONObject6.getString("id");
                                    cartProduct2.selectedGrossWt = jSONObject6.getString("selected_gross_wt");
                                    cartProduct2.netWt = jSONObject6.getString("net_wt");
                                    cartProduct2.size = jSONObject6.getString("size");
                                    cartProduct2.karat = jSONObject6.getString("karat");
                                    cartProduct2.piece = jSONObject6.getString("piece");
                                    cartProduct2.tone = jSONObject6.getString("tone");
                                    cartProduct2.certification = jSONObject6.getString("certification");
                                    cartProduct2.hallmarking = jSONObject6.getString("hallmarking");
                                    jSONObject6.getString("price");
                                    cartProduct2.diamondCatalogueId = jSONObject6.getString("diamond_catalogue_id");
                                    cartProduct2.quantity = jSONObject6.getString("quantity");
                                    cartProduct2.remarks = jSONObject6.getString("remarks");
                                    if (jSONObject6.has("length_(inches)")) {
                                        cartProduct2.lengthInches = jSONObject6.getString("length_(inches)");
                                    }
                                    // The material_types of each selected product are merged into
                                    // the item's list without repeats; the contains check is
                                    // case-sensitive.
                                    if (jSONObject6.has("material_types")) {
                                        JSONArray jSONArray11 = jSONObject6.getJSONArray("material_types");
                                        for (int i10 = 0; i10 < jSONArray11.length(); i10++) {
                                            if (!cartItem.materialTypes.contains(jSONArray11.getString(i10))) {
                                                cartItem.materialTypes.add(jSONArray11.getString(i10));
                                            }
                                        }
                                    }
                                    // Each detail goes both into the item's combined list, which
                                    // feeds the totals, and into the product's own list. The
                                    // product's list is created only when the array is non-empty.
                                    if (jSONObject6.has("material_details")) {
                                        JSONArray jSONArray12 = jSONObject6.getJSONArray("material_details");
                                        if (jSONArray12.length() > 0) {
                                            cartProduct2.materialDetails = new ArrayList<>();
                                            for (int i11 = 0; i11 < jSONArray12.length(); i11++) {
                                                JSONObject jSONObject7 = jSONArray12.getJSONObject(i11);
                                                CartItem.MaterialDetail materialDetail = new CartItem.MaterialDetail();
                                                materialDetail.id = jSONObject7.getString("id");
                                                materialDetail.cartId = jSONObject7.getString("cart_id");
                                                materialDetail.materialTableId = jSONObject7.getString("material_table_id");
                                                materialDetail.materialId = jSONObject7.getString("material_id");
                                                materialDetail.weight = jSONObject7.getString("weight");
                                                materialDetail.cts = jSONObject7.getString("cts");
                                                materialDetail.pieces = jSONObject7.getString("pieces");
                                                materialDetail.shapeId = jSONObject7.getString("shape_id");
                                                materialDetail.cutId = jSONObject7.getString("cut_id");
                                                materialDetail.colorId = jSONObject7.getString("color_id");
                                                materialDetail.clarityId = jSONObject7.getString("clarity_id");
                                                materialDetail.sieveSizeId = jSONObject7.getString("sieve_size_id");
                                                materialDetail.materialType = jSONObject7.getString("material_type");
                                                materialDetail.total = jSONObject7.getString("total");
                                                cartItem.materialDetails.add(materialDetail);
                                                cartProduct2.materialDetails.add(materialDetail);
                                            }
                                        }
                                    }
                                }
                                cartItem.selectedProducts.add(cartProduct2);
                            }
                        } else {
                            // With checkboxes, each checkbox id that is also a key of
                            // default_selection_id yields one selected product, in checkbox order,
                            // and ids without a matching key are skipped. For checkboxes A, B and
                            // C with keys A and C, selectedProducts becomes [A, C].
                            int i12 = 0;
                            while (i12 < cartItem.checkboxes.size()) {
                                if (jSONObject5.has(cartItem.checkboxes.get(i12).id)) {
                                    // Element 0 of that key's array is parsed with the same rules
                                    // as the no-checkbox branch, including the in_cart gate and
                                    // the material merging.
                                    JSONObject jSONObject8 = jSONObject5.getJSONArray(cartItem.checkboxes.get(i12).id).getJSONObject(0);
                                    CartItem.CartProduct cartProduct3 = new CartItem.CartProduct();
                                    cartProduct3.id = jSONObject8.getString("product_id");
                                    cartProduct3.rawJson = jSONObject8.toString();
                                    cartProduct3.inCart = jSONObject8.getString("in_cart");
                                    cartProduct3.catName = jSONObject8.getString("cat_name");
                                    cartProduct3.searchItemCode = jSONObject8.getString("search_item_code");
                                    cartProduct3.random = jSONObject8.getString("random");
                                    if (cartProduct3.inCart != null && cartProduct3.inCart.equalsIgnoreCase("1")) {
                                        jSONObject8.getString("id");
                                        cartProduct3.selectedGrossWt = jSONObject8.getString("selected_gross_wt");
                                        cartProduct3.netWt = jSONObject8.getString("net_wt");
                                        cartProduct3.size = jSONObject8.getString("size");
                                        cartProduct3.karat = jSONObject8.getString("karat");
                                        cartProduct3.piece = jSONObject8.getString("piece");
                                        cartProduct3.tone = jSONObject8.getString("tone");
                                        cartProduct3.certification = jSONObject8.getString("certification");
                                        cartProduct3.hallmarking = jSONObject8.getString("hallmarking");
                                        jSONObject8.getString("price");
                                        cartProduct3.diamondCatalogueId = jSONObject8.getString("diamond_catalogue_id");
                                        cartProduct3.quantity = jSONObject8.getString("quantity");
                                        cartProduct3.remarks = jSONObject8.getString("remarks");
                                        if (jSONObject8.has("length_(inches)")) {
                                            cartProduct3.lengthInches = jSONObject8.getString("length_(inches)");
                                        }
                                        if (jSONObject8.has("material_types")) {
                                            JSONArray jSONArray13 = jSONObject8.getJSONArray("material_types");
                                            for (int i13 = 0; i13 < jSONArray13.length(); i13++) {
                                                if (!cartItem.materialTypes.contains(jSONArray13.getString(i13))) {
                                                    cartItem.materialTypes.add(jSONArray13.getString(i13));
                                                }
                                            }
                                        }
                                        if (jSONObject8.has("material_details")) {
                                            JSONArray jSONArray14 = jSONObject8.getJSONArray("material_details");
                                            if (jSONArray14.length() > 0) {
                                                cartProduct3.materialDetails = new ArrayList<>();
                                                for (int i14 = 0; i14 < jSONArray14.length(); i14++) {
                                                    JSONObject jSONObject9 = jSONArray14.getJSONObject(i14);
                                                    CartItem.MaterialDetail materialDetail2 = new CartItem.MaterialDetail();
                                                    materialDetail2.id = jSONObject9.getString("id");
                                                    materialDetail2.cartId = jSONObject9.getString("cart_id");
                                                    materialDetail2.materialTableId = jSONObject9.getString("material_table_id");
                                                    materialDetail2.materialId = jSONObject9.getString("material_id");
                                                    materialDetail2.weight = jSONObject9.getString("weight");
                                                    materialDetail2.cts = jSONObject9.getString("cts");
                                                    materialDetail2.pieces = jSONObject9.getString("pieces");
                                                    materialDetail2.shapeId = jSONObject9.getString("shape_id");
                                                    materialDetail2.cutId = jSONObject9.getString("cut_id");
                                                    materialDetail2.colorId = jSONObject9.getString("color_id");
                                                    materialDetail2.clarityId = jSONObject9.getString("clarity_id");
                                                    materialDetail2.sieveSizeId = jSONObject9.getString("sieve_size_id");
                                                    materialDetail2.materialType = jSONObject9.getString("material_type");
                                                    materialDetail2.total = jSONObject9.getString("total");
                                                    cartItem.materialDetails.add(materialDetail2);
                                                    cartProduct3.materialDetails.add(materialDetail2);
                                                }
                                            }
                                        }
                                    }
                                    cartItem.selectedProducts.add(cartProduct3);
                                }
                                i12++;
                            }
                        }
                        if (cartItem.materialTypes != null) {
                            // Sum weight, carats, pieces and total per material type
                            for (int i15 = 0; i15 < cartItem.materialTypes.size(); i15++) {
                                // Running sums of weight, carats, pieces and amount for the
                                // current material type, reset for each type.
                                double d = 0.0d;
                                double d2 = 0.0d;
                                double d3 = 0.0d;
                                double d4 = 0.0d;
                                for (int i16 = 0; i16 < cartItem.materialDetails.size(); i16++) {
                                    CartItem.MaterialDetail materialDetail3 = cartItem.materialDetails.get(i16);
                                    // Details match their type ignoring case. The four totals
                                    // lists therefore grow in step with materialTypes: one entry
                                    // per type, in the same order, even when no detail matches and
                                    // the sums stay 0.0.
                                    if (cartItem.materialTypes.get(i15).equalsIgnoreCase(materialDetail3.materialType)) {
                                        String str2 = materialDetail3.weight;
                                        if (str2 != null) {
                                            // weight, cts and pieces must be numeric when not
                                            // null. An empty string or the text null makes
                                            // parseDouble throw NumberFormatException, which
                                            // aborts the response through the catch.
                                            d += Double.parseDouble(str2);
                                        }
                                        String str3 = materialDetail3.cts;
                                        if (str3 != null) {
                                            d2 += Double.parseDouble(str3);
                                        }
                                        String str4 = materialDetail3.pieces;
                                        if (str4 != null) {
                                            d3 += Double.parseDouble(str4);
                                        }
                                        String str5 = materialDetail3.total;
                                        // Only total tolerates a blank value: null, the literal
                                        // text null and an empty string are skipped rather than
                                        // parsed.
                                        if (str5 != null && !str5.equalsIgnoreCase("null") && !materialDetail3.total.isEmpty()) {
                                            d4 += Double.parseDouble(materialDetail3.total);
                                        }
                                    }
                                }
                                // Totals are stored as strings from Double.toString. For example,
                                // weights 0.5 and 0.25 give "0.75", and pieces 2 and 1 give "3.0".
                                cartItem.materialWeightTotals.add(d + "");
                                cartItem.materialCtsTotals.add(d2 + "");
                                cartItem.materialPieceTotals.add(d3 + "");
                                cartItem.materialAmountTotals.add(d4 + "");
                            }
                        }
                        // An item is added only after all its fields parse, so a failing element
                        // never appears half-built in cartItems.
                        cartFragment.cartItems.add(cartItem);
                        i++;
                    } else {
                        // Reached once every element is parsed; the session singleton is created
                        // on demand so the account check below always has an instance to call.
                        if (UserSession.instance == null) {
                            UserSession.instance = new UserSession();
                        }
                        break;
                    }
                }
                // The list is shown only when checkAccountStatus returns true for the activity and
                // the currentFilter value taken from user_expired. On false, the parsed items stay
                // in cartItems, but no view is changed here.
                if (UserSession.instance.checkAccountStatus(cartFragment.getActivity(), cartFragment.currentFilter, "")) {
                    if (cartFragment.cartItems != null && !cartFragment.cartItems.isEmpty()) {
                        // Tablet activities hide the footer and others show it; an empty list
                        // hides all cart views instead.
                        if (UiHelper.getInstance().isTabletActivity(cartFragment.getActivity())) {
                            cartFragment.footerLayout.setVisibility(View.GONE);
                        } else {
                            cartFragment.footerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CartFragment.hideCartViews(cartFragment);
                    }
                    // The first response builds the adapter over cartItems, stores it through
                    // CartFragment.setAdapter, and then attaches the fragment's cartAdapter field.
                    // Later responses keep the attached adapter and just notify it, relying on
                    // cartItems having been refilled in place.
                    if (cartFragment.cartList.getAdapter() == null) {
                        CartFragment.setAdapter(cartFragment, new CartViewAdapter(cartFragment.getActivity(), cartFragment.cartItems, this.category, cartFragment.cartActivity.cartSummary, new ConfirmCallback() {
                            @Override
                            public final void onConfirm() {
                                // A confirmation from the adapter hides the cart views of the
                                // fragment this listener was built for.
                                CartFragment.hideCartViews(fragment);
                            }
                        }));
                        cartFragment.cartList.setAdapter(cartFragment.cartAdapter);
                    } else {
                        cartFragment.cartList.getAdapter().notifyDataSetChanged();
                    }
                    cartFragment.cartList.setVisibility(View.VISIBLE);
                    // Every child of the activity's cart container is set enabled and fully opaque
                    // after a successful load.
                    for (int i17 = 0; i17 < cartFragment.cartActivity.cartContainer.getChildCount(); i17++) {
                        View childAt = cartFragment.cartActivity.cartContainer.getChildAt(i17);
                        childAt.setEnabled(true);
                        childAt.setAlpha(1.0f);
                    }
                }
            }
        } catch (Exception e7) {
            // Any exception here, whether from JSON access, number parsing or view access, hides
            // the cart views; the stack trace is only printed.
            CartFragment.hideCartViews(cartFragment);
            e7.printStackTrace();
        }
        // Runs after both the success path and the catch, so the loading dialog is dismissed
        // however parsing ended.
        LoadingDialogManager.getInstance().dismiss(cartFragment.getActivity());
    }

    @Override
    public final void onError(VolleyError volleyError) {
        // Network or server errors dismiss the loading dialog and hide the cart views. cartItems
        // is not cleared on this path, so it keeps whatever the last successful parse left.
        LoadingDialogManager.getInstance().dismiss(this.fragment.getActivity());
        CartFragment.hideCartViews(this.fragment);
    }
}
