package app.theme;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evravan.jewelflowpro.R;

/**
 * Sets up a screen's toolbar (layout base_toolbar, id "toolbar"): title, colours from the
 * server's settings (nav_bar_bg_color, nav_bar_foreground_color), and the navigation button,
 * which opens the drawer when one is given and goes back otherwise.
 */
public class ToolbarHelper {

    /** The screen's toolbar; null until setup found one. */
    public Toolbar toolbar;
    /** The title text inside the toolbar (toolbar_title). */
    public TextView titleView;
    /** The optional text button at the toolbar's end (toolbar_action_button). */
    public Button actionButton;
    /** The optional icon button at the toolbar's end (toolbar_action_icon). */
    public ImageView actionIcon;
    /** The rate label of the live-rate screens (toolbar_rate). */
    public TextView rateView;
    /** Shows the back arrow even on the first screen of a task. */
    public boolean showBack = false;

    public ActionBarDrawerToggle drawerToggle;

    /**
     * Finds the toolbar in the activity's layout, makes it the action bar, colours it and shows
     * the title. Returns the toolbar, or null when the layout has none (nothing else is done then).
     */
    public Toolbar setup(AppCompatActivity activity, DrawerLayout drawerLayout, String title) {
        if (activity == null) {
            return null;
        }
        View found = activity.findViewById(R.id.toolbar);
        if (!(found instanceof Toolbar)) {
            return null;
        }
        toolbar = (Toolbar) found;
        titleView = toolbar.findViewById(R.id.toolbar_title);
        actionButton = toolbar.findViewById(R.id.toolbar_action_button);
        actionIcon = toolbar.findViewById(R.id.toolbar_action_icon);
        rateView = toolbar.findViewById(R.id.toolbar_rate);

        int background = ThemeColors.getColor("nav_bar_bg_color");
        int foreground = ThemeColors.getColor("nav_bar_foreground_color");

        try {
            activity.setSupportActionBar(toolbar);
        } catch (IllegalStateException e) {
            // The window already has an action bar (a theme with one): the toolbar then works as a
            // plain view and the window's bar is hidden.
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().hide();
            }
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            // The title is shown by titleView, not by the action bar.
            actionBar.setDisplayShowTitleEnabled(titleView == null);
        }
        toolbar.setBackgroundColor(background);
        toolbar.setTitleTextColor(foreground);
        if (titleView != null) {
            titleView.setTextColor(foreground);
        }
        if (rateView != null) {
            rateView.setTextColor(foreground);
        }
        if (actionIcon != null) {
            actionIcon.setColorFilter(foreground, PorterDuff.Mode.SRC_ATOP);
        }
        if (actionButton != null) {
            actionButton.setTextColor(background);
            actionButton.setBackgroundTintList(ColorStateList.valueOf(foreground));
        }
        setTitle(title);

        if (drawerLayout != null) {
            drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                    R.string.toolbar_open_menu, R.string.toolbar_close_menu);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            DrawerArrowDrawable arrow = drawerToggle.getDrawerArrowDrawable();
            arrow.setColor(foreground);
        } else if (showBack || !activity.isTaskRoot()) {
            Drawable back = ContextCompat.getDrawable(activity, R.drawable.abc_ic_ab_back_material);
            if (back != null) {
                back = back.mutate();
                back.setColorFilter(foreground, PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(back);
            }
            toolbar.setNavigationOnClickListener(v -> activity.getOnBackPressedDispatcher().onBackPressed());
        } else {
            toolbar.setNavigationIcon(null);
        }
        return toolbar;
    }

    /**
     * As setup, with a navigation icon of its own (-1 keeps the default back arrow) and the
     * toolbar's background colour (0 makes it transparent, e.g. over a video).
     */
    public Toolbar setupToolbarWithOptions(AppCompatActivity activity, DrawerLayout drawerLayout, String title,
                                           int navigationIconRes, int backgroundColor) {
        Toolbar result = setup(activity, drawerLayout, title);
        if (result == null) {
            return null;
        }
        result.setBackground(new ColorDrawable(backgroundColor));
        if (navigationIconRes != -1) {
            Drawable icon = ContextCompat.getDrawable(activity, navigationIconRes);
            if (icon != null) {
                icon = icon.mutate();
                icon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
            }
            result.setNavigationIcon(icon);
        }
        return result;
    }

    /** Changes the title shown; null shows an empty title. */
    public void setTitle(String title) {
        String text = title == null ? "" : title;
        if (titleView != null) {
            titleView.setText(text);
        } else if (toolbar != null) {
            toolbar.setTitle(text);
        }
    }

    /** Shows the text (a rate, or where it comes from) in the toolbar's rate label. */
    public void setRate(String rate) {
        if (rateView == null) {
            return;
        }
        if (rate == null || rate.isEmpty()) {
            rateView.setVisibility(View.GONE);
        } else {
            rateView.setText(rate);
            rateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the toolbar's content in from the start edge by the given dp, e.g. 56 so the title
     * lines up as if a navigation icon were there.
     */
    public void setContentInset(Activity activity, int insetDp) {
        if (toolbar == null || activity == null) {
            return;
        }
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, insetDp,
                activity.getResources().getDisplayMetrics()));
        toolbar.setContentInsetsRelative(px, toolbar.getContentInsetEnd());
        toolbar.setContentInsetStartWithNavigation(px);
    }
}
