/*
 * Puts several unrelated callbacks into one Kotlin function object. The constructor stores a
 * receiver and a kind, and invoke() switches on kind, casting both the receiver and the argument
 * to the types that branch expects. Kinds 0 to 7 each have their own branch, and every other kind
 * goes to the label-list branch. Kinds 1 and 5 return a Boolean and all the others return Unit, so
 * callers of those two kinds read the result. If the kind does not match the receiver or argument
 * type, the first cast throws ClassCastException.
 */
package app.products;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ui.AppConfig;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;
import app.work.Logger;
import app.wishlist.NamedWishlist;
import cart.CartItemAdapter;
import com.evravan.jewelflowpro.common.models.Category;
import app.chip.ui.ChipListAdapter;
import app.catalogue3.LabelSelectAdapter;
import app.gallery.GalleryLayoutController;
import adapters.ImageAdapter;
import details.DetailsArguments;
import config.SelectionMode;

import com.evravan.jewelflowpro.common.models.ContactInfo;
import com.evravan.jewelflowpro.common.models.LabelValue;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

public final class ItemCallbackHandler implements Function1 {

    /**
     * Chooses the branch in invoke(); it must agree with the type of target and of the argument
     * the caller will pass.
     */
    public final int kind;
    /**
     * Receiver for the chosen branch: a fragment, adapter, activity or controller, or for kind 1
     * the wishlist id to match.
     */
    public final Object target;

