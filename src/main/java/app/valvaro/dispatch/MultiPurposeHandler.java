package app.valvaro.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CategoryLists;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lifecycle.CompanyCodeProvider;
import androidx.lifecycle.LiveData;
import app.matrix.coroutines.RemoveFromNamedWishlistAction;
import app.products.NamedWishlistBottomSheet;
import app.products.MatrixFragment;
import app.ui.Result;
import app.ui.extensions.Messages;
import app.work.Logger;
import app.network.ApiClient;
import app.product.Product;
import app.callbacks2.ItemsCallback;
import app.category.ui.CategoryGridFragment;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import app.totals.CartTotals;
import app.ui.CartStore;
import app.ui.ResponseUtils;

import app.text.StringHelper;
import app.theme.LoadingDialogManager;
import app.format.NumberFormatter;
import app.transfer.UploadListener;
import app.ui.AppConfig;
import app.ui.UserSession;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import necklace.SaveBuilderCallback;
import server.config.ApiConfig;
import uploader.UploadTask;

/**
 * Ties a screen (the target) to the lists and background results that report back to it; the
 * code tells which of the screen's actions the handler stands for. The adapters that hold one
 * (distributors: 20, past bulk orders: 4) reach their screen through {@link #target}.
 * As an Rx step: code 2 maps a poll tick of the gold rate screen to a fresh Live_rates response;
 * as an Observer: code 9 ends the necklace submit (the pair's image uploaded and the pair saved), code 27
 * receives the home screen's Live_rates refresh.
 */
public final class MultiPurposeHandler implements Function<Object, Object>, Observer<Object>, ItemsCallback {

    /** The screen or object the handler acts on. */
    public final Object target;

    /** Which action of the target this handler stands for. */
    public final int code;

    /** The running subscription while this handler observes a background result. */
    public Disposable subscription;

    /** The last result delivered to this handler (code 27 keeps the latest live rates). */
    public Object lastResult;

