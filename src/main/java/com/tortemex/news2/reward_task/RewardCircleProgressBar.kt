/*
 * Draws a square circular progress ring: a full background circle and a foreground arc that starts
 * at the top and sweeps clockwise. The init block first sets density-based default sizes, then
 * lets XML attributes override progress, colors and stroke width, and only then builds the two
 * paints, so the paints pick up the final values. onMeasure chooses the square size and computes
 * the arc bounds, onDraw paints both arcs, and setProgress turns a fraction into a sweep angle and
 * redraws.
 */
package com.tortemex.news2.reward_task

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.ifext.newvideo.R

import kotlin.math.min

class RewardCircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {


    /**
     * Held as a sweep angle in degrees, not as a fraction.
     */
    private var progress = 0f
    var radius = 0f
    var strokeWidth = 0f
    var bgPaint = Paint()
    var progressPaint = Paint()
    var arcRect = RectF()
    /**
     * Number of degrees a fraction of 1.0 maps to in setProgress.
     */
    var maxAngle = 360
    var bgColor = Color.WHITE
    var progressColor = Color.WHITE

    init {
        initDimensions()
        initAttributes(attrs)
        initPaints()
    }

    fun initAttributes(attrs: AttributeSet?){
        if(attrs != null){
            val styleable = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.CircleProgressBar)

            progress = styleable.getInt(1,0).toFloat();
            bgColor = styleable.getColor(4,
                context.resources.getColor(R.color.day_FFFFFF_night_754949))
            progressColor = styleable.getColor(2,
                context.resources.getColor(R.color.day_FF6160_night_CC1619))
            // Overrides the density-based default from initDimensions; falls back to 2 px when the
            // attribute is absent.
            strokeWidth = styleable.getDimensionPixelSize(3,2).toFloat()
            styleable.recycle()
        }
    }

    fun initPaints(){
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        bgPaint.color = bgColor
        bgPaint.isAntiAlias = true
        bgPaint.strokeWidth = strokeWidth
        bgPaint.strokeCap = Paint.Cap.ROUND

        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = progressColor
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    fun initDimensions(){
        if(context!=null){
            // Defaults are 60 dp for the size and 2 dp for the stroke, e.g. 120 px and 4 px at
            // density 2.
            radius = (60 * context.resources.displayMetrics.density)
            strokeWidth = (2 *context.resources.displayMetrics.density)
        }
    }

    /**
     * Returns the spec size for EXACTLY, the smaller of default and spec size for AT_MOST, and the
     * default otherwise; e.g. AT_MOST 300 with default 120 gives 120.
     */
    fun measureSize(defaultSize: Int, measureSpec:Int):Int{
        var result = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        when(specMode){
            MeasureSpec.EXACTLY -> result = specSize
            MeasureSpec.AT_MOST -> result = min(defaultSize, specSize)
        }
        return result
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background paint both fills and strokes, so this full sweep draws a filled disc
        // behind the progress arc.
        canvas?.drawArc(arcRect, 0f, 360f, false, bgPaint)
        // -90 degrees is the top of the circle, and progress is the sweep in degrees.
        canvas?.drawArc(arcRect, -90f, progress, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Each axis is measured with radius as the default, and the smaller result is then used
        // for both sides to keep the view square.
        val dw = measureSize(radius.toInt(),heightMeasureSpec)
        val dh = measureSize(radius.toInt(),widthMeasureSpec)

        var widthSize = min(dh, dw)
        setMeasuredDimension(widthSize,widthSize)
        // The arc is inset by half the stroke so the stroke stays inside the view; if the view is
        // narrower than two strokes, arcRect keeps its previous bounds.
        if(widthSize >= strokeWidth * 2){
            arcRect.set(strokeWidth/2, strokeWidth/2, widthSize.toFloat() - (strokeWidth/2), widthSize.toFloat() - (strokeWidth/2))
        }
    }

    /**
     * percentage is a fraction: 0.25 with maxAngle 360 gives a 90 degree sweep. An unchanged value
     * returns early to skip a redraw, and postInvalidate allows calls off the UI thread.
     */
    fun setProgress(percentage: Float){
        val progress = percentage * maxAngle
        if(this.progress == progress){
            return
        }
        this.progress = progress
        this.postInvalidate()
    }


}
