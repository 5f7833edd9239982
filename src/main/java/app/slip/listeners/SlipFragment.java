/*
 * Loads a priced slip for one product from the server and shows its weights, metal, making,
 * lumsum, VA and material lines with subtotal, tax and grand total, letting the user reprice them.
 * onCreateView checks the layout and reads productId and the table name from the arguments,
 * onViewCreated prepares both lists and calls fetchSlip, and the parsed response goes into
 * slipData and then to showSlip. showSlip attaches click listeners bound to that SlipData; each
 * listener edits change_ fields and calls recalculate, which rewrites the derived change_ amounts
 * and totals and calls showSlip again.
 */
package app.slip.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.callbacks.SwitchTask;
import adapters.MaterialAdapter;
import adapters.MetalAdapter;
import app.ui.binding.SlipBinding;
import androidx.viewbinding.ViewBindings;
import server.config.ApiConfig;
import util.NumberUtils;
import app.text.StringHelper;
import app.util.MapUtils;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.format.NumberFormatter;
import app.style.SwitchCallback;

public class SlipFragment extends Fragment {
    public SlipBinding binding;
    /**
     * Replaced by each response whose ack is "1"; a response with any other ack redisplays it
     * unchanged.
     */
    public SlipData slipData;
    /**
     * Set by every showSlip call, so it holds whichever SlipData was drawn last, including one
     * passed in from recalculate.
     */
    public SlipData displayedSlip;
    /**
     * Both are read from the fragment arguments in onCreateView and stay "" when there are none;
     * fetchSlip sends them as product_id and table.
     */
    public String productId = "", masterType = "";

    // Recomputes every changed amount and the totals, then redraws the slip
    public static void recalculate(SlipFragment fragment, SlipData slipData) {
        // Metal amounts are summed as stored, since this method never recomputes them;
        // MetalRateListener sets change_amount before calling here.
        double subtotal = 0.0;

        if (slipData.metalList.size() > 0) {
            for (SlipData.MetalDetails metalDetail : slipData.metalList) {
                subtotal += parseAmount(metalDetail.change_amount);
            }
        }
        // Making is rate times weight rounded to a whole number, so 450 times 10.5 gives 4725; a
        // slip without making adds nothing here.
        if (slipData.making != null) {
            double makingRate = parseAmount(slipData.making.change_rate);
            double makingWeight = parseAmount(slipData.making.weight);
            double makingAmount = Math.round(makingRate * makingWeight);

            slipData.making.change_amount = StringHelper.concat("", makingAmount);
            subtotal += makingAmount;
        }

        // A lumsum rate counts as its own amount, with no multiplier and no rounding.
        if (slipData.lumsum != null) {
            double amount = parseAmount(slipData.lumsum.change_rate);
            slipData.lumsum.change_amount = StringHelper.concat("", amount);
            subtotal += amount;
        }

        // Each VA amount is change_rate percent of weight times change_metal_rate, rounded: 12% of
        // 10 at 6000 gives 7200. vaList is allowed to be null in this branch.
        if (slipData.vaList != null && slipData.vaList.size() > 0) {
            for (SlipData.VA va : slipData.vaList) {
                double vaRate = parseAmount(va.change_rate);
                double vaPercent = vaRate / 100.0;
                double vaWeight = parseAmount(va.weight);
                double amount = vaPercent * vaWeight;

                double metalRate = parseAmount(va.change_metal_rate);
                double amountTotal = Math.round(amount * metalRate);
                va.change_amount = StringHelper.concat("", amountTotal);
                subtotal += amountTotal;
            }
        }

        // calc_type, compared case-insensitively, picks what the rate multiplies: cts for Carat,
        // wt for Weight, piece for Pieces, and nothing for Lumsum. Any other calc_type leaves the
        // amount at 0. For example, Carat at rate 50000 with 0.25 cts gives 12500.
        if (slipData.materialList.size() > 0) {
            for (SlipData.MaterialDetails materialDetails : slipData.materialList) {
                double amount = 0.0;
                if (materialDetails.calc_type.equalsIgnoreCase("Carat")) {
                    double ct = parseAmount(materialDetails.change_rate);
                    double cts = parseAmount(materialDetails.cts);
                    amount = ct * cts;
                } else if (materialDetails.calc_type.equalsIgnoreCase("Weight")) {
                    double ct = parseAmount(materialDetails.change_rate);
                    double weight = parseAmount(materialDetails.wt);
                    amount = ct * weight;
                } else if (materialDetails.calc_type.equalsIgnoreCase("Pieces")) {
                    double ct = parseAmount(materialDetails.change_rate);
                    double pcs = parseAmount(materialDetails.piece);
                    amount = ct * pcs;
                } else if (materialDetails.calc_type.equalsIgnoreCase("Lumsum")) {
                    double ct = parseAmount(materialDetails.change_rate);
                    amount = 1.0 * ct;
                }
                // Each material amount is rounded before it is stored and added, so the subtotal
                // sums the rounded values.
                amount = Math.round(amount);
                materialDetails.change_amount = StringHelper.concat("", amount);
                subtotal += amount;
            }
        }

        // change_subtotal is the pre-tax sum. Tax is that percentage of it and is not rounded, so
        // 3% of 100000.4 is 3000.012. Only the grand total is rounded, so 103000.412 becomes
        // 103000.
        slipData.change_subtotal = StringHelper.concat("", subtotal);
        double changeTaxPercent = parseAmount(slipData.change_tax_percent);
        double changeTax = changeTaxPercent / 100.0 * subtotal;

        slipData.change_tax = StringHelper.concat("", changeTax);
        subtotal += changeTax;
        slipData.change_grand_total = StringHelper.concat("", Math.round(subtotal));
        // showSlip rebuilds adapters and listeners from this same object, so further edits keep
        // acting on it.
        fragment.showSlip(slipData);
    }

