/*
 * A two-button tab switch whose look is rebuilt in updateStyle from theme colours, the selected
 * index, the alpha flag and the tab titles. The constructor reads four theme colours, creates
 * equal-width buttons, styles them once, then attaches click listeners and adds the buttons to the
 * layout. Fields are public, so after changing selectedIndex, colours or titles directly the
 * caller must call updateStyle for the change to show; only setHasBgAlpha does that itself.
 */
package com.evravan.jewelflowpro.utils.jfview;

import app.theme.ThemeColors;
import app.color.ColorUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evravan.jewelflowpro.R;

public class JfSegmentControl extends LinearLayout {
    public final Button firstButton;
    public final Button secondButton;
    public int selectedIndex = 0;
    /**
     * Looked up by theme key in the constructor; inactiveBgColor also tints the container
     * background.
     */
    public int activeBgColor, activeFgColor, inactiveBgColor, inactiveFgColor;
    public String tabATitle = "Tab A";
    public String tabBTitle = "Tab B";

    public boolean hasBgAlpha = true;
    public OnTabChangeListener tabChangeListener;

    public JfSegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeAllViews();
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);

        activeBgColor = ThemeColors.getColor("menu_segment_active_bg");
        activeFgColor = ThemeColors.getColor("menu_segment_active_fg");
        inactiveBgColor = ThemeColors.getColor("menu_segment_inactive_bg");
        inactiveFgColor = ThemeColors.getColor("menu_segment_inactive_fg");

        firstButton = new Button(context);
        secondButton = new Button(context);

        // Width 0 with weight 1 makes the two buttons split the width evenly; both buttons share
        // this one params object.
        LayoutParams buttonParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        firstButton.setLayoutParams(buttonParams);
        secondButton.setLayoutParams(buttonParams);

        firstButton.setAllCaps(false);
        secondButton.setAllCaps(false);
        firstButton.setTextAppearance(context, R.style.mytext_style_heavy);
        secondButton.setTextAppearance(context, R.style.mytext_style_heavy);
        updateStyle();

        firstButton.setOnClickListener(new SegmentFirstClickListener(this));
        secondButton.setOnClickListener(new SegmentSecondClickListener(this));

        addView(firstButton);
        addView(secondButton);
    }

    public final void updateStyle() {
        int bordersColor = inactiveBgColor;
        // 25 gives the container a faint tint and 225 a nearly opaque one, out of 255.
        int bgAlpha = hasBgAlpha ? 25 : 225;

        GradientDrawable background = new GradientDrawable();
        // A zero stroke width draws no visible border.
        background.setStroke(0, bordersColor);
        background.setCornerRadius(15);
        background.setColor(ColorUtils.withAlpha(bordersColor, bgAlpha));
        setBackground(background);

        // Any index other than 0 or 1 matches neither branch and leaves the buttons with their
        // previous colours.
        if (selectedIndex == 0) {
            firstButton.setTextColor(activeFgColor);
            firstButton.setBackground(generateBg(activeBgColor));
            secondButton.setBackground(null);
            secondButton.setTextColor(inactiveFgColor);
            secondButton.setBackgroundColor(Color.TRANSPARENT);
        } else if (selectedIndex == 1) {
            secondButton.setTextColor(activeFgColor);
            secondButton.setBackground(generateBg(activeBgColor));
            firstButton.setBackground(null);
            firstButton.setTextColor(inactiveFgColor);
            firstButton.setBackgroundColor(Color.TRANSPARENT);
        }

        // Titles are applied only here, so new tabATitle or tabBTitle values appear after the next
        // updateStyle call.
        firstButton.setText(tabATitle);
        secondButton.setText(tabBTitle);
    }

    // Rounded background for the selected tab
    private GradientDrawable generateBg(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(15);
        return drawable;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setHasBgAlpha(boolean hasBgAlpha) {
        this.hasBgAlpha = hasBgAlpha;
        updateStyle();
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }

    /**
     * The size is in scaled pixels and is set directly, without going through updateStyle.
     */
    public void setTextSize(int size) {
        firstButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        secondButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
