/*
 * Shows products full screen in a ViewPager2 of CatalogueFragment pages, with swiping turned off,
 * after copying the FullScreenActivityParams from the launching intent into public fields. The
 * options menu is shaped by app settings, login state and user type. It offers cart and shortlist
 * navigation, product editing, estimate and slip printing, sharing and image upload. Handlers that
 * act on a product read it from the page at pager.getCurrentItem() through
 * ProductPagerAdapter.getProduct. Image upload runs in two steps: UploadTask puts the picked file
 * in a storage bucket, then uploadImage registers it with the server and ImageUploadCallback
 * applies the reply. The static openers build the params and launch through startFullScreen, which
 * can route logged-out users to login instead.
 */
package com.evravan.jewelflowpro.feature_fsv;

import app.ui.UiHelper;
import app.ui.UserSession;
import app.ui.AppConfig;

import checks.Preconditions;

import app.theme.ToolbarHelper;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import app.style.SwitchCallback;

import app.product.Product;

import app.cart.listeners.CatalogueFragment;

import app.fullscreen2.FullScreenActivityParams;

import app.media.picker.JfImagePickerBuilder;

import app.network.ApiClient;

import server.config.ApiConfig;

import app.format.NumberFormatter;

import app.util.MapUtils;

import app.text.StringUtils;

import app.lifecycle.CompanyCodeProvider;

import app.imagepicker.ImageSelectionCallback;

import app.media.SelectedImage;

import uploader.UploadTask;

import transfer.UploadCallback;

