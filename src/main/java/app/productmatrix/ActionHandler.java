/*
 * Turns taps and async results into calls on other objects, as one Function1 whose branch is
 * picked by kind. Each branch casts source, target and the invoke argument to its own types:
 * product taps and pin toggles in the product matrix, renaming a named wishlist, filling the
 * wishlist dialog from a fetch result, releasing a mutex, saving gallery scroll state before a
 * zoom, and opening or selecting an order. Nothing is shared between branches, and every branch
 * returns Unit.
 */
package app.productmatrix;

import android.os.Parcelable;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.valvaro.dispatch.MultiPurposeHandler;
import app.namedwishlist.coroutines.RenameNamedWishlistCoroutine;
import app.namedwishlist.coroutines.WishlistStateHandler;
import app.product.Product;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.Result;
import app.ui.binding.DropdownOption;
import app.ui.extensions.ViewExtensionsKt;
import app.wishlist.NamedWishlist;
import app.wishlist.dialog.NamedWishlistDialog;
import app.gallery.GalleryLayoutController;
import app.catalogue3.OrderAdapter;
import app.lifecycle.LiveDataBuilder;
import kotlinx.coroutines.sync.Mutex;

import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.CallbackObserver;

import app.work.Logger;
import app.media.ZoomEvent;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ActionHandler implements Function1<Object, Unit> {
    /**
     * Selects the branch in invoke; source and target only work as the pair of objects that branch
     * casts them to, so a wrong pairing fails with a ClassCastException when invoked.
     */
    public final int kind;
    public final Object source;
    public final Object target;

    public ActionHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.target = obj2;
    }

    @Override
    public final Unit invoke(Object arg) {
        Parcelable noState = null;
        Object targetObject = this.target;
        Object sourceObject = this.source;
        switch (this.kind) {
            case 0:
                // The argument is the tapped position, used as an index into the product list held
                // as target.
                int position = ((Number) arg).intValue();
                ProductMatrixAdapter adapter = (ProductMatrixAdapter) sourceObject;
                // Taps on a dimmed adapter are ignored.
                if (!adapter.isDimmed) {
                    Product item = (Product) ((List) targetObject).get(position);
                    boolean shortlistEnabled = StringsKt.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true);
                    MultiPurposeHandler listener = adapter.listener;
                    // Both settings compare case-insensitively with "Yes"; a missing setting
                    // counts as off, since a null value never equals "Yes".
                    if (shortlistEnabled && StringsKt.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                        // A blank mode opens the product options; otherwise special designs load
                        // their details and all others go straight to the wishlist with the flag
                        // false.
                        if (Logger.isBlank(adapter.mode)) {
                            listener.openProductOptions(item);
                        } else {
                            String designType = item.designType;
                            String designMasterId = item.designMasterId;
                            boolean specialDesign = CartStore.isSpecialDesign(designType, designMasterId);
                            if (!specialDesign) {
                                listener.addToWishlist(item, position, false);
                            } else if (specialDesign) {
                                listener.loadProductDetails(item, position);
                            } else {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    } else {
                        String designType = item.designType;
                        String designMasterId = item.designMasterId;
                        // When the named wishlist path is off, special designs go to the temporary
                        // wishlist without a quantity, and others get an explicit quantity.
                        if (CartStore.isSpecialDesign(designType, designMasterId)) {
                            listener.addToTempWishlist(item, position);
                        } else {
                            String minQuantity = item.defaultQuantity;
                            // A null or empty defaultQuantity counts as one; throws if not numeric.
                            listener.addTempWishlistAt(item, position, (minQuantity == null || minQuantity.isEmpty()) ? 1 : Integer.parseInt(minQuantity));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                int pinPosition = ((Number) arg).intValue();
                // Here the list is the target and the product holder is the source, the reverse
                // roles of the matrix adapter branch.
                Product product = (Product) ((List) targetObject).get(pinPosition);
                ProductMatrixAdapter.ProductHolder holder = (ProductMatrixAdapter.ProductHolder) sourceObject;
                MultiPurposeHandler pinListener = holder.adapter.listener;
                // The pin state passed on is read from catalogEndQty (the "is_pinned" of the matrix answer).
                String isPinned = product.catalogEndQty;
                pinListener.updateProductPin(product, pinPosition, isPinned);
                return Unit.INSTANCE;
            case 2:
                String newName = (String) arg;
                NamedWishlist namedWishlist = (NamedWishlist) targetObject;
                String wishlistId = namedWishlist.wishlistId;
                NamedWishlistActivity namedWishlistActivity = (NamedWishlistActivity) sourceObject;
                // The wake lock is turned on before the rename request starts.
                ViewExtensionsKt.setWakeLock(namedWishlistActivity, true);
                // The rename runs as a coroutine wrapped in LiveData, observed with the activity
                // as lifecycle owner, so results reach the state handler only while the activity
                // is active.
                LiveData liveData = LiveDataBuilder.create(new RenameNamedWishlistCoroutine(namedWishlistActivity.getViewModel(), wishlistId, newName));
                WishlistStateHandler stateHandler = new WishlistStateHandler(namedWishlistActivity, 2);
                liveData.observe(namedWishlistActivity, new CallbackObserver(stateHandler));
                return Unit.INSTANCE;
            case 3:
                Result result = (Result) arg;
                DropdownOption wishlistDialogBinding = (DropdownOption) sourceObject;
                // The loader is hidden and both buttons are re-enabled before the outcome is
                // checked, so the dialog becomes usable again after success and after error.
                ProgressBar loader = wishlistDialogBinding.loader;
                ViewExtensionsKt.hide(loader);
                Button btnSubmit = wishlistDialogBinding.btnSubmit;
                ViewExtensionsKt.setTouchEnabled(btnSubmit, true);
                TextView tvNewWishlist = wishlistDialogBinding.tvNewWishlist;
                ViewExtensionsKt.setTouchEnabled(tvNewWishlist, true);
                boolean isSuccess = result instanceof Result.Success;
                NamedWishlistDialog namedWishlistDialog = (NamedWishlistDialog) targetObject;
                if (isSuccess) {
                    namedWishlistDialog.updateItems((List) ((Result.Success) result).getData(), true);
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // An error result clears the dialog by showing an empty list.
                    namedWishlistDialog.updateItems(EmptyList.INSTANCE, true);
                }
                return Unit.INSTANCE;
            case 4:
                // A waiter cancelled while queued on the lock gives the lock back for its owner.
                Object owner = targetObject;
                ((Mutex) sourceObject).unlock(owner);
                return Unit.INSTANCE;
            case 5:
                ZoomEvent event = (ZoomEvent) arg;
                GalleryLayoutController controller = (GalleryLayoutController) sourceObject;
                RecyclerView.LayoutManager layoutManager = controller.getRecyclerView().getLayoutManager();
                // The layout manager's state is saved before the event is forwarded to the target
                // callback; with no layout manager attached, null is stored.
                controller.setSavedState(layoutManager != null ? layoutManager.onSaveInstanceState() : noState);
                ((Function1) targetObject).invoke(event);
                return Unit.INSTANCE;
            default:
                // Any other kind handles an order tap: in selection mode the holder toggles that
                // position, otherwise the order at that position opens.
                int orderPosition = ((Number) arg).intValue();
                OrderAdapter orderAdapter = (OrderAdapter) sourceObject;
                if (!orderAdapter.isSelectionMode()) {
                    orderAdapter.openOrder(orderPosition);
                } else {
                    ((OrderAdapter.OrderViewHolder) targetObject).toggleSelection(orderPosition);
                }
                return Unit.INSTANCE;
        }
    }
}
