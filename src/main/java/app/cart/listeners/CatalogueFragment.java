package app.cart.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.diamond.KeyboardVisibilityHelper;
import app.fullscreen2.FullScreenActivityParams;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.product.Product;
import app.slip.ui.SizeAdapter;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import app.ui.CatalogueRepository;
import app.ui.UserSession;
import app.ui.CatalogueHelper.Companion.ProductLabels;
import prefs.AppPreferences;
import server.config.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen catalogue of one product and its sub products: one {@link ProductItemFragment} page
 * per product, the quantity field and the cart / wishlist actions the listeners of this package
 * post.
 */
public final class CatalogueFragment extends Fragment {
    public static final String ARG_PRODUCT = "product";

    public FragmentActivity activity;
    public FragmentActivity hostActivity;
    public Product product;
    public ArrayList<Product> products = new ArrayList<>();
    public final ArrayList<Fragment> fragmentList = new ArrayList<>();
    public final ArrayList<Bundle> fragmentStates = new ArrayList<>();
    public final ArrayList<Boolean> subProductChecked = new ArrayList<>();
    public final ArrayList<String> pageTitles = new ArrayList<>();
    public ProductPagerAdapter pagerAdapter;

    public String whichMaster = "design_master";
    public String cartType = "temp_cart";
    public String ack = "";
    public boolean soundLoaded = false;
    public boolean notifyParentOnProductAdded = false;
    /** Label of the submit button the screen was opened with ("UPDATE CART", "UPDATE SHORTLIST", ...). */
    public String buttonLabel = "";
    /** Server address and api path of the requests this screen sends. */
    public ApiConfig endpoints;
    /** One checkbox per product page when the product has sub products. */
    public LinearLayout subProductLayout;

