/*
 * Shows the user's stored referral code and offers two ways to pass it on. Tapping the code copies
 * it to the clipboard and shows a toast. The share button opens a chooser for a plain-text message
 * containing the code. The window can be marked secure, depending on the account session setting.
 */
package com.evravan.jewelflowpro.feature_other;

import app.ui.AccountSession;
import app.ui.UserSession;
import app.base.BaseActivity;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ReferralCode extends BaseActivity {

    public TextView referralCodeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal_code);
        // Makes sure an AccountSession object exists before the secure-screen setting is read from
        // it.
        if (AccountSession.instance == null) {
            AccountSession.instance = new AccountSession();
        }
        if (AccountSession.isSecureScreen()) {
            // FLAG_SECURE keeps the window's content out of screenshots and out of the recent-apps
            // preview.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
            // The back image simply closes this screen.
            ImageView cartImage = findViewById(R.id.img_back);
            cartImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        ImageView imgCopy = findViewById(R.id.img_copy);
        referralCodeView = findViewById(R.id.tv_referral_code);

        // The code comes from the stored user settings under the key referral_code and is shown as
        // is.
        String referralCode = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "referral_code");
        referralCodeView.setText(referralCode);

        referralCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text currently shown in the view, so the clipboard gets exactly what
                // the user sees.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String text = referralCodeView.getText().toString();
                ClipData clip = ClipData.newPlainText("Text Label", text);
                clipboard.setPrimaryClip(clip);
                ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_SHORT,
                        getString(R.string.copied_clipboard));
            }
        });

        Button shareLinkButton = findViewById(R.id.btn_share_link);
        shareLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text send intent and wraps it in a chooser, so the user always
                // picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Referal Code");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Use Referral Code: " + referralCodeView.getText());
                Intent shareIntentChooser = Intent.createChooser(shareIntent, "Share link!");
                startActivity(shareIntentChooser);
            }
        });
    }
}