    /**
     * Text that is still not numeric after NumberUtils.stripCommas (null gives "") makes
     * Double.parseDouble throw NumberFormatException. Callers do not catch it.
     */
    public static Double parseAmount(String amount) {
        return Double.parseDouble(NumberUtils.stripCommas(amount));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a NestedScrollView, because it is cast to one further down.
        View view = inflater.inflate(2131558654, container, false);
        // id always tracks the view currently being looked up, so a failed lookup reports that
        // view's resource name in the exception message.
        int id = 2131363191;
        // Every required child view is looked up in turn; a missing one ends in the exception below
        missingView:
        {
            // Some views, like this one, are only checked for presence and are not passed to
            // SlipBinding.
            if ((LinearLayout) ViewBindings.findChildViewById(view, 2131363191) == null) break missingView;
            id = 2131363230;
            LinearLayout lumsumRate = (LinearLayout) ViewBindings.findChildViewById(view, 2131363230);
            if (lumsumRate == null) break missingView;
            id = 2131363233;
            LinearLayout making = (LinearLayout) ViewBindings.findChildViewById(view, 2131363233);
            if (making == null) break missingView;
            id = 2131363246;
            if ((LinearLayout) ViewBindings.findChildViewById(view, 2131363246) == null) break missingView;
            id = 2131363345;
            LinearLayout tax = (LinearLayout) ViewBindings.findChildViewById(view, 2131363345);
            if (tax == null) break missingView;
            id = 2131363361;
            LinearLayout vas = (LinearLayout) ViewBindings.findChildViewById(view, 2131363361);
            if (vas == null) break missingView;
            NestedScrollView root = (NestedScrollView) view;
            id = 2131363725;
            RecyclerView materialList = (RecyclerView) ViewBindings.findChildViewById(view, 2131363725);
            if (materialList == null) break missingView;
            id = 2131363727;
            RecyclerView metalList = (RecyclerView) ViewBindings.findChildViewById(view, 2131363727);
            if (metalList == null) break missingView;
            id = 2131364082;
            TextView grandTotal = (TextView) ViewBindings.findChildViewById(view, 2131364082);
            if (grandTotal == null) break missingView;
            id = 2131364084;
            TextView grossWeight = (TextView) ViewBindings.findChildViewById(view, 2131364084);
            if (grossWeight == null) break missingView;
            id = 2131364102;
            TextView makingTitle = (TextView) ViewBindings.findChildViewById(view, 2131364102);
            if (makingTitle == null) break missingView;
            id = 2131364105;
            TextView lumsum = (TextView) ViewBindings.findChildViewById(view, 2131364105);
            if (lumsum == null) break missingView;
            id = 2131364106;
            TextView lumsumRateV = (TextView) ViewBindings.findChildViewById(view, 2131364106);
            if (lumsumRateV == null) break missingView;
            id = 2131364107;
            TextView makingRate = (TextView) ViewBindings.findChildViewById(view, 2131364107);
            if (makingRate == null) break missingView;
            id = 2131364108;
            TextView makingTotal = (TextView) ViewBindings.findChildViewById(view, 2131364108);
            if (makingTotal == null) break missingView;
            id = 2131364111;
            TextView materialTitle = (TextView) ViewBindings.findChildViewById(view, 2131364111);
            if (materialTitle == null) break missingView;
            id = 2131364115;
            TextView metalTitle = (TextView) ViewBindings.findChildViewById(view, 2131364115);
            if (metalTitle == null) break missingView;
            id = 2131364125;
            TextView netWeight = (TextView) ViewBindings.findChildViewById(view, 2131364125);
            if (netWeight == null) break missingView;
            id = 2131364188;
            if ((TextView) ViewBindings.findChildViewById(view, 2131364188) == null) break missingView;
            id = 2131364190;
            TextView subtotal = (TextView) ViewBindings.findChildViewById(view, 2131364190);
            if (subtotal == null) break missingView;
            id = 2131364193;
            TextView taxV = (TextView) ViewBindings.findChildViewById(view, 2131364193);
            if (taxV == null) break missingView;
            id = 2131364194;
            TextView taxMarkup = (TextView) ViewBindings.findChildViewById(view, 2131364194);
            if (taxMarkup == null) break missingView;
            id = 2131364202;
            if ((TextView) ViewBindings.findChildViewById(view, 2131364202) == null) break missingView;

            // binding must exist before onViewCreated and showSlip run, since both read their
            // views from it.
            binding = new SlipBinding(root, lumsumRate, making, tax, vas, materialList, metalList, grandTotal,
                    grossWeight, makingTitle, lumsum, lumsumRateV, makingRate, makingTotal, materialTitle,
                    metalTitle, netWeight, subtotal, taxV, taxMarkup);

            // Bundle.getString returns null for an absent key, so either value can be null when
            // arguments exist but lack that key.
            if (getArguments() != null) {
                productId = getArguments().getString("productId");
                masterType = getArguments().getString("which_master");
            }

            return binding.root;
        }
        // Reached only through a break, after id has been set to the view that could not be found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lists get vertical LinearLayoutManagers here, before showSlip sets any adapter;
        // setHasFixedSize tells RecyclerView that item changes do not resize the list.
        binding.metallist.setHasFixedSize(true);
        binding.metallist.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.materiallist.setHasFixedSize(true);
        binding.materiallist.setLayoutManager(new LinearLayoutManager(requireContext()));
        // onCreateView has already run, so productId holds the argument value.
        fetchSlip(productId);
    }

