/*
 * Shares the app as plain text through a system chooser, then closes the dialog that offered the
 * option. The message joins the activity's share and referral texts with the download link taken
 * from the shared settings.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.ui.AppConfig;
import text.StringConcat;
import app.text.StringHelper;

public final class ShareAppClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ShareAppClickListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        StringBuilder sb = new StringBuilder();
        // Share text, then the download link line, then the referral text
        intent.putExtra(Intent.EXTRA_TEXT,
                StringHelper.builderOf(StringConcat.concat(StringHelper.builderOf(StringConcat.concat(sb, activity.shareText, "\n"), "Download App: "),
                        AppConfig.getInstance().settings.get("app_download_tinyurl"), "\n")).append(activity.referralShareText).toString());
        // The chooser starts before the dialog is dismissed. ACTION_SEND with text/plain offers
        // every app that accepts plain text.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
        dialog.dismiss();
    }
}
