/*
 * Turns the server's slip response into a SlipData object and hands it to a new PrinterController
 * for printing. onStart shows the shared loader from LoadingDialogManager. onError dismisses it
 * again, and so does a response whose ack is not 1 or any exception while parsing. When parsing
 * succeeds the loader is left up here, and control passes to connect with an FsvPrintCallback
 * built around this callback. Parsing reads the flat totals, then the optional making,
 * visible_settings, lumsum and va blocks, then the required metals array and mats object.
 */
package com.evravan.jewelflowpro.feature_fsv;

import app.network.ApiClient;
import app.printer.PrinterController;
import app.theme.LoadingDialogManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.SlipData;

import app.work.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SlipFetchCallback implements ApiClient.ApiCallback {

    /**
     * Activity used both for the loader and for the printer connection; FsvPrintCallback is built
     * with this object, so it can reach the activity through this field.
     */
    public final FullScreenActivity activity;

    public SlipFetchCallback(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String resp) {
        FullScreenActivity act = this.activity;

        // Any JSONException, such as getString on a missing key, jumps to the catch below, so one
        // absent required field drops the whole slip and nothing is printed.
        try {
            JSONObject respObj = new JSONObject(resp);
            JSONArray metalArr;
            JSONObject dd_get;
            SlipData slipData = null;
            // Only an ack of 1, compared ignoring case, builds a slip; any other value leaves
            // slipData null, and the loader is dismissed further down.
            if (String.valueOf(respObj.getString("ack")).equalsIgnoreCase("1")) {
                slipData = new SlipData();
                slipData.ack = respObj.getString("ack");
                slipData.category = respObj.getString("category");
                slipData.stock_no = respObj.getString("stock_no");
                slipData.desc = respObj.getString("desc");
                slipData.gross_wt = respObj.getString("gross_wt");
                slipData.net_wt = respObj.getString("net_wt");
                slipData.subtotal = respObj.getString("subtotal");
                slipData.tax = respObj.getString("tax");
                slipData.tax_percent = respObj.getString("tax_percent");
                slipData.change_tax_percent = respObj.getString("change_tax_percent");
                slipData.grand_total = respObj.getString("grand_total");
                // The change_ totals are read from the same keys as subtotal, tax and grand_total,
                // so both sets start with equal values.
                slipData.change_subtotal = respObj.getString("subtotal");
                slipData.change_tax = respObj.getString("tax");
                slipData.change_grand_total = respObj.getString("grand_total");
                // making, visible_settings, lumsum and va are optional: each is parsed only when
                // its key is present, and the matching SlipData field is left untouched otherwise.
                if (respObj.has("making")) {
                    dd_get  =  respObj.getJSONObject("making");
                    SlipData.MakingDetail makingDetail = new SlipData.MakingDetail();
                    makingDetail.display_string = dd_get.getString("display_string");
                    makingDetail.rate = dd_get.getString("rate");
                    makingDetail.weight = dd_get.getString("weight");
                    makingDetail.amount = dd_get.getString("amount");
                    makingDetail.change_rate = dd_get.getString("change_rate");
                    makingDetail.change_amount = dd_get.getString("change_amount");
                    slipData.making = makingDetail;
                    // dd_get is reused as a scratch holder for each nested object, so it is reset
                    // once its block is done.
                    dd_get = null;
                } if (respObj.has("visible_settings")) {
                    Gson gson = new Gson();
                    // The visible_settings object is turned back into JSON text and bound by Gson
                    // onto ModelVisibleSettings.
                    slipData.visibleSettings = gson.fromJson(String.valueOf(respObj.getJSONObject("visible_settings")), SlipData.ModelVisibleSettings.class);
                } if (respObj.has("lumsum")) {
                    dd_get = respObj.getJSONObject("lumsum");
                    SlipData.Lumsum lumsum = new SlipData.Lumsum();
                    lumsum.display_string = dd_get.getString("display_string");
                    lumsum.rate = dd_get.getString("rate");
                    lumsum.amount = dd_get.getString("amount");
                    lumsum.change_rate = dd_get.getString("change_rate");
                    lumsum.change_amount = dd_get.getString("change_amount");
                    slipData.lumsum = lumsum;
                    dd_get = null;
                } if (respObj.has("va")) {
                    JSONArray vaArray = respObj.getJSONArray("va");
                    // The list is cleared before filling, so it holds only this response's
                    // entries, in array order.
                    slipData.vaList.clear();
                    for(int  iii = 0;iii < vaArray.length(); iii++){
                        JSONObject vaObj = vaArray.getJSONObject(iii);
                        SlipData.VA va = new SlipData.VA();
                        va.display_string = vaObj.getString("display_string");
                        va.rate = vaObj.getString("rate");
                        va.metal_rate = vaObj.getString("metal_rate");
                        va.change_metal_rate = vaObj.getString("change_metal_rate");
                        va.weight = vaObj.getString("weight");
                        va.amount = vaObj.getString("amount");
                        va.change_rate = vaObj.getString("change_rate");
                        va.change_amount = vaObj.getString("change_amount");
                        slipData.vaList.add(va);
                    }
                }
                // Unlike the blocks above, metals is required: getJSONArray throws if it is
                // missing, and the slip is dropped.
                metalArr = respObj.getJSONArray("metals");
                slipData.metalList.clear();
                for(int  stringIndex = 0;stringIndex < metalArr.length(); stringIndex++){
                    dd_get = metalArr.getJSONObject(stringIndex);
                    SlipData.MetalDetails metal = new SlipData.MetalDetails();
                    metal.label = dd_get.getString("label");
                    metal.value = dd_get.getString("value");
                    metal.rate = dd_get.getString("rate");
                    metal.weight = dd_get.getString("weight");
                    metal.total_amount = dd_get.getString("total_amount");
                    metal.change_rate = dd_get.getString("change_rate");
                    metal.change_amount = dd_get.getString("change_amount");
                    metal.va_rate = dd_get.getString("va_rate");
                    metal.va_amount = dd_get.getString("va_amount");
                    metal.change_va_rate = dd_get.getString("change_va_rate");
                    metal.change_va_amount = dd_get.getString("change_va_amount");
                    slipData.metalList.add(metal);
                }
                // mats is also required; it maps each group name to an array of material rows.
                JSONObject mat_data = respObj.getJSONObject("mats");
                slipData.materialList.clear();
                slipData.materialNameList.clear();
                slipData.materialGroupList.clear();
                // An empty mats object leaves all three material lists empty after the clears
                // above.
                if (mat_data.length() > 0) {
                    // Group names come from the mats keys in the order Logger.getKeys returns
                    // them, and the loop follows that order. For example,
                    // {"Diamond":[a,b],"Stone":[c]} yields two groups holding two rows and one
                    // row, plus a flat materialList of three.
                    slipData.materialNameList.addAll(Logger.getKeys(mat_data));
                    for (String itm_name : slipData.materialNameList) {
                        SlipData.MaterialGroup materialGroup = new SlipData.MaterialGroup();
                        materialGroup.name = itm_name;
                        JSONArray mat_list = mat_data.getJSONArray(itm_name);
                        for(int mattt_itm = 0; mattt_itm < mat_list.length(); mattt_itm++){
                            JSONObject mats_obj = mat_list.getJSONObject(mattt_itm);
                            SlipData.MaterialDetails strngg = new SlipData.MaterialDetails();
                            strngg.display_string = mats_obj.getString("display_string");
                            strngg.material_name = mats_obj.getString("material_name");
                            // short_code, material_type, calc_type and wt use optString, so a
                            // missing key gives an empty string instead of failing; every other
                            // field in this row is required.
                            strngg.short_code = mats_obj.optString("short_code");
                            strngg.material_type = mats_obj.optString("material_type");
                            strngg.piece = mats_obj.getString("piece");
                            strngg.cts = mats_obj.getString("cts");
                            strngg.calc_type = mats_obj.optString("calc_type");
                            strngg.wt = mats_obj.optString("wt");
                            strngg.rate = mats_obj.getString("rate");
                            strngg.amount = mats_obj.getString("amount");
                            strngg.change_rate = mats_obj.getString("change_rate");
                            strngg.change_amount = mats_obj.getString("change_amount");
                            slipData.materialList.add(strngg);

                            // Separate copy for the grouped list
                            SlipData.MaterialDetails pracsalData = new SlipData.MaterialDetails();
                            // This is a distinct object from strngg, so changing a field in the
                            // grouped list does not alter the flat list, and the reverse holds
                            // too.
                            pracsalData.display_string = mats_obj.getString("display_string");
                            pracsalData.material_name = mats_obj.getString("material_name");
                            pracsalData.short_code = mats_obj.optString("short_code");
                            pracsalData.material_type = mats_obj.optString("material_type");
                            pracsalData.piece = mats_obj.getString("piece");
                            pracsalData.cts = mats_obj.getString("cts");
                            pracsalData.calc_type = mats_obj.optString("calc_type");
                            pracsalData.wt = mats_obj.optString("wt");
                            pracsalData.rate = mats_obj.getString("rate");
                            pracsalData.amount = mats_obj.getString("amount");
                            pracsalData.change_rate = mats_obj.getString("change_rate");
                            pracsalData.change_amount = mats_obj.getString("change_amount");
                            materialGroup.mdl.add(pracsalData);
                        }
                        slipData.materialGroupList.add(materialGroup);
                    }
                }
            }
            // On this success path the loader is not dismissed here; it stays up while the printer
            // connection starts.
            if (slipData != null) {
                PrinterController controller = new PrinterController();
                controller.connect(act, slipData, new FsvPrintCallback(this));
            } else {
                LoadingDialogManager.getInstance().dismiss(act);
            }
        }catch(
                Exception e)
        {
            // Parse failures only print the stack trace and close the loader; this method gives
            // the user no other signal.
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismiss(act);

        }

    }

    @Override
    public final void onStart() {
        // Shows the loader before the request runs; onError and the failing paths of onSuccess
        // close it.
        LoadingDialogManager.getInstance().showLoader(activity);
    }

    @Override
    public final void onError(VolleyError error) {
        FullScreenActivity act = activity;
        // A request error only closes the loader; nothing is retried or shown from here.
        LoadingDialogManager.getInstance().dismiss(act);
    }
}
