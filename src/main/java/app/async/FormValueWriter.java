package app.async;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import app.theme.ThemeColors;

/**
 * The small steps that the dynamic forms (client, lead, order, store, product forms) repeat for
 * each field: labelling and styling the field's title, tagging its input with the field key, and
 * copying what was typed into the request parameters.
 */
public final class FormValueWriter {

    private FormValueWriter() {
    }

    /**
     * Shows {@code label} followed by the HTML {@code marker} (the red asterisk of a required
     * field) on {@code view}, built in {@code builder}.
     */
    public static void setRequiredLabel(StringBuilder builder, String label, String marker, TextView view) {
        builder.append(label).append(marker);
        view.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Tags an input with its field key: the field id, the field's index and a suffix ("" for a
     * plain field, "_from" / "_to" for the two ends of a range). The forms find the inputs and
     * name the request parameters by this tag.
     */
    public static void setFieldTag(StringBuilder builder, String fieldId, int index, String suffix, View view) {
        builder.append(fieldId).append(index).append(suffix);
        view.setTag(builder.toString());
    }

    /** Lays out a field title and gives it the theme colour {@code colorKey} at {@code alpha}. */
    public static void styleLabelWithParams(TextView view, ViewGroup.LayoutParams params, String colorKey, float alpha) {
        view.setLayoutParams(params);
        view.setTextColor(ThemeColors.getColor(colorKey));
        view.setAlpha(alpha);
    }

    /** Gives a field title the text size {@code sizeSp} and the theme colour {@code colorKey} at {@code alpha}. */
    public static void applyTitleStyle(TextView view, float sizeSp, String colorKey, float alpha) {
        view.setTextSize(sizeSp);
        view.setTextColor(ThemeColors.getColor(colorKey));
        view.setAlpha(alpha);
    }

    /** Puts the text typed into {@code input} into {@code params} under {@code key}. */
    public static void writeValue(EditText input, Map<String, String> params, String key) {
        params.put(key, input.getText() != null ? input.getText().toString() : "");
    }

    /**
     * Gives {@code view} the theme colour {@code colorKey} and returns the view {@code id} of
     * {@code parent}, so a view holder can colour one view and look up the next in one line.
     */
    public static View setTextColorAndFindView(String colorKey, TextView view, View parent, int id) {
        view.setTextColor(ThemeColors.getColor(colorKey));
        return parent.findViewById(id);
    }

    /** Appends the four parts to {@code builder} in order (for example date, " ", hour, ":"). */
    public static StringBuilder appendParts(StringBuilder builder, Object first, Object second, Object third,
                                            Object fourth) {
        return builder.append(first).append(second).append(third).append(fourth);
    }
}
