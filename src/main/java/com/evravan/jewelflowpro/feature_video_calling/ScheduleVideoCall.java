/*
 * Builds the schedule-a-video-call screen: a titled toolbar, an optional banner loaded from the
 * CDN and sized from the screen width, a card with margins, a themed bottom bar and action button.
 * On first creation it also places ScheduleVideoCallFragment into the container.
 */
package com.evravan.jewelflowpro.feature_video_calling;

import app.ui.AppConfig;
import app.ui.UiHelper;

import checks.Preconditions;

import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.base.BaseActivity;
import app.diamond.GlideRequestManager;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_video_calling.fragment.ScheduleVideoCallFragment;

public class ScheduleVideoCall extends BaseActivity {
    public LinearLayout bottomToolbar;
    public Button actionButton;
    public ImageView bannerImage;
    public CardView cardContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_container);

        new ToolbarHelper().setup(
                this,
                null,
                getString(R.string.schedule_video_call)
        );

        bannerImage = (ImageView) findViewById(R.id.bannerImage);
        bannerImage.setImageResource(R.drawable.ic_video_call_banner);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // On tablets the banner leaves 300dp of the screen width free
        int bannerWidth = Preconditions.checkNotNull(UiHelper.getInstance()).isTablet(this) ? (getResources().getDisplayMetrics().widthPixels - Preconditions.checkNotNull(UiHelper.getInstance()).dpToPx(this, 300)) : getResources().getDisplayMetrics().widthPixels;
        // Width divided by height of the banner; on a phone 1080 pixels wide the height is 1080 /
        // 1.656 = 652.17, cut to 652 by the int cast.
        double bannerRatio = 1.656;
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (bannerWidth / bannerRatio)
        );
        bannerImage.setPadding(0, 0, 0, 0);
        bannerImage.setLayoutParams(bannerParams);
        // The banner shows only when vc_banner_android is set, and the cdn setting must then be
        // present too, since it is trimmed with no null check; the URL is that CDN base, the fixed
        // upload path and the file name joined directly.
        if (AppConfig.getInstance().settings.containsKey("vc_banner_android")) {
            // Resource id 0 clears any background so only the loaded image shows.
            bannerImage.setBackgroundResource(0);
            String imageurl = AppConfig.getInstance().settings.get("cdn").trim() + "uploads/other_banner_image/android/" + AppConfig.getInstance().settings.get("vc_banner_android");
            ((GlideRequestManager) Glide.with(this)).loadPath(imageurl).into(bannerImage);
            bannerImage.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the banner out of the layout, so the height computed above has no effect
            // then.
            bannerImage.setVisibility(View.GONE);
        }

        cardContainer = findViewById(R.id.card_container);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The left, right and bottom margins are 16dp and the top margin is 6dp, converted to
        // pixels for this screen's density.
        int horizontalMargin = Preconditions.checkNotNull(UiHelper.getInstance()).dpToPx(this, 16);
        int topMargin = Preconditions.checkNotNull(UiHelper.getInstance()).dpToPx(this, 6);
        cardParams.setMargins(horizontalMargin, topMargin, horizontalMargin, horizontalMargin);
        cardContainer.setLayoutParams(cardParams);

        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

        actionButton = findViewById(R.id.action_button);
        // SRC_IN tints the button background with the primary colour while keeping its shape.
        actionButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        actionButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The fragment is added only on first creation; a recreated activity keeps the one the
        // system restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new ScheduleVideoCallFragment())
                    .commit();
        }


    }

}