    public ItemCallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.kind) {
            case 0: {
                Result result = (Result) o;
                MatrixFragment fragment = (MatrixFragment) this.target;
                // The wake lock is released before the null check, so it is cleared even when a
                // null result then throws.
                ViewExtensionsKt.setFragmentWakeLock(fragment, false);
                Intrinsics.checkNotNull(result);
                fragment.showMessage(result);
                return Unit.INSTANCE;
            }
            case 1: {
                NamedWishlist wishlist = (NamedWishlist) o;
                String id = (String) this.target;
                // Predicate that is true when the wishlist's id equals the stored id; areEqual
                // compares nulls without throwing.
                return Intrinsics.areEqual(wishlist.wishlistId, id);
            }
            case 2: {
                int index = (Integer) o;
                CartItemAdapter cartAdapter = (CartItemAdapter) this.target;
                // The argument is a row index into the adapter's items; an index outside the list
                // throws before the click callback runs.
                cartAdapter.onItemClicked.invoke(cartAdapter.items.get(index));
                return Unit.INSTANCE;
            }
            case 3: {
                Integer position = (Integer) o;
                ChipListAdapter chipListAdapter = (ChipListAdapter)target;
                // Looks up the chip at the tapped position and passes both its label and the
                // position to the click callback.
                chipListAdapter.getOnChipClicked().invoke(chipListAdapter.getChips().get(position).getLabel(), position);
                return Unit.INSTANCE;
            }
            case 4: {
                List selected = (List) o;
                ImagePickerActivity imagePickerActivity = (ImagePickerActivity) target;
                int REQUEST_CODE = ImagePickerActivity.REQUEST_CODE;
                Intent resultIntent = new Intent();
                // A null selection is sent as an empty list, so the result intent always carries a
                // selectedImages extra.
                ArrayList<Parcelable> selectedImages = new ArrayList<>(selected != null ? (Collection) selected : EmptyList.INSTANCE);
                resultIntent.putParcelableArrayListExtra("selectedImages", selectedImages);
                imagePickerActivity.finishWithResult(resultIntent);
                return Unit.INSTANCE;
            }
            case 5: {
                // Decides whether the image selection may change
                boolean selected = ((Boolean) o).booleanValue();
                GalleryLayoutController controller = (GalleryLayoutController) target;
                DetailsArguments args = controller.getConfig();
                SelectionMode mode = args.mode;
                // Returns false to refuse the change and true to allow it; only a full MULTIPLE
                // selection refuses.
                if (mode == SelectionMode.MULTIPLE) {
                    ImageAdapter imageAdapter = controller.getImageAdapter();
                    // An unset adapter throws an uninitialized-property error here rather than a
                    // NullPointerException further on.
                    if (imageAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                        throw null;
                    }
                    // With maxSize 5 and 5 images, a new selection is refused, while removing
                    // one still passes.
                    if (imageAdapter.images.size() >= args.maxSize && !selected) {
                        // The refusal message comes from a string resource and is shown against
                        // the controller's context.
                        Toast.makeText(controller.getContext(), 2131951970, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if(mode == SelectionMode.SINGLE) {
                    ImageAdapter imageAdapter = controller.getImageAdapter();
                    if (imageAdapter != null) {
                        // In SINGLE mode any earlier pick is cleared before the new one is
                        // allowed, and the listener receives the now-empty list; with no earlier
                        // pick nothing is notified.
                        if (imageAdapter.images.size() > 0) {
                            ArrayList images = imageAdapter.images;
                            images.clear();
                            imageAdapter.notifyDataSetChanged();
                            Function1 onSelectionChanged = imageAdapter.onSelectionChanged;
                            if (onSelectionChanged != null) {
                                onSelectionChanged.invoke(images);
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                        throw null;
                    }
                }
                // Modes other than MULTIPLE and SINGLE allow every change.
                return true;
            }
            case 6: {
                AppUpdateInfo updateInfo = (AppUpdateInfo) o;
                SplashActivity activity = (SplashActivity) target;
                int REQUEST_CODE = SplashActivity.placeholderCode;
                Log.e("force_app_update", "updateAvailability :" + updateInfo.updateAvailability());
                // Only availability code 3 starts an update, and it starts an IMMEDIATE flow;
                // every other code is just logged.
                if (updateInfo.updateAvailability() == 3) {
                    AppUpdateOptions appUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build();
                    AppUpdateManager appUpdateManager = activity.getAppUpdateManager();
                    appUpdateManager.startUpdateFlow(updateInfo, activity, appUpdateOptions);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                String query = (String) o;
                ItemSelectActivity activity = (ItemSelectActivity) target;
                // Search runs only once the list view exists; before that the query is ignored.
                if (activity.recyclerView != null) {
                    // An empty query restores the full source list for the active mode and reloads
                    // through loadItems(). A non-empty query keeps only entries that contain it as
                    // a case-insensitive substring, then shows them.
                    if (query.isEmpty()) {
                        activity.clearSearchButton.setVisibility(View.INVISIBLE);
                        // useMasterData is checked before shortCode, so it wins over any short
                        // code. A short code matching none of the three leaves every list as it
                        // is, but loadItems() still runs.
                        if (activity.useMasterData) {
                            activity.prebuiltItems.clear();
                            activity.prebuiltItems.addAll(activity.selectedClients);
                        } else if (activity.shortCode.equalsIgnoreCase("filter_client_master_id")) {
                            activity.clientList.clear();
                            activity.clientList.addAll(activity.clientSelection);
                        } else if (activity.shortCode.equalsIgnoreCase("vendor_id")) {
                            activity.vendorList.clear();
                            activity.vendorList.addAll(activity.vendorItems);
                        } else if (activity.shortCode.equalsIgnoreCase("category_id")) {
                            activity.categoryList.clear();
                            activity.categoryList.addAll(activity.categoryItems);
                        }
                        activity.loadItems();
                    } else {
                        activity.clearSearchButton.setVisibility(View.VISIBLE);
                        // In the filtering branch, a short code matching none of the three filters
                        // nothing and shows nothing; only the clear button changes.
                        if (activity.useMasterData) {
                            activity.prebuiltItems.clear();
                            for (SelectedItem item : activity.selectedClients) {
                                // Both sides are lowercased, so the query "Ri" matches the label
                                // "Ring".
                                if (item.label.toLowerCase().contains(query.toLowerCase())) {
                                    activity.prebuiltItems.add(item);
                                }
                            }
                            activity.showPrebuiltItems();
                        } else if (activity.shortCode.equalsIgnoreCase("filter_client_master_id")) {
                            activity.clientList.clear();
                            for (LabelValue item : activity.clientSelection) {
                                // Clients are matched on their value field.
                                if (item.value.toLowerCase().contains(query.toLowerCase())) {
                                    activity.clientList.add(item);
                                }
                            }
                            activity.showClients();
                        } else if (activity.shortCode.equalsIgnoreCase("vendor_id")) {
                            activity.vendorList.clear();
                            for (ContactInfo item : activity.vendorItems) {
                                String searchField;
                                // The assign-by setting picks the searched field:
                                // vendor_company_name searches email, vendor_code searches mobile,
                                // and any other value searches fax. The setting is read again for
                                // every vendor.
                                if (AppConfig.getInstance().settings.get("jewelkam_assign_karigar_by").equalsIgnoreCase("vendor_company_name")) {
                                    searchField = item.email;
                                } else if (AppConfig.getInstance().settings.get("jewelkam_assign_karigar_by").equalsIgnoreCase("vendor_code")) {
                                    searchField = item.mobile;
                                } else {
                                    searchField = item.fax;
                                }
                                if (searchField.toLowerCase().contains(query.toLowerCase())) {
                                    activity.vendorList.add(item);
                                }
                            }
                            activity.showVendors();
                        } else if (activity.shortCode.equalsIgnoreCase("category_id")) {
                            activity.categoryList.clear();
                            for (Category item : activity.categoryItems) {
                                // The query is lowercased with the root locale, while the category
                                // name uses the default locale.
                                if (item.name.toLowerCase().contains(query.toLowerCase(Locale.ROOT))) {
                                    activity.categoryList.add(item);
                                }
                            }
                            activity.showCategories();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any kind outside 0 to 7 arrives here and treats the argument as a row position
                // in a label list.
                int position = (Integer) o;LabelSelectAdapter adapter = ((LabelSelectAdapter)target);
                // With checks enabled, the tap toggles the label in the shared selection and
                // redraws just that row. Otherwise the selection is replaced by this one label and
                // onItemSelected fires, with no row redraw.
                if (adapter.checkEnabled) {
                    Logger.toggleSelection(adapter.labels.get(position), adapter.selectedItems);
                    adapter.notifyItemChanged(position);
                } else {
                    SelectedItem label = adapter.labels.get(position);
                    adapter.selectedItems.clear();
                    adapter.selectedItems.add(label);
                    adapter.onItemSelected.invoke(label);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
