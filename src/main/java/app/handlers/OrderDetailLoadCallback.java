/*
 * Handles the reply to an order-detail request by turning a JSON array of order lines into
 * CartItem objects, storing them on an OrderDetailV1Activity and showing them in its RecyclerView
 * through a ProductDetailAdapter. onStart shows the shared loading dialog, and onSuccess or
 * onError dismisses it. onSuccess replaces orderItems, labels and extras through static setters on
 * the activity, then adds to activity.orderItems, activity.labels and activity.extras directly, so
 * it relies on each setter installing the fresh list before the loop that fills it. Each line's
 * chosen products come from its default_selection_id object, and their material details are summed
 * per material type into parallel totals lists. A parse failure or an error reply hides the list
 * and shows titleText in its place.
 */
package app.handlers;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;

import java.util.ArrayList;

import app.adapter2.ProductDetailAdapter;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiClient callback bound to one activity instance; it holds no state of its own beyond that
 * reference, so everything it builds lives on the activity.
 */
public final class OrderDetailLoadCallback implements ApiClient.ApiCallback {

    /**
     * Target of every UI update and the owner of the orderItems, labels and extras lists this
     * callback rebuilds.
     */
    private final OrderDetailV1Activity activity;

    /**
     * The activity must already have titleText and recyclerView set up, since every outcome of the
     * request changes their visibility.
     */
    public OrderDetailLoadCallback(OrderDetailV1Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loader when the request starts; it stays up until the end of onSuccess or onError
     * dismisses it.
     */
    @Override
    public void onStart() {
        LoadingDialogManager.getInstance().showLoader(activity);
    }

    /**
     * Parses the whole reply, builds one CartItem per array element and binds the result to the
     * list; any JSONException or NumberFormatException aborts the parse and falls through to the
     * empty-state view.
     */
    @Override
    public void onSuccess(String response) {
        try {
            // The reply must be a top-level JSON array; an object or malformed text throws here
            // and goes straight to the catch block.
            JSONArray obj = new JSONArray(response);
            // Starts a fresh list on every reply so a reload does not append to items from an
            // earlier load.
            OrderDetailV1Activity.setOrderItems(activity, new ArrayList<>());
            if (obj.length() > 0) {
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject jsonObject = obj.getJSONObject(i);

                    CartItem item = new CartItem();
                    item.id = jsonObject.getString("id");
                    // Without which_master the line is treated as a design master entry; with it,
                    // the master id is read from the matching id key, and a which_master that is
                    // neither design_master nor inventory_master leaves masterId unset.
                    if (!jsonObject.has("which_master")) {
                        item.masterId = jsonObject.getString("design_master_id");
                    } else {
                        item.whichMaster = jsonObject.getString("which_master");
                        if (jsonObject.getString("which_master").equalsIgnoreCase("design_master")) {
                            item.masterId = jsonObject.getString("design_master_id");
                        } else if (jsonObject.getString("which_master").equalsIgnoreCase("inventory_master")) {
                            item.masterId = jsonObject.getString("inventory_master_id");
                        }
                    }
                    jsonObject.getString("parent_id");
                    item.designFiles = jsonObject.getString("design_files");
                    jsonObject.getString("cat_name");
                    jsonObject.getString("search_item_code");
                    if (jsonObject.has("user_expired")) {
                        jsonObject.getString("user_expired");
                    }
                    // label, values and short_code are required arrays; if any is missing,
                    // getJSONArray throws and the whole reply is dropped.
                    JSONArray labelArray = jsonObject.getJSONArray("label");
                    item.labels = new ArrayList<>();
                    for (int j = 0; j < labelArray.length(); j++) {
                        item.labels.add(labelArray.getString(j));
                    }
                    JSONArray valueArray = jsonObject.getJSONArray("values");
                    item.values = new ArrayList<>();
                    for (int j = 0; j < valueArray.length(); j++) {
                        item.values.add(valueArray.getString(j));
                    }
                    JSONArray shortCodeArray = jsonObject.getJSONArray("short_code");
                    item.short_code = new ArrayList<>();
                    for (int j = 0; j < shortCodeArray.length(); j++) {
                        item.short_code.add(shortCodeArray.getString(j));
                    }
                    //getting labels and values temp data
                    JSONArray labelTempArray = jsonObject.getJSONArray("label_temp_cart");
                    // labels is rebuilt for each order line, so after the loop it holds only the
                    // last line's temp labels; each line copies its own set into item.labels
                    // below.
                    OrderDetailV1Activity.setLabels(activity, new ArrayList<>());
                    for (int j = 0; j < labelTempArray.length(); j++) {
                        activity.labels.add(labelTempArray.getString(j));
                    }
                    JSONArray valueTempArray = jsonObject.getJSONArray("values_temp_cart");
                    // extras receives the values_temp_cart strings for the current line, in
                    // parallel with labels above.
                    OrderDetailV1Activity.setExtras(activity, new ArrayList<>());
                    for (int j = 0; j < valueTempArray.length(); j++) {
                        activity.extras.add(valueTempArray.getString(j));
                    }
                    // Temp entries are appended after the main ones, so item.labels and
                    // item.values stay position-aligned only when label/values and
                    // label_temp_cart/values_temp_cart come in pairs of equal length.
                    if (activity.labels != null) {
                        item.labels.addAll(activity.labels);
                    }
                    if (activity.extras != null) {
                        item.values.addAll(activity.extras);
                    }
                    if (jsonObject.has("status_details")) {
                        // The instanceof check skips a status_details value that is not an object,
                        // such as an array or a string, instead of throwing on it.
                        if (jsonObject.get("status_details") instanceof JSONObject) {
                            JSONObject product = jsonObject.optJSONObject("status_details");
                            if (product != null) {
                                item.statusName = product.getString("status_name");
                                item.backgroundColor = product.getString("background_color");
                                item.foregroundColor = product.getString("foreground_color");
                            }
                        }
                    }
                    // All weight, size and karat fields are required once default_indexes is
                    // present; only total_cost may be absent, in which case item.totalCost keeps
                    // its default.
                    if (jsonObject.has("default_indexes")) {
                        JSONObject indexJson = jsonObject.getJSONObject("default_indexes");
                        item.grossWt = indexJson.getString("gross_wt");
                        item.netWt = indexJson.getString("net_wt");
                        item.size = indexJson.getString("size");
                        item.size = indexJson.getString("size");
                        item.karat = indexJson.getString("karat");
                        item.karatRate = indexJson.getString("karat_rate");
                        item.labourCharges = indexJson.getString("labour_charges");
                        item.karatCost = indexJson.getString("karat_cost");

                        if (indexJson.has("total_cost")) {
                            item.totalCost = indexJson.getString("total_cost");
                        }
                    }
                    // Checkbox products list every product this line can have; which of them are
                    // actually selected is decided below from default_selection_id.
                    if (jsonObject.has("checkboxes")) {
                        JSONArray checkboxArray = jsonObject.getJSONArray("checkboxes");
                        item.checkboxProducts = new ArrayList<>();
                        for (int j = 0; j < checkboxArray.length(); j++) {
                            JSONObject checkObj = checkboxArray.getJSONObject(j);
                            CartItem.CartProduct product = new CartItem.CartProduct();
                            product.id = checkObj.getString("id");
                            product.inCart = checkObj.getString("in_cart");
                            product.catName = checkObj.getString("cat_name");
                            product.catAlias = checkObj.getString("cat_alias");
                            if (checkObj.has("search_item_code")) {
                                product.searchItemCode = checkObj.getString("search_item_code");
                            }
                            if (checkObj.has("product_name")) {
                                product.productName = checkObj.getString("product_name");
                            }
                            // mfg_code falls back to an empty string, while a missing
                            // search_item_code or product_name leaves the field at its default.
                            product.mfgCode = checkObj.has("mfg_code") ? checkObj.getString("mfg_code") : "";
                            item.checkboxProducts.add(product);
                        }
                    }
                    // Catalogue entries are copied as plain strings in array order.
                    if (jsonObject.has("combined_custom_catalogues")) {
                        JSONArray catArray = jsonObject.getJSONArray("combined_custom_catalogues");
                        item.combinedCatalogues = new ArrayList<>();
                        for (int j = 0; j < catArray.length(); j++) {
                            item.combinedCatalogues.add(catArray.getString(j));
                        }
                    }
                    // These lists start empty for every line; the per-product loops fill
                    // materialDetails and materialTypes, and the totals lists are filled at the
                    // end, one entry per material type.
                    item.materialDetails = new ArrayList<>();
                    item.ctsTotals = new ArrayList<>();
                    item.weightTotals = new ArrayList<>();
                    item.piecesTotals = new ArrayList<>();
                    item.amountTotals = new ArrayList<>();
                    item.materialTypes = new ArrayList<>();
                    // default_selection_id is required on every line; it maps a product id to an
                    // array whose first element holds that product's chosen options.
                    final JSONObject defaultSel = jsonObject.getJSONObject("default_selection_id");
                    item.selectedProducts = new ArrayList<>();
                    // With checkbox products, selectedProducts follows the checkbox order, and a
                    // checkbox product with no key in default_selection_id is skipped.
                    if (item.checkboxProducts != null && item.checkboxProducts.size() > 0) {
                        for (int j = 0; j < item.checkboxProducts.size(); j++) {
                            if (defaultSel.has(item.checkboxProducts.get(j).id)) {
                                // Only element 0 of each product's array is read; an empty array
                                // makes getJSONObject(0) throw and aborts the parse.
                                JSONObject defObj = defaultSel.getJSONArray(item.checkboxProducts.get(j).id).getJSONObject(0);
                                CartItem.CartProduct cartProduct = new CartItem.CartProduct();
                                cartProduct.id = defObj.getString("product_id");
                                // Keeps the full selection JSON so later code can read keys not
                                // copied into fields.
                                cartProduct.rawJson = defObj.toString();

                                cartProduct.inCart = defObj.getString("in_cart");
                                cartProduct.catName = defObj.getString("cat_name");
                                cartProduct.searchItemCode = defObj.getString("search_item_code");
                                cartProduct.random = defObj.getString("random");

                                // Only products with in_cart equal to "1" (ignoring case) get
                                // their detailed options and materials; others keep just id,
                                // category, item code and random.
                                if (cartProduct.inCart != null) {
                                    if (cartProduct.inCart.equalsIgnoreCase("1")) {
                                        defObj.getString("id");
                                        cartProduct.selectedGrossWt = defObj.getString("selected_gross_wt");
                                        cartProduct.netWt = defObj.getString("net_wt");
                                        cartProduct.size = defObj.getString("size");
                                        cartProduct.karat = defObj.getString("karat");
                                        cartProduct.piece = defObj.getString("piece");
                                        cartProduct.tone = defObj.getString("tone");

                                        cartProduct.certification = defObj.getString("certification");
                                        cartProduct.hallmarking = defObj.getString("hallmarking");
                                        if (defObj.has("price")) {
                                            defObj.getString("price");
                                        }
                                        cartProduct.diamondCatalogueId = defObj.getString("diamond_catalogue_id");
                                        cartProduct.quantity = defObj.getString("quantity");
                                        if (defObj.has("remarks")) {
                                            cartProduct.remarks = defObj.getString("remarks");
                                        }
                                        // When both remarks and item_remarks are present,
                                        // item_remarks wins because it is assigned second.
                                        if (defObj.has("item_remarks")) {
                                            cartProduct.remarks = defObj.getString("item_remarks");
                                        }
                                        if (defObj.has("length_(inches)")) {
                                            cartProduct.length = defObj.getString("length_(inches)");
                                        }
                                        // material types are merged across all selected products
                                        // of the line, keeping first-seen order with no
                                        // duplicates; the match is case-sensitive here but
                                        // case-insensitive in the totals below.
                                        if (defObj.has("material_types")) {
                                            JSONArray typesArray = defObj.getJSONArray("material_types");
                                            for (int k = 0; k < typesArray.length(); k++) {
                                                if (!item.materialTypes.contains(typesArray.getString(k))) {
                                                    item.materialTypes.add(typesArray.getString(k));
                                                }
                                            }
                                        }
                                        // An empty material_details array leaves
                                        // cartProduct.materialDetails at its default rather than
                                        // an empty list.
                                        if (defObj.has("material_details")) {
                                            final JSONArray detailsArray = defObj.getJSONArray("material_details");
                                            if (detailsArray.length() > 0) {
                                                cartProduct.materialDetails = new ArrayList<>();
                                                for (int k = 0; k < detailsArray.length(); k++) {
                                                    JSONObject detailObj = detailsArray.getJSONObject(k);
                                                    CartItem.MaterialDetail detail = new CartItem.MaterialDetail();
                                                    detail.id = detailObj.getString("id");
                                                    // cart_id is optional here, unlike in the
                                                    // single-selection branch below.
                                                    if (detailObj.has("cart_id")) {
                                                        detail.cartId= detailObj.getString("cart_id");
                                                    }
                                                    detail.materialTableId = detailObj.getString("material_table_id");
                                                    detail.materialId = detailObj.getString("material_id");
                                                    detail.weight = detailObj.getString("weight");
                                                    detail.cts = detailObj.getString("cts");
                                                    detail.pieces = detailObj.getString("pieces");
                                                    detail.shapeId = detailObj.getString("shape_id");
                                                    detail.cutId = detailObj.getString("cut_id");
                                                    detail.colorId = detailObj.getString("color_id");
                                                    detail.clarityId = detailObj.getString("clarity_id");
                                                    detail.sieveSizeId = detailObj.getString("sieve_size_id");
                                                    detail.materialType = detailObj.getString("material_type");
                                                    detail.total = detailObj.getString("total");
                                                    // The same detail object goes into both the
                                                    // line-level and the product-level list, so changing
                                                    // it through one list changes it in the other.
                                                    item.materialDetails.add(detail);
                                                    cartProduct.materialDetails.add(detail);
                                                }

                                            }
                                        }

                                    }
                                }
                                // A product is added even when in_cart is not "1", carrying only
                                // its basic fields.
                                item.selectedProducts.add(cartProduct);
                            }
                        }
                    } else {
                        // Without checkbox products, take the first default selection entry
                        String productId = "";
                        // Without checkbox products only one selection is used: the first key the
                        // iterator yields, each keys() call starting a fresh iterator; an empty
                        // object adds no selected product.
                        if (defaultSel.keys().hasNext()) {
                            productId = defaultSel.keys().next();
                        }
                        if (!productId.isEmpty()) {
                            // As above, only the first element of that product's selection array
                            // is read.
                            JSONObject defObj = defaultSel.getJSONArray(productId).getJSONObject(0);
                            CartItem.CartProduct cartProduct = new CartItem.CartProduct();
                            cartProduct.id = defObj.getString("product_id");

                            cartProduct.rawJson = defObj.toString();
                            cartProduct.inCart = defObj.getString("in_cart");
                            cartProduct.catName = defObj.getString("cat_name");
                            cartProduct.searchItemCode = defObj.getString("search_item_code");
                            cartProduct.random = defObj.getString("random");

                            if (cartProduct.inCart != null) {
                                if (cartProduct.inCart.equalsIgnoreCase("1")) {
                                    defObj.getString("id");
                                    cartProduct.selectedGrossWt = defObj.getString("selected_gross_wt");
                                    cartProduct.netWt = defObj.getString("net_wt");
                                    cartProduct.size = defObj.getString("size");
                                    cartProduct.karat = defObj.getString("karat");
                                    cartProduct.piece = defObj.getString("piece");
                                    cartProduct.tone = defObj.getString("tone");

                                    cartProduct.certification = defObj.getString("certification");
                                    cartProduct.hallmarking = defObj.getString("hallmarking");
                                    // In this branch price, remarks and each detail's cart_id are
                                    // read without a has check, so a missing one aborts the whole
                                    // parse.
                                    defObj.getString("price");
                                    cartProduct.diamondCatalogueId = defObj.getString("diamond_catalogue_id");
                                    cartProduct.quantity = defObj.getString("quantity");
                                    cartProduct.remarks = defObj.getString("remarks");
                                    if (defObj.has("length_(inches)")) {
                                        cartProduct.length = defObj.getString("length_(inches)");
                                    }
                                    if (defObj.has("material_types")) {
                                        JSONArray typesArray = defObj.getJSONArray("material_types");
                                        for (int k = 0; k < typesArray.length(); k++) {
                                            if (!item.materialTypes.contains(typesArray.getString(k))) {
                                                item.materialTypes.add(typesArray.getString(k));
                                            }
                                        }
                                    }
                                    // Material details are built the same way as in the checkbox
                                    // branch and shared between the line and the product.
                                    if (defObj.has("material_details")) {
                                        final JSONArray detailsArray = defObj.getJSONArray("material_details");
                                        if (detailsArray.length() > 0) {
                                            cartProduct.materialDetails = new ArrayList<>();
                                            for (int k = 0; k < detailsArray.length(); k++) {
                                                JSONObject detailObj = detailsArray.getJSONObject(k);
                                                CartItem.MaterialDetail detail = new CartItem.MaterialDetail();
                                                detail.id = detailObj.getString("id");
                                                detail.cartId= detailObj.getString("cart_id");
                                                detail.materialTableId = detailObj.getString("material_table_id");
                                                detail.materialId = detailObj.getString("material_id");
                                                detail.weight = detailObj.getString("weight");
                                                detail.cts = detailObj.getString("cts");
                                                detail.pieces = detailObj.getString("pieces");
                                                detail.shapeId = detailObj.getString("shape_id");
                                                detail.cutId = detailObj.getString("cut_id");
                                                detail.colorId = detailObj.getString("color_id");
                                                detail.clarityId = detailObj.getString("clarity_id");
                                                detail.sieveSizeId = detailObj.getString("sieve_size_id");
                                                detail.materialType = detailObj.getString("material_type");
                                                detail.total = detailObj.getString("total");
                                                item.materialDetails.add(detail);
                                                cartProduct.materialDetails.add(detail);
                                            }

                                        }
                                    }

                                }
                            }
                            item.selectedProducts.add(cartProduct);
                        }
                    }
                    //Material calculation
                    if (item.materialTypes != null) {
                        // Each material type gets one entry in each totals list at the same index,
                        // so weightTotals.get(k) belongs to materialTypes.get(k).
                        for (int k = 0; k < item.materialTypes.size(); k++) {
                            double weightD = 0, ctsD = 0, piecesD = 0, amountD = 0;
                            // Totals scan every detail of the line, across all selected products.
                            // Example: types [Gold, Diamond] with Gold weights "2.5" and "1.0" and
                            // a Diamond with cts "0.3" give weightTotals [3.5, 0.0] and ctsTotals
                            // [0.0, 0.3].
                            for (int l = 0; l < item.materialDetails.size(); l++) {
                                CartItem.MaterialDetail mat = item.materialDetails.get(l);
                                // Types are compared ignoring case, so a detail typed "gold"
                                // counts toward a "Gold" total.
                                if (item.materialTypes.get(k).equalsIgnoreCase(mat.materialType)) {
                                    if (mat.weight != null) {
                                        // Double.parseDouble throws NumberFormatException on a
                                        // non-numeric or empty string; the catch below handles it
                                        // like a JSONException.
                                        weightD = weightD + Double.parseDouble(mat.weight);
                                    } else {
                                        weightD = weightD + 0;
                                    }
                                    if (mat.cts != null) {
                                        ctsD = ctsD + Double.parseDouble(mat.cts);
                                    } else {
                                        ctsD = ctsD + 0;
                                    }
                                    if (mat.pieces != null) {
                                        piecesD = piecesD + Double.parseDouble(mat.pieces);
                                    } else {
                                        piecesD = piecesD + 0;
                                    }
                                    if (mat.total != null) {
                                        // total alone tolerates the literal string "null" and an
                                        // empty string by adding zero; weight, cts and pieces must
                                        // parse as numbers when present.
                                        if (!mat.total.equalsIgnoreCase("null") && !mat.total.isEmpty()) {
                                            amountD = amountD + Double.parseDouble(mat.total);
                                        } else {
                                            amountD = amountD + 0;
                                        }
                                    } else {
                                        amountD = amountD + 0;
                                    }
                                }
                            }
                            // String concatenation of a double yields forms such as "3.5" or
                            // "0.0", so a type with no matching amounts still gets "0.0".
                            item.weightTotals.add("" + weightD);
                            item.ctsTotals.add("" + ctsD);
                            item.piecesTotals.add("" + piecesD);
                            item.amountTotals.add("" + amountD);
                        }
                    }
                    // The item is added only after every field parsed; an exception midway leaves
                    // earlier items in orderItems but no adapter is set.
                    activity.orderItems.add(item);
                }
                // A new adapter wraps the activity's orderItems list itself, and it is stored on
                // the activity before being attached to recyclerView.
                OrderDetailV1Activity.setOrderAdapter(activity,
                        new ProductDetailAdapter(activity, activity.orderItems));
                activity.recyclerView.setAdapter(OrderDetailV1Activity.getOrderAdapter(activity));

                // titleText stands in for the list whenever there are no items to show.
                if (activity.orderItems.size() > 0) {
                    activity.titleText.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    activity.titleText.setVisibility(View.VISIBLE);
                    activity.recyclerView.setVisibility(View.GONE);
                }

            } else {
                // An empty reply array shows the same empty state as a failed parse.
                activity.titleText.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
            }

        } catch (JSONException | NumberFormatException e) {
            // Any failed field or number ends parsing for the whole reply, and the previous
            // adapter, if any, stays attached but hidden.
            e.printStackTrace();
            activity.titleText.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        }
        // Runs after both the parsed and the failed paths, so the loader from onStart is closed
        // once parsing ends either way.
        LoadingDialogManager.getInstance().dismiss(activity);
    }

    @Override
    public void onError(VolleyError error) {
        // A network or server error leaves orderItems and the adapter untouched and only swaps the
        // list for titleText before closing the loader.
        activity.titleText.setVisibility(View.VISIBLE);
        activity.recyclerView.setVisibility(View.GONE);
        LoadingDialogManager.getInstance().dismiss(activity);
    }
}
