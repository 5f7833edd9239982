/*
 * Bundles many unrelated deferred actions into one Function0, picking the behaviour by kind and
 * casting owner to the type that kind expects. Some kinds return a value (a preferences editor, a
 * Bluetooth adapter, parcelled arguments, configuration objects) and the rest start work and
 * return Unit. Kinds 3 and 4 build a coroutine job from the owner's view model, wrap it as
 * LiveData and observe it with the owner's view lifecycle, handing results to a callback object.
 * An owner that doesn't match its kind fails with a ClassCastException at the cast.
 */
package app.base;

import bluetooth.ContextHolder;

import app.totals.CartTotals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.fullscreen.FullScreenViewSheet;
import app.matrix.coroutines.AddProductInCatalogueJob;
import app.matrix.coroutines.DeleteProductCoroutine;
import app.namedwishlist.coroutines.ManageNamedWishlistCoroutine;
import app.products.ItemCallbackHandler;
import app.products.MatrixFragment;
import products.MatrixItemCallback;
import app.ui.AppConfig;
import app.ui.CallbackInvoker;
import app.ui.extensions.ViewExtensionsKt;
import app.wishlist.dialog.NamedWishlistDialog;

import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.CallbackObserver;
import app.lifecycle.LiveDataBuilder;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import app.feature.listeners.KamCategoryFragment;
import app.feature.listeners.KamOrderFragment;

import server.config.ApiConfig;

import prefs.AppPreferences;

import java.util.ArrayList;

import details.DetailsArguments;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

public final class ModuleProvider implements Function0 {
    public final int kind;
    public final Object owner;

    public ModuleProvider(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        BluetoothAdapter adapter = null;

        switch (this.kind) {
            case 0: {
                // Reads the lazily created SharedPreferences held by the store and returns a new
                // editor; its changes are not stored until the caller applies or commits it.
                Object value = ((PreferenceStore) this.owner).lazyPreferences.getValue();
                return ((SharedPreferences) value).edit();
            }
            case 1: {
                ContextHolder holder = (ContextHolder) this.owner;
                BluetoothManager manager = holder.context.getSystemService(BluetoothManager.class);

                // Returns null when getSystemService finds no BluetoothManager; otherwise the
                // manager's adapter.
                return manager != null ? manager.getAdapter() : adapter;
            }
            case 2: {
                FullScreenViewSheet sheet = (FullScreenViewSheet) this.owner;
                // Dismisses the sheet and returns Unit, so this kind serves as a close action.
                sheet.dismiss();

                return Unit.INSTANCE;
            }
            case 3: {
                MatrixFragment fragment = (MatrixFragment) this.owner;

                // The mode is compared ignoring case, so "remove_product" also selects removal;
                // any other mode, null included, takes the add-to-catalogue branch below.
                if (StringsKt.equals(fragment.matrixParams.getMyCatalogueManageProductMode(), "REMOVE_PRODUCT", true)) {
                    ViewExtensionsKt.setFragmentWakeLock(fragment, true);
                    AppConfig config = AppConfig.getInstance();
                    ArrayList<String> selectedIds = config.myCatalogueSelectedProductIds;
                    // Selected ids are joined with commas, e.g. ids "12" and "40" become "12,40";
                    // an empty selection gives an empty string.
                    String products = TextUtils.join(",", selectedIds);
                    // The job's LiveData is observed with the view lifecycle owner, so the
                    // observer stops receiving results once the fragment's view is destroyed.
                    CartTotals.liveData(
                            new DeleteProductCoroutine(fragment.getViewModel(), products, fragment.matrixParams.getMyCatalogueId())
                    ).observe(fragment.getViewLifecycleOwner(), new MatrixActivity.FunctionObserver(new ItemCallbackHandler(fragment, 0)));
                } else {
                    ViewExtensionsKt.setFragmentWakeLock(fragment, true);
                    AppConfig config = AppConfig.getInstance();
                    ArrayList<String> selectedIds = config.myCatalogueSelectedProductIds;
                    String products = TextUtils.join(",", selectedIds);
                    MatrixViewModel viewModel = fragment.getViewModel();
                    String catalogueId = fragment.matrixParams.getMyCatalogueId();
                    String whichMaster = fragment.matrixParams.getWhichMaster();
                    // Same flow as removal, but the add job also receives the master type and its
                    // result goes to a different callback object.
                    CartTotals.liveData(
                            new AddProductInCatalogueJob(viewModel, catalogueId, products, whichMaster)
                    ).observe(fragment.getViewLifecycleOwner(), new MatrixActivity.FunctionObserver(new MatrixItemCallback(fragment, 1)));
                }

                return Unit.INSTANCE;
            }
            case 4: {
                NamedWishlistDialog dialog = (NamedWishlistDialog) this.owner;
                NamedWishlistViewModel viewModel = dialog.getViewModel();
                ViewExtensionsKt.setFragmentWakeLock(dialog, true);
                LiveData liveData;

                String id = viewModel.getWishlistId();
                String type = viewModel.getTitle();
                // Selected ids go to the items-listed argument and unselected ids to the delete
                // argument, each as one comma-joined string.
                String itemsListed = TextUtils.join(",", dialog.getSelectedIds());
                String productsDelete = TextUtils.join(",", dialog.getUnselectedIds());

                ManageNamedWishlistCoroutine coroutine = new ManageNamedWishlistCoroutine(
                        viewModel,
                        id,
                        type,
                        itemsListed,
                        productsDelete
                );

                liveData = LiveDataBuilder.create(coroutine);

                LifecycleOwner lifecycleOwner = dialog.getViewLifecycleOwner();

                // Observing with the dialog's view lifecycle ties the result callback to the
                // dialog's view rather than to the dialog object itself.
                liveData.observe(
                        lifecycleOwner,
                        new CallbackObserver(
                                new CallbackInvoker(dialog, 5)
                        )
                );

                return Unit.INSTANCE;
            }
            case 5: {
                int defaultState = ImagePickerActivity.DEFAULT_STATE;
                Bundle extras = ((ImagePickerActivity) this.owner).getIntent().getExtras();
                // The parcelable is looked up under the simple class name of DetailsArguments, so
                // the launching intent must store it under that same key.
                Object arguments = extras.getParcelable(DetailsArguments.class.getSimpleName());

                return (DetailsArguments) arguments;
            }
            case 6: {
                int placeholderCode = SplashActivity.placeholderCode;
                return new ApiConfig((SplashActivity) this.owner);
            }
            case 7: {
                int defaultModule = CreateKamMultiOrderActivity.DEFAULT_INT;
                CreateKamMultiOrderActivity act = (CreateKamMultiOrderActivity) this.owner;
                // Builds the preferences wrapper for this activity with a fixed name string.
                return new AppPreferences(act, "valvaro");
            }
            case 8: {
                int defaultIndex = KamFilterActivity.DEFAULT_POSITION;
                return new ApiConfig((KamFilterActivity) this.owner);
            }
            case 9:
                return new ApiConfig(((KamCategoryFragment) this.owner).requireContext());
            // Any kind outside 0 to 9 lands here and treats owner as a KamOrderFragment.
            default:
                return new ApiConfig(((KamOrderFragment) this.owner).requireContext());
        }
    }
}
