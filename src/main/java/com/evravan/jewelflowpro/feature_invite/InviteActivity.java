/*
 * Builds a share screen: a toolbar titled from the settings map, two themed text blocks, an
 * optional referral-code line, and a button that hands a plain-text message to the system share
 * chooser. Every label comes from AppConfig settings and every colour from ThemeColors keys, so
 * these keys must be present before the activity starts. The options menu adds one tinted action
 * that closes the screen.
 */
package com.evravan.jewelflowpro.feature_invite;

import app.ui.UiHelper;
import app.ui.AppConfig;

import checks.Preconditions;

import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import java.util.Locale;

import app.base.BaseActivity;

public class InviteActivity extends BaseActivity {

    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public Button shareappBtn;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_invite_jf);
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, AppConfig.getInstance().settings.get("menu_shareapp_title"));

        // The views are looked up only after setContentView; before it findViewById would return
        // null and every setText below would fail.
        textView1 = findViewById(R.id.subtitle1);
        textView2 = findViewById(R.id.subtitle2);
        textView3 = findViewById(R.id.referralcode);
        shareappBtn = findViewById(R.id.btnShareapp);

        // Top Text
        textView1.setText(AppConfig.getInstance().settings.get("menu_shareapp_title_content").toUpperCase(Locale.ROOT));
        // The title above is upper-cased with Locale.ROOT, so the result does not change with the
        // device language (for example Turkish dotted and dotless i).
        textView1.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

        // Middle Text
        textView2.setText(AppConfig.getInstance().settings.get("menu_shareapp_subtitle_content"));
        textView2.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));

        // Sizes are in sp, so they scale with the user's font setting: 24sp for the title, 18sp
        // for the subtitle, and 28sp for the referral code below.
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        // Apply horizontal padding in TextViews
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // Both text views get start and end padding from dpToPx(this, 30), with top and bottom
        // left at 0; the helper instance is created on first use before each call.
        int titleStartPadding = UiHelper.dpToPx(this, 30);
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        textView1.setPadding(titleStartPadding, 0, UiHelper.dpToPx(this, 30), 0);
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        int subtitleStartPadding = UiHelper.dpToPx(this, 30);
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        textView2.setPadding(subtitleStartPadding, 0, UiHelper.dpToPx(this, 30), 0);

        // Bottom Text
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        // The referral code is hidden only when the setting equals "No" ignoring case ("no" and
        // "NO" also hide it); any other value leaves it visible.
        if (AppConfig.getInstance().settings.get("menu_shareapp_show_referral_code").equalsIgnoreCase("No")) {
            textView3.setVisibility(View.GONE);
        }


        // Button
        shareappBtn.setText(AppConfig.getInstance().settings.get("menu_shareapp_button_title"));
        shareappBtn.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        shareappBtn.setBackgroundResource(R.drawable.jf_button_selector);
        // getBackground is read after setBackgroundResource, so the filter tints the new selector;
        // SRC_IN keeps the drawable's shape and replaces its colour with the primary colour.
        shareappBtn.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        shareappBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The message joins the share text and the download link with " - ", so settings
                // "Get the app" and "X" give "Get the app - X".
                String shareMessage = AppConfig.getInstance().settings.get("share_app_text") + " - " + AppConfig.getInstance().settings.get("app_download_tinyurl");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Wrapping the intent in createChooser shows the app picker titled "Share via" on
                // every tap, instead of reusing a remembered default.
                Intent chooser = Intent.createChooser(shareIntent, "Share via");
                startActivity(chooser);
            }
        });

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_jf, menu);
        // The settings action is forced visible and its icon is tinted with the nav bar foreground
        // colour; returning true lets the menu be shown.
        menu.findItem(R.id.action_settings).setVisible(true);
        MenuItem find = menu.findItem(R.id.action_settings);
        Drawable icon = find.getIcon();
        icon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Here the settings action works as a close button: finish() ends the screen, and the
            // event is still passed to super afterwards.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


}
