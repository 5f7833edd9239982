/*
 * A no-argument action bound to the order listing screen, where kind picks one of three jobs:
 * showing a page picker, starting order creation, or opening a dialog to decline the selected
 * orders. Each branch returns Unit.INSTANCE, as a Kotlin Function0 with no result must. The
 * decline branch joins the selected orders into one comma-separated string. It passes that string,
 * along with the dialog and its remark field, to DeclineOrderClickListener, which sends the
 * request.
 */
package app.kam.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.ActionHandler;
import app.ui.click.ActionClickListener;
import app.ui.click.ButtonClickListener;
import kotlin.collections.CollectionsKt;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.ValueMapper;
import kotlin.jvm.functions.Function0;
import app.ui.adapter.BaseListAdapter;
import app.cart.MatrixPickerFragment;
import kotlin.Unit;
import app.text.StringUtils;
import app.theme.ThemeColors;
import app.util.MapUtils;

import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import java.util.Collection;

public final class OrderListingAction implements Function0 {

    public final int kind;
    public final KamOrderListing listing;

    public OrderListingAction(KamOrderListing kamOrderListing, int i) {
        this.kind = i;
        this.listing = kamOrderListing;
    }

    public final Object invoke() {
        Object list;
        Object list2;
        KamOrderListing kamOrderListing = this.listing;
        switch (this.kind) {
            case 0:
                int i = KamOrderListing.REQUEST_CODE;
                FragmentManager supportFragmentManager = kamOrderListing.getSupportFragmentManager();
                // The page picker is shown as a dialog fragment tagged "PageNo" on a transaction
                // from the screen's fragment manager. It receives the total page count and the
                // current page as arguments.
                FragmentTransaction transaction = MapUtils.beginTransaction(supportFragmentManager, supportFragmentManager);
                new MatrixPickerFragment();
                MatrixPickerFragment matrixPickerFragment = new MatrixPickerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("com.evravan.jewelflowpro.feature_matrix.total", kamOrderListing.totalPages);
                bundle.putInt("com.evravan.jewelflowpro.feature_matrix.current", kamOrderListing.currentPage);
                matrixPickerFragment.setArguments(bundle);
                matrixPickerFragment.show(transaction, "PageNo");
                // The listener is assigned after show() has been called; the ActionHandler holds
                // both the screen and the picker.
                matrixPickerFragment.listener = new ActionHandler(6, kamOrderListing, matrixPickerFragment);
                return Unit.INSTANCE;
            case 1:
                int i2 = KamOrderListing.REQUEST_CODE;
                // The multi-item creation screen opens only when the setting
                // oms_add_multiple_item_app matches "Yes"; otherwise the single-order screen opens
                // in NEW_ORDER mode.
                if (StringUtils.equals(AppConfig.getInstance().settings.get("oms_add_multiple_item_app"), "Yes", true)) {
                    kamOrderListing.startActivity(new Intent(kamOrderListing, CreateKamMultiOrderActivity.class));
                } else {
                    Intent intent = new Intent(kamOrderListing, CreateKamOrderActivity.class);
                    intent.putExtra("mode", "NEW_ORDER");
                    kamOrderListing.startActivity(intent);
                }
                return Unit.INSTANCE;
            default:
                BaseListAdapter baseListAdapter = kamOrderListing.orderAdapter;
                // A missing adapter or a null selection counts as an empty list, which leads to
                // the toast below instead of a dialog.
                if (baseListAdapter == null || (list = baseListAdapter.getSelectedItems()) == null) {
                    list2 = CollectionsKt.emptyList();
                } else {
                    list2 = list;
                }
                if (!((Collection) list2).isEmpty()) {
                    // Selected orders are mapped by ValueMapper(4) and joined with commas, so
                    // three mapped values a, b and c become "a,b,c". A limit of -1 means no limit
                    // in joinToString, so the "..." marker never appears.
                    String s = CollectionsKt.joinToString((Iterable<?>) list2, ",", "", "", -1, "...", new ValueMapper(4));
                    View inflate = kamOrderListing.getLayoutInflater().inflate(com.evravan.jewelflowpro.R.layout.dialog_completeorder_cancel, (ViewGroup) null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(kamOrderListing).setView(inflate);
                    // Back presses and taps outside the dialog do not close it.
                    builder.setCancelable(false);
                    builder.create();
                    AlertDialog show = builder.show();
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    // On tablets the dialog width is set to 500 dp converted to pixels, with
                    // height -2 (wrap content); on phones the layout's own size is kept.
                    if (UiHelper.isTablet(kamOrderListing)) {
                        Window window = show.getWindow();
                        if (window != null) {
                            if (UiHelper.cachedInstance == null) {
                                UiHelper.cachedInstance = new UiHelper();
                            }
                            window.setLayout(UiHelper.dpToPx(kamOrderListing, 500), -2);
                        }
                    }
                    TextView textView = (TextView) inflate.findViewById(com.evravan.jewelflowpro.R.id.txtTitle);
                    ImageView imageView = (ImageView) inflate.findViewById(com.evravan.jewelflowpro.R.id.main_share_close);
                    Button button = (Button) inflate.findViewById(com.evravan.jewelflowpro.R.id.cancel_dialog);
                    Button button2 = (Button) inflate.findViewById(com.evravan.jewelflowpro.R.id.submit_orderTag_cancelOrder);
                    EditText editText = (EditText) inflate.findViewById(com.evravan.jewelflowpro.R.id.remark);
                    // The title and close icon take the navigation bar's theme colours.
                    textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                    textView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    imageView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    imageView.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
                    imageView.setOnClickListener(new ActionClickListener(show, 7));
                    button.setOnClickListener(new ButtonClickListener(show, 9));
                    // The submit button receives the joined ids and the shown dialog, which it
                    // dismisses after sending a non-empty remark.
                    button2.setOnClickListener(new DeclineOrderClickListener(editText, kamOrderListing, s, show));
                } else {
                    ThemeColors.showToast(kamOrderListing, Toast.LENGTH_LONG, "Please select at least one order");
                }
                return Unit.INSTANCE;
        }
    }
}
