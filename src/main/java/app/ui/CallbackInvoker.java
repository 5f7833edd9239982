package app.ui;

import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.ModelCatalogCat;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueCategory;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_news.NewsUpdatesActivity;
import com.evravan.jewelflowpro.feature_other.VideoPlayerActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.List;

import models.UpdateItem;

import app.ui.extensions.ViewExtensionsKt;
import app.ui.list.SortOptionAdapter2;
import app.update.ui.UpdateListAdapter;
import app.wishlist.dialog.NamedWishlistDialog;
import catalogue.CategoryAdapter;
import app.productmatrix.ProductMatrixAdapter;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback that acts on its target according to its code. It is handed a value (a row's bound
 * position, or a task's result) as a Kotlin function or as a Play services success listener.
 * <ul>
 *   <li>0, 1: the target is a function; it gets the value;</li>
 *   <li>2: the target is a ProductMatrixAdapter row; the row's tap (select it, or open it full screen);</li>
 *   <li>5: the target is a {@link NamedWishlistDialog}; the value is the Result of saving which
 *   wishlists hold the product: the message is shown and, on success, the dialog closes;</li>
 *   <li>6: the target is the {@link NewsUpdatesActivity}; the value is the update whose play
 *   button was tapped: its video opens in the {@link VideoPlayerActivity};</li>
 *   <li>7: the target is an {@link UpdateListAdapter}; the update at the position is opened;</li>
 *   <li>9: the target is the {@link SplashActivity}; the value is the AppUpdateInfo of its
 *   forced-update check;</li>
 *   <li>10: the target is the {@link CreateKamMultiOrderActivity}; the value is an order line whose
 *   action icon was tapped: the line is taken out of the order and the totals are redone;</li>
 *   <li>11: the target is a {@link SortOptionAdapter2}; the option at the position is chosen;</li>
 *   <li>12: the target is a catalogue {@link CategoryAdapter}; the category at the position is
 *   opened (its sub-categories, or the products of a leaf category).</li>
 * </ul>
 */
public final class CallbackInvoker implements Function1<Object, Unit>, OnSuccessListener<Object> {

    private static final String TAG = "CallbackInvoker";

    public final Object target;
    public final int code;

    public CallbackInvoker(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    public CallbackInvoker(int code, Object target) {
        this(target, code);
    }

    @Override
    public void onSuccess(Object result) {
        invoke(result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(Object value) {
        switch (code) {
            case 0:
            case 1:
                ((Function1<Object, Object>) target).invoke(value);
                break;
            case 2:
                // A product row of ProductMatrixAdapter (target: its holder; value: its position).
                ((ProductMatrixAdapter.ProductHolder) target).adapter.onRowClick(((Number) value).intValue());
                break;
            case 5:
                showWishlistResult((NamedWishlistDialog) target, (Result<?>) value);
                break;
            case 6: {
                // The play button of a news update row (target: NewsUpdatesActivity; value: the
                // UpdateItem): its video plays full screen.
                NewsUpdatesActivity activity = (NewsUpdatesActivity) target;
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra("updateItem", (UpdateItem) value);
                activity.startActivity(intent);
                break;
            }
            case 7: {
                UpdateListAdapter adapter = (UpdateListAdapter) target;
                ((Function1<Object, Object>) (Function1) adapter.onItemClicked).invoke(adapter.updateList.get(((Number) value).intValue()));
                break;
            }
            case 9:
                startForcedUpdate((SplashActivity) target, (AppUpdateInfo) value);
                break;
            case 10: {
                CreateKamMultiOrderActivity activity = (CreateKamMultiOrderActivity) target;
                // updateTotals refreshes the list (the adapter holds orderItems itself).
                activity.getOrderItems().remove(value);
                activity.updateTotals();
                break;
            }
            case 11: {
                SortOptionAdapter2 adapter = (SortOptionAdapter2) target;
                List<Pair<String, String>> items = adapter.getItems();
                adapter.getOnItemClick().invoke(items.get(((Number) value).intValue()));
                break;
            }
            case 12:
                openCategory((CategoryAdapter) target, ((Number) value).intValue());
                break;
            default:
                Log.w(TAG, "No action for code " + code + " on " + (target == null ? "null" : target.getClass().getName()));
                break;
        }
        return Unit.INSTANCE;
    }

    /** The wishlist dialog's save result: the wake lock ends, the message shows, success closes it. */
    private static void showWishlistResult(NamedWishlistDialog dialog, Result<?> result) {
        ViewExtensionsKt.setFragmentWakeLock(dialog, false);
        if (result instanceof Result.Success) {
            String message = ((Result.Success<?>) result).getMessage().asString(dialog.requireContext());
            if (!message.isEmpty()) {
                Toast.makeText(dialog.requireContext(), message, Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        } else if (result instanceof Result.Error) {
            String message = ((Result.Error) result).getMessage().asString(dialog.requireContext());
            Toast.makeText(dialog.requireContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The forced-update check of the splash screen: an available update that may be installed
     * immediately starts Play's update flow (its result, request 1640, ends the app); otherwise
     * start-up goes on with the permission checks.
     */
    private static void startForcedUpdate(SplashActivity activity, AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                activity.getAppUpdateManager().startUpdateFlowForResult(info, activity,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                        SplashActivity.placeholderCode);
                return;
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Update flow could not start", e);
            }
        }
        activity.checkStartupPermissions();
    }

    /** What a tap on a catalogue category row does: the same as the adapter's own row click. */
    private static void openCategory(CategoryAdapter adapter, int position) {
        ModelCatalogCat category = adapter.categories.get(position);
        CatalogueCategory screen = (CatalogueCategory) adapter.listener;
        if (category.subcategory.size() > 0) {
            Intent intent = new Intent(screen.self, CatalogueCategory.class);
            intent.putExtra("catalogueId", screen.catalogueId);
            intent.putExtra("catalogue_name", screen.catalogueName);
            intent.putExtra("which_master", screen.whichMaster);
            intent.putExtra("product_count", category.product_count);
            intent.putExtra("obj", category);
            screen.startActivity(intent);
            screen.overridePendingTransition(com.evravan.jewelflowpro.R.anim.slide_in_right, com.evravan.jewelflowpro.R.anim.slide_out_left);
            return;
        }
        MatrixActivity.launch(screen.self, category.id, screen.catalogueId, screen.catalogueName,
                category.product_count, screen.whichMaster);
    }
}
