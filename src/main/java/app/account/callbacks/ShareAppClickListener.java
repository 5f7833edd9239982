/*
 * Opens the system share chooser with a plain-text message, then dismisses the AppCompat dialog it
 * was launched from. The text has three lines: the activity's shareText, then "Download App: "
 * followed by the "app_download_tinyurl" setting, then the activity's referralText.
 */
package app.account.callbacks;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import app.ui.AppConfig;

public final class ShareAppClickListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ShareAppClickListener(MyAccountActivityNew myAccountActivityNew, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = myAccountActivityNew;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        StringBuilder sb = new StringBuilder();
        MyAccountActivityNew myAccountActivityNew = this.activity;
        sb.append(myAccountActivityNew.shareText);
        sb.append("\n");
        sb.append("Download App: ");
        // If the setting is absent, StringBuilder appends the text "null" in its place.
        sb.append(AppConfig.getInstance().settings.get("app_download_tinyurl"));
        sb.append("\n");
        sb.append(myAccountActivityNew.referralText);
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        myAccountActivityNew.startActivity(Intent.createChooser(intent, "Share via"));
        // The dialog is dismissed only after the chooser has been started.
        this.dialog.dismiss();
    }
}
