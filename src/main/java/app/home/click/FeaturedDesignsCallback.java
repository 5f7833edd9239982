/*
 * Handles the featured-designs request for the Featured_designs screen. A loader shows while the
 * request runs. On success each entry of the JSON "featured_list" becomes an OrderSummary section
 * holding Product line items; the sections are stored in the activity's designs list and handed to
 * populateDesigns. The screen then shows either the scroll view of sections or the third_lay
 * panel, depending on whether any section arrived. The loader is dismissed after a success, even
 * when parsing failed, and after an error.
 */
package app.home.click;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.OrderSummary;
import com.evravan.jewelflowpro.feature_home.Featured_designs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import app.product.Product;
import app.theme.LoadingDialogManager;

public final class FeaturedDesignsCallback implements ApiClient.ApiCallback {

    public final Featured_designs activity;

    public FeaturedDesignsCallback(Featured_designs activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LoadingDialogManager.getInstance().showLoader(activity);
    }

    @Override
    public void onSuccess(String response) {
        Featured_designs featuredDesigns = activity;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("featured_list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("featured_list");
                // The old sections and views are cleared only when featured_list is present. A
                // response without it leaves the previous designs in memory while the empty-state
                // panel is shown.
                featuredDesigns.designs.clear();
                featuredDesigns.desings_layout.removeAllViewsInLayout();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject listitem = jsonArray.getJSONObject(i);
                    OrderSummary summary = new OrderSummary();
                    // getString throws when a key is missing, so these seven keys and dataArray
                    // are required, and a missing one ends parsing in the catch below.
                    // FeaturedItemClickListener later reads id (orderNumber), name (customerName)
                    // and image_type (customerEmail) as the collection's id, title and image type.
                    summary.orderNumber = listitem.getString("id");
                    summary.customerName = listitem.getString("name");
                    summary.remarks = listitem.getString("align");
                    summary.createdAt = listitem.getString("show_title");
                    summary.customerEmail = listitem.getString("image_type");
                    summary.updatedAt = listitem.getString("branding_img");
                    summary.customerPhone = listitem.getString("position");
                    // The four view-all keys are optional, and a field whose key is absent keeps
                    // its default.
                    if (listitem.has("show_view_all"))
                        summary.paid = listitem.getString("show_view_all");
                    if (listitem.has("view_all_based"))
                        summary.productName = listitem.getString("view_all_based");
                    if (listitem.has("view_all_cat_id"))
                        summary.productCode = listitem.getString("view_all_cat_id");
                    if (listitem.has("product_count"))
                        summary.discount = listitem.getString("product_count");

                    JSONArray productList = listitem.getJSONArray("dataArray");
                    summary.lineItems = new ArrayList<>();
                    for (int j = 0; j < productList.length(); j++) {
                        JSONObject designItem = productList.getJSONObject(j);
                        Product item = new Product();
                        // The id key depends on the source. An "inventory_master" item takes
                        // inventory_master_id, and any other design_inventory value takes
                        // design_master_id. The source itself is kept in material either way.
                        if (designItem.getString("design_inventory").equals("inventory_master")) {
                            item.material = designItem.getString("design_inventory");
                            item.name = designItem.getString("inventory_master_id");
                        } else {
                            item.material = designItem.getString("design_inventory");
                            item.name = designItem.getString("design_master_id");
                        }
                        // An empty design_files value is replaced by the fixed literal below, so
                        // modelCode is not left empty.
                        if (designItem.getString("design_files") != null && designItem.getString("design_files").length() > 0)
                            item.modelCode = designItem.getString("design_files");
                        else
                            item.modelCode = "asd";
                        if (designItem.has("in_cart"))
                            item.dimensionsText = designItem.getString("in_cart");
                        // The grid's centre label shows the product name, as on the home screen.
                        if (designItem.has("product_name"))
                            item.styleCode = designItem.getString("product_name");
                        // short_code, label and values are required arrays. Each element is copied
                        // as a string into the colour, metal and stone option lists, in order.
                        JSONArray colorJsonArray = designItem.getJSONArray("short_code");
                        item.colorOptions = new ArrayList<>();
                        for (int c = 0; c < colorJsonArray.length(); c++) {
                            item.colorOptions.add(colorJsonArray.getString(c));
                        }
                        JSONArray metalJsonArray = designItem.getJSONArray("label");
                        item.metalOptions = new ArrayList<>();
                        for (int c = 0; c < metalJsonArray.length(); c++) {
                            item.metalOptions.add(metalJsonArray.getString(c));
                        }
                        JSONArray stoneJsonArray = designItem.getJSONArray("values");
                        item.stoneOptions = new ArrayList<>();
                        for (int c = 0; c < stoneJsonArray.length(); c++) {
                            item.stoneOptions.add(stoneJsonArray.getString(c));
                        }
                        // default_indexes is optional, but when present its eight keys are
                        // required. For example, gross_wt goes to setting and total_cost to
                        // weight. search_item_code and mfg_code may be absent.
                        if (designItem.has("default_indexes")) {
                            JSONObject itemIndexes = designItem.getJSONObject("default_indexes");
                            item.setting = itemIndexes.getString("gross_wt");
                            item.band = itemIndexes.getString("net_wt");
                            item.finish = itemIndexes.getString("size");
                            item.length = itemIndexes.getString("karat");
                            item.karatRate = itemIndexes.getString("karat_rate");
                            item.engraving = itemIndexes.getString("labour_charges");
                            item.height = itemIndexes.getString("karat_cost");
                            item.weight = itemIndexes.getString("total_cost");
                            if (itemIndexes.has("search_item_code")) {
                                item.diameter = itemIndexes.getString("search_item_code");
                            }
                            if (itemIndexes.has("mfg_code")) {
                                item.thickness = itemIndexes.getString("mfg_code");
                            }
                        }
                        // The instanceof test skips a status_details that is JSON null, a string
                        // or an array. Only an object supplies the status name and its background
                        // and foreground colours.
                        if (designItem.has("status_details") && designItem.get("status_details") instanceof JSONObject) {
                            JSONObject statusDetails = designItem.getJSONObject("status_details");
                            if (statusDetails != null) {
                                item.stoneSymmetry = statusDetails.getString("status_name");
                                item.stoneTreatment = statusDetails.getString("background_color");
                                item.stoneGrade = statusDetails.getString("foreground_color");
                            }
                        }
                        summary.lineItems.add(item);
                    }
                    featuredDesigns.designs.add(summary);
                }
                // An empty featured_list leaves designs empty and shows the empty-state panel.
                // Otherwise the scroll view replaces both the panel and the logo before
                // populateDesigns runs.
                if (featuredDesigns.designs.size() > 0) {
                    featuredDesigns.scrollView.setVisibility(View.VISIBLE);
                    featuredDesigns.third_lay.setVisibility(View.GONE);
                    featuredDesigns.logo_image.setVisibility(View.GONE);
                    Featured_designs.populateDesigns(featuredDesigns);
                } else {
                    featuredDesigns.scrollView.setVisibility(View.GONE);
                    featuredDesigns.third_lay.setVisibility(View.VISIBLE);
                }
            } else {
                featuredDesigns.scrollView.setVisibility(View.GONE);
                featuredDesigns.third_lay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure stops parsing at the failing entry. Sections added before it stay in
            // designs, the layout stays cleared and visibility is not changed.
            e.printStackTrace();
        }
        // Runs after both the normal path and the catch, so a malformed response still closes the
        // loader.
        LoadingDialogManager.getInstance().dismiss(featuredDesigns);
    }

    @Override
    public void onError(VolleyError error) {
        // On a request error the loader closes and the empty-state panel replaces the scroll view.
        // designs is left as it was.
        LoadingDialogManager.getInstance().dismiss(activity);
        activity.scrollView.setVisibility(View.GONE);
        activity.third_lay.setVisibility(View.VISIBLE);
    }
}
