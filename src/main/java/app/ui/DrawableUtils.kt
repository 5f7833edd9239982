/*
 * Builds view backgrounds in code from colours and sizes: single GradientDrawable boxes and ovals,
 * and LayerDrawables that stack a shape under an icon or under a second shape. Sizes arrive either
 * as raw pixels or as dp scaled by the display density, and the unit and parameter order differ
 * between builders. Several builders also truncate the scaled value to whole pixels. The companion
 * holds one lazily created shared instance, reached through getInstance or prepare; apart from
 * that the factories keep no state.
 */
package app.ui

import android.content.Context
import com.evravan.jewelflowpro.R
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.util.TypedValue
import android.view.Gravity

class DrawableUtils {
    /** A rectangle filled with [fillColor], outlined [strokeWidth] px in [strokeColor], corners rounded [cornerRadius] px. */
    fun buildGradient(ctx: Context, fillColor: Int, strokeColor: Int, cornerRadius: Int, strokeWidth: Int): GradientDrawable =
        GradientDrawable().apply {
            setColor(fillColor)
            setStroke(strokeWidth, strokeColor)
            // The radius is used as raw pixels here, whereas createBorderedBackground scales it by
            // density.
            setCornerRadius(cornerRadius.toFloat())
        }

    /** A box filled with [fillColor] and outlined [strokeWidthDp] dp in [strokeColor], corners rounded 4 dp. */
    fun createBorderedBackground(ctx: Context, fillColor: Int, strokeColor: Int, strokeWidthDp: Int): GradientDrawable {
        val density = ctx.resources.displayMetrics.density
        return GradientDrawable().apply {
            setColor(fillColor)
            // The stroke width is truncated after scaling: 1 dp at density 2.75 is 2.75 px, drawn
            // 2 px wide.
            setStroke((strokeWidthDp * density).toInt(), strokeColor)
            cornerRadius = 4 * density
        }
    }