import adapters.BaseFragmentStateAdapter;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem.CartProduct;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FullScreenActivity extends BaseActivity {

    /**
     * Assigned in onCreateOptionsMenu from the cart item's icon; UiHelper.updateHighlightLayer
     * draws the cart count onto it. Because it is static, it holds the icon of whichever instance
     * built its menu last.
     */
    public static LayerDrawable cartBadgeDrawable;
    public ViewPager2 pager;

    /**
     * Master table name: sent as "table" or "design_inventory" to the server, and in uploadImage
     * it decides whether the id goes out as inventory_id or product_id.
     */
    public String whichMaster = "";
    /**
     * Cleared on every page change, so shareProductUrl then falls back to the product on the
     * visible page.
     */
    public String productId;
    public String inventoryId = "";
    public String secondaryId = "";
    public String productName = "";
    public String categoryId;
    public Fragment currentFragment;
    public Menu menu;
    /**
     * Number of pager pages, returned by getItemCount; both static openers set it to 1.
     */
    public int pageCount;
    public String sourceKey;
    public String sourceTag;
    /**
     * Launch mode, compared with equals in onCreate, so the params must carry one. "UpdateCart"
     * loads the cart lists, hides edit product and closes this screen after opening the cart or
     * shortlist; "product_search_online" loads the search term.
     */
    public String action;
    public ToolbarHelper loader;
    public ArrayList<CartProduct> cartItems;
    public ArrayList<CartProduct> cartItemsExtra;
    public ArrayList<String> cartIds;
    public HashMap<String, String> extras;
    public String searchTerm = "";
    public final String emptyText = "";
    public String searchQuery = ""; // For catalogue search
    public String pageTitle = "";
    public String updateCartLabel = "UPDATE CART";
    public HashMap<String, String> extraInfo = null;
    public HashMap<String, String> extraFields = null;
    public int currentPosition;
    public String sourceName = "";
    public String sourceCode = ""; // For named wishlist
    public boolean showMenu = true;
    /**
     * Replaced in onCreate by the parcelable from the intent; createPage hands this same object to
     * every page.
     */
    public FullScreenActivityParams fullscreenParams = new FullScreenActivityParams();

    /**
     * Both flags are computed once in onCreate and only read when the menu is built.
     */
    public boolean canAddEditProduct = false;
    public boolean showEstimateSlip = false;

    @Override
    public final void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // Resets the pending result shared through AppConfig each time this screen is created.
        AppConfig.getInstance().resultPending = false;
        AppConfig.getInstance().pendingValue = "";

        Intent i = getIntent();
        if (i != null) {
            // If the intent has no "fullscreenParams" extra this is null, and the next line
            // throws.
            fullscreenParams = (FullScreenActivityParams) i.getParcelableExtra("fullscreenParams");
            // Several fields are filled from getters with other names, for example productName
            // from getCollectionId, pageTitle from getOrderId and sourceTag from getSortPosition.
            // The pages do not read these fields; they get the whole params object in createPage.
            sourceKey = fullscreenParams.getTitleText();
            action = fullscreenParams.getMode();
            categoryId = fullscreenParams.getCategoryId();
            productName = fullscreenParams.getCollectionId();
            productId = fullscreenParams.getProductId();
            inventoryId = fullscreenParams.getFeaturedId();
            searchQuery = fullscreenParams.getCatalogueId();
            pageTitle = fullscreenParams.getOrderId();
            secondaryId = fullscreenParams.getCartItemId();
            pageCount = fullscreenParams.getMatrixCount();
            // Starting page; it takes effect only once the adapter is set below.
            currentPosition = fullscreenParams.getMatrixPosition();
            whichMaster = fullscreenParams.getWhichMaster();
            sourceTag = fullscreenParams.getSortPosition();
            if (action.equals("product_search_online")) {
                searchTerm = fullscreenParams.getSearchQuery();
            }
            // Reads productId and secondaryId a second time with the same getters. It also loads
            // the three cart lists, which only this mode sets.
            if (action.equals("UpdateCart")) {
                productId = fullscreenParams.getProductId();
                secondaryId = fullscreenParams.getCartItemId();
                cartItems = fullscreenParams.getCartProductList();
                cartItemsExtra = fullscreenParams.getCheckboxes();
                cartIds = fullscreenParams.getCatalogueKeys();
            }
            // Runs whenever an intent is present, so the "UPDATE CART" default is replaced by
            // whatever getFrom returns, in any mode.
            updateCartLabel = fullscreenParams.getFrom();
            extras = fullscreenParams.getFilterMap();
            extraInfo = fullscreenParams.getSearchMap();
            extraFields = fullscreenParams.getAdvanceFilterMap();
            showMenu = fullscreenParams.getShowMenu();

            sourceName = fullscreenParams.getDesignMasterId();

        /* For named wishlist */
            sourceCode = fullscreenParams.getNamedWishlistId();
        }

        // True only when the add_edit_product_via_app setting is "Yes" and the user type is "1" or
        // "14". The setting must exist, because it is read with equalsIgnoreCase.
        canAddEditProduct = AppConfig.getInstance().settings.get("add_edit_product_via_app").equalsIgnoreCase("Yes") &&
                (UserSession.UserPrefs.getUserType().equalsIgnoreCase("1") || UserSession.UserPrefs.getUserType().equalsIgnoreCase("14"));
        // Either setting equal to "1" is enough; the flag controls the visibility of both print
        // items.
        showEstimateSlip = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "show_estimate_slip").equalsIgnoreCase("1") || UserSession.UserPrefs.resolveSetting(UserSession.prefs, "is_pos_sunmi").equalsIgnoreCase("1");

        loader = new ToolbarHelper();
        // If the toolbar can't be set up, creation stops here, and no pager, page callback or
        // result listener is set.
        if (loader.setup(this, null, sourceKey) == null) {
            return;
        }

        pager = findViewById(R.id.product_pager);
        pager.setPadding(0, 0, 0, 0);
        ProductPagerAdapter pa = new ProductPagerAdapter(this);
        // PREVENT keeps ViewPager2 from restoring saved page state into this adapter. Together
        // with onSaveInstanceState clearing the bundle, pages are always built from
        // fullscreenParams.
        pa.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        pager.setAdapter(pa);

        // Must follow setAdapter. ViewPager2 clamps the index to the adapter's range: with
        // pageCount 1, a currentPosition of 3 opens page 0.
        pager.setCurrentItem(currentPosition, false);
        // Keeps one neighbour page on each side alive next to the visible one.
        pager.setOffscreenPageLimit(1);
        // Users cannot swipe, so only code calling setCurrentItem changes the page.
        pager.setUserInputEnabled(false);

        ViewPager2.OnPageChangeCallback pageChangeCallBack = new ViewPager2.OnPageChangeCallback() {

            @Override
            public final void onPageSelected(int position) {
                // After any page change productId is cleared, so shareProductUrl then reads the
                // product from the visible fragment. Handlers that need the current product read
                // it from the visible fragment instead.
                productId = "";
                currentPosition = position;
            }

        };
        pager.registerOnPageChangeCallback(pageChangeCallBack);

        // Scoped to this activity's lifecycle; the result bundle is ignored and only the shared
        // productUpdated flag is set.
        getSupportFragmentManager().setFragmentResultListener("onProductAddedUpdate", this,
                (requestKey, bundle) -> {
                    AppConfig.getInstance().productUpdated = true;
                });

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        if (showMenu) {

            // Kept so the add-image item can be shown through this.menu further down.
            this.menu = menu;

            MenuInflater menuInf = getMenuInflater();
            menuInf.inflate(R.menu.fullscreen_menu, menu);

            MenuItem item = menu.findItem(R.id.cart_binding);
            MenuItem itemShare = menu.findItem(R.id.menu_fullscreen_share);
            // The share item changes only when this setting exists and equals "Yes"; otherwise it
            // keeps the visibility the menu resource gives it.
            if (AppConfig.getInstance().settings.get("fsv_show_share_product_button") != null) {
                if (AppConfig.getInstance().settings.get("fsv_show_share_product_button").equalsIgnoreCase("Yes")) {
                    itemShare.setVisible(true);
                }
            }

            // tint all menu icons
            int foregroundColor = ThemeColors.getColor("nav_bar_foreground_color");
            // Every item in fullscreen_menu must have an icon, or setColorFilter throws on null.
            for (int k = 0; k < menu.size(); k++) {
                MenuItem item1 = menu.getItem(k);
                Drawable icon = item1.getIcon();
                icon.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
            }

            // The cart item's icon must be a LayerDrawable in the menu resource, or this cast
            // throws.
            cartBadgeDrawable = (LayerDrawable) item.getIcon();

            // Both branches draw the badge under the same condition: logged in and cartCount above
            // zero. For example, cartCount 3 draws "3", while 0 leaves the icon unchanged. The
            // enable_shortlist setting must exist, because it is read with equalsIgnoreCase.
            if (AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("Yes")
            ) {

                if (UserSession.UserPrefs.isLoggedIn()) {

                    if (AppConfig.getInstance().cartCount > 0) {
                        // Lazily creates the shared UiHelper the first time a badge is drawn.
                        if (UiHelper.cachedInstance == null) {
                            UiHelper.cachedInstance = new UiHelper();
                        }
                        Preconditions.checkNotNull(UiHelper.cachedInstance);
                        UiHelper.cachedInstance.updateHighlightLayer(cartBadgeDrawable, AppConfig.getInstance().cartCount + "");
                    }

                }

            } else {

                if (UserSession.UserPrefs.isLoggedIn() && AppConfig.getInstance().cartCount > 0) {
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    UiHelper.cachedInstance.updateHighlightLayer(cartBadgeDrawable, AppConfig.getInstance().cartCount + "");
                }
            }

            // Uses AppConfig.masterType here, not this screen's whichMaster.
            String tableName = AppConfig.getInstance().masterType;
            //Add image from app
            if (AppConfig.getInstance().settings.get("allow_image_upload_from_app_im").equalsIgnoreCase("Yes")) {
                if (tableName.equalsIgnoreCase("inventory_master")) {
                    if (UserSession.UserPrefs.getUserType().equalsIgnoreCase("1") ||
                            UserSession.UserPrefs.getUserType().equalsIgnoreCase("14") || UserSession.UserPrefs.getUserType().equalsIgnoreCase("15")) {
                        this.menu.findItem(R.id.add_image).setVisible(true);
                    }
                }
            } else if (AppConfig.getInstance().settings.get("allow_image_upload_from_app_dm").equalsIgnoreCase("Yes")) {
                if (UserSession.UserPrefs.getUserType().equalsIgnoreCase("1") ||
                        UserSession.UserPrefs.getUserType().equalsIgnoreCase("14") || UserSession.UserPrefs.getUserType().equalsIgnoreCase("15")) {
                    this.menu.findItem(R.id.add_image).setVisible(true);
                }
            }
            //Edit product
            if (action.equalsIgnoreCase("UpdateCart")) {
                menu.findItem(R.id.menu_edit_product).setVisible(false);
            } else {
                menu.findItem(R.id.menu_edit_product).setVisible(canAddEditProduct);
            }
            /*Estimate Option */
            menu.findItem(R.id.print).setVisible(showEstimateSlip);
            // Both print items follow the same flag.
            menu.findItem(R.id.print_estimate_2).setVisible(showEstimateSlip);

        }

        // Returning false when showMenu is off means no options menu is shown.
        return showMenu;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Check whether the AppConfig instance exists
        if (AppConfig.getInstance() == null) {
            // Falls back to default handling without checking login.
            return super.onOptionsItemSelected(item);
        }

        // Logged-out users can still share. Every other item only shows the login-needed toast.
        if (!Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            if (item.getItemId() == R.id.menu_fullscreen_share)
                shareProductUrl();
            else
                ThemeColors.showToast(this, Toast.LENGTH_LONG, getString(R.string.msg_need_login_to_shortlist));

        } else {
            int id = item.getItemId();
            if (id == R.id.menu_fullscreen_share) {
                shareProductUrl();
            }
            // When pressed on cart
            else if (id == R.id.cart_binding) {
                Intent intent;
                // Picks the cart screen: cart_style "1" with paging "yes" gives V3, cart_style "1"
                // otherwise gives V2, and any other style gives V1. The shortlist branch uses the
                // same choice.
                if (AppConfig.getInstance().settings
                        .get("cart_style").equalsIgnoreCase("1")) {
                    if (AppConfig.getInstance().settings
                            .get("show_cartVC_with_paging_options")
                            .equalsIgnoreCase("yes")) {
                        intent = new Intent(FullScreenActivity.this,
                                ProductCartShortlistV3Activity.class);
                    } else {
                        intent = new Intent(FullScreenActivity.this,
                                ProductCartShortlistV2Activity.class);
                    }
                } else {
                    intent = new Intent(this,
                            ProductCartShortlistV1Activity.class);
                }
                // Both NO_ANIMATION and REORDER_TO_FRONT are added to the intent's flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // REORDER_TO_FRONT brings an existing instance of that screen forward instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                // In UpdateCart mode this screen closes, so Back from the cart does not return to
                // it.
                if (action.equalsIgnoreCase("UpdateCart")) {
                    finish();
                }

            }
            // When pressed on the shortlist
            else if (id == R.id.cart_binding_shortlist) {
                /* Add Shortlist Listing */
                if (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) &&
                        StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                    // The named wishlist replaces the shortlist screen only when both settings are
                    // "Yes".
                    startActivity(new Intent(FullScreenActivity.this, NamedWishlistActivity.class));

                } else {
                    Intent intent;
                    if (AppConfig.getInstance().settings
                            .get("cart_style").equalsIgnoreCase("1")) {
                        if (AppConfig.getInstance().settings
                                .get("show_cartVC_with_paging_options")
                                .equalsIgnoreCase("yes")) {
                            intent = new Intent(FullScreenActivity.this, ProductCartShortlistV3Activity.class);
                        } else {
                            intent = new Intent(FullScreenActivity.this, ProductCartShortlistV2Activity.class);
                        }
                    } else {
                        intent = new Intent(FullScreenActivity.this,
                                ProductCartShortlistV1Activity.class);
                    }
                    // The only difference from the cart path is this extra, which asks the cart
                    // screen for the shortlist.
                    intent.putExtra("openWhat", "SHORTLIST");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }

                // Also runs after opening the named wishlist.
                if (action.equalsIgnoreCase("UpdateCart")) {
                    finish();
                }

            }
            // Update Product
            else if (id == R.id.menu_edit_product) {
                // The product id sent to the editor is product.name of the page currently shown.
                currentFragment = ((ProductPagerAdapter) pager.getAdapter()).getProduct(pager.getCurrentItem());
                if (currentFragment != null && ((CatalogueFragment) currentFragment).product != null) {
                    Intent intent = new Intent(this, AddUpdateProductActivity.class);
                    intent.putExtra("mode", "update");
                    intent.putExtra("cat_id", categoryId);
                    intent.putExtra("productId", ((CatalogueFragment) currentFragment).product.name);
                    startActivity(intent);

                } else {
                    ThemeColors.showToast(this, Toast.LENGTH_LONG, getString(R.string.msg_no_product_found));
                }
            }
            /* Print Estimate Slip */
            else if (id == R.id.print_estimate) {
                // When is_pos_sunmi is "1", slip data is requested from the server's PrintSlip
                // endpoint and SlipFetchCallback handles the reply. Otherwise the product is
                // passed to PrintEstimateActivity.
                if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "is_pos_sunmi").equalsIgnoreCase("1")) {
                    currentFragment = ((ProductPagerAdapter) pager.getAdapter()).getProduct(pager.getCurrentItem());
                    if (currentFragment != null && ((CatalogueFragment) currentFragment).product != null) {
                        // This local variable shadows the productId field, which stays unchanged.
                        String productId = ((CatalogueFragment) currentFragment).product.name;
                        ApiConfig apiConfig = new ApiConfig(this);

                        String url = apiConfig.baseUrl + apiConfig.basePath + "PrintSlip";
                        HashMap<String, String> params = MapUtils.mapOf("product_id", productId);
                        params.put("table", whichMaster);
                        params.put("company_code", CompanyCodeProvider.getCompanyCode());
                        ApiClient.request(this, url, params, false, "FSV", "Estimate", new SlipFetchCallback(this));
                    } else {
                        ThemeColors.showToast(this, Toast.LENGTH_LONG, getString(R.string.msg_no_product_found));
                    }

                } else {
                    currentFragment = ((ProductPagerAdapter) pager.getAdapter()).getProduct(pager.getCurrentItem());

                    if (currentFragment != null && ((CatalogueFragment) currentFragment).product != null) {
                        Intent intent = new Intent(this, PrintEstimateActivity.class);
                        intent.putExtra("whichMaster", whichMaster);
                        Product product = ((CatalogueFragment) currentFragment).product;
                        intent.putExtra("product", product);
                        startActivity(intent);
                    } else {
                        ThemeColors.showToast(this, Toast.LENGTH_LONG, getString(R.string.msg_no_product_found));
                    }
                }
            }
            /* Print Slip */
            else if (id == R.id.print_slip) {

                // Print slip and estimate 2 open the same screen; they differ only in the
                // is_estimate_2 extra added there.
                currentFragment = ((ProductPagerAdapter) pager.getAdapter()).getProduct(pager.getCurrentItem());

                if (currentFragment != null && ((CatalogueFragment) currentFragment).product != null) {
                    Intent intent = new Intent(this, PrintSlipActivity.class);
                    intent.putExtra("whichMaster", whichMaster);
                    Product product = ((CatalogueFragment) currentFragment).product;
                    intent.putExtra("product", product);
                    intent.putExtra("is_sunmi_pos", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "is_pos_sunmi").equalsIgnoreCase("1"));

                    startActivity(intent);
                } else {
                    ThemeColors.showToast(this, Toast.LENGTH_LONG, "Product not found ");
                }
            }
            /* Estimate 2 */
            else if (id == R.id.print_estimate_2) {
                currentFragment = ((ProductPagerAdapter) pager.getAdapter()).getProduct(pager.getCurrentItem());
                if (currentFragment != null && ((CatalogueFragment) currentFragment).product != null) {
                    Intent intent = new Intent(this, PrintSlipActivity.class);
                    intent.putExtra("whichMaster", whichMaster);
                    Product product = ((CatalogueFragment) currentFragment).product;
                    intent.putExtra("product", product);
                    intent.putExtra("is_sunmi_pos", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "is_pos_sunmi").equalsIgnoreCase("1"));
                    intent.putExtra("is_estimate_2", true);
                    startActivity(intent);
                } else {
                    ThemeColors.showToast(this, Toast.LENGTH_LONG, getString(R.string.msg_no_product_found));
                }
            }


            //Add Image from app in fsv
            else if (id == R.id.add_image) {
                // One image, either from the camera, cropped, or from the gallery, uncropped.
                JfImagePickerBuilder builder = new JfImagePickerBuilder();
                builder.maxSelectionCount = 1;
                builder.showCameraOption = true;
                builder.cropCameraImage = true;
                builder.showGalleryOption = true;
                builder.cropGalleryImage = false;
                builder.listener = new ImageSelectionCallback() {
                    @Override
                    public void onImagesSelected(ArrayList<SelectedImage> imageList) {

                        LoadingDialogManager.getInstance().showLoader(FullScreenActivity.this);
                        // The loader is shown before the upload and dismissed on FAILED, CANCELED
                        // or failure. On success with a product available it stays up until
                        // ImageUploadCallback receives the server response.
                        UploadTask imageTask = new UploadTask(FullScreenActivity.this, new UploadCallback() {
                            @Override
                            public void onSuccess() {
                                // Reads whichever page is current when the upload finishes. If it
                                // has no product, the loader is closed and nothing is registered.
                                currentFragment = ((ProductPagerAdapter) pager.getAdapter()).getProduct(pager.getCurrentItem());
                                if (currentFragment != null && ((CatalogueFragment) currentFragment).product != null) {

                                    String productId = ((CatalogueFragment) currentFragment).product.name;
                                    // Relies on the picker passing at least one image; with
                                    // maxSelectionCount 1, get(0) is the only pick.
                                    String fileName = imageList.get(0).name;
                                    uploadImage(productId, fileName);
                                } else {
                                    LoadingDialogManager.getInstance().dismiss(FullScreenActivity.this);
                                }
                            }

                            @Override
                            public void onStateChanged(TransferState transferState) {
                                if (transferState == TransferState.FAILED || transferState == TransferState.CANCELED) {
                                    LoadingDialogManager.getInstance().dismiss(FullScreenActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                LoadingDialogManager.getInstance().dismiss(FullScreenActivity.this);

                            }
                        });
                        // The file is stored under the bucket's image_uploads path, keyed by the
                        // picked image's name. uploadImage later sends that same name as img_name.
                        String imageUrl = AppConfig.getInstance().screenshotBucket + "/image_uploads";
                        String fileName = imageList.get(0).name;
                        imageTask.upload(imageList.get(0).getUri(), imageUrl, fileName);
                    }
                };
                // Styling and dialog texts must be set on the builder before build() creates the
                // picker.
                UiHelper.UiHelperProvider.applyNavBarColors(builder);
                UiHelper.UiHelperProvider.setDialogMessages(builder);
                // Create image picker fragment
                builder.build().show(getSupportFragmentManager(), "image_picker");
            }
        }


        // Every path, handled or not, ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void uploadImage(String productId, String fileName) {
        ApiConfig apiConfig = new ApiConfig(this);
        String url = "";
        // The _im setting is checked first, so its endpoint is used when both are "Yes". If
        // neither is "Yes", the url stays empty.
        if (AppConfig.getInstance().settings.get("allow_image_upload_from_app_im").equalsIgnoreCase("Yes")) {
            url = apiConfig.baseUrl + apiConfig.basePath + "Inventory_img/upload_img";
        } else if (AppConfig.getInstance().settings.get("allow_image_upload_from_app_dm").equalsIgnoreCase("Yes")){
            url = apiConfig.baseUrl + apiConfig.basePath + "Design_inventory_image_upload/upload_img";
        }
        /* Add params */
        HashMap<String, String> params = new HashMap<>();
        String masterType = whichMaster;
        Preconditions.checkNotNullValue(masterType, "whichMaster");
        // For example, whichMaster "inventory_master" sends inventory_id=<id>; any other master
        // sends product_id=<id>.
        if (masterType.equalsIgnoreCase("inventory_master")) {
            params.put("inventory_id", productId);
        } else {
            params.put("product_id", productId);
        }
        params.put("img_name", fileName);
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("table", whichMaster);

        /* Upload */
        ApiClient.request(this, url, params, 200000, 0, false, "Fsv", "/Inventory_img/upload_img", new ImageUploadCallback(this, productId));
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The shared flag is reset at once, so each request triggers one refresh.
        if (AppConfig.getInstance().needsRefresh) {
            AppConfig.getInstance().needsRefresh = false;
            // Refresh the fragment or the entire page
            pager.getAdapter().notifyDataSetChanged();
            int currentItem = pager.getCurrentItem();
            // A fresh adapter rebuilds every page, and because a new adapter starts at page 0, the
            // saved index is restored without animation.
            pager.setAdapter(new ProductPagerAdapter(this));
            pager.setCurrentItem(currentItem, false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle drops everything super saved, including fragment state. A recreated
        // screen therefore starts from the intent extras alone.
        outState.clear();
    }

    public final void shareProductUrl() {
        ApiConfig apiConfig = new ApiConfig(this);
        String urlFormat = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.basePath, "Fullscreen/copy_url");

        HashMap<String, String> params = new HashMap<>();
        String shareProductId = productId;
        // Falls back to the visible page's product.name when the field is empty, for example after
        // a page change. If that page has no product either, the empty or null id is sent as is.
        if (shareProductId == null || shareProductId.isEmpty()) {
            currentFragment = ((ProductPagerAdapter) pager.getAdapter()).getProduct(pager.getCurrentItem());
            if (currentFragment != null && ((CatalogueFragment) currentFragment).product != null) {
                shareProductId = ((CatalogueFragment) currentFragment).product.name;
            }
        }
        params.put("product_id", shareProductId);
        params.put("design_inventory", whichMaster);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        // The loader opens in onStart and every outcome closes it. Only an ack of "1" opens the
        // returned url; any other ack does nothing visible.
        ApiClient.request(this, urlFormat, params, false, "FSV", "Estimate", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                LoadingDialogManager.getInstance().showLoader(FullScreenActivity.this);
            }

            @Override
            public void onSuccess(String response) {
                LoadingDialogManager.getInstance().dismiss(FullScreenActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ack = jsonObject.getString("ack");
                    if (ack.equalsIgnoreCase("1")) {
                        String urlEmail = jsonObject.getString("url");
                        NumberFormatter.prepare();
                        NumberFormatter.openUrl(FullScreenActivity.this, urlEmail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.getInstance().dismiss(FullScreenActivity.this);
                }

            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.getInstance().dismiss(FullScreenActivity.this);
            }
        });


    }

    /**
     * Opens a single page at position 0 with no intent flags. Parameters map to params under other
     * names: requestName becomes the mode, orderId the product id, designMasterId whichMaster, and
     * isShowProductDetailsWindow showMenu.
     */
    public static void openFullScreen(
            Context context,
            String requestName,
            String pageTitle,
            String orderId,
            String designMasterId,
            boolean isShowProductDetailsWindow) {
        FullScreenActivityParams fullScreenActivityParams = new FullScreenActivityParams();
        fullScreenActivityParams.setMode(requestName);
        fullScreenActivityParams.setTitleText(pageTitle);
        fullScreenActivityParams.setCategoryId("");
        fullScreenActivityParams.setProductId(orderId);
        fullScreenActivityParams.setMatrixCount(1);
        fullScreenActivityParams.setWhichMaster(designMasterId);
        fullScreenActivityParams.setShowMenu(isShowProductDetailsWindow);
        startFullScreen(context, fullScreenActivityParams, 0);
    }

    public static void openUpdateCart(
            Context context,
            String pageTitle, // passed param
            String orderProductId, // passed param
            String designMasterId,
            ArrayList cartList, // passed param
            ArrayList checkboxes, // passed param
            ArrayList catalogueIdList, // passes param
            String cartItemKey, // passed param
            int cartItemPosition, // passed param
            String shopNowLabel
    ) {
        // Opens one page in UpdateCart mode with FLAG_ACTIVITY_NEW_TASK and the menu on. The raw
        // lists are stored as the cart product, checkbox and catalogue key lists that onCreate
        // reads back in that mode.
        FullScreenActivityParams fullScreenActivityParams = new FullScreenActivityParams();
        fullScreenActivityParams.setMode("UpdateCart");
        fullScreenActivityParams.setTitleText(pageTitle);
        fullScreenActivityParams.setProductId(orderProductId);
        fullScreenActivityParams.setMatrixCount(1);
        fullScreenActivityParams.setWhichMaster(designMasterId);
        fullScreenActivityParams.setCartProductList(cartList);
        fullScreenActivityParams.setCheckboxes(checkboxes);
        fullScreenActivityParams.setCatalogueKeys(catalogueIdList);
        fullScreenActivityParams.setCartItemId(cartItemKey);
        fullScreenActivityParams.setCartPosition(cartItemPosition);
        fullScreenActivityParams.setFrom(shopNowLabel);
        fullScreenActivityParams.setShowMenu(true);
        startFullScreen(context, fullScreenActivityParams, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * A logged-out user goes to LoginActivity instead, and the params are dropped, but only when
     * pre_login_open_fsv_or_login_from_matrix is "login". Any other value, or a logged-in user,
     * opens this screen. setFlags replaces any flags on the intent with the given ones.
     */
    public static void startFullScreen(Context context, FullScreenActivityParams fullScreenActivityParams, int flags) {
        String isLoggedIn = AppConfig.getInstance().loginData.get("is_logged_in");
        String PRE_LOGIN_OPEN_FSV_OR_LOGIN_FROM_MATRIX = AppConfig.getInstance().settings.get("pre_login_open_fsv_or_login_from_matrix");
        if (!Preconditions.isEqual(isLoggedIn, "1") && PRE_LOGIN_OPEN_FSV_OR_LOGIN_FROM_MATRIX.equalsIgnoreCase("login")) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            Intent intent = new Intent(context, FullScreenActivity.class);
            intent.putExtra("fullscreenParams", fullScreenActivityParams);
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }

    /**
     * Builds one CatalogueFragment per position up to pageCount and gives the menu handlers access
     * to the page at an index.
     */
    public final class ProductPagerAdapter extends BaseFragmentStateAdapter {

        public ProductPagerAdapter(FragmentActivity fm) {
            super(fm);
        }

        @Override
        public final int getItemCount() {
            return pageCount;
        }

        /**
         * One catalogue page per position, opened with this screen's launch parameters and the
         * page's position.
         */
        @Override
        public final Fragment createPage(int position) {
            Bundle args = new Bundle();
            args.putParcelable("fullscreenParams", fullscreenParams);
            args.putInt("matrix_position", position);
            CatalogueFragment page = new CatalogueFragment();
            page.setArguments(args);
            return page;
        }

        /**
         * Takes the page from the fragments list kept by the base adapter and casts it; callers
         * pass pager.getCurrentItem().
         */
        public final CatalogueFragment getProduct(int position) {
            return (CatalogueFragment) fragments.get(position);
        }

    }
}
