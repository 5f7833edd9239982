/*
 * Draws a count badge near the top-right of its bounds: a half-transparent outer ring, an inner
 * ring in the caller's paint, and the count text. Every input is a public field set by the caller
 * before drawing. When visible is true, ringPaint, textPaint, text, textBounds and style must all
 * be non-null.
 */
package app.picker;

import app.theme.ThemeColors;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {

    public Paint ringPaint, textPaint;
    public String text;
    public boolean visible;
    public Rect textBounds;
    public String style;

    @Override
    public void draw(Canvas canvas) {

        if (!visible) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.

        float r = width;
        if (height > r) {
            r = height;
        }
        // The badge size is a third of the larger side. Example: bounds 90×60 give r 30, radius
        // 15, centerX 90-15-1 = 74 and centerY 20. Style "fullScreen" then widens radius to 18,
        // and any other style widens it to 19.
        r = r / 3;
        float radius = r / 2;
        float centerX = width - radius - 1;
        float centerY = radius + 5.0F;

        /*Increase width for ring background*/

        radius = style.equalsIgnoreCase("fullScreen") ? radius + 3.0F :
                radius + 4.0F;


        /*Set ring color*/

        Paint mButtonPaint = new Paint();
        // The colour comes from the "nav_bar_bg_color" theme key at half alpha and is looked up
        // again on every draw, because this Paint is created per call.
        mButtonPaint.setColor(ThemeColors.getColorWithAlpha("nav_bar_bg_color", 0.5F));
        mButtonPaint.setStrokeWidth(4.0F);
        mButtonPaint.setStyle(Paint.Style.STROKE);
        mButtonPaint.setAntiAlias(true);
        mButtonPaint.setDither(true);

        // The radius is truncated to an int. With radius 18, the outer ring gets 26 and the inner
        // ring below gets 18+7.5 = 25.5, truncated to 25.
        int ringRadius = (int) (radius + 8.0F);

        /*Draw ring background*/
        canvas.drawCircle(centerX, centerY, ringRadius, mButtonPaint);

        /*Draw inner ring*/
        ringRadius = (int) (radius + 7.5);
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

        /*Position the text*/
        Paint textPaint = this.textPaint;
        String text = this.text;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline is centerY plus half the measured text height, which puts the glyphs
        // roughly centred on the ring.
        float ty = (centerY + ((textBounds.bottom - textBounds.top) / 2.0F));

        /*Draw text*/
        if (text.length() > 2)
            canvas.drawText("99+", centerX - 2.0F, ty, textPaint);
        else if (text.length() == 2) {
            // Text longer than two characters is replaced by "99+". Two-character text and "99+"
            // start 2px left of centerX, and one-character text starts at centerX.
            canvas.drawText(text, centerX - 2.0F, ty, textPaint);
        } else {
            canvas.drawText(text, centerX, ty, textPaint);
        }

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Reports UNKNOWN opacity. setAlpha and setColorFilter above leave the badge unchanged.
        return PixelFormat.UNKNOWN;
    }
}
