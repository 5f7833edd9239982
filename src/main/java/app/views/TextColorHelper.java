package app.views;

import android.view.View;
import android.widget.TextView;

import app.theme.ThemeColors;

/**
 * Colours a label with a theme colour and then finds the next view to set up in the same layout.
 */
public final class TextColorHelper {

    private TextColorHelper() {
    }

    /**
     * Sets the text colour of {@code textView} to the theme colour {@code colorKey} and returns the
     * view with id {@code nextId} inside {@code root}.
     */
    public static View applyAndFind(String colorKey, TextView textView, View root, int nextId) {
        textView.setTextColor(ThemeColors.getColor(colorKey));
        return root.findViewById(nextId);
    }
}
