package app.widget;

import android.view.View;
import android.widget.TextView;

import app.theme.ThemeColors;

/** Colours one label from the theme and finds the next view of the same layout. */
public final class ViewColorHelper {

    private ViewColorHelper() {
    }

    /**
     * Gives {@code textView} the theme colour {@code colorKey} and returns the view with
     * {@code viewId} inside {@code parent}, so a dialog can be coloured and looked up in one chain.
     */
    public static View setTextColorAndFind(String colorKey, TextView textView, View parent, int viewId) {
        textView.setTextColor(ThemeColors.getColor(colorKey));
        return parent.findViewById(viewId);
    }
}
