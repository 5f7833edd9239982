/*
 * Lets the user pick vendors from a list loaded from the server and searched by name, then copies
 * the ticked vendor ids into the shared AppConfig selection and finishes with RESULT_OK. onCreate
 * themes the toolbar and buttons, wires the search box and sends the vendor_list request.
 * VendorListCallback fills allVendors and filteredVendors and attaches the first adapter.
 * Searching rebuilds filteredVendors in place and VendorCheckListener records ticks in the
 * adapter's selectedIds. Only Apply writes them back to AppConfig, so leaving another way keeps
 * the earlier selection.
 */
package com.evravan.jewelflowpro.feature_vendor;

import app.ui.AppConfig;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.compat.ContextCompatHelper;
import server.config.ApiConfig;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.util.MapUtils;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SelectableOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import vendor.callbacks.NavigationClickListener;

public class VendorSelectionActivity extends BaseActivity {

    public ImageView clearSearchButton;
    public EditText searchEditText;
    /**
     * Every vendor parsed from the last response; searches always filter from this list, never
     * from the filtered one.
     */
    public final ArrayList<SelectableOption> allVendors = new ArrayList<>();
    /**
     * One list object for the activity's life, handed to each adapter, so refilling it in place
     * and calling notifyDataSetChanged is enough to change the rows.
     */
    public final ArrayList<SelectableOption> filteredVendors = new ArrayList<>();
    public RecyclerView vendorRecyclerView;
    /**
     * Stays null until a response with at least one vendor, or a search with at least one match,
     * creates it; Apply does nothing while it is null.
     */
    public VendorListAdapter adapter = null;
    public TextView emptyView;
    public ApiConfig apiConfig;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_selection);
        Toolbar toolbar = findViewById(R.id.super_toolbar);
        TextView tv = toolbar.findViewById(R.id.nav_bar_title_textview);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        tv.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        Drawable nbBackArrow = ContextCompatHelper.getDrawable(this, R.drawable.ic_supe_bar_back_icon);
        nbBackArrow.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(nbBackArrow);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        tv.setText(R.string.vendor);
        this.apiConfig = new ApiConfig(this);
        emptyView = findViewById(R.id.empty_view);
        searchEditText = findViewById(R.id.search_edit_text);
        clearSearchButton = findViewById(R.id.clear_search_button);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged below, and since every name contains the
                // empty string the full list comes back and this button hides.
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    // INVISIBLE hides the button but keeps its space in the layout.
                    clearSearchButton.setVisibility(View.INVISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
                // Keep only vendors whose name contains the search text, ignoring case
                filteredVendors.clear();
                Iterator<SelectableOption> it = allVendors.iterator();
                while (it.hasNext()) {
                    SelectableOption vendor = it.next();
                    // Both sides are lower-cased with the default locale, so typing gol matches a
                    // vendor named Golden Arts.
                    if (vendor.url.toLowerCase().contains(s.toString().toLowerCase())) {
                        filteredVendors.add(vendor);
                    }
                }
                if (filteredVendors.size() == 0) {
                    vendorRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // Returning here leaves the current adapter attached but hidden, so its ticks
                    // survive until a later search shows rows again.
                    return;
                }
                emptyView.setVisibility(View.GONE);
                vendorRecyclerView.setVisibility(View.VISIBLE);
                // The shown adapter is reused so ticks made since the last Apply are kept; a new
                // one is built only when none is shown yet.
                if (adapter != null && vendorRecyclerView.getAdapter() == adapter) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new VendorListAdapter(filteredVendors);
                    vendorRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RecyclerView recyclerView = findViewById(R.id.vendor_list);
        // The field is set before the request below is sent, since VendorListCallback reads
        // vendorRecyclerView when the response arrives.
        this.vendorRecyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        this.vendorRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The parts are joined with no separator added, so any slashes must already be in baseUrl
        // and companyCode.
        String API_URL = apiConfig.baseUrl + apiConfig.companyCode + "vendor_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(
                this,
                API_URL,
                params,
                true,
                "VendorSelectionActivity",
                "vendor_list",
                new VendorListCallback(this)
        );

        Button applyFilterButton = findViewById(R.id.applyFilterButton);
        applyFilterButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        applyFilterButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply replaces the shared selection wholesale with the adapter's ids, including
                // ticked vendors hidden by the current search; -1 is Activity.RESULT_OK.
                if (adapter != null) {
                    AppConfig.getInstance().selectedVendorIds.clear();
                    AppConfig.getInstance().selectedVendorIds.addAll(adapter.selectedIds);
                    setResult(-1, new Intent());
                    finish();
                }
            }
        });
        Button applyFilterButton2 = findViewById(R.id.cancelFilterButton);
        applyFilterButton2.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"));
        applyFilterButton2.getBackground().setColorFilter(ThemeColors.getColor("btn_secondary_color"), PorterDuff.Mode.SRC_IN);
        applyFilterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears every vendor's flag and both id lists and refills filteredVendors
                // with all vendors, leaving the search text and the activity open; these steps sit
                // inside the loop, so they run once per vendor and not at all when no vendors are
                // loaded.
                Iterator<SelectableOption> it = allVendors.iterator();
                while (it.hasNext()) {
                    SelectableOption vendor = it.next();
                    vendor.selected = false;
                    AppConfig.getInstance().selectedVendorIds.clear();
                    if (adapter != null) {
                        adapter.selectedIds.clear();
                    }
                    // The list is refilled only once an adapter is attached, and that adapter
                    // shows this same shared list.
                    if (vendorRecyclerView.getAdapter() != null) {
                        filteredVendors.clear();
                        filteredVendors.addAll(allVendors);
                        vendorRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Shows each vendor in the shared filtered list as a themed checkbox row and holds its own
     * copy of the selected ids, seeded from AppConfig when built, so ticks stay local until Apply.
     */
    public final class VendorListAdapter extends RecyclerView.Adapter<VendorListAdapter.VendorViewHolder> {
        public final ArrayList<String> selectedIds;
        public final ArrayList<SelectableOption> vendors;

        public VendorListAdapter(ArrayList<SelectableOption> vendors) {
            this.vendors = vendors;
            selectedIds = new ArrayList<>();
            // The ids are copied in rather than shared, so the AppConfig list changes only when
            // Apply or Reset touch it.
            selectedIds.addAll(AppConfig.getInstance().selectedVendorIds);
        }

        @Override
        public final VendorViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = MapUtils.inflate(parent, R.layout.vendor_row_layout, parent, false);
            VendorViewHolder holder = new VendorViewHolder(itemView);
            LinearLayout ll_par = itemView.findViewById(R.id.ll_par);
            // The row's checkbox is looked up once here and kept on the holder for every later
            // bind.
            holder.checkBox = itemView.findViewById(R.id.checkbox);
            return holder;
        }

        @Override
        public final void onBindViewHolder(final VendorViewHolder holder, final int i) {
            ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}}, new int[]{ThemeColors.getColor("highlight_color")});
            holder.checkBox.setButtonTintList(colorStateList);
            // The row shows the vendor name, which VendorListCallback stored in url.
            String label = vendors.get(i).url;
            holder.checkBox.setText(label);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(vendors.get(i).selected);
            // Previously selected ids take precedence over the item's own flag
            if (selectedIds != null && selectedIds.size() > 0) {
                // For example, with selectedIds holding 7, the vendor whose label is 7 is ticked
                // and every other row is unticked, overriding their flags; with no ids the flags
                // stand.
                if (selectedIds.contains(vendors.get(i).label)) {
                    holder.checkBox.setChecked(true);
                    vendors.get(i).selected = true;
                } else {
                    holder.checkBox.setChecked(false);
                    vendors.get(i).selected = false;
                }
            }
            // Any old listener is removed before setChecked above and the new one is set after, so
            // the checks made while binding do not reach a listener.
            holder.checkBox.setOnCheckedChangeListener(new VendorCheckListener(this, holder));
        }

        /**
         * checkBox is filled by onCreateViewHolder, not by this constructor, so it is set before
         * any bind.
         */
        public final class VendorViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            public VendorViewHolder(View v) {
                super(v);
            }
        }

        @Override
        public final int getItemCount() {
            // The count follows the shared filtered list, so a search changes it as soon as the
            // list is refilled and notified.
            return this.vendors.size();
        }
    }
}