    public MultiPurposeHandler(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    /**
     * The product grid this handler serves (ProductMatrixAdapter sets itself here); a row is
     * redrawn through it once the server has answered a cart, wishlist or pin action.
     */
    public RecyclerView.Adapter<?> adapter;

    /** Cart and wishlist tables of Cart/AddToCartMatrix (the matrix screen's quick cart and wishlist). */
    private static final String TABLE_CART = "temp_cart";
    private static final String TABLE_WISHLIST = "temp_wishlist";

    // ---- Product actions of the matrix grid (code 0: the matrix screen, target its fragment) ----

    /** Cart icon of a row: adds the product with its default quantity; the server takes out one already there. */
    public void addToCart(Product product, int position) {
        postMatrixAction(product, position, TABLE_CART, defaultQuantity(product), true);
    }

    /** Add-to-cart button on a row already in the cart, without the stepper: the server takes it out of the cart. */
    public void addToTempCart(Product product, int position) {
        postMatrixAction(product, position, TABLE_CART, null, true);
    }

    /** Add-to-cart button with a quantity (a new row, or the stepper's count for a row already in the cart). */
    public void addTempCartAt(Product product, int position, int quantity) {
        postMatrixAction(product, position, TABLE_CART, String.valueOf(quantity), true);
    }

    /** Wishlist icon of a design already in the wishlist: sent without a count, which takes it out. */
    public void addToTempWishlist(Product product, int position) {
        postMatrixAction(product, position, TABLE_WISHLIST, null, false);
    }

    /** Wishlist icon of a design not yet in the wishlist: sent with its default quantity. */
    public void addTempWishlistAt(Product product, int position, int quantity) {
        postMatrixAction(product, position, TABLE_WISHLIST, String.valueOf(quantity), false);
    }

    /**
     * Named wishlists on: a tap adds the design to the wishlist with its default quantity, shown
     * by the icon only; a long press (pickList) opens the list picker (NamedWishlistDialog), whose
     * Submit saves which named lists hold the design (Named_wishlist/manage_product).
     */
    public void addToWishlist(Product product, int position, boolean pickList) {
        if (pickList && this.target instanceof Fragment) {
            NamedWishlistBottomSheet.newInstance(product.designMasterId, product.designType, "d", false)
                    .show(((Fragment) this.target).getChildFragmentManager(), "NamedWishlistBs");
            return;
        }
        postMatrixAction(product, position, TABLE_WISHLIST, defaultQuantity(product), pickList);
    }

    /**
     * Named wishlists on, design already in a wishlist: takes it out of the named wishlists
     * (Named_wishlist/remove_from_wishlist); the answer carries the wishlist ids, which are loaded
     * into CartStore, and the row is redrawn.
     */
    public void loadProductDetails(Product product, int position) {
        Context context = context();
        if (context == null) {
            return;
        }
        // A named wishlist's own list (mode named_wishlist): the design leaves that list.
        if (this.target instanceof MatrixFragment && Logger.isWishlistMode(((MatrixFragment) this.target).matrixParams.getMode())) {
            MatrixFragment fragment = (MatrixFragment) this.target;
            LiveData<Result<? extends String>> removed = CartTotals.liveData(
                    new RemoveFromNamedWishlistAction(fragment.getViewModel(), product.designMasterId, fragment.matrixParams.getNamedWishlistId()));
            removed.observe(fragment, result -> {
                if (result instanceof Result.Success) {
                    Messages.showSuccessMessage(context, (String) ((Result.Success<?>) result).getData());
                } else {
                    Messages.showErrorMessage(fragment.requireActivity(), ((Result.Error) result).getMessage());
                }
                if (adapter != null) adapter.notifyItemChanged(position);
            });
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId());
        params.put("product_id", product.designMasterId);
        params.put("which_master", product.designType);
        ApiClient.request(context, ResponseUtils.buildRequestInfo(context) + "Named_wishlist/remove_from_wishlist",
                params, true, "Matrix", "RemoveFromWishlist", new ActionCallback(context, position, true) {
                    @Override
                    void onAnswer(JSONObject json) throws Exception {
                        CartStore.loadWishlistFromJson(json);
                    }
                });
    }

    /**
     * Named wishlists on, no list mode: the wishlist icon takes the design out of the named
     * wishlists when it is in one, and otherwise opens the list picker. The row is found by the product.
     */
    public void openProductOptions(Product product) {
        // No row position comes with this call, so the whole grid is redrawn (-1).
        int position = -1;
        if (CartStore.isInWishlist(product.designType, product.designMasterId)) {
            loadProductDetails(product, position);
        } else {
            addToWishlist(product, position, true);
        }
    }

    /**
     * Pin icon: pins the design when isPinned is "0" (Pin_unpin/pin), unpins it otherwise; on
     * success the row's pin flag (catalogEndQty, "is_pinned") is flipped from the value sent and the row redrawn.
     */
    public void updateProductPin(Product product, int position, String isPinned) {
        Context context = context();
        if (context == null) {
            return;
        }
        final boolean pin = "0".equals(isPinned);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId());
        params.put("design_master_id", product.designMasterId);
        ApiClient.request(context, ResponseUtils.buildRequestInfo(context) + "Pin_unpin/" + (pin ? "pin" : "unpin"),
                params, true, "Matrix", "PinUnpin", new ActionCallback(context, position, false) {
                    @Override
                    void onAnswer(JSONObject json) throws Exception {
                        if ("1".equals(json.optString("ack"))) {
                            product.catalogEndQty = pin ? "1" : "0";
                        } else {
                            Toast.makeText(context, json.optString("msg", "Could not change the pin"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts one product to Cart/AddToCartMatrix (the fields MatrixRepository.addToCartWishlist
     * sends). The server answers ack, action (1 or 2 added, 3 removed) and msg; on ack "1" the
     * product is added to or taken out of CartStore's cart or wishlist, the cart total updated
     * and the row redrawn. A null quantity sends no count.
     */
    private void postMatrixAction(final Product product, int position, final String table, String quantity,
                                  boolean showMessage) {
        final Context context = context();
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("design_inventory", product.designType);
        params.put("table", table);
        params.put("mode", "with_subproduct");
        params.put("user_id", userId());
        params.put("type_of_user", "normal_user");
        params.put("product_id", product.designMasterId);
        if (quantity != null) {
            params.put("quantity", quantity);
        }
        ApiClient.request(context, ResponseUtils.buildRequestInfo(context) + "Cart/AddToCartMatrix", params, true,
                "Matrix", "AddToCartMatrix", new ActionCallback(context, position, showMessage) {
                    @Override
                    void onAnswer(JSONObject json) throws Exception {
                        if (!"1".equals(json.getString("ack"))) {
                            return;
                        }
                        boolean removed = json.getInt("action") == 3;
                        String master = product.designType;
                        String id = product.designMasterId;
                        if (TABLE_CART.equals(table)) {
                            if (removed) {
                                CartStore.removeFromCart(master, id);
                            } else if (!CartStore.getCartProducts(master).contains(id)) {
                                CartStore.addToCart(master, id, AppConfig.getInstance().selectedId);
                            }
                            if (json.has("cart_total")) {
                                CartTotals.update(json.getJSONObject("cart_total"));
                            }
                            // The fragment's context is Hilt's wrapper; the bar belongs to its activity.
                            Object screen = target instanceof Fragment ? ((Fragment) target).getActivity() : target;
                            if (screen instanceof MatrixActivity) ((MatrixActivity) screen).refreshBottomBar();
                        } else if (removed) {
                            CartStore.removeFromWishlist(master, id);
                        } else if (!CartStore.isInWishlist(master, id)) {
                            CartStore.addToWishlist(master, id, CartStore.getWishlistKey());
                        }
                    }
                });
    }

    /** The screen's context: the target fragment's (null once it is detached) or the target activity. */
    private Context context() {
        if (this.target instanceof Fragment) {
            return ((Fragment) this.target).getContext();
        }
        return this.target instanceof Context ? (Context) this.target : null;
    }

    private static String userId() {
        String userId = AppConfig.getInstance().loginData.get("user_id");
        return userId == null ? "" : userId;
    }

    private static String defaultQuantity(Product product) {
        String quantity = product.defaultQuantity;
        return quantity == null || quantity.isEmpty() ? "1" : quantity;
    }

    /**
     * Answer of one product action: an expired user or the server's message is shown (the
     * message only when asked), onAnswer applies the change, and the row (all rows without a
     * position) is redrawn.
     */
    private abstract class ActionCallback implements ApiClient.ApiCallback {
        final Context context;
        final int position;
        final boolean showMessage;

        ActionCallback(Context context, int position, boolean showMessage) {
            this.context = context;
            this.position = position;
            this.showMessage = showMessage;
        }

        abstract void onAnswer(JSONObject json) throws Exception;

        @Override
        public void onStart() {
            // The loader is shown by ApiClient (showDialog); nothing else starts here.
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if ("Y".equals(json.optString("user_expired", "N"))) {
                    Toast.makeText(context, json.optString("msg", "Your session has expired"), Toast.LENGTH_LONG).show();
                    return;
                }
                onAnswer(json);
                String message = json.optString("msg");
                if (showMessage && !message.isEmpty()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
            if (adapter != null) {
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    // Code 2: each tick fetches the live rates of the target screen's server and passes the JSON on.
    @Override
    public Object apply(Object tick) throws Throwable {
        ApiConfig apiConfig = new ApiConfig((Activity) this.target);
        String url = StringHelper.buildUrl(apiConfig.baseUrl, apiConfig.apiPath, "Live_rates");
        String userId = AppConfig.getInstance().loginData.get("user_id");
        FormBody body = new FormBody.Builder().add("user_id", userId == null ? "" : userId).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body() == null ? "[]" : response.body().string();
        }
    }

    // Code 15: a tile of CategoryGridFragment's image-button grid (the target); the tapped
    // category opens its child level or the matrix screen like any other entry of the fragment.
    @Override
    public void onItemsChosen(DesignCategory category, ArrayList<DesignCategory> items, String requester) {
        CategoryGridFragment fragment = (CategoryGridFragment) this.target;
        CategoryGridFragment.openCategory(fragment, fragment.subCategories.indexOf(category), fragment.height_ratio);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.subscription = disposable;
    }

    @Override
    public void onNext(Object result) {
        this.lastResult = result;
        if (this.code == 9) {
            saveNecklace((NecklaceBuilder) this.target, (List<Bitmap>) result);
        }
    }

    /**
     * Code 9: the downloaded top and bottom images become one image, the top above the bottom as
     * the builder shows them, which is uploaded to S3 (the bucket's "necklace_builder" folder, where
     * History reads it); then the pair is saved with the codes (the table's first row) and the totals
     * of the builder's table. SaveBuilderCallback shows the answer and closes the loader.
     */
    private static void saveNecklace(final NecklaceBuilder builder, List<Bitmap> images) {
        final CategoryLists top = AppConfig.getInstance().topItems.get(builder.topIndex);
        final CategoryLists bottom = AppConfig.getInstance().bottomItems.get(builder.bottomIndex);
        Bitmap pair = Bitmap.createBitmap(Math.max(images.get(0).getWidth(), images.get(1).getWidth()),
                images.get(0).getHeight() + images.get(1).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pair);
        canvas.drawBitmap(images.get(0), (pair.getWidth() - images.get(0).getWidth()) / 2f, 0, null);
        canvas.drawBitmap(images.get(1), (pair.getWidth() - images.get(1).getWidth()) / 2f, images.get(0).getHeight(), null);
        // Named after the two parts' files, e.g. "nt1.png" and "nb2.png" give "nt1_nb2.png".
        final String fileName = top.shapeNames.get(0).replaceFirst("\\.[^.]*$", "") + "_" + bottom.shapeNames.get(0).replaceFirst("\\.[^.]*$", "") + ".png";
        File file = new File(builder.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            pair.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismiss(builder);
            return;
        }
        new UploadTask(builder, new UploadListener() {
            @Override
            public void onTransferStateChanged(TransferState state) {
                if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    LoadingDialogManager.getInstance().dismiss(builder);
                }
            }

            @Override
            public void onUploadSucceeded() {
                JSONArray labels = new JSONArray();
                JSONArray totals = new JSONArray();
                // Row 0 holds the codes; each later row's total is the top's and the bottom's value
                // summed, at 3 decimals, as populateTable shows it.
                for (int i = 1; i < top.metalNames.size(); i++) {
                    labels.put(top.metalNames.get(i));
                    totals.put(NumberFormatter.format(String.valueOf(Double.parseDouble(top.stoneNames.get(i)) + Double.parseDouble(bottom.stoneNames.get(i))), "3"));
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                params.put("company_code", CompanyCodeProvider.getCompanyCode());
                params.put("image_name", fileName);
                params.put("top_code", top.stoneNames.get(0));
                params.put("bottom_code", bottom.stoneNames.get(0));
                params.put("label", labels.toString());
                params.put("total", totals.toString());
                ApiClient.request(builder, builder.apiClient.baseUrl + builder.apiClient.apiPath + "samplestore/Necklace_Builder/save_order",
                        params, false, "Necklace_Builder", "save_order", new SaveBuilderCallback(builder));
            }

            @Override
            public void onUploadFailed(Exception exception) {
                exception.printStackTrace();
                LoadingDialogManager.getInstance().dismiss(builder);
            }
        }).upload(Uri.fromFile(file), AppConfig.getInstance().screenshotBucket + "/necklace_builder", fileName);
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        if (this.code == 9) {
            LoadingDialogManager.getInstance().dismiss((Activity) this.target);
        }
    }

    @Override
    public void onComplete() {
        this.subscription = null;
    }
}
