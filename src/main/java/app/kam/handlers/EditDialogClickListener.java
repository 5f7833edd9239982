/*
 * Opens a modal dialog on the order tracking screen with a themed title, a close icon, two buttons
 * and a text field. The close icon and the first button only dismiss the dialog. The second button
 * passes the text field, the order id and the dialog to KarigarDeclineClickListener. On tablets
 * the dialog is given a fixed width.
 */
package app.kam.handlers;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import app.theme.ThemeColors;
import app.ui.UiHelper;
import kotlin.jvm.internal.Intrinsics;

/** Opens a dialog with a text field; submitting hands the text to KarigarDeclineClickListener. */
public final class EditDialogClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public EditDialogClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The order id is read at click time, so the dialog works on the order shown when it was
        // opened.
        String kamOrderId = this.activity.orderDetails.title;
        View inflate = this.activity.getLayoutInflater().inflate(2131558593, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setView(inflate);
        // Because the dialog cannot be cancelled, the back key and taps outside do not close it.
        // Only the close icon and the buttons do.
        builder.setCancelable(false);
        // The dialog returned here is discarded. builder.show() below creates and shows its own
        // dialog, and that one is the one the listeners close.
        builder.create();

        AlertDialog create_showDialog = builder.show();
        // UiHelper.cachedInstance is created lazily before use and passed to l_2.b each time.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Intrinsics.checkNotNull(UiHelper.cachedInstance);
        if (UiHelper.isTablet(this.activity)) {
            Window window = create_showDialog.getWindow();

            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            Intrinsics.checkNotNull(UiHelper.cachedInstance);
            // The width is 500 dp converted to pixels. The height of -2 is WRAP_CONTENT, so it
            // follows the content.
            window.setLayout(UiHelper.dpToPx(this.activity, 500), -2);
        }

        TextView textView3 = (TextView) inflate.findViewById(2131363989);
        ImageView imageView = (ImageView) inflate.findViewById(2131362779);
        Button button = (Button) inflate.findViewById(2131362106);
        Button button2 = (Button) inflate.findViewById(2131362119);
        EditText editText = (EditText) inflate.findViewById(2131362399);

        // The header takes the navigation bar's background and foreground colors, so it matches
        // the app theme.
        textView3.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        textView3.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        imageView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        imageView.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        imageView.setOnClickListener(new DialogCancelClickListener(create_showDialog));

        button.setOnClickListener(new DialogCloseClickListener(create_showDialog));

        button2.setOnClickListener(new KarigarDeclineClickListener(this.activity, editText, kamOrderId, create_showDialog));
    }
}
