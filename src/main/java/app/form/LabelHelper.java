package app.form;

import android.text.Html;
import android.widget.TextView;

import app.theme.ThemeColors;

/** Field labels of the generated profile and registration forms. */
public final class LabelHelper {

    private LabelHelper() {
    }

    /**
     * Shows {@code text} followed by the HTML {@code marker} (the red asterisk of a required
     * field) in {@code label}; the builder collects the two parts.
     */
    public static void setLabelWithMarker(StringBuilder sb, String text, String marker, TextView label) {
        sb.append(text);
        sb.append(marker);
        label.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    /** Sizes the label (sp) and gives it the theme colour {@code colorKey} at {@code alpha} (0 to 1). */
    public static void applyLabelStyle(TextView label, float textSize, String colorKey, float alpha) {
        label.setTextSize(textSize);
        label.setTextColor(ThemeColors.getColorWithAlpha(colorKey, alpha));
    }
}
