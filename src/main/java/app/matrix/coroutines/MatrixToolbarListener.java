/*
 * Toolbar click handler for the matrix screen, chosen by kind. Kind 0 batches the selected
 * products' large images, 1 opens a page picker, 2 manages catalogue products, 3 and 4 show
 * confirmation dialogs, and any other value loads call-us data. Long work either runs as a
 * coroutine in the activity's lifecycle scope or as LiveData built by CartTotals.liveData and
 * observed with the activity as owner. In the LiveData case the results go to a
 * MatrixStateHandler. Both loading paths call setWakeLock(activity, true) before starting.
 */
package app.matrix.coroutines;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.cart.MatrixPickerFragment;
import app.callbacks.ActionRouter;
import app.product.MatrixParams;
import app.product.Product;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.ActivityHolder;
import app.ui.ImageBatchTask;
import app.ui.extensions.ViewExtensionsKt;

import app.totals.CartTotals;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel;

import java.util.ArrayList;

public final class MatrixToolbarListener implements View.OnClickListener {

	public final MatrixActivity activity;

	public final int kind;

	public MatrixToolbarListener(MatrixActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int cartPos = 0;


		MatrixActivity activity = this.activity;
		switch (kind) {
			case 0:
				int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
				String separator = ",";

				// The comma-joined selection serves only as an emptiness test: an empty selection
				// gives an empty string and ends in the toast.
				String productSelected = android.text.TextUtils.join(separator, activity.getViewModel().selectedCells);
				int size = activity.getViewModel().matrixCells.size();

				// Records every ticked product (matrixCells holds the ticked rows' products).
				for (int i = 0; i < size; i++) {
					Product product = activity.getViewModel().matrixCells.get(i);

					String designType = product.designType;

					String designMasterId = product.designMasterId;

					// Tracking runs before the emptiness check, so it happens even when the toast
					// path is taken.
					app.ui.TempCart.trackDesign(CartStore.INSTANCE, designType, designMasterId);
				}

				if (productSelected.length() > 0) {
					ArrayList<String> imgList = new ArrayList<>();

					int size2 = activity.getViewModel().matrixCells.size();
					// cartPos starts at 0 and serves as the index, giving one URL per entry of
					// matrixCells; three cells give three URLs.
					while (cartPos < size2) {
						String baseImageUrl = AppConfig.getInstance().largeImageUrl;
						Product product2 = activity.getViewModel().matrixCells.get(cartPos);
						String gemType = product2.picture;
						// Each image URL is the large image folder plus the product's design file.
						imgList.add(baseImageUrl + gemType);

						cartPos++;
					}

					ActivityHolder helper = new ActivityHolder(activity);
					// The batch runs in the activity's lifecycle scope, so it is cancelled if the
					// activity is destroyed. Multi-select is left right after the launch without
					// waiting for the batch.
					kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
							new ImageBatchTask(helper, imgList));

					activity.exitMultiSelect();

					return;
				}

				ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(2131952679));


				break;

			case 1:
				// pager menu
				int defaultFlags2 = MatrixActivity.DEFAULT_FLAGS;
				MatrixPickerFragment picker = new MatrixPickerFragment();
				new MatrixPickerFragment();

				Bundle args = new Bundle();
				// The picker receives the total page count and the current page under these keys.
				args.putInt("com.evravan.jewelflowpro.feature_matrix.total", activity.pageCount);
				args.putInt("com.evravan.jewelflowpro.feature_matrix.current", activity.currentPage);

				picker.setArguments(args);
				FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
				picker.show(supportFragmentManager.beginTransaction(), "PageNo");
				// The listener is set after show(). show() with a transaction commits it
				// asynchronously, so this runs before the picker is attached.
				picker.listener = new ActionRouter(4, activity, picker);

				break;

			case 2:
				// manage product
				int defaultFlags3 = MatrixActivity.DEFAULT_FLAGS;