    public View contentView;
    public View rootLayout;
    public View targetLayout;
    public View productContainer;
    public View loaderView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public TextView quantityView;
    public JfViewPager pager;
    public ViewPager viewPager;
    /** The full-screen view's launch parameters and this page's place in its list. */
    public FullScreenActivityParams fullscreenParams;
    public int matrixPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            product = getArguments().getParcelable(ARG_PRODUCT);
            notifyParentOnProductAdded = getArguments().getBoolean("notify_parent", false);
            buttonLabel = getArguments().getString("from", "");
            fullscreenParams = getArguments().getParcelable("fullscreenParams");
            matrixPosition = getArguments().getInt("matrix_position");
        }
        whichMaster = AppConfig.getInstance().whichMaster;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = requireActivity();
        hostActivity = activity;
        endpoints = new ApiConfig(activity);
        contentView = inflater.inflate(R.layout.fragment_catalogue, container, false);
        rootLayout = contentView;
        productContainer = contentView.findViewById(R.id.cf_product_container);
        loaderView = contentView.findViewById(R.id.cf_loader);
        progressBar = contentView.findViewById(R.id.cf_progress);
        emptyText = contentView.findViewById(R.id.cf_empty_text);
        quantityView = contentView.findViewById(R.id.cf_quantity);
        targetLayout = quantityView;
        pager = contentView.findViewById(R.id.cf_pager);
        viewPager = contentView.findViewById(R.id.cf_related_pager);
        subProductLayout = contentView.findViewById(R.id.cf_sub_products);
        quantityView.setOnClickListener(new QuantityClickListener(this));
        pager.addOnPageChangeListener(new PageChangeListener(this));
        contentView.findViewById(R.id.cf_add_to_cart).setOnClickListener(new AddToCartClickListener(this));
        contentView.findViewById(R.id.cf_wishlist).setOnClickListener(new WishlistClickListener(this));
        contentView.findViewById(R.id.cf_store_location).setOnClickListener(new StoreLocationClickListener(this));
        if (product != null) {
            ArrayList<Product> loaded = new ArrayList<>();
            loaded.add(product);
            if (product.relatedProducts != null) {
                loaded.addAll(product.relatedProducts);
            }
            new ProductListCallback(this).onProductsLoaded(loaded);
        } else if (fullscreenParams != null) {
            // The product at this page's place in the list the view was opened from.
            FullScreenActivityParams p = fullscreenParams;
            CatalogueRepository.getInstance().loadCatalogue(activity, UserSession.prefs.getUserId(), p.getProductId(),
                    p.getMode(), p.getCategoryId(), p.getSortPosition(), String.valueOf(matrixPosition), p.getWhichMaster(),
                    p.getCollectionId(), "", "", "", new ArrayList<>(), "", "", "", "", p.getSearchQuery(),
                    p.getFeaturedId(), p.getNamedWishlistId(), new ProductListCallback(this));
        }
        return contentView;
    }

    /** Builds one product page per loaded product and shows the first one. */
    public void showProducts() {
        if (product == null) product = products.get(0);
        fragmentList.clear();
        pageTitles.clear();
        subProductChecked.clear();
        for (Product item : products) {
            fragmentList.add(ProductItemFragment.newInstance(item));
            pageTitles.add(item.name);
            // The main product is always part of an add; sub products start unchecked.
            subProductChecked.add(subProductChecked.isEmpty());
        }
        showSubProductChecks();
        pagerAdapter = new ProductPagerAdapter(getChildFragmentManager(), fragmentList);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }

    /**
     * In stock and with sub products, one checkbox per page says whether that page's product is
     * part of an add; out of stock, the add listeners take the main product alone.
     */
    private void showSubProductChecks() {
        subProductLayout.removeAllViews();
        if (product == null || product.stockCount <= 0 || products.size() <= 1) {
            subProductLayout.setVisibility(View.GONE);
            return;
        }
        subProductLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < products.size(); i++) {
            CheckBox checkBox = new CheckBox(hostActivity);
            checkBox.setText(ProductLabels.INSTANCE.getProductLabel(products.get(i), ""));
            checkBox.setTag(i);
            checkBox.setChecked(subProductChecked.get(i));
            checkBox.setOnCheckedChangeListener(new SubProductCheckListener(this));
            subProductLayout.addView(checkBox);
        }
    }

    /** Shows or hides the progress indicator of this screen. */
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Name of this screen's product as the navigation title shows it. */
    public String getProductLabel() {
        return ProductLabels.INSTANCE.getProductLabel(product, "");
    }

    /** Pieces of the current page's selection: its entered count. */
    public double totalPieces() {
        String count = getCurrentProductFragment().countInput.getText().toString().trim();
        return count.isEmpty() ? 0 : Double.parseDouble(count);
    }

    /** Weight of the current page's selection: its count times the selected gross weight. */
    public double totalWeight() {
        String grossWt = getCurrentProductFragment().selectedGrossWt;
        return grossWt == null || grossWt.isEmpty() ? 0 : totalPieces() * Double.parseDouble(grossWt);
    }

    /** Adds the current selection to the cart: the submit listener's build and post, on the cart table. */
    public static void submitCart(CatalogueFragment fragment) {
        fragment.cartType = "temp_cart";
        new CartSubmitClickListener(fragment).onClick(fragment.contentView);
    }

    /**
     * Several sizes are selected on the current page: opens a dialog with one quantity row per
     * size (starting at the minimum order quantity), whose buttons add them to the cart or the
     * wishlist.
     */
    public static void showSelectionDialog(CatalogueFragment fragment) {
        ProductItemFragment page = fragment.getCurrentProductFragment();
        int minQuantity = Integer.parseInt(page.product.defaultQuantity);
        HashMap<String, String> quantities = new HashMap<>();
        for (String size : new HashSet<>(page.selectedSizes)) {
            quantities.put(size, String.valueOf(minQuantity));
        }
        SizeAdapter adapter = new SizeAdapter();
        adapter.context = fragment.hostActivity;
        adapter.minQuantity = minQuantity;
        adapter.quantities = quantities;
        View view = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.dialog_size_quantity, null, false);
        RecyclerView list = view.findViewById(R.id.sq_list);
        list.setLayoutManager(new LinearLayoutManager(fragment.hostActivity));
        list.setAdapter(adapter);
        Dialog dialog = new AlertDialog.Builder(fragment.hostActivity).setView(view).create();
        view.findViewById(R.id.sq_add_cart).setOnClickListener(new CartAddClickListener(fragment, adapter, dialog));
        view.findViewById(R.id.sq_add_wishlist).setOnClickListener(new WishlistAddClickListener(fragment, adapter, dialog));
        dialog.show();
    }

    /**
     * One cart entry for the product of {@code item}: its ids, the entered quantity, each picked
     * option, the quantity per size when several sizes were picked, and the value of each
     * catalogue row (keyed by the row's code).
     */
    public static JSONObject buildCartItem(CatalogueFragment fragment, ProductItemFragment item, String userId,
                                           String cartType, String itemCode, String parentItemCode, String quantity,
                                           String size, String diamondColor, HashMap<String, String> sizeQuantities,
                                           String karat, String clarity, String grossWt, String tone, String piece,
                                           String hallmark, String certificate, String diamond, String variant,
                                           ArrayList<Product.Shipping> rows) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("user_id", userId);
            entry.put("table", cartType);
            entry.put("which_master", fragment.whichMaster);
            entry.put("product_id", item.product.name);
            entry.put("item_code", itemCode);
            entry.put("parent_item_code", parentItemCode);
            entry.put("quantity", quantity);
            entry.put("size", size);
            entry.put("selected_gross_wt", grossWt);
            entry.put("karat", karat);
            entry.put("tone", tone);
            entry.put("piece", piece);
            entry.put("hallmarking", hallmark);
            entry.put("certification", certificate);
            entry.put("diamond_group", diamond);
            entry.put("diamond_color", diamondColor);
            entry.put("diamond_clarity", clarity);
            entry.put("variant", variant);
            entry.put("size_quantity", new JSONObject(sizeQuantities));
            for (Product.Shipping row : rows) {
                entry.put(row.shippingSubtitle, row.note);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    /** The product page currently shown by the pager. */
    public ProductItemFragment getCurrentProductFragment() {
        return (ProductItemFragment) fragmentList.get(pager.getCurrentItem());
    }

    /** Replaces the product of the same name with {@code updated} and redraws its page. */
    public void refreshProduct(Product updated) {
        if (product != null && product.name != null && product.name.equals(updated.name)) {
            product = updated;
        }
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).name != null && products.get(i).name.equals(updated.name)) {
                products.set(i, updated);
                ProductItemFragment page = (ProductItemFragment) fragmentList.get(i);
                page.product = updated;
                page.applyDefaults(updated, "", "", "", "", "", "", "", "");
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** Endpoint URL for {@code route} on the configured server. */
    private static String url(FragmentActivity activity, String route) {
        ApiConfig config = new ApiConfig(activity);
        return config.baseUrl + config.path + route;
    }

    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("session_id", new AppPreferences(hostActivity, "valvaro").getSessionId());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("table", cartType);
        params.put("which_master", whichMaster);
        return params;
    }

    /** Posts the cart entries (a JSON array) to the current cart type's table. */
    public void postCart(String cartJson) {
        LoadingDialogManager.getInstance().showLoader(hostActivity);
        Map<String, Object> params = baseParams();
        params.put("cart_data", cartJson);
        ApiClient.request(hostActivity, url(hostActivity, "Cart/add_to_cart"), params, "Catalogue", "AddToCart",
                new CartAddResponseListener(this));
    }

    /** Posts the edited cart entries (a JSON array) back as an update of the cart. */
    public void submitCartItems(String itemsJson) {
        LoadingDialogManager.getInstance().showLoader(hostActivity);
        Map<String, Object> params = baseParams();
        params.put("cart_data", itemsJson);
        ApiClient.request(hostActivity, url(hostActivity, "Cart/update_cart"), params, "Catalogue", "UpdateCart",
                new CartAddResponseListener(this));
    }

    /** Asks the server for the cart count and shows it on {@code cartBadge}. */
    public static void fetchCartCount(CatalogueFragment fragment, String userId, LayerDrawable cartBadge) {
        Map<String, Object> params = fragment.baseParams();
        params.put("table", "temp_cart");
        params.put("user_id", userId);
        ApiClient.request(fragment.hostActivity, url(fragment.hostActivity, "Cart/CartCount"), params, "Catalogue",
                "CartCount", new CartCountResponseListener(fragment, cartBadge));
    }

    /**
     * Adds {@code product} to the wishlist, or removes it when it is already there (sourceUrl "1").
     * A long press asks the server to add it to the default named wishlist.
     */
    public static void toggleWishlist(CatalogueFragment fragment, Product product, boolean longPress) {
        Map<String, Object> params = fragment.baseParams();
        params.put("table", "temp_wishlist");
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("product_id", product.name);
        if ("1".equals(product.sourceUrl)) {
            ApiClient.request(fragment.hostActivity, url(fragment.hostActivity, "Named_wishlist/remove_from_wishlist"),
                    params, "Catalogue", "RemoveWishlist", new ItemRemoveResponseListener(fragment, product));
        } else {
            params.put("default_wishlist", longPress ? "1" : "0");
            ApiClient.request(fragment.hostActivity, url(fragment.hostActivity, "Named_wishlist/add_to_wishlist"),
                    params, "Catalogue", "AddWishlist", new ItemUpdateResponseListener(fragment, product));
        }
    }

    /**
     * The image just uploaded for this screen's product (server path, thumbnail path and file
     * name) becomes the product's image and joins the images its page shows.
     */
    public void updateImage(String imagePath, String thumbPath, String imageName) {
        if (product == null) return;
        for (Product item : products) {
            if (item.name != null && item.name.equals(product.name)) {
                item.image = imagePath;
                item.thumbnail = thumbPath;
                item.image_name = imageName;
            }
        }
        product.image = imagePath;
        product.thumbnail = thumbPath;
        product.image_name = imageName;
        for (Fragment page : fragmentList) {
            ProductItemFragment item = (ProductItemFragment) page;
            if (product.name != null && product.name.equals(item.product.name) && !item.product.mediaIds.contains(imageName)) {
                item.product.mediaIds.add(imageName);
                if (item.getView() != null) ((androidx.viewpager2.widget.ViewPager2) item.getView().findViewById(R.id.pif_images)).getAdapter().notifyDataSetChanged();
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** Pages of product fragments, kept in {@link #pages} so the current page can be read back. */
    public static final class ProductPagerAdapter extends FragmentStatePagerAdapter {
        public final ArrayList<Fragment> pages;

        public ProductPagerAdapter(FragmentManager manager, ArrayList<Fragment> pages) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /** Keyboard listener of this catalogue: scrolls its quantity field into view. */
    public static final class KeyboardVisibilityCallback implements KeyboardVisibilityHelper.Listener {
        public final CatalogueFragment fragment;

        public KeyboardVisibilityCallback(CatalogueFragment fragment) {
            this.fragment = fragment;
        }

        public CatalogueFragment component1() {
            return fragment;
        }
    }
}
