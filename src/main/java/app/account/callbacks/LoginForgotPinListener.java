/*
 * Closes the dialog it was given and opens a forgot-password dialog in its place, built by reusing
 * the exit-dialog layout with a new title, description and theme colors. The new dialog is a
 * framework android.app.AlertDialog, while the dialog passed in is the androidx type.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

import app.theme.ThemeColors;
import app.videocall.DismissClickListener;

public final class LoginForgotPinListener implements View.OnClickListener {
    public final LoginActivity loginActivity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public LoginForgotPinListener(LoginActivity loginActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.loginActivity = loginActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means only one dialog is on screen at a time.
        dialog.dismiss();
        showForgotPasswordDialog(loginActivity);
    }

    private void showForgotPasswordDialog(LoginActivity loginActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
        LayoutInflater factory = loginActivity.getLayoutInflater();
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        // The builder's dialog supplies the window instead.
        final View dialogView = factory.inflate(R.layout.adapter_exit_dialog, null);
        builder.setView(dialogView);

        // This local dialog shadows the field, so the button listeners below get the new dialog
        // and not the one that was just dismissed.
        AlertDialog dialog = builder.create();
        dialog.show();

        TextView title = dialogView.findViewById(R.id.title);
        title.setText(R.string.forgot_password);
        // Both colors are looked up by key from ThemeColors, so the title bar matches the
        // navigation bar theme.
        title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        TextView desc = dialogView.findViewById(R.id.desc);
        desc.setText(R.string.forgot_password_desc);

        Button cancel = dialogView.findViewById(R.id.cancel);
        Button positive = dialogView.findViewById(R.id.positive);

        // Cancel only dismisses; positive hands the same dialog to LoginPushClickListener so it can close
        // it.
        cancel.setOnClickListener(new DismissClickListener(dialog));
        positive.setOnClickListener(new LoginPushClickListener(loginActivity, dialog));
    }
}
