/*
 * Parses the cart endpoint's JSON reply into the CartFragment's CartSummary and then refreshes the
 * fragment's summary views and list adapter. In onSuccess, totals come from the first cart_data
 * entry, and each product_details object becomes a CartItem with its badges, checkbox products,
 * selected product variants, materials and display params. Each CartItem is added to the summary's
 * items list as soon as its parse finishes, so items accumulate across pages. A literal "[]" reply
 * means no more data and may show an empty state or close the fragment. The fragment's hasMore
 * flag is set in onStart and cleared when the request ends, whether it succeeds, fails to parse or
 * errors.
 */
package app.cart4;

import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.CartItem;
import app.summary.CartSummary;
import app.network.ApiClient;
import app.ui.UiHelper;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request callback bound to one CartFragment. It writes parsed data straight into that fragment's
 * summary and flags and calls the fragment's static helpers to update the UI.
 */
public final class CartResponseHandler implements ApiClient.ApiCallback {

    /**
     * Fragment that receives every result. It is set once in the constructor and read by all three
     * callbacks.
     */
    public final CartFragment cartFragment;

    public CartResponseHandler(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public final void onStart() {
        // hasMore is set here and cleared at the end of onSuccess and in onError, so it reads true
        // from onStart until the next of those callbacks ends the request.
        cartFragment.hasMore = true;
    }

    @Override
    public final void onSuccess(String resp) {
        // Local alias used throughout the parse. Every CartFragment helper below takes the
        // fragment as an explicit argument.
        CartFragment cf = this.cartFragment;
        try {
            // A reply of exactly "[]" is the no-data signal and goes to the else branch. Any other
            // text must parse as a JSON object, or the exception lands in the catch block.
            if (!resp.equals("[]")) {
                if (new JSONObject(resp).has("cart_data")) {
                    JSONArray cart_data = new JSONObject(resp).getJSONArray("cart_data");
                    // Only the first cart_data entry is used. An empty array skips straight to the
                    // page-index update and the adapter rebind.
                    if (cart_data.length() >= 1) {
                        JSONObject data = cart_data.getJSONObject(0);
                        // The value is read and dropped. getString throws JSONException when the
                        // key is missing, so this and the other unkept reads act as required-key
                        // checks that abort the whole parse into the catch block.
                        data.getString("labour_type");
                        CartSummary cartSummary2 = CartFragment.getCartSummary(cf);
                        String string2 = data.getString("total_gross_wt");
                        // Summary totals are stored as the server's strings, with no numeric
                        // conversion.
                        cartSummary2.totalGrossWt = string2;
                        data.getString("total_net_wt");
                        data.getString("total_fine_wt");
                        data.getString("total_diamond_wt");
                        CartSummary cartSummary6 = CartFragment.getCartSummary(cf);
                        String string6 = data.getString("total_quantity");
                        cartSummary6.totalQuantity = string6;
                        data.getString("labour_type_name");
                        data.getString("cart_count");
                        CartSummary cartSummary9 = CartFragment.getCartSummary(cf);
                        String string9 = data.getString("wastage");
                        cartSummary9.wastage = string9;
                        // Summary views are refreshed before any items are parsed, so the totals
                        // stay visible even if a later item throws.
                        cf.updateSummaryViews();
                        JSONArray product_details = data.getJSONArray("product_details");
                        // Entries that are not JSON objects are skipped without error.
                        for (int i = 0; i < product_details.length(); i++) {
                            if (product_details.get(i) instanceof JSONObject) {
                                JSONObject obj = product_details.getJSONObject(i);
                                CartItem cartItem = new CartItem();
                                String id = obj.getString("id");
                                cartItem.id = id;
                                String wm = obj.getString("which_master");
                                cartItem.whichMaster = wm;
                                // Matched case-insensitively. A which_master value other than
                                // design_master or inventory_master leaves masterId as CartItem
                                // sets it.
                                if (obj.getString("which_master").equalsIgnoreCase("design_master")) {
                                    String did = obj.getString("design_master_id");
                                    cartItem.masterId = did;
                                } else if (obj.getString("which_master").equalsIgnoreCase("inventory_master")) {
                                    String inv = obj.getString("inventory_master_id");
                                    cartItem.masterId = inv;
                                }
                                obj.getString("parent_id");
                                String cat = obj.getString("cat_name");
                                cartItem.categoryName = cat;
                                if (obj.has("search_item_code")) {
                                    String sc = obj.getString("search_item_code");
                                    cartItem.searchItemCode = sc;
                                }
                                if (obj.has("mfg_code")) {
                                    String mc = obj.getString("mfg_code");
                                    cartItem.mfgCode = mc;
                                }
                                if (obj.has("product_name")) {
                                    String pn = obj.getString("product_name");
                                    cartItem.productName = pn;
                                }
                                String df = obj.getString("design_files");
                                cartItem.designFiles = df;
                                String ip = obj.getString("image_path");
                                cartItem.imagePath = ip;
                                obj.getString("user_expired");
                                if (obj.has("status_popup_text")) {
                                    obj.getString("status_popup_text");
                                }
                                // quantity is read twice. Only the second read is stored.
                                obj.getString("quantity");
                                String quantity = obj.getString("quantity");
                                cartItem.quantity = quantity;
                                obj.getString("gross_wt");
                                if (obj.has("total_fine_wt")) {
                                    obj.getString("total_fine_wt");
                                }
                                obj.getString("nwt_wt");
                                String remarks = obj.getString("remarks");
                                cartItem.remarks = remarks;
                                if (obj.has("total_less_amount")) {
                                    obj.getString("total_less_amount");
                                }
                                if (obj.has("product_price")) {
                                    obj.getString("product_price");
                                }
                                if (obj.has("dia_wt")) {
                                    obj.getString("dia_wt");
                                }
                                String mino = obj.getString("min_order_quantity");
                                cartItem.minOrderQuantity = mino;
                                // maxOrderQuantity falls back to "0" when absent, whereas
                                // min_order_quantity above is required.
                                String maxo = obj.has("max_order_quantity") ? obj.getString("max_order_quantity") : "0";
                                cartItem.maxOrderQuantity = maxo;
                                if (obj.has("labour_details")) {
                                    JSONArray labour_details = obj.getJSONArray("labour_details");
                                    // A fresh badge list is made for each item, and only the two
                                    // colour strings of each labour_details entry are kept.
                                    cartItem.labourBadges = new ArrayList<>();
                                    for (int il = 0; il < labour_details.length(); il++) {
                                        JSONObject pp = labour_details.getJSONObject(il);
                                        CartItem.LabourBadge labourBadge = new CartItem.LabourBadge();
                                        labourBadge.badgeBgColor = pp.getString("badge_bg_color");
                                        labourBadge.badgeBorderColor = pp.getString("badge_border_color");
                                        cartItem.labourBadges.add(labourBadge);
                                    }
                                }
                                if (obj.has("checkboxes")) {
                                    JSONArray checkboxes_arr = obj.getJSONArray("checkboxes");
                                    cartItem.checkboxes = new ArrayList<>();
                                    for (int ix = 0; ix < checkboxes_arr.length(); ix++) {
                                        JSONObject p = checkboxes_arr.getJSONObject(ix);
                                        String id1 = p.getString("id");
                                        CartItem.CartProduct cartProduct = new CartItem.CartProduct();
                                        cartProduct.id = id1;
                                        String incart = p.getString("in_cart");
                                        cartProduct.inCart = incart;
                                        // category_name is preferred over cat_name. If both are
                                        // missing, getString on cat_name throws.
                                        String cname = p.has("category_name") ? p.getString("category_name") : p.getString("cat_name");
                                        cartProduct.categoryName = cname;
                                        String calias = p.getString("cat_alias");
                                        cartProduct.categoryAlias = calias;
                                        if (p.has("search_item_code")) {
                                            String sic = p.getString("search_item_code");
                                            cartProduct.searchItemCode = sic;
                                        }
                                        if (p.has("product_name")) {
                                            String nm = p.getString("product_name");
                                            cartProduct.productName = nm;
                                        }
                                        // mfgCode defaults to an empty string rather than staying
                                        // unset.
                                        String mcode = p.has("mfg_code") ? p.getString("mfg_code") : "";
                                        cartProduct.mfgCode = mcode;
                                        cartItem.checkboxes.add(cartProduct);
                                    }
                                }
                                // default_selection_id is required and maps a checkbox id, or any
                                // key in the else branch, to an array of selections.
                                JSONObject default_selId = obj.getJSONObject("default_selection_id");
                                // products is always a new list, so it can end up empty, for
                                // example when no checkbox id appears in default_selection_id.
                                cartItem.products = new ArrayList<>();
                                // With checkboxes, one product is built for each checkbox whose id
                                // is a key in default_selection_id. For example, checkbox ids "12"
                                // and "15" with only "15" present yield a single product from the
                                // "15" array.
                                if (cartItem.checkboxes != null && cartItem.checkboxes.size() > 0) {
                                    for (int kx = 0; kx < cartItem.checkboxes.size(); kx++) {
                                        if (default_selId.has(cartItem.checkboxes.get(kx).id)) {
                                            String sid = cartItem.checkboxes.get(kx).id;
                                            JSONArray selection_var = default_selId.getJSONArray(sid);
                                            // Only the first selection of the array is used. An
                                            // empty array throws and aborts the parse.
                                            JSONObject s = selection_var.getJSONObject(0);
                                            CartItem.CartProduct cartProduct2 = new CartItem.CartProduct();
                                            cartProduct2.id = s.getString("product_id");
                                            // The whole selection object is kept as text alongside
                                            // the parsed fields.
                                            cartProduct2.rawJson = s.toString();
                                            cartProduct2.inCart = s.getString("in_cart");
                                            cartProduct2.categoryName = s.getString("cat_name");
                                            cartProduct2.searchItemCode = s.getString("search_item_code");
                                            cartProduct2.random = s.getString("random");
                                            // Detailed fields are read only when in_cart equals
                                            // "1", ignoring case. Otherwise the product carries
                                            // just id, raw JSON, in_cart, category, search code
                                            // and random.
                                            if (cartProduct2.inCart != null && cartProduct2.inCart.equalsIgnoreCase("1")) {
                                                s.getString("id");
                                                String sgw = s.getString("selected_gross_wt");
                                                cartProduct2.selectedGrossWeight = sgw;
                                                String snw = s.getString("net_wt");
                                                cartProduct2.netWeight = snw;
                                                String sz = s.getString("size");
                                                cartProduct2.size = sz;
                                                String ka = s.getString("karat");
                                                cartProduct2.karat = ka;
                                                String pc = s.getString("piece");
                                                cartProduct2.piece = pc;
                                                String tone = s.getString("tone");
                                                cartProduct2.tone = tone;
                                                String cert = s.getString("certification");
                                                cartProduct2.certification = cert;
                                                String hall = s.getString("hallmarking");
                                                cartProduct2.hallmarking = hall;
                                                // price must exist but is not stored.
                                                s.getString("price");
                                                String dcid = s.getString("diamond_catalogue_id");
                                                cartProduct2.diamondCatalogueId = dcid;
                                                String qty2 = s.getString("quantity");
                                                cartProduct2.quantity = qty2;
                                                String remk = s.getString("remarks");
                                                cartProduct2.remarks = remk;
                                                // The key is looked up with the parentheses exactly
                                                // as written.
                                                if (s.has("length_(inches)")) {
                                                    String lim = s.getString("length_(inches)");
                                                    cartProduct2.lengthInches = lim;
                                                }
                                                if (s.has("variant")) {
                                                    String vari = s.getString("variant");
                                                    cartProduct2.variant = vari;
                                                }
                                                if (s.has("material_types")) {
                                                    JSONArray mttd = s.getJSONArray("material_types");
                                                    for (int ni6 = 0; ni6 < mttd.length(); ni6++) {
                                                        // Types are merged into the item-level list across
                                                        // all of the item's products, skipping any already
                                                        // present, so each type appears once per item.
                                                        if (!cartItem.materialTypes.contains(mttd.getString(ni6))) {
                                                            cartItem.materialTypes.add(mttd.getString(ni6));
                                                        }
                                                    }
                                                }
                                                if (s.has("material_details")) {
                                                    JSONArray materialDetails = s.getJSONArray("material_details");
                                                    // The product's detail list is created only for a
                                                    // non-empty array. An empty or absent array leaves
                                                    // the field as CartItem sets it.
                                                    if (materialDetails.length() > 0) {
                                                        cartProduct2.materialDetails = new ArrayList<>();
                                                        for (int va2 = 0; va2 < materialDetails.length(); va2++) {
                                                            JSONObject objj = materialDetails.getJSONObject(va2);
                                                            CartItem.MaterialDetail materialDetail = new CartItem.MaterialDetail();
                                                            materialDetail.id = objj.getString("id");
                                                            materialDetail.cartId = objj.getString("cart_id");
                                                            materialDetail.materialTableId = objj.getString("material_table_id");
                                                            materialDetail.materialId = objj.getString("material_id");
                                                            materialDetail.weight = objj.getString("weight");
                                                            materialDetail.cts = objj.getString("cts");
                                                            materialDetail.pieces = objj.getString("pieces");
                                                            materialDetail.shapeId = objj.getString("shape_id");
                                                            materialDetail.cutId = objj.getString("cut_id");
                                                            materialDetail.colorId = objj.getString("color_id");
                                                            materialDetail.clarityId = objj.getString("clarity_id");
                                                            materialDetail.sieveSizeId = objj.getString("sieve_size_id");
                                                            materialDetail.materialType = objj.getString("material_type");
                                                            materialDetail.total = objj.getString("total");
                                                            // The same MaterialDetail object goes into both the
                                                            // item-wide materials list and this product's list,
                                                            // so a change through one is seen through the other.
                                                            cartItem.materials.add(materialDetail);
                                                            cartProduct2.materialDetails.add(materialDetail);
                                                        }
                                                    }
                                                }
                                            }
                                            // The product is added whether or not in_cart was "1".
                                            cartItem.products.add(cartProduct2);
                                        }
                                    }
                                } else {
                                    // Runs when checkboxes is null or empty. In that case only the
                                    // first key of default_selection_id is used, and only that
                                    // key's first selection becomes a product.
                                    String field_keys = "";
                                    Iterator<String> keys4 = default_selId.keys();
                                    if (keys4.hasNext()) {
                                        field_keys = keys4.next();
                                    }
                                    // An empty default_selection_id gives an empty key here, so no
                                    // product is added and products stays empty.
                                    if (!field_keys.isEmpty()) {
                                        JSONArray selection_var2 = default_selId.getJSONArray(field_keys);
                                        JSONObject s2 = selection_var2.getJSONObject(0);
                                        CartItem.CartProduct cartProduct3 = new CartItem.CartProduct();
                                        cartProduct3.id = s2.getString("product_id");
                                        cartProduct3.rawJson = s2.toString();
                                        cartProduct3.inCart = s2.getString("in_cart");
                                        cartProduct3.categoryName = s2.getString("cat_name");
                                        cartProduct3.searchItemCode = s2.getString("search_item_code");
                                        cartProduct3.random = s2.getString("random");
                                        // From here to the add, the steps match the checkbox
                                        // branch: detailed fields only when in_cart is "1", and
                                        // the same required and optional keys.
                                        if (cartProduct3.inCart != null && cartProduct3.inCart.equalsIgnoreCase("1")) {
                                            s2.getString("id");
                                            String sgw2 = s2.getString("selected_gross_wt");
                                            cartProduct3.selectedGrossWeight = sgw2;
                                            String snw2 = s2.getString("net_wt");
                                            cartProduct3.netWeight = snw2;
                                            String sz2 = s2.getString("size");
                                            cartProduct3.size = sz2;
                                            String ka2 = s2.getString("karat");
                                            cartProduct3.karat = ka2;
                                            String pc2 = s2.getString("piece");
                                            cartProduct3.piece = pc2;
                                            String tone2 = s2.getString("tone");
                                            cartProduct3.tone = tone2;
                                            String cert2 = s2.getString("certification");
                                            cartProduct3.certification = cert2;
                                            String hall2 = s2.getString("hallmarking");
                                            cartProduct3.hallmarking = hall2;
                                            s2.getString("price");
                                            String dcid2 = s2.getString("diamond_catalogue_id");
                                            cartProduct3.diamondCatalogueId = dcid2;
                                            String qty3 = s2.getString("quantity");
                                            cartProduct3.quantity = qty3;
                                            String remk2 = s2.getString("remarks");
                                            cartProduct3.remarks = remk2;
                                            if (s2.has("length_(inches)")) {
                                                String lim2 = s2.getString("length_(inches)");
                                                cartProduct3.lengthInches = lim2;
                                            }
                                            if (s2.has("variant")) {
                                                String vari2 = s2.getString("variant");
                                                cartProduct3.variant = vari2;
                                            }
                                            // Material types merge into the same item-level list,
                                            // skipping duplicates.
                                            if (s2.has("material_types")) {
                                                JSONArray mttd2 = s2.getJSONArray("material_types");
                                                for (int ni62 = 0; ni62 < mttd2.length(); ni62++) {
                                                    if (!cartItem.materialTypes.contains(mttd2.getString(ni62))) {
                                                        cartItem.materialTypes.add(mttd2.getString(ni62));
                                                    }
                                                }
                                            }
                                            // As in the checkbox branch, the detail list is
                                            // created only when the array has entries.
                                            if (s2.has("material_details")) {
                                                JSONArray materialDetails2 = s2.getJSONArray("material_details");
                                                if (materialDetails2.length() > 0) {
                                                    cartProduct3.materialDetails = new ArrayList<>();
                                                    for (int va22 = 0; va22 < materialDetails2.length(); va22++) {
                                                        JSONObject objj2 = materialDetails2.getJSONObject(va22);
                                                        CartItem.MaterialDetail materialDetail2 = new CartItem.MaterialDetail();
                                                        materialDetail2.id = objj2.getString("id");
                                                        materialDetail2.cartId = objj2.getString("cart_id");
                                                        materialDetail2.materialTableId = objj2.getString("material_table_id");
                                                        materialDetail2.materialId = objj2.getString("material_id");
                                                        materialDetail2.weight = objj2.getString("weight");
                                                        materialDetail2.cts = objj2.getString("cts");
                                                        materialDetail2.pieces = objj2.getString("pieces");
                                                        materialDetail2.shapeId = objj2.getString("shape_id");
                                                        materialDetail2.cutId = objj2.getString("cut_id");
                                                        materialDetail2.colorId = objj2.getString("color_id");
                                                        materialDetail2.clarityId = objj2.getString("clarity_id");
                                                        materialDetail2.sieveSizeId = objj2.getString("sieve_size_id");
                                                        materialDetail2.materialType = objj2.getString("material_type");
                                                        materialDetail2.total = objj2.getString("total");
                                                        // Shared between the item's materials and this
                                                        // product's detail list.
                                                        cartItem.materials.add(materialDetail2);
                                                        cartProduct3.materialDetails.add(materialDetail2);
                                                    }
                                                }
                                            }
                                        }
                                        // At most one product is added in this branch.
                                        cartItem.products.add(cartProduct3);
                                    }
                                }
                                // status_details may be an object or an array. Either form is only
                                // checked for its fields, and nothing from it is stored on the
                                // item.
                                if (obj.has("status_details")) {
                                    if (obj.get("status_details") instanceof JSONObject) {
                                        JSONObject obss = obj.optJSONObject("status_details");
                                        if (obss != null) {
                                            obss.getString("status_name");
                                            obss.getString("background_color");
                                            obss.getString("foreground_color");
                                        }
                                    } else if (obj.get("status_details") instanceof JSONArray) {
                                        JSONArray row = obj.getJSONArray("status_details");
                                        // An array must have at least three entries for its first
                                        // three to be read. A shorter array is ignored.
                                        if (!obj.isNull("status_details") && obj.getJSONArray("status_details").length() >= 3) {
                                            row.getString(0);
                                            row.getString(1);
                                            row.getString(2);
                                        }
                                    }
                                }
                                // params is required. Only its first element is used, and a
                                // zero-length array adds no params.
                                JSONArray paramsArr = obj.getJSONArray("params");
                                if (paramsArr.length() > 0) {
                                    JSONObject pObj = paramsArr.getJSONObject(0);
                                    // params are keyed "1".."n"
                                    for (int va3 = 0; va3 < pObj.length(); va3++) {
                                        // Keys are built as "1" up to the object's key count. For
                                        // example, an object with three keys is read as "1", "2"
                                        // and "3". If the keys were "1", "2" and "4", the lookup
                                        // of "3" would throw and drop this item.
                                        JSONObject pd = pObj.getJSONObject("" + (va3 + 1));
                                        CartItem.ProductParam param = new CartItem.ProductParam();
                                        java.lang.String text = pd.getString("label");
                                        param.label = text;

                                        java.lang.String value = pd.getString("selected_value");
                                        param.selectedValue = value;

                                        java.lang.String code = pd.getString("short_code");
                                        param.shortCode = code;

                                        // display_width falls back to "b" when absent.
                                        java.lang.String w = pd.has("display_width") ? pd.getString("display_width") : "b";
                                        param.displayWidth = w;

                                        // Per-param options live on the item object under keys
                                        // built from short_code. For example, short_code "sz" is
                                        // looked up as show_custom_input_for_sz,
                                        // custom_input_placeholder_for_sz and sz_catalogue.
                                        if (obj.has("show_custom_input_for_" + param.shortCode)) {
                                            java.lang.String show_custom = obj.getString("show_custom_input_for_" + param.shortCode);
                                            param.showCustomInput = show_custom;

                                        }

                                        if (obj.has("custom_input_placeholder_for_" + param.shortCode)) {
                                            java.lang.String placeholder = obj.getString("custom_input_placeholder_for_" + param.shortCode);
                                            param.customInputPlaceholder = placeholder;

                                        }

                                        if (obj.has(param.shortCode + "_catalogue")) {
                                            JSONArray catalogueArray = obj.getJSONArray(param.shortCode + "_catalogue");
                                            for (int c1 = 0; c1 < catalogueArray.length(); c1++) {
                                                java.lang.String catItem = catalogueArray.getString(c1);
                                                // Catalogue entries are appended in array order to
                                                // the param's own list.
                                                param.catalogue.add(catItem);
                                            }
                                        }
                                        // paramCodes and params are appended together, so index i
                                        // of one matches index i of the other.
                                        cartItem.paramCodes.add(param.shortCode);
                                        cartItem.params.add(param);
                                    }
                                }
                                // The item joins the summary only after its parse finishes. An
                                // exception partway through drops that item but keeps those added
                                // before it.
                                CartFragment.getCartSummary(cf).items.add(cartItem);
                            }
                        }
                    }
                }
                // After a reply that is not "[]", the page index moves from 0 to 1 only if the
                // fragment is not loading. Other indexes are left unchanged here.
                if (cf.pageIndex == 0 && !cf.isLoading) {
                    CartFragment.setPageIndex(cf, cf.pageIndex + 1);
                }
            } else {
                // "[]" path: startLoading is called first, then the code checks whether any items
                // exist.
                CartFragment.startLoading(cf);
                // Counts items gathered by earlier replies too, since this handler never clears
                // the list. An empty later page therefore leaves a filled cart untouched.
                int len = CartFragment.getCartSummary(cf).items.size();
                if (len == 0) {
                    // The returned instance is unused. The tablet check is a static call on
                    // UiHelper.
                    UiHelper.getInstance();
                    // With no items at all, tablets show the fragment's empty state, while other
                    // devices show a toast and close the fragment.
                    if (UiHelper.isTabletActivity(cf.getActivity())) {
                        CartFragment.showEmptyState(cf);
                    } else {
                        Toast.makeText(cf.getActivity(), "No product found", Toast.LENGTH_SHORT).show();
                        CartFragment.closeFragment(cf);
                    }
                }
            }
            // The adapter is rebound after both a data page and an empty response. Items added
            // before an exception are rebound in the catch block below.
            CartFragment.bindAdapter(cf);

        } catch (Exception ex) {
            // Any parse error, including a missing required key or a non-JSON reply, ends up here
            // after whatever items were already added.
            ex.printStackTrace();
            // UI work runs only while the fragment is attached to an activity. Otherwise the error
            // is only printed.
            if (cf.getActivity() != null) {
                CartFragment.bindAdapter(cf);
                Toast.makeText(cf.getActivity(), "Some cart items could not be loaded", Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared after both a finished parse and a caught failure, ending the window opened in
        // onStart.
        cf.hasMore = false;
    }

    @Override
    public final void onError(VolleyError vErr) {
        // Network failures only print the error and clear the flag. The summary, views and page
        // index are left as they were.
        vErr.printStackTrace();
        cartFragment.hasMore = false;
    }
}
