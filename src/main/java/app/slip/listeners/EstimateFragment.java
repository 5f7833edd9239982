/*
 * Shows a price estimate for one product. fetchSlip sends the product id, table and company code
 * to the PrintSlip endpoint and parses the reply into a SlipData held in slip. refreshTotals then
 * sums the slip's metal, making, lumsum, VA and material amounts into a subtotal, tax and grand
 * total, and shows them in the bound views and in a toggle list. Each part keeps its loaded
 * figures next to change_* copies, and applyRates and the dialog callbacks edit only the change_*
 * values before calling refreshTotals again. onCreateView must run first to build binding and read
 * the arguments; onViewCreated then starts the fetch.
 */
package app.slip.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.common.models.Toggle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.SlipItemAdapter;
import util.NumberUtils;
import server.config.ApiConfig;
import app.ui.binding.EstimateBinding;
import app.format.NumberFormatter;
import app.util.MapUtils;
import app.work.Logger;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;

/**
 * Its fields are public because the listener classes in this package read and write them directly.
 */
public class EstimateFragment extends Fragment {

    /**
     * Both stay empty strings until onCreateView copies them from the arguments; fetchSlip sends
     * them as product_id and table.
     */
    public String productId = "";
    public String whichMaster = "";
    /**
     * slip stays null until the first successful fetch, and each later successful fetch replaces
     * it with a new object; lastSlip holds the SlipData most recently passed to refreshTotals.
     */
    public SlipData slip;
    public SlipData lastSlip;
    /**
     * Assigned only when onCreateView finds every required view; onViewCreated and refreshTotals
     * use it without null checks.
     */
    public EstimateBinding binding;
    /**
     * Final, so the same list instance stays attached to the adapter: refreshTotals either
     * rewrites the values in place or clears and refills the list before it attaches a new
     * adapter.
     */
    public final ArrayList<Toggle> items = new ArrayList<>();
    /**
     * Whole percentages, so 10.0 means 10%; they default to 0 and are reset to 0 whenever a fetch
     * starts. applyRates reads increasePercent or decreasePercent.
     */
    public Double increasePercent = 0.0, decreasePercent = 0.0, vaPercent = 0.0, totalPercent = 0.0;