    companion object {
        @JvmField
        var instance: DrawableUtils? = null

        /**
         * Outline 1 dp and corners 20 dp, both truncated to whole pixels. For example, 20 dp at
         * density 2.625 gives 52.5, which becomes a 52 px radius.
         */
        @JvmStatic fun createRoundedBox(ctx: androidx.fragment.app.FragmentActivity, fillColor: Int, strokeColor: Int): GradientDrawable {
            val box = GradientDrawable()
            box.setColor(fillColor)
            box.setStroke(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, ctx.resources.displayMetrics).toInt(),
                strokeColor
            )
            box.cornerRadius =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, ctx.resources.displayMetrics).toInt()
                    .toFloat()
            return box
        }

        /**
         * Outline 1.5 dp and corners 2 dp, both truncated; at density 1 the 1.5 dp stroke ends up
         * 1 px.
         */
        @JvmStatic fun createBorderedBox(ctx: Context, fillColor: Int, strokeColor: Int): GradientDrawable {
            val box = GradientDrawable()
            box.setColor(fillColor)
            box.setStroke(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, ctx.resources.displayMetrics).toInt(),
                strokeColor
            )
            box.cornerRadius =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, ctx.resources.displayMetrics).toInt()
                    .toFloat()
            return box
        }

        /**
         * Layer 0 is the same box as createBorderedBox. Layer 1, drawn above it, is the icon_image
         * bitmap tinted iconTint. Gravity.END keeps the bitmap at its natural size against the end
         * edge instead of stretching it over the box.
         */
        @JvmStatic fun createImageBadge(ctx: Context, bgColor: Int, strokeColor: Int, iconTint:Int): LayerDrawable {
            val box = GradientDrawable()
            box.setColor(bgColor)
            box.setStroke(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, ctx.resources.displayMetrics).toInt(),
                strokeColor
            )
            box.cornerRadius =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, ctx.resources.displayMetrics).toInt()
                    .toFloat()

            val icon = BitmapFactory.decodeResource(ctx.resources, R.drawable.icon_image)
            val layer = android.graphics.drawable.BitmapDrawable(ctx.resources, icon)
            layer.gravity = Gravity.END
            layer.setTint(iconTint)

            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = box
            drawables[1] = layer
            return LayerDrawable(drawables)
        }

        /**
         * strokeColor comes before fillColor here. strokeWidth is raw pixels, while cornerDp is
         * scaled and truncated.
         */
        @JvmStatic fun createStrokedBox(
            ctx: Context,
            strokeColor: Int,
            fillColor: Int,
            cornerDp: Int,
            strokeWidth: Int
        ): GradientDrawable {
            val box = GradientDrawable()
            box.setColor(fillColor)
            box.setStroke(strokeWidth, strokeColor)
            box.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerDp.toFloat(),
                ctx.resources.displayMetrics
            ).toInt().toFloat()
            return box
        }

        /**
         * A ShapeDrawable paints black by default, so the SRC_IN filter turns the oval white. The
         * same mode on the image keeps its alpha but replaces every colour with imgColor, giving a
         * one-colour glyph on a white disc.
         */
        @JvmStatic fun createBitmapCircle(ctx: Context, imgRes: Int, imgColor: Int): LayerDrawable {
            val bg = ShapeDrawable()
            bg.shape = OvalShape()
            bg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

            val img =
                android.graphics.drawable.BitmapDrawable(
                    ctx.resources,
                    BitmapFactory.decodeResource(ctx.resources, imgRes)
                )
            img.setColorFilter(imgColor, PorterDuff.Mode.SRC_IN)

            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = bg
            drawables[1] = img

            return LayerDrawable(drawables)
        }

        // The bottom padding of the first layer leaves a strip of it visible under the second layer
        @JvmStatic fun createRectLayer(
            ctx: Context,
            bgColor: Int,
            rectColor: Int,
            rectHeight: Int
        ): LayerDrawable {
            val bg = ShapeDrawable()
            bg.shape = RectShape()
            // The padded first layer is filled with rectColor and the inset second layer with
            // bgColor, so the bottom strip is rectColor. For example, rectHeight 3 at density 2
            // leaves a 6 px strip.
            bg.setColorFilter(rectColor, PorterDuff.Mode.SRC_IN)
            bg.setPadding(0, 0, 0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    rectHeight.toFloat(),
                    ctx.resources.displayMetrics
                ).toInt()
            )

            val rect = ShapeDrawable()
            rect.shape = RectShape()
            rect.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN)

            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = bg
            drawables[1] = rect

            return LayerDrawable(drawables)
        }

        /** A round badge shaded left to right from [startColor] to [endColor] (labour/wastage badges). */
        @JvmStatic fun createGradient(startColor: Int, endColor: Int): GradientDrawable {
            val d = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor))
            d.shape = GradientDrawable.OVAL
            return d
        }

        @JvmStatic fun createOvalDrawable(lineColor: Int, bgColor: Int): GradientDrawable {
            val d = GradientDrawable()
            d.setColor(bgColor)
            // The outline is a fixed 2 raw pixels, so it looks thinner on denser screens.
            d.setStroke(2, lineColor)
            d.shape = GradientDrawable.OVAL
            return d
        }

        /** Makes sure the shared instance exists (the form builders call it before the factories below). */
        @JvmStatic fun prepare(): DrawableUtils = getInstance()

        /**
         * A dropdown field: a rounded box filled with [fillColor] and outlined 1 dp in [strokeColor],
         * with the down chevron tinted [arrowColor] at its right end.
         */
        @JvmStatic fun createSpinnerBackground(ctx: Context, fillColor: Int, strokeColor: Int, arrowColor: Int): LayerDrawable {
            // The stroke is the density truncated and held to at least 1 px, which is about 1 dp.
            // Density 1.5 gives 1 px, and 0.75 would give 0, raised to 1.
            val density = ctx.resources.displayMetrics.density
            val box = GradientDrawable()
            box.setColor(fillColor)
            box.setStroke(density.toInt().coerceAtLeast(1), strokeColor)
            box.cornerRadius = 4 * density
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // users of chevron_down.
            val arrow = ctx.resources.getDrawable(R.drawable.chevron_down, ctx.theme).mutate()
            arrow.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN)
            val layers = LayerDrawable(arrayOf(box, arrow))
            // Layer 1 is the chevron. Its gravity keeps it at its own size, centred vertically at
            // the end, and the inset moves it 8 dp in from that edge.
            layers.setLayerGravity(1, Gravity.END or Gravity.CENTER_VERTICAL)
            layers.setLayerInsetEnd(1, (8 * density).toInt())
            return layers
        }

        /** A multi-line field: filled with [fillColor], outlined [strokeWidth] px in [strokeColor], corners [cornerRadius] px. */
        @JvmStatic fun createTextAreaBackground(ctx: Context, strokeColor: Int, fillColor: Int, strokeWidth: Int, cornerRadius: Int): GradientDrawable {
            val box = GradientDrawable()
            box.setColor(fillColor)
            box.setStroke(strokeWidth, strokeColor)
            box.cornerRadius = cornerRadius.toFloat()
            return box
        }

        /** A date field: a rounded box filled with [fillColor] and outlined 1 dp in [strokeColor]. */
        @JvmStatic fun createDateBackground(ctx: Context, fillColor: Int, strokeColor: Int): GradientDrawable {
            val density = ctx.resources.displayMetrics.density
            val box = GradientDrawable()
            box.setColor(fillColor)
            // Same outline and corner as the box in createSpinnerBackground, without the chevron.
            box.setStroke(density.toInt().coerceAtLeast(1), strokeColor)
            box.cornerRadius = 4 * density
            return box
        }

        /** A box filled with [fillColor], outlined [strokeWidthDp] dp in [strokeColor], corners [cornerRadiusDp] dp. */
        @JvmStatic fun createRoundedDrawable(ctx: Context, fillColor: Int, strokeColor: Int, cornerRadiusDp: Int, strokeWidthDp: Int): GradientDrawable {
            val density = ctx.resources.displayMetrics.density
            val box = GradientDrawable()
            box.setColor(fillColor)
            // The stroke is truncated to whole pixels, but the corner radius keeps its fraction.
            box.setStroke((strokeWidthDp * density).toInt(), strokeColor)
            box.cornerRadius = cornerRadiusDp * density
            return box
        }

        /** A box filled with [fillColor], outlined [strokeWidthPx] px in [strokeColor], corners [cornerRadiusDp] dp. */
        @JvmStatic fun createBorderedDrawable(ctx: Context, strokeColor: Int, fillColor: Int, cornerRadiusDp: Int, strokeWidthPx: Int): GradientDrawable {
            val box = GradientDrawable()
            box.setColor(fillColor)
            box.setStroke(strokeWidthPx, strokeColor)
            // Like createStrokedBox, except the corner is scaled without truncation.
            box.cornerRadius = cornerRadiusDp * ctx.resources.displayMetrics.density
            return box
        }

        /** The drawable resId tinted with color; a mutated copy, so other users keep their colour. */
        @JvmStatic fun tintedDrawable(ctx: Context, resId: Int, color: Int): android.graphics.drawable.Drawable? {
            // When ContextCompat.getDrawable returns null, this returns null without tinting.
            val drawable = androidx.core.content.ContextCompat.getDrawable(ctx, resId)?.mutate() ?: return null
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color)
            return drawable
        }

        /**
         * Creates the shared instance on the first call and returns that same object on every
         * later call.
         */
        @JvmStatic fun getInstance(): DrawableUtils {
            if (instance == null) {
                instance = DrawableUtils()
            }
            return instance!!
        }
    }
}