				// The catalogue manage mode, ignoring case, picks the action. NONE enters
				// multi-select, REMOVE_PRODUCT asks to confirm removing all products, and any
				// other value fetches all products for the current params.
				if (kotlin.text.StringsKt.equals(activity.matrixParams.getMyCatalogueManageProductMode(), "NONE", true)) {
					activity.enterMultiSelect();
				} else if (kotlin.text.StringsKt.equals(activity.matrixParams.getMyCatalogueManageProductMode(), "REMOVE_PRODUCT", true)) {
					AlertBuilder builder = AlertBuilder.create(activity);
					builder.setMessage(activity.getString(2131951763), false);
					builder.setSubtitle("Are you sure you want to remove all products from catalogue?", true);
					builder.setPositiveButton(activity.getString(2131951677));
					builder.setNegativeButton(activity.getString(2131951647), true);
					builder.cancelable = Boolean.FALSE;
					builder.iconType = 4;
					builder.buttonListener = new MatrixCatalogueListener(activity);
					builder.show();
				} else {
					ViewExtensionsKt.setWakeLock(activity, true);

					MatrixViewModel viewModel = activity.getViewModel();

					MatrixParams params = activity.matrixParams;

					FetchAllProductsLoader operation = new FetchAllProductsLoader(viewModel, params);
					// The fetch is wrapped as LiveData, and MatrixStateHandler with kind 2 handles
					// what it emits.
					androidx.lifecycle.LiveData liveData = CartTotals.liveData(operation);

					MatrixStateHandler stateHandler = new MatrixStateHandler(activity, 2);

					// With the activity as lifecycle owner, updates arrive only while it is
					// started, and the observer is removed on destroy.
					liveData.observe(activity, new MatrixActivity.FunctionObserver(stateHandler));
				}

				break;

			case 3:
				int defaultFlags4 = MatrixActivity.DEFAULT_FLAGS;

				AlertBuilder builder = AlertBuilder.create(activity);
				builder.setMessage(activity.getString(2131951735), true);
				builder.setSubtitle(activity.getString(2131952940), true);
				builder.setPositiveButton(activity.getString(2131952581));
				builder.setNegativeButton(activity.getString(2131951817), true);
				builder.cancelable = Boolean.FALSE;
				builder.iconType = 3;
				// The action chosen in this dialog is handled by MatrixRefreshListener.
				builder.buttonListener = new MatrixRefreshListener(activity);
				builder.show();

				break;

			case 4:
				int defaultFlags5 = MatrixActivity.DEFAULT_FLAGS;

				// cartPos now holds the number of selected cells. At least one is needed before
				// the MarkAvailableListener confirmation is shown; otherwise the same toast as in
				// kind 0 appears.
				cartPos = activity.getViewModel().selectedCells.size();
				if (cartPos > 0) {
					AlertBuilder builder2 = AlertBuilder.create(activity);

					builder2.setMessage(activity.getString(2131951763), false);
					builder2.setSubtitle(activity.getString(2131953046), true);
					builder2.setPositiveButton(activity.getString(2131953073));
					builder2.setNegativeButton(activity.getString(2131952556), true);
					builder2.cancelable = Boolean.FALSE;
					builder2.iconType = 4;
					builder2.buttonListener = new MarkAvailableListener(activity);
					builder2.show();
					break;
				}


				ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(2131952679));

				break;
			default:
				int defaultFlags6 = MatrixActivity.DEFAULT_FLAGS;
				ViewExtensionsKt.setWakeLock(activity, true);
				MatrixViewModel matrixViewModel = activity.getViewModel();
				// Any other kind loads through FetchCallUsLoader, and MatrixStateHandler with kind
				// 0 handles the result.
				androidx.lifecycle.LiveData livedata = CartTotals.liveData(new FetchCallUsLoader(matrixViewModel));
				MatrixStateHandler matrixStateHandler = new MatrixStateHandler(activity, 0);
				livedata.observe(activity, new MatrixActivity.FunctionObserver(matrixStateHandler));
		}
	}
}
