/*
 * Helpers for the text size of subtitle cues. stripSizeSpans clears a Cue.Builder's text size and
 * removes the size spans from its text. scaleByUnit converts a size given in one of three units to
 * pixels.
 */
package app.text;

import com.google.android.exoplayer2.text.Cue;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

public final class SpanUtils {
    public static void stripSizeSpans(Cue.Builder cuebuilder) {
        // These are ExoPlayer's unset markers for a cue's text size and size type.
        cuebuilder.setTextSize(-Float.MAX_VALUE, Integer.MIN_VALUE);

        CharSequence text = cuebuilder.getText();
        if (!(text instanceof Spanned)) {
            return;
        }

        // Spanned text that cannot be changed is copied into a SpannableString and set back on the
        // builder, so its spans can be removed. Plain text has no spans and returns early above.
        if (!(text instanceof Spannable)) {
            cuebuilder.setText(SpannableString.valueOf(text));
            text = cuebuilder.getText();
        }

        Spannable spannable = (Spannable) text;
        int end = spannable.length();
        Object[] spans = spannable.getSpans(0, end, Object.class);
        for (Object span : spans) {
            if (span instanceof AbsoluteSizeSpan || span instanceof RelativeSizeSpan) {
                spannable.removeSpan(span);
            }
        }
    }

    /**
     * For example, dimen 0.05 with type 1 and height 720 gives 36. Type 0 multiplies by width, and
     * type 2 passes the value through. An unset dimen or any other type returns the unset marker.
     */
    public static float scaleByUnit(float dimen, int type, int height, int width) {
        if (dimen == -Float.MAX_VALUE) {
            return -Float.MAX_VALUE;
        }

        switch (type) {
            case 0:
                return dimen * (float) width;
            case 1:
                return dimen * (float) height;
            case 2:
                return dimen;
            default:
                return -Float.MAX_VALUE;
        }
    }
}
