/*
 * An image span that centers its drawable vertically on the surrounding text and reserves extra
 * horizontal space after it. getSize widens the line's font metrics so the drawable fits around
 * the font's center, and draw moves the canvas to that same center before painting.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan : ImageSpan {

    private var extraWidth = 0

    /**
     * A null drawable fails here with a NullPointerException; extraWidth is added to the span's
     * reported width in getSize.
     */
    constructor(drawable: Drawable?, verticalAlignment: Int, extraWidth: Int) : super(drawable!!) {
        this.extraWidth = extraWidth
    }

    override fun draw(canvas: Canvas, text: CharSequence,
                      start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        try {
            val d: Drawable = drawable
            val fm: Paint.FontMetricsInt = paint.fontMetricsInt
            // Centers the drawable on the midpoint of baseline+ascent and baseline+descent: y=100,
            // ascent=-30, descent=10 gives (110+70)/2=90, and a 40px-tall drawable
            // (bounds.bottom=40) gives transY=90-20=70.
            val transY: Int = (y + fm.descent + y + fm.ascent) / 2 - d.bounds.bottom / 2
            // save/restore around the translation keeps the shift from leaking into later text
            // drawing.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            try {
                d.draw(canvas)
            } finally {
                canvas.restore()
            }
        } catch (e: Exception) {
            // drawing failures are ignored
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        val d: Drawable = drawable
        val rect: Rect = d.bounds
        if (fm != null) {
            val fmPaint: Paint.FontMetricsInt = paint.fontMetricsInt
            val fontHeight: Int = fmPaint.descent - fmPaint.ascent
            val drHeight: Int = rect.bottom - rect.top
            // With ascent=-30 and descent=10, fontHeight=40 and centerY=-10; a 24px drawable then
            // sets ascent=-22 and descent=2, so the line grows only if the drawable is taller than
            // the font.
            val centerY = fmPaint.ascent + fontHeight / 2
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.descent = centerY + drHeight / 2
            fm.bottom = fm.descent
        }
        // Width uses bounds.right, so a drawable whose bounds start at 0 contributes its own width
        // plus extraWidth.
        return rect.right + extraWidth
    }
}
