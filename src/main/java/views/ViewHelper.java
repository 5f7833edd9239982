package views;

import android.view.View;
import android.widget.TextView;

import app.theme.ThemeColors;

/**
 * View look-up helpers for dialogs built from layouts.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Colours label with the theme colour named colorKey, then returns the view with id viewId
     * inside root (the field the label belongs to).
     */
    public static View colorAndFind(String colorKey, TextView label, View root, int viewId) {
        label.setTextColor(ThemeColors.getColor(colorKey));
        return root.findViewById(viewId);
    }
}