    /**
     * Counts toggles whose isSelected is set. A null or empty list gives 0. refreshTotals builds
     * the list with Gold unselected and the other entries selected when their amount is above 0.
     */
    public static int getTotalSelectedItems(EstimateFragment fragment) {
        ArrayList<Toggle> items = fragment.items;
        int count = 0;
        if (items != null && items.size() > 0) {
            for (Toggle item : items) {
                if (item.isSelected)
                    count++;
            }
        }
        return count;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Before each lookup, missingId is set to the id about to be checked. When a lookup
        // returns null, control falls out of the nesting and the exception below names that first
        // missing view.
        View view = inflater.inflate(2131558653, container, false);
        // id of the first required view that could not be found
        int missingId = 2131363142;
        LinearLayout firstLayout = (LinearLayout) Logger.findChildViewById(view, 2131363142);
        if (firstLayout != null) {
            missingId = 2131363207;
            LinearLayout secondLayout = (LinearLayout) Logger.findChildViewById(view, 2131363207);
            if (secondLayout != null) {
                missingId = 2131363324;
                LinearLayout thirdLayout = (LinearLayout) Logger.findChildViewById(view, 2131363324);
                if (thirdLayout != null) {
                    missingId = 2131363325;
                    LinearLayout fourthLayout = (LinearLayout) Logger.findChildViewById(view, 2131363325);
                    if (fourthLayout != null) {
                        missingId = 2131363345;
                        LinearLayout fifthLayout = (LinearLayout) Logger.findChildViewById(view, 2131363345);
                        if (fifthLayout != null) {
                            // The inflated root becomes binding.rootView, so the layout's root
                            // must be a NestedScrollView for this cast to hold.
                            NestedScrollView rootView = (NestedScrollView) view;
                            missingId = 2131363725;
                            RecyclerView recyclerView = (RecyclerView) Logger.findChildViewById(view, 2131363725);
                            if (recyclerView != null) {
                                missingId = 2131364061;
                                // Some views are only checked for presence and are not passed to
                                // the binding.
                                if (Logger.findChildViewById(view, 2131364061) != null) {
                                    missingId = 2131364062;
                                    TextView firstText = (TextView) Logger.findChildViewById(view, 2131364062);
                                    if (firstText != null) {
                                        missingId = 2131364090;
                                        if (Logger.findChildViewById(view, 2131364090) != null) {
                                            missingId = 2131364091;
                                            TextView secondText = (TextView) Logger.findChildViewById(view, 2131364091);
                                            if (secondText != null) {
                                                missingId = 2131364167;
                                                if (Logger.findChildViewById(view, 2131364167) != null) {
                                                    missingId = 2131364168;
                                                    TextView thirdText = (TextView) Logger.findChildViewById(view, 2131364168);
                                                    if (thirdText != null) {
                                                        missingId = 2131364169;
                                                        if (Logger.findChildViewById(view, 2131364169) != null) {
                                                            missingId = 2131364170;
                                                            TextView fourthText = (TextView) Logger.findChildViewById(view, 2131364170);
                                                            if (fourthText != null) {
                                                                missingId = 2131364188;
                                                                if (Logger.findChildViewById(view, 2131364188) != null) {
                                                                    missingId = 2131364190;
                                                                    TextView fifthText = (TextView) Logger.findChildViewById(view,
                                                                            2131364190);
                                                                    if (fifthText != null) {
                                                                        missingId = 2131364193;
                                                                        TextView sixthText = (TextView) Logger.findChildViewById(view,
                                                                                2131364193);
                                                                        if (sixthText != null) {
                                                                            missingId = 2131364194;
                                                                            TextView seventhText = (TextView) Logger.findChildViewById(view,
                                                                                    2131364194);
                                                                            if (seventhText != null) {
                                                                                missingId = 2131364202;
                                                                                if (Logger.findChildViewById(view, 2131364202)
                                                                                        != null) {
                                                                                    missingId = 2131364550;
                                                                                    TextView eighthText = (TextView) Logger.findChildViewById(view,
                                                                                            2131364550);
                                                                                    if (eighthText != null) {
                                                                                        // Reached only when every lookup succeeded. Several
                                                                                        // parameters share a type, so the argument order
                                                                                        // must match EstimateBinding's constructor exactly.
                                                                                        binding = new EstimateBinding(rootView, firstLayout,
                                                                                                secondLayout, thirdLayout, fourthLayout,
                                                                                                fifthLayout, recyclerView, firstText,
                                                                                                secondText, thirdText, fourthText, fifthText,
                                                                                                sixthText, seventhText, eighthText);

                                                                                        // Without arguments, both fields keep their empty
                                                                                        // defaults. Bundle.getString returns null for a key
                                                                                        // the Bundle does not hold.
                                                                                        if (getArguments() != null) {
                                                                                            productId = getArguments().getString("productId");
                                                                                            whichMaster = getArguments().getString("which_master");
                                                                                        }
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the recorded id into its resource name for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A vertical, non-reversed list. setHasFixedSize tells RecyclerView that changes to the
        // items do not change its own size.
        binding.recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Each listener receives this fragment, so it can read and change the fragment's public
        // fields.
        binding.percentLayout.setOnClickListener(new PercentFieldClickListener(this));
        binding.wastageLayout.setOnClickListener(new WastagePercentClickListener(this));
        binding.increaseLayout.setOnClickListener(new IncreasePercentClickListener(this));
        binding.decreaseLayout.setOnClickListener(new DecreasePercentClickListener(this));

        // binding is set by this point, and the fetch callbacks depend on it.
        fetchSlip(productId);
    }

    /**
     * Scales the slip by increasePercent when isIncrease is true, otherwise by decreasePercent. It
     * writes only change_rate and change_amount, always computed from the loaded rate and amount,
     * so making, lumsum and VA changes do not compound over repeated calls. Metals keep their
     * current change_amount, and the materials absorb whatever remains between the scaled subtotal
     * and the other parts. It needs a loaded slip with non-null metal and material lists, and it
     * ends by calling refreshTotals.
     */
    public static void applyRates(EstimateFragment fragment, boolean isIncrease) {
        SlipData slip = fragment.slip;

        // m1 and l1 carry the scaled making and lumsum amounts into the remainder calculation
        // below; each stays 0 when that part is absent.
        double m1 = 0;
        if (slip.making != null) {
            double m = parseAmount(slip.making.rate);
            double a = parseAmount(slip.making.amount);
            if (isIncrease) {
                double differenceRate = (m * fragment.increasePercent / 100.0);
                m = m + differenceRate;
                double differenceAmount = (a * fragment.increasePercent / 100.0);
                a = a + differenceAmount;
                m1 = a;
            } else {
                double differenceRate = (m * fragment.decreasePercent / 100.0);
                m = m - differenceRate;
                double differenceAmount = (a * fragment.decreasePercent / 100.0);
                a = a - differenceAmount;
                m1 = a;
            }
            // Stored back as formatted strings; the loaded rate and amount fields are left
            // untouched.
            slip.making.change_rate = NumberFormatter.format("", m);
            slip.making.change_amount = NumberFormatter.format("", a);
        }

        double l1 = 0;
        if (slip.lumsum != null) {
            double l = parseAmount(slip.lumsum.rate);
            double a = parseAmount(slip.lumsum.amount);
            if (isIncrease) {
                double differenceRate = (l * fragment.increasePercent / 100.0);
                l = l + differenceRate;
                double differenceAmount = (a * fragment.increasePercent / 100.0);
                a = a + differenceAmount;
                l1 = a;
            } else {
                double differenceRate = (l * fragment.decreasePercent / 100.0);
                l = l - differenceRate;
                double differenceAmount = (a * fragment.decreasePercent / 100.0);
                a = a - differenceAmount;
                l1 = a;
            }
            slip.lumsum.change_rate = NumberFormatter.format("", l);
            slip.lumsum.change_amount = NumberFormatter.format("", a);
        }

        // Each VA's new rate is pushed to every metal through updateMetalVaRates, so with several
        // VA rows the metals end up with the last row's rate.
        if (slip.vaList != null && slip.vaList.size() > 0) {
            for (SlipData.VA v : slip.vaList) {
                double r = parseAmount(v.rate);
                double a = parseAmount(v.amount);
                if (isIncrease) {
                    double differenceAmount = (a * fragment.increasePercent / 100.0);
                    a = a + differenceAmount;
                    double differenceRate = (r * fragment.increasePercent / 100.0);
                    r = r + differenceRate;
                } else {
                    double differenceAmount = (a * fragment.decreasePercent / 100.0);
                    a = a - differenceAmount;
                    double differenceRate = (r * fragment.decreasePercent / 100.0);
                    r = r - differenceRate;
                }
                v.change_rate = NumberFormatter.format("", r);
                v.change_amount = NumberFormatter.format("", a);

                fragment.updateMetalVaRates(parseAmount(v.change_rate));

            }
        }


        // Target subtotal is the loaded subtotal raised or lowered by the chosen percentage. For
        // example, 1000 with increasePercent 10 gives 1100.
        double t = parseAmount(slip.subtotal);

        double tt = 0;

        double differenceAmount = (t * fragment.increasePercent / 100.0);
        if (isIncrease) {
            tt = t + differenceAmount;
        } else {
            tt = t - (t * fragment.decreasePercent / 100.0);
        }

        // Metals count at their current change_amount, which this method does not alter.
        double metal1 = 0;
        if (slip.metalList.size() > 0) {
            for (SlipData.MetalDetails m : slip.metalList) {
                metal1 += parseAmount(m.change_amount);
            }
        }

        double v11 = 0;
        if (slip.vaList != null && slip.vaList.size() > 0) {
            for (SlipData.VA v : slip.vaList) {
                v11 += parseAmount(v.change_amount);
            }
        }


        // Amount left for the materials: the target minus metals, making, VA and lumsum, and then
        // minus the materials' loaded total. For example, target 1100, metals 600, making 110 and
        // materials 300 give 1100 - 600 - 110 - 300 = 90.
        double tt1 = (tt) - metal1 - m1 - v11 - l1;

        // Summed as a float, so the result has float precision. With no materials it stays 0 and
        // the loop below does not run.
        float total_mats_amount = 0;
        for (int i = 0; i < slip.materialList.size(); i++) {
            total_mats_amount += parseAmount(slip.materialList.get(i).amount);
        }

        tt1 -= total_mats_amount;

        // the remaining difference is spread over the materials in proportion to their amounts
        for (int i = 0; i < slip.materialList.size(); i++) {
            // q is the quantity the rate applies to: carats, weight or pieces by calc_type, or 1
            // for Lumsum, compared case-insensitively. Any other calc_type leaves it at 0.
            String c = slip.materialList.get(i).calc_type;
            SlipData.MaterialDetails md = slip.materialList.get(i);
            double a = parseAmount(md.amount);
            double q = 0;

            if (c.equalsIgnoreCase("Carat"))
                q = parseAmount(md.cts);
            else if (c.equalsIgnoreCase("Weight"))
                q = parseAmount(md.wt);
            else if (c.equalsIgnoreCase("Pieces"))
                q = parseAmount(md.piece);
            else if (c.equalsIgnoreCase("Lumsum"))
                q = 1;

            // Each material's share of |tt1| is proportional to its loaded amount; the share is
            // added on increase and subtracted on decrease. Continuing the example, amounts 200
            // and 100 take 60 and 30 and become 260 and 130. A Carat item with cts 2 then gets
            // rate 260 / 2 = 130.
            double percentage = a / total_mats_amount;
            double value = Math.abs(tt1) * percentage;
            double new_amount = isIncrease ? a + value : a - value;
            double new_rate = new_amount / q;

            md.change_rate = NumberFormatter.format("", new_rate);
            md.change_amount = NumberFormatter.format("", new_amount);
        }

        // Recomputes the totals and labels from the new change_* values.
        fragment.refreshTotals(slip);
    }

    /**
     * Sets every metal's change_va_rate to vaRate, and its change_va_amount to weight × vaRate% ×
     * change_rate. For example, weight 10, vaRate 12 and change_rate 5000 give 10 × 0.12 × 5000 =
     * 6000. The amount is stored as raw double text, not through NumberFormatter.
     */
    public final void updateMetalVaRates(double vaRate) {
        for (SlipData.MetalDetails m : slip.metalList) {
            m.change_va_rate = NumberFormatter.format("", vaRate);
            double vaa = parseAmount(m.weight) * (vaRate / 100.0);
            m.change_va_amount = (vaa * parseAmount(m.change_rate)) + "";
        }
    }

    public final void fetchSlip(String productId) {
        final ApiConfig apiConfig = new ApiConfig(requireContext());
        // The endpoint is the configured base URL and API path followed by PrintSlip. The
        // parameters are product_id, table (from whichMaster) and company_code.
        final String url = apiConfig.baseUrl + apiConfig.apiPath + "PrintSlip";
        final HashMap<String, String> params = MapUtils.mapOf("product_id", productId);
        params.put("table", whichMaster);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(requireActivity(), url, params, true, "PrintSlipActivity", "Estimate", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                // Detaching the adapter makes the next refreshTotals take its rebuild branch, so
                // the toggle list is recreated for the new slip; the percentages go back to 0 at
                // the same time.
                binding.recyclerView.setAdapter(null);
                items.clear();

                increasePercent = decreasePercent = vaPercent = totalPercent = 0.0;
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any ack other than "1" keeps the previous slip, but refreshTotals still runs
                    // on it. If no slip was ever loaded, that refreshTotals throws and the
                    // exception is caught below.
                    if (json.getString("ack").equalsIgnoreCase("1")) {
                        // A new SlipData replaces the old one, so change_* edits made to the
                        // previous slip are dropped.
                        slip = new SlipData();

                        slip.ack = json.getString("ack");
                        slip.category = json.getString("category");
                        slip.stock_no = json.getString("stock_no");
                        slip.desc = json.getString("desc");
                        slip.gross_wt = json.getString("gross_wt");
                        slip.net_wt = json.getString("net_wt");
                        slip.subtotal = json.getString("subtotal");
                        slip.tax = json.getString("tax");
                        slip.tax_percent = json.getString("tax_percent");
                        // change_tax_percent comes from the reply itself and is the percentage
                        // refreshTotals applies to the subtotal.
                        slip.change_tax_percent = json.getString("change_tax_percent");
                        slip.grand_total = json.getString("grand_total");

                        // The change_* totals start equal to the loaded totals until refreshTotals
                        // recomputes them.
                        slip.change_subtotal = json.getString("subtotal");
                        slip.change_tax = json.getString("tax");
                        slip.change_grand_total = json.getString("grand_total");

                        // making, visible_settings, lumsum and va are optional and read only when
                        // present. Keys inside a present object use getString, which throws
                        // JSONException when one is missing.
                        if (json.has("making")) {
                            JSONObject jsonObject = json.getJSONObject("making");
                            SlipData.MakingDetail md = new SlipData.MakingDetail();
                            md.display_string = jsonObject.getString("display_string");
                            md.rate = jsonObject.getString("rate");
                            md.weight = jsonObject.getString("weight");
                            md.amount = jsonObject.getString("amount");
                            md.change_rate = jsonObject.getString("change_rate");
                            md.change_amount = jsonObject.getString("change_amount");
                            slip.making = md;
                        }

                        if (json.has("visible_settings")) {
                            Gson gson = new Gson();
                            // Gson maps the visible_settings object onto ModelVisibleSettings by
                            // field name.
                            SlipData.ModelVisibleSettings modelVS = gson.fromJson(String.valueOf(json.getJSONObject("visible_settings")), SlipData.ModelVisibleSettings.class);
                            slip.visibleSettings = modelVS;
                        }


                        if (json.has("lumsum")) {
                            JSONObject jsonObject = json.getJSONObject("lumsum");
                            SlipData.Lumsum l = new SlipData.Lumsum();
                            l.display_string = jsonObject.getString("display_string");
                            l.rate = jsonObject.getString("rate");
                            l.amount = jsonObject.getString("amount");
                            l.change_rate = jsonObject.getString("change_rate");
                            l.change_amount = jsonObject.getString("change_amount");
                            slip.lumsum = l;
                        }

                        if (json.has("va")) {
                            JSONArray jsonArray = json.getJSONArray("va");
                            // Cleared first, so the list holds only this reply's VA rows.
                            slip.vaList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                SlipData.VA va = new SlipData.VA();
                                va.display_string = jsonObject.getString("display_string");
                                va.rate = jsonObject.getString("rate");
                                va.metal_rate = jsonObject.getString("metal_rate");
                                va.change_metal_rate = jsonObject.getString("change_metal_rate");
                                va.weight = jsonObject.getString("weight");
                                va.amount = jsonObject.getString("amount");
                                va.change_rate = jsonObject.getString("change_rate");
                                va.change_amount = jsonObject.getString("change_amount");
                                slip.vaList.add(va);
                            }
                        }

                        // metals and mats are required: getJSONArray and getJSONObject throw when
                        // either is absent, which lands in the catch below.
                        JSONArray jsonArray = json.getJSONArray("metals");
                        slip.metalList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            SlipData.MetalDetails m = new SlipData.MetalDetails();
                            m.label = jsonObject.getString("label");
                            m.value = jsonObject.getString("value");
                            m.rate = jsonObject.getString("rate");
                            m.weight = jsonObject.getString("weight");
                            m.total_amount = jsonObject.getString("total_amount");
                            m.change_rate = jsonObject.getString("change_rate");
                            m.change_amount = jsonObject.getString("change_amount");
                            m.va_rate = jsonObject.getString("va_rate");
                            m.va_amount = jsonObject.getString("va_amount");
                            m.change_va_rate = jsonObject.getString("change_va_rate");
                            m.change_va_amount = jsonObject.getString("change_va_amount");
                            slip.metalList.add(m);
                        }

                        JSONObject materialJSONObject = json.getJSONObject("mats");

                        slip.materialList.clear();
                        slip.materialNameList.clear();
                        slip.materialGroupList.clear();

                        // Each key of mats names a material group, in the order Logger.keys
                        // returns them. Every item goes into the flat materialList, which
                        // applyRates reads, and into its group's mdl, which refreshTotals totals
                        // per group.
                        if (materialJSONObject.length() > 0) {
                            slip.materialNameList.addAll(Logger.keys(materialJSONObject));
                            for (String d : slip.materialNameList) {
                                SlipData.MaterialGroup m = new SlipData.MaterialGroup();
                                m.name = d;
                                JSONArray mArray = materialJSONObject.getJSONArray(d);
                                for (int j = 0; j < mArray.length(); j++) {
                                    JSONObject jsonObject = mArray.getJSONObject(j);
                                    SlipData.MaterialDetails md = new SlipData.MaterialDetails();
                                    md.display_string = jsonObject.getString("display_string");
                                    md.material_name = jsonObject.getString("material_name");
                                    // optString gives an empty string when these keys are absent,
                                    // so their absence does not fail the parse.
                                    md.short_code = jsonObject.optString("short_code");
                                    md.material_type = jsonObject.optString("material_type");
                                    md.piece = jsonObject.getString("piece");
                                    md.cts = jsonObject.getString("cts");
                                    md.calc_type = jsonObject.getString("calc_type");
                                    md.wt = jsonObject.getString("wt");
                                    md.rate = jsonObject.getString("rate");
                                    md.amount = jsonObject.getString("amount");
                                    md.change_rate = jsonObject.getString("change_rate");
                                    md.change_amount = jsonObject.getString("change_amount");
                                    slip.materialList.add(md);
                                    m.mdl.add(md);
                                }
                                slip.materialGroupList.add(m);
                            }
                        }
                    }

                    // This runs even when ack is not "1". Any parse or refresh failure is printed
                    // and shown to the user, and the screen keeps its old values.
                    refreshTotals(slip);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Could not load the estimate", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request does nothing here, so slip keeps its previous value.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Totals the fragment's slip: metal, making, lumsum and VA change_amount values plus each
     * material group's total, which is also stored in groupTotal. It then updates or rebuilds the
     * toggle list, writes tax and grand total into slip, and shows updated's values. Totals are
     * written to slip but the labels read updated, so the new totals appear only when both are the
     * same SlipData. Each caller in these files passes slip itself or a slip captured by a
     * listener built here.
     */
    public final void refreshTotals(SlipData updated) {

        double subTotal = 0;
        double metal = 0;
        if (slip.metalList.size() > 0) {
            for (SlipData.MetalDetails m : slip.metalList) {
                metal += parseAmount(m.change_amount);
            }
            subTotal += metal;
        }

        double makingAmount = 0;

        if (slip.making != null) {
            makingAmount = parseAmount(slip.making.change_amount);
            subTotal += makingAmount;
        }
        double lumsum = 0;

        if (slip.lumsum != null) {
            lumsum = parseAmount(slip.lumsum.change_amount);
            subTotal += lumsum;
        }

        double vaAmount = 0;
        if (slip.vaList != null && slip.vaList.size() > 0) {
            for (SlipData.VA v : slip.vaList) {
                vaAmount += parseAmount(v.change_amount);
            }
            subTotal += vaAmount;
        }

        if (slip.materialGroupList.size() > 0) {
            for (SlipData.MaterialGroup m : slip.materialGroupList) {
                double groupTotal = 0;
                for (SlipData.MaterialDetails m1 : m.mdl) {
                    groupTotal += parseAmount(m1.change_amount);
                }
                // groupTotal is kept as formatted text; both the toggle values and parseAmount
                // read it back.
                m.groupTotal = NumberFormatter.format("", groupTotal);
                subTotal += groupTotal;
            }
        }

        // With an adapter attached, existing toggles keep their order and selection, and only
        // their value text is replaced. Keys are matched case-insensitively against gold, Making,
        // Va, the lumsum display string and then the material group names.
        if (binding.recyclerView.getAdapter() != null) {
            for (Toggle item : items) {
                if (item.key.equalsIgnoreCase("gold"))
                    item.value = NumberFormatter.format("", metal);
                else {
                    String name = item.key;
                    if (name.equalsIgnoreCase("Making"))
                        item.value = NumberFormatter.format("", makingAmount);
                    else if (name.equalsIgnoreCase("Va"))
                        item.value = NumberFormatter.format("", vaAmount);
                    else {
                        if (slip.lumsum != null && name.equalsIgnoreCase(slip.lumsum.display_string)) {
                            item.value = NumberFormatter.format("", lumsum);
                        } else {
                            // A toggle that matches no group keeps its old value.
                            if (slip.materialGroupList.size() > 0) {
                                for (SlipData.MaterialGroup m : slip.materialGroupList) {
                                    if (m.name.equalsIgnoreCase(name)) {
                                        item.value = m.groupTotal;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The adapter holds this same items list, so notifying it is enough to redraw the new
            // values.
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // Rebuild branch, taken when no adapter is attached, as after a fetch starts.
            items.clear();
            // Gold always comes first and is unselected.
            items.add(new Toggle("Gold", NumberFormatter.format("", metal), false));

            if (slip.materialGroupList.size() > 0) {
                for (SlipData.MaterialGroup m : slip.materialGroupList) {
                    String key = m.name;
                    String value = m.groupTotal;
                    boolean isSelected = false;
                    // A material group starts selected only when its total is above 0.
                    if (parseAmount(m.groupTotal) > 0)
                        isSelected = true;

                    items.add(new Toggle(key, value, isSelected));
                }
            }

            // Making and lumsum are listed only when above 0, so they always start selected. Va is
            // always listed and is selected only when above 0.
            if (makingAmount > 0)
                items.add(new Toggle("Making", NumberFormatter.format("", makingAmount), makingAmount > 0 ? true : false));

            items.add(new Toggle("Va", NumberFormatter.format("", vaAmount), vaAmount > 0 ? true : false));

            if (lumsum > 0)
                items.add(new Toggle(slip.lumsum.display_string, NumberFormatter.format("", lumsum), lumsum > 0 ? true : false));

            // The metal rate listener captures updated, so metal rate edits made from the list
            // later refresh that same SlipData.
            MetalRateClickListener metalRateClickListener = new MetalRateClickListener(this, updated);
            SlipItemAdapter slipItemAdapter = new SlipItemAdapter();
            slipItemAdapter.items = items;
            slipItemAdapter.listener = metalRateClickListener;
            binding.recyclerView.setAdapter(slipItemAdapter);
        }


        slip.change_subtotal = NumberFormatter.format("", subTotal);
        // Tax is change_tax_percent percent of the new subtotal. For example, a subtotal of 10000
        // at 3 gives tax 300 and a grand total of 10300.
        double tax = parseAmount(slip.change_tax_percent) / 100.0 * subTotal;
        slip.change_tax = NumberFormatter.format("", tax);
        slip.change_grand_total = NumberFormatter.format("", subTotal + tax);

        // formatAmount receives strings that NumberFormatter.format has already produced.
        binding.subtotalText.setText(NumberFormatter.formatAmount(updated.change_subtotal));

        binding.taxPercentText.setText("TAX (" + updated.change_tax_percent + "%)");
        binding.taxText.setText(NumberFormatter.formatAmount(updated.change_tax));
        // A new tax listener is set on each refresh, so its dialog starts from updated's current
        // tax percent.
        binding.taxLayout.setOnClickListener(new TaxPercentClickListener(this, updated));
        binding.grandTotalText.setText(NumberFormatter.formatAmount(updated.change_grand_total));

        // Records which SlipData was shown last.
        lastSlip = updated;
    }

    /**
     * Strips the value through NumberUtils.stripCommas and parses it. An unparseable result throws
     * NumberFormatException.
     */
    public static Double parseAmount(String value) {
        return Double.parseDouble(NumberUtils.stripCommas(value));
    }
}
