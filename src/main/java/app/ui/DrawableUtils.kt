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
    companion object {
        @JvmField
        var instance: DrawableUtils? = null

        /**
         * The stroke is 1 dp and the corners 20 dp, both truncated to whole pixels, e.g. 20 dp at
         * density 2.625 is 52.5, giving 52 px.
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
         * The 1.5 dp stroke truncates to 1 px at density 1 and 3 px at density 2.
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

            // The icon layer sits above the box, keeps its own size and is pinned to the end edge
            // rather than stretched.
            val icon = BitmapFactory.decodeResource(ctx.resources, R.drawable.icon_image)
            val layer = android.graphics.drawable.BitmapDrawable(ctx.resources, icon)
            layer.gravity = Gravity.END
            layer.setTint(iconTint)

            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = box
            drawables[1] = layer
            return LayerDrawable(drawables)
        }

        @JvmStatic fun createStrokedBox(
            ctx: Context,
            strokeColor: Int,
            fillColor: Int,
            cornerDp: Int,
            strokeWidth: Int
        ): GradientDrawable {
            val box = GradientDrawable()
            box.setColor(fillColor)
            // strokeWidth is taken in raw pixels, while cornerDp is converted from dp.
            box.setStroke(strokeWidth, strokeColor)
            box.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerDp.toFloat(),
                ctx.resources.displayMetrics
            ).toInt().toFloat()
            return box
        }

        @JvmStatic fun createBitmapCircle(ctx: Context, imgRes: Int, imgColor: Int): LayerDrawable {
            val bg = ShapeDrawable()
            bg.shape = OvalShape()
            // SRC_IN repaints the oval white whatever its own paint colour.
            bg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

            val img =
                android.graphics.drawable.BitmapDrawable(
                    ctx.resources,
                    BitmapFactory.decodeResource(ctx.resources, imgRes)
                )
            // The image is recoloured to imgColor and keeps only its alpha shape.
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
            bg.setColorFilter(rectColor, PorterDuff.Mode.SRC_IN)
            // For example, rectHeight 4 at density 3 leaves a 12 px strip at the bottom.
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

        @JvmStatic fun createOvalDrawable(lineColor: Int, bgColor: Int): GradientDrawable {
            val d = GradientDrawable()
            d.setColor(bgColor)
            // The stroke is 2 raw pixels, so it looks thinner on denser screens.
            d.setStroke(2, lineColor)
            d.shape = GradientDrawable.OVAL
            return d
        }

        /**
         * Created on the first call and reused after that.
         */
        @JvmStatic fun getInstance(): DrawableUtils {
            if (instance == null) {
                instance = DrawableUtils()
            }
            return instance!!
        }
    }
}
