/*
 * Shows a PIN lock screen whose unlock button stays disabled until the pin view holds exactly four
 * characters. Pressing it compares the entry, ignoring case, with the "pass" value stored under
 * "valvaro" in AppPreferences. A match opens MainActivity and closes this screen, and a mismatch
 * clears the entry and shows the error text, which the next user edit hides again. The forgot-PIN
 * link opens ForgotPasswordActivity, tagged as launched from the app lock.
 */
package com.evravan.jewelflowpro.feature_account;

import app.base.BaseActivity;
import app.ui.UiHelper;
import app.theme.ThemeColors;

import prefs.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public class AppLockScreen extends BaseActivity {
   public Button unlockButton;
   public JfPinView pinView;
   public TextView errorText;
   public TextView forgotPinLink;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_app_lock_screen);

      errorText = findViewById(R.id.error_text);
      unlockButton = findViewById(R.id.unlock_button);
      unlockButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
      unlockButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
      // Creates the shared UiHelper on first use before setButtonEnabled is called; the pin
      // listener repeats the same check.
      if (UiHelper.cachedInstance == null) {
         UiHelper.cachedInstance = new UiHelper();
      }
      // Starts disabled because the pin view is empty when the screen opens.
      UiHelper.setButtonEnabled(unlockButton, false);

      pinView = findViewById(R.id.pin_view);
      pinView.setJfPinViewEventListener(new JfPinView.PinChangeListener() {
         @Override
         public final void onPinChanged(JfPinView pinView, boolean fromUser) {
            // Only changes reported as coming from the user hide the error; changes made in code
            // leave it as it is.
            if (fromUser) {
               errorText.setVisibility(View.GONE);
            }
            if (UiHelper.cachedInstance == null) {
               UiHelper.cachedInstance = new UiHelper();
            }

            // Length gates the button: three characters disable it, a fourth enables it, and
            // deleting one disables it again.
            UiHelper.setButtonEnabled(unlockButton, pinView.getValue().length() == 4 ? true : false);
         }
      });
      unlockButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // When no PIN has been saved, the stored value is the empty-string default, which a
            // four-character entry can never equal.
            Object obj = (new AppPreferences(AppLockScreen.this, "valvaro")).getString("pass", "");
            if (((String) obj).equalsIgnoreCase(pinView.getValue())) {
               MainActivity.startMainActivity(AppLockScreen.this, 0);
               // Finishing removes the lock screen from the back stack, so Back from MainActivity
               // does not return to it.
               finish();
            } else {
               // Clears the failed entry so the user starts over.
               pinView.setValue("");
               errorText.setVisibility(View.VISIBLE);
            }
         }
      });
      forgotPinLink = findViewById(R.id.forgot_pin_link);
      forgotPinLink.setTextColor(ThemeColors.getColor("btn_primary_color"));
      forgotPinLink.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            Intent intent = new Intent((Context) AppLockScreen.this, ForgotPasswordActivity.class);
            // Adds the extra from=appLock for the opened activity to read.
            intent.putExtra("from", "appLock");
            ((Context) AppLockScreen.this).startActivity(intent);
         }
      });
   }
}
