/*
 * Holds the paints and layout state used to draw one caption, either as laid-out text or as a
 * bitmap, onto a canvas. The constructor reads line-spacing attributes from the theme and derives
 * a stroke width from screen density. Callers fill the public fields, such as the two layouts, the
 * colors, the offsets and the effect type, before calling draw. In text mode, draw translates to
 * the offset, paints an optional background box, applies the chosen edge effect and draws
 * textLayout on top.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

public final class TextLayoutRenderer {

    public int boxEnd;
    public Bitmap bitmap;
    public int lineCount;
    public float spacing;
    public float textWidth;
    public float pivotX;
    public float scaleY;
    public final float lineSpacingExtra;
    public int boxWidth;
    public int offsetY;
    public final Paint bitmapPaint;
    public Layout.Alignment alignment;
    public int lastTextSize;
    public final Paint backgroundPaint;
    public final float shadowOffset;
    public int textColor;
    public float scaleX;
    public int gravity;
    public Rect bitmapBounds;
    public int shadowColor;
    public final float shadowRadius;
    public final float lineSpacingMultiplier;
    public int boxStart;
    public StaticLayout outlineLayout;
    public int boxPadding;
    public int effectType;
    public int boxHeight;
    public StaticLayout textLayout;
    public int lineHeight;
    public int offsetX;
    public final TextPaint textPaint;
    public int backgroundColor;
    public final float strokeWidthPx;
    public float rotation;
    public float pivotY;
    public CharSequence text;

    public TextLayoutRenderer(final Context context) {
        TypedArray a = context.obtainStyledAttributes(null, new int[] {
                android.R.attr.lineSpacingExtra,
                android.R.attr.lineSpacingMultiplier
        }, 0, 0);
        lineSpacingExtra = a.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = a.getFloat(1, 1.0F);
        a.recycle();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This is 2 dp rounded to pixels; for example, densityDpi 480 gives 480 * 2 / 160 = 6. The
        // shadow radius and offset reuse the same value.
        strokeWidthPx = Math.round(metrics.densityDpi * 2.0F / (float) DisplayMetrics.DENSITY_DEFAULT);
        shadowRadius = strokeWidthPx;
        shadowOffset = shadowRadius;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
    }

    /**
     * Bitmap mode needs bitmap and bitmapBounds set. Text mode needs both layouts, and draws
     * nothing if either is null.
     */
    public final void draw(Canvas canvas, boolean text) {
        if (!text) {
            canvas.drawBitmap(bitmap, null, bitmapBounds, bitmapPaint);
            return;
        }

        final Layout layout = textLayout;
        final Layout outline = outlineLayout;
        if (layout == null || outline == null) {
            return;
        }

        // Restoring to the saved count undoes the translation, so drawing that comes after is not
        // offset.
        int saveCount = canvas.save();
        canvas.translate(offsetX, offsetY);
        // The box is drawn only for a color with some alpha. It covers the layout's full height
        // and extends boxPadding beyond both sides of its width.
        if (Color.alpha(backgroundColor) > 0) {
            final float w = layout.getWidth();
            final Paint paint = backgroundPaint;
            paint.setColor(backgroundColor);
            canvas.drawRect(-boxPadding, 0, w + boxPadding, layout.getHeight(), paint);
        }

        int effectType = this.effectType;
        TextPaint textPaint = this.textPaint;
        // Effect 1 draws the outline layout underneath, stroked and filled in shadowColor, before
        // the text fill goes on top.
        if (effectType == 1) {
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(strokeWidthPx);
            textPaint.setColor(shadowColor);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            outline.draw(canvas);
        } else if (effectType == 2) {
            // Effect 2 only sets a drop shadow on the paint, and it takes effect when the text
            // layout is drawn below.
            float strokeWidth = shadowRadius;
            float offset = shadowOffset;
            textPaint.setShadowLayer(strokeWidth, offset, offset, shadowColor);
        } else if (effectType == 3 || effectType == 4) {
            // -1 is white as a color int. With effect 3, the outline pass casts a white shadow up
            // and to the left and the fill casts shadowColor down and to the right; effect 4 swaps
            // the two colors. For example, a shadow radius of 6 gives offsets of 3.
            boolean z = effectType == 3;
            int colorShadowOutline = z ? -1 : shadowColor;
            int colorShadowFill = z ? shadowColor : -1;
            float radius = shadowRadius / 2;
            textPaint.setColor(textColor);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setShadowLayer(shadowRadius, -radius, -radius, colorShadowOutline);
            outline.draw(canvas);
            textPaint.setShadowLayer(shadowRadius, radius, radius, colorShadowFill);
        }

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        layout.draw(canvas);
        // The shadow is cleared because textPaint is shared, and it would otherwise carry over
        // into the next draw.
        textPaint.setShadowLayer(0, 0, 0, 0);
        canvas.restoreToCount(saveCount);
    }
}
