package app.matrix.coroutines;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.cart.CartTotalDialog;
import app.cart.LambdaFunction;
import app.cart.OptionSheet;
import app.products.MatrixFragment;
import app.product.MatrixParams;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import app.work.Logger;

import com.evravan.jewelflowpro.common.models.LocationModel;
import com.evravan.jewelflowpro.common.models.StatusRecord;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;
import com.evravan.jewelflowpro.feature_home.RunningStyleCatActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class MatrixActionListener implements View.OnClickListener {

	public final MatrixActivity activity;
	public final int kind;

	public MatrixActionListener(MatrixActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String DEFAULT_VALUE = "";
		MatrixActivity activity = this.activity;

		switch (kind) {
			case 0:
				int defaultFlags = MatrixActivity.DEFAULT_FLAGS;

				// Only the exact string "1" under is_logged_in counts as logged in, so a missing
				// key gives null and also leads to the login screen.
				boolean loggedIn = Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1");
				if (!loggedIn) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					kotlin.Unit unit = kotlin.Unit.INSTANCE;
				} else {
					CartTotalDialog dialog = new CartTotalDialog(activity);
				}
				break;

			case 1:
				// page next
				int currentPage = activity.currentPage;
				// Pages are zero-based. With pageCount 5, from page 3 the move goes to page 4,
				// while on page 4 the toast is shown and the method returns.
				if (currentPage < activity.pageCount - 1) {
					activity.currentPage = currentPage + 1;
					// currentPage is set first, so the navigation refresh and the fragment both
					// read the new page.
					activity.updatePageNavigation();

					MatrixFragment matrixFragment = activity.matrixFragment;
					matrixFragment.changePage(activity.currentPage);
				} else {
					Toast.makeText(activity, "Can't move next page", Toast.LENGTH_SHORT).show();
					return;
				}


				break;


			case 2:
				// open filter screen
				// Past orders (the running styles) are narrowed by the categories ordered in the last
				// 30 days instead.
				if (Objects.equals(activity.matrixParams.getMode(), "all_past_orders") ||
						Objects.equals(activity.matrixParams.getMode(), "past_orders")) {
					activity.startActivity(new Intent(activity, RunningStyleCatActivity.class));
					break;
				}


				// From here on the mode must be non-null, because getMode() is called on directly;
				// the past-order check above uses Objects.equals, which tolerates null.
				String mode = activity.matrixParams.getMode();
				if (mode.equalsIgnoreCase("advance_filter")) {
					Intent intent = new Intent(activity, AdvanceFilterActivity.class);
					intent.putExtra("matrixParams", activity.matrixParams.deepCopy());
					activity.startActivity(intent);
					break;
				}

				Intent intent = new Intent(activity, FilterActivity.class);

				// Only the copy has its mode rewritten, so the activity's own params keep their
				// mode.
				MatrixParams tmp = activity.matrixParams.deepCopy();
				String modeTmp = tmp.getMode();
				Locale locale = Locale.getDefault();
				String modeLowercase = modeTmp.toLowerCase(locale);

				// The mode is lowercased and then every occurrence of _filter is removed, so
				// "Category_Filter" becomes "category". Advance_filter never gets here because it
				// returns above.
				if (kotlin.text.StringsKt.endsWith(modeLowercase, "_filter", false)) {
					String modeTmp2 = tmp.getMode();
					Locale locale1 = Locale.getDefault();
					String modeLowercase2 = modeTmp2.toLowerCase(locale1);

					String modeStrippedFilter = kotlin.text.StringsKt.replace(modeLowercase2, "_filter", "", false);
					tmp.setMode(modeStrippedFilter);
				}

				intent.putExtra("matrixParams", tmp);
				activity.startActivity(intent);

				break;

			case 3:
				// leave pin management, or show the action sheet
				MatrixParams params = activity.matrixParams;
				// When pin management is on, this button turns it off, restores the sort position
				// tied to the is_pinned sort setting and reloads the matrix.
				if (params.isManagePinProduct()) {
					params.setManagePinProduct(false);
					activity.updateSelectionToggle();

					MatrixParams objectParams = activity.matrixParams;
					String sortPosition = DEFAULT_VALUE;

					// The first record whose label equals is_pinned, ignoring case, supplies its
					// unit as the sort position. With no list or no match, the sort position stays
					// the empty string.
					if (AppConfig.getInstance().sortSettingList != null) {
						ArrayList<StatusRecord> sortSettingList = AppConfig.getInstance().sortSettingList;

						Iterator<StatusRecord> iterator = sortSettingList.iterator();

						while (true) {
							if (!iterator.hasNext()) {
								break;
							}

							StatusRecord record = iterator.next();
							if (kotlin.text.StringsKt.equals(record.label, "is_pinned", true)) {
								sortPosition = record.unit;

								break;
							}
						}
					}


					objectParams.setSortPosition(sortPosition);

					activity.reloadMatrix();

					return;
				}

				ArrayList<LocationModel> list = new ArrayList<>();
				// Manage Pin Products is always offered; the other entries depend on settings and
				// on permission.
				list.add(new LocationModel(0, "manage_Pin", "Manage Pin Products"));

				String result = AppConfig.getInstance().settings.get("show_view_style_option_matrix");
				if (result != null) {
					DEFAULT_VALUE = result;
				}

				// A missing or empty setting turns result into "0", so result is never null below.
				// Example: with the setting missing and show_view_style_in_matrix set to "yes",
				// result is "0" but the option is still shown.
				if (DEFAULT_VALUE.length() == 0) {
					result = "0";
				}

				boolean visible = false;
				if (result.equals("1") || kotlin.text.StringsKt.equals(AppConfig.getInstance().settings.get("show_view_style_in_matrix"), "Yes", true)) {
					visible = true;
				}

				if (visible) {
					String str = activity.getString(2131953039);
					list.add(new LocationModel(0, "view_style", str));
				}

				// Select Products and Add Product are listed only when canAddEditProduct() returns
				// true.
				boolean hasPermission = MatrixActivity.canAddEditProduct();
				if (hasPermission) {
					list.add(new LocationModel(0, "select_product", "Select Products"));
					list.add(new LocationModel(0, "add_product", "Add Product"));
				}

				OptionSheet sheet = new OptionSheet();

				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("option_list", Logger.toParcelableList(list));
				// The sheet receives the option list as parcelables, result code 4001 and the
				// title.
				bundle.putInt("result_code", 4001);
				bundle.putString("title", "Action");
				sheet.setArguments(bundle);

				// The chosen action: pin management (left again by this button), the view styles,
				// product selection or the product form in add mode.
				sheet.setOnSelected(option -> {
					if ("manage_Pin".equals(option.key)) {
						activity.matrixParams.setManagePinProduct(true);
						activity.updateSelectionToggle();
						activity.reloadMatrix();
					} else if ("view_style".equals(option.key)) {
						activity.showViewStylePopup();
					} else if ("select_product".equals(option.key)) {
						activity.enterMultiSelect();
					} else if ("add_product".equals(option.key)) {
						// The product form is opened with the current category id under cat_id.
						activity.startActivity(new Intent(activity, AddUpdateProductActivity.class).putExtra("cat_id", activity.matrixParams.getCategoryId()));
					}
					return kotlin.Unit.INSTANCE;
				});
				sheet.show(activity.getSupportFragmentManager(), "SelectionBottomSheet");
				break;

			default:
				int defaultFlags2 = MatrixActivity.DEFAULT_FLAGS;
				int cartPos = activity.getViewModel().selectedCells.size();

				// The delete confirmation needs at least one selected cell; otherwise a
				// message is shown.
				if (cartPos > 0) {
					AlertBuilder builder = AlertBuilder.create(activity);
					builder.setMessage(activity.getString(2131951763), false);
					builder.setSubtitle(activity.getString(2131953047), true);
					builder.setPositiveButton(activity.getString(2131953073));
					builder.setNegativeButton(activity.getString(2131952556), true);
					builder.cancelable = Boolean.FALSE;
					builder.iconType = 4;
					// The deletion is handed to DeleteSelectedListener through the dialog's
					// buttons, and the dialog is marked as not cancelable.
					builder.buttonListener = new DeleteSelectedListener(activity);
					builder.show();
					break;
				}

				ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(2131952679));

		}
	}
}
