/*
 * Shows a searchable list of the retailers held by the shared AppConfig. onCreate inflates the
 * layout by resource id, looks up a back image, a RecyclerView and a SearchView, and wraps them in
 * a ThreeViewBinding. The binding's first, second and third fields are then cast back to those
 * view types. The activity registers itself as the adapter's listener, hands query changes to
 * SearchQueryListener and closes through CloseActivityClick.
 */
package com.evravan.jewelflowpro.feature_order;

import app.base.BaseActivity;
import app.binding.ThreeViewBinding;
import app.handlers.CloseActivityClick;
import app.handlers.SearchQueryListener;
import app.adapter2.RetailerAdapter;
import app.ui.AppConfig;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Retailer;

import java.util.ArrayList;

public class SelectRetailer extends BaseActivity implements RetailerAdapter.RetailerClickListener {

    public final String className = getClass().getSimpleName();
    public ThreeViewBinding binding;
    public ArrayList<Retailer> retailers = new ArrayList<>();
    public RetailerAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated without a parent and attached only by setContentView. Its root
        // must be a LinearLayout for the cast further down.
        View root = inflater.inflate(2131558513, null, false);
        // Id of the child view that is checked next, reported if it is missing
        int missingId = 2131362779;
        // missingId is advanced before each lookup, so if the second lookup returns null, the
        // exception names the second id.
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(root, 2131362779);
        if (backButton != null) {
            missingId = 2131363622;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, 2131363622);
            if (recyclerView != null) {
                missingId = 2131363770;
                SearchView searchView = (SearchView) ViewBindings.findChildViewById(root, 2131363770);
                if (searchView != null) {
                    LinearLayout layout = (LinearLayout) root;
                    binding = new ThreeViewBinding(layout, backButton, recyclerView, searchView);
                    // The binding is built only after all three lookups succeed. The SearchView is
                    // expanded right after, so its text field starts open.
                    setContentView(layout);

                    ((SearchView) binding.third).onActionViewExpanded();
                    // This is the same list object AppConfig holds, and the adapter receives that
                    // same object as its retailers.
                    retailers = AppConfig.getInstance().retailers;
                    // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the list is
                    // not reversed.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
                    ((RecyclerView) binding.second).setLayoutManager(layoutManager);

                    // Initialize the adapter
                    ArrayList<Retailer> list = retailers;
                    RetailerAdapter retailerAdapter = new RetailerAdapter();
                    retailerAdapter.retailers = list;
                    // filteredRetailers is a new ArrayList, so filtering can drop entries without
                    // changing the shared list.
                    retailerAdapter.filteredRetailers = new ArrayList<>(list);
                    retailerAdapter.listener = this;
                    adapter = retailerAdapter;
                    ((RecyclerView) binding.second).setAdapter(retailerAdapter);
                    EditText searchEditText = (EditText) ((SearchView) binding.third)
                            .findViewById(com.evravan.jewelflowpro.R.id.search_src_text);
                    Typeface typEditText = ResourcesCompat.getFont(this, R.font.lato_regular);
                    // The font is applied only if the SearchView's text field is found under that
                    // id.
                    if (searchEditText != null) {
                        searchEditText.setTypeface(typEditText);
                    }
                    ((SearchView) binding.third).setOnQueryTextListener(new SearchQueryListener(this));
                    ((ImageView) binding.first).setOnClickListener(new CloseActivityClick(this));
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
