/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius defaults to 4 dp and can be set by the cornerRadius XML attribute. It is built into
 * clipPath each time the size changes, and onDraw applies that path around the normal image
 * drawing.
 */
package com.evravan.jewelflowpro.utils.jfview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.evravan.jewelflowpro.R
import app.ui.dpToPx

class RoundedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    private var cornerRadius: Float = dpToPx(4)
    private val clipPath = Path()
    private val rect = RectF()

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RoundedImageView)
            cornerRadius = typedArray.getDimension(R.styleable.RoundedImageView_cornerRadius, cornerRadius)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {

        val saveCount: Int = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        // Restoring to the saved count drops the clip, so later drawing on this canvas is not
        // clipped.
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        clipPath.close()
    }
}