    public final void fetchSlip(final String productId) {

        // The endpoint is built from the configured base URL and API key plus the PrintSlip
        // action; the request carries product_id, company_code and table, where table is
        // masterType.
        ApiConfig config = new ApiConfig(requireContext());
        String url = SwitchCallback.appendPair(new StringBuilder().append(config.apiBaseUrl), config.apiKey, "PrintSlip");

        HashMap params = MapUtils.mapOf("product_id", productId);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("table", masterType);

        // onStart and onError are empty, so only a successful response changes the screen.
        ApiClient.request(requireActivity(), url, params, true, "PrintSlipActivity", "Estimate", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String str) {
                try {
                    // Any exception from parsing or from showSlip lands in the catch below, which
                    // only prints it; a response lacking a required key leaves the screen
                    // unchanged.
                    JSONObject jOb = new JSONObject(str);
                    // getString throws if ack is absent, which also ends in the catch.
                    String ack = jOb.getString("ack");
                    if (ack.equalsIgnoreCase("1")) {
                        slipData = new SlipData();
                        slipData.ack = jOb.getString("ack");
                        slipData.category = jOb.getString("category");
                        slipData.stock_no = jOb.getString("stock_no");
                        slipData.desc = jOb.getString("desc");
                        slipData.gross_wt = jOb.getString("gross_wt");
                        slipData.net_wt = jOb.getString("net_wt");
                        slipData.subtotal = jOb.getString("subtotal");
                        slipData.tax = jOb.getString("tax");
                        slipData.tax_percent = jOb.getString("tax_percent");
                        slipData.change_tax_percent = jOb.getString("change_tax_percent");
                        slipData.grand_total = jOb.getString("grand_total");
                        // The editable change_ totals start equal to the server totals, so the
                        // server figures show until recalculate replaces them.
                        slipData.change_subtotal = jOb.getString("subtotal");
                        slipData.change_tax = jOb.getString("tax");
                        slipData.change_grand_total = jOb.getString("grand_total");
                        // making, visible_settings, lumsum and va are optional and stay unset when
                        // absent; metals and mats are required, because getJSONArray and
                        // getJSONObject throw without them.
                        if (jOb.has("making")) {
                            SlipData.MakingDetail makingDetail = new SlipData.MakingDetail();
                            JSONObject making = jOb.getJSONObject("making");
                            makingDetail.display_string = making.getString("display_string");
                            makingDetail.rate = making.getString("rate");
                            makingDetail.weight = making.getString("weight");
                            makingDetail.amount = making.getString("amount");
                            makingDetail.change_rate = making.getString("change_rate");
                            makingDetail.change_amount = making.getString("change_amount");
                            slipData.making = makingDetail;
                        }

                        if (jOb.has("visible_settings")) {
                            Gson gson = new Gson();
                            JSONObject visibleSettingsJson = jOb.getJSONObject("visible_settings");
                            // Gson maps visible_settings onto ModelVisibleSettings from its JSON
                            // text instead of reading it key by key.
                            SlipData.ModelVisibleSettings settings = gson.fromJson(String.valueOf(visibleSettingsJson), SlipData.ModelVisibleSettings.class);
                            slipData.visibleSettings = settings;
                        }

                        if (jOb.has("lumsum")) {
                            SlipData.Lumsum lumsumDetail = new SlipData.Lumsum();
                            JSONObject lumsum = jOb.getJSONObject("lumsum");
                            lumsumDetail.display_string = lumsum.getString("display_string");
                            lumsumDetail.rate = lumsum.getString("rate");
                            lumsumDetail.amount = lumsum.getString("amount");
                            lumsumDetail.change_rate = lumsum.getString("change_rate");
                            lumsumDetail.change_amount = lumsum.getString("change_amount");
                            slipData.lumsum = lumsumDetail;
                        }
                        // VA entries keep their server order, which MetalRateListener relies on to
                        // pair each one with the metal at the same index.
                        if (jOb.has("va")) {
                            JSONArray vaArray = jOb.getJSONArray("va");
                            slipData.vaList.clear();
                            for (int i = 0; i < vaArray.length(); i++) {
                                JSONObject va = vaArray.getJSONObject(i);
                                SlipData.VA vaD = new SlipData.VA();
                                vaD.display_string = va.getString("display_string");
                                vaD.rate = va.getString("rate");
                                vaD.metal_rate = va.getString("metal_rate");
                                vaD.change_metal_rate = va.getString("change_metal_rate");
                                vaD.weight = va.getString("weight");
                                vaD.amount = va.getString("amount");
                                vaD.change_rate = va.getString("change_rate");
                                vaD.change_amount = va.getString("change_amount");
                                slipData.vaList.add(vaD);
                            }
                        }
                        // Each list is cleared before filling, so it holds only this response's
                        // entries.
                        JSONArray metals = jOb.getJSONArray("metals");
                        slipData.metalList.clear();
                        for (int i = 0; i < metals.length(); i++) {
                            JSONObject metalJson = metals.getJSONObject(i);
                            SlipData.MetalDetails md = new SlipData.MetalDetails();
                            md.label = metalJson.getString("label");
                            md.value = metalJson.getString("value");
                            md.rate = metalJson.getString("rate");
                            md.weight = metalJson.getString("weight");
                            md.total_amount = metalJson.getString("total_amount");
                            md.change_rate = metalJson.getString("change_rate");
                            md.change_amount = metalJson.getString("change_amount");
                            md.va_rate = metalJson.getString("va_rate");
                            md.va_amount = metalJson.getString("va_amount");
                            md.change_va_rate = metalJson.getString("change_va_rate");
                            md.change_va_amount = metalJson.getString("change_va_amount");
                            slipData.metalList.add(md);
                        }
                        JSONObject mats = jOb.getJSONObject("mats");
                        slipData.materialList.clear();
                        slipData.materialNameList.clear();
                        slipData.materialGroupList.clear();
                        if (mats.length() > 0) {
                            // mats is an object keyed by group name; its keys become
                            // materialNameList, converted from the Iterator to a List through
                            // Kotlin sequences.
                            slipData.materialNameList.addAll(kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(mats.keys())));
                            for (String materialName : slipData.materialNameList) {
                                SlipData.MaterialGroup mgd = new SlipData.MaterialGroup();
                                mgd.name = materialName;
                                JSONArray materials = mats.getJSONArray(materialName);
                                for (int i = 0; i < materials.length(); i++) {
                                    JSONObject materialJson = materials.getJSONObject(i);
                                    SlipData.MaterialDetails md = new SlipData.MaterialDetails();
                                    md.display_string = materialJson.getString("display_string");
                                    md.material_name = materialJson.getString("material_name");
                                    // optString gives "" for a missing short_code or
                                    // material_type; every other material key is read with
                                    // getString and must be present.
                                    md.short_code = materialJson.optString("short_code");
                                    md.material_type = materialJson.optString("material_type");
                                    md.piece = materialJson.getString("piece");
                                    md.cts = materialJson.getString("cts");
                                    md.calc_type = materialJson.getString("calc_type");
                                    md.wt = materialJson.getString("wt");
                                    md.rate = materialJson.getString("rate");
                                    md.amount = materialJson.getString("amount");
                                    md.change_rate = materialJson.getString("change_rate");
                                    md.change_amount = materialJson.getString("change_amount");
                                    // Each material goes into the flat materialList, which
                                    // recalculate and the adapter read, and into its group's mdl;
                                    // both hold the same object, so an edit shows in both.
                                    slipData.materialList.add(md);
                                    mgd.mdl.add(md);
                                }
                                slipData.materialGroupList.add(mgd);
                            }
                        }
                    }
                    // Runs for every parsed response; when ack is not "1", it redraws whatever
                    // slipData already held.
                    showSlip(slipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showSlip(SlipData slipData) {
        displayedSlip = slipData;
        binding.grossWeight.setText(slipData.gross_wt);
        binding.netWeight.setText(slipData.net_wt);

        // Each call builds a fresh adapter and listener over the given slipData, so a rate edit
        // changes that object and the next redraw shows it.
        if (slipData.metalList.size() == 0) {
            binding.metalTitle.setVisibility(View.GONE);
            binding.metallist.setVisibility(View.GONE);
        } else {
            binding.metalTitle.setVisibility(View.VISIBLE);
            binding.metallist.setVisibility(View.VISIBLE);
            MetalRateListener metalRateListener = new MetalRateListener(this, slipData);
            MetalAdapter metalAdapter = new MetalAdapter();
            metalAdapter.metalList = slipData.metalList;
            metalAdapter.listener = metalRateListener;
            binding.metallist.setAdapter(metalAdapter);
        }
        // The making title and the making and VA areas are hidden only when there is neither a
        // making entry nor any VA; the checks below then show whichever parts apply.
        if (slipData.making == null && (slipData.vaList == null || slipData.vaList.size() == 0)) {
            binding.makingTitle.setVisibility(View.GONE);
            binding.making.setVisibility(View.GONE);
            binding.vas.setVisibility(View.GONE);
        }
        if (slipData.making != null) {
            binding.makingTitle.setVisibility(View.VISIBLE);
            binding.making.setVisibility(View.VISIBLE);
            // The label starts "Making @ <change_rate> * ", and the weight and binding.makingRate
            // are passed along with it to SwitchTask.appendAndSetText.
            SwitchTask.appendAndSetText(new StringBuilder("Making @ ").append(slipData.making.change_rate).append(" * "), slipData.making.weight, binding.makingRate);
            binding.makingTotal.setText(NumberFormatter.formatAmount(slipData.making.change_amount));
            binding.making.setOnClickListener(new MakingRateClickListener(this, slipData));
        } else {
            binding.making.setVisibility(View.GONE);
        }
        // The lumsum row is made visible and given its listener only when a lumsum entry exists;
        // its visibility is left as it is otherwise.
        if (slipData.lumsum != null) {
            binding.lumsumrate.setVisibility(View.VISIBLE);
            binding.lumsum.setText(slipData.lumsum.display_string + " @ " + NumberFormatter.formatAmount(slipData.lumsum.change_rate));

            binding.lumsumRateV.setText(NumberFormatter.formatAmount(slipData.lumsum.change_rate));
            binding.lumsumrate.setOnClickListener(new LumsumRateClickListener(this, slipData));
        }
        if (slipData.vaList != null && slipData.vaList.size() > 0) {
            binding.makingTitle.setVisibility(View.VISIBLE);
            // Old rows are removed first so that repeated showSlip calls from recalculate do not
            // stack duplicate VA rows.
            binding.vas.removeAllViews();
            binding.vas.setVisibility(View.VISIBLE);
            // A single listener covers the whole VA area rather than one listener per row.
            binding.vas.setOnClickListener(new VaRateClickListener(this, slipData));
            for (SlipData.VA va : slipData.vaList) {
                // Each VA row is inflated from its own layout; if either text view is absent, the
                // loop throws and names the missing resource through id.
                View view = getLayoutInflater().inflate(2131558975, null, false);
                LinearLayout row = (LinearLayout) view;
                int id = R.id.vaMarkupV;
                TextView vaMarkupV = (TextView) ViewBindings.findChildViewById(view, R.id.vaMarkupV);
                if (vaMarkupV != null) {
                    id = R.id.vaAmount;
                    TextView vaAmount = (TextView) ViewBindings.findChildViewById(view, R.id.vaAmount);
                    if (vaAmount != null) {
                        // Row text begins "VA @ 12% * 10 * ", with change_metal_rate passed along,
                        // all taken from the entry's own fields.
                        SwitchTask.appendAndSetText(new StringBuilder("VA @ ").append(va.change_rate).append("% * ").append(va.weight).append(" * "), va.change_metal_rate, vaMarkupV);
                        vaAmount.setText(NumberFormatter.formatAmount(va.change_amount));
                        binding.vas.addView(row);
                        continue;
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        if (slipData.materialList.size() == 0) {
            binding.materialTitle.setVisibility(View.GONE);
            binding.materiallist.setVisibility(View.GONE);
        } else {
            binding.materialTitle.setVisibility(View.VISIBLE);
            binding.materiallist.setVisibility(View.VISIBLE);
            // The material adapter gets the flat materialList, not the groups.
            MaterialRateListener materialRateListener = new MaterialRateListener(this, slipData);
            MaterialAdapter materialAdapter = new MaterialAdapter();
            materialAdapter.materialList = slipData.materialList;
            materialAdapter.listener = materialRateListener;
            binding.materiallist.setAdapter(materialAdapter);
        }
        // The totals shown are the change_ values, which match the server totals until recalculate
        // runs.
        binding.subtotal.setText(NumberFormatter.formatAmount(slipData.change_subtotal));
        // The tax label is built from "TAX (", change_tax_percent and "%)".
        SwitchCallback.setTextFromParts(new StringBuilder("TAX ("), slipData.change_tax_percent, "%)", binding.taxV);
        binding.taxMarkup.setText(NumberFormatter.formatAmount(slipData.change_tax));
        // The tax row's listener receives this fragment and slipData as well.
        binding.tax.setOnClickListener(new TaxClickListener(this, slipData));
        binding.grandTotal.setText(NumberFormatter.formatAmount(slipData.change_grand_total));
    }
}
