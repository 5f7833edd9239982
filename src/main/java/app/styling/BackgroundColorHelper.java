package app.styling;

import android.view.View;

import app.theme.ThemeColors;

/**
 * Paints a view with a theme colour and then finds the next view to style in the same layout, so
 * a header can be coloured and its title looked up in one call.
 */
public final class BackgroundColorHelper {

    private BackgroundColorHelper() {
    }

    /**
     * Sets the background of {@code view} to the theme colour {@code colorKey} and returns the view
     * with id {@code nextId} inside {@code root}.
     */
    public static View applyAndFind(String colorKey, View view, View root, int nextId) {
        view.setBackgroundColor(ThemeColors.getColor(colorKey));
        return root.findViewById(nextId);
    }
}
