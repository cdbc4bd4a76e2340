/*
 * Image view for a tap-on-the-picture check. setData accepts a validated GraphData, clears earlier
 * taps and posts a redraw and relayout. onMeasure fits the image to the offered width, keeping its
 * aspect ratio, and stores the ratio in scale. onDraw paints the image through scaleMatrix, plus a
 * marker bitmap centred on each recorded tap. onTouchEvent records a TouchPoint for each
 * ACTION_DOWN up to maxTouches, and each point keeps view coordinates and, through scale, image
 * coordinates.
 */
package com.tortemex.news2.usercenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于实现图形验证码
 */
@NBSInstrumented
public class GraphView extends AppCompatImageView {

    /**
     * Taps in the order they were made; tap i is drawn with marker pointBitmaps.get(i).
     */
    public List<TouchPoint> touchPoints = new ArrayList<>();
    /**
     * Holds the four markers decoded in the constructor; any tap after the fourth is recorded but
     * drawn without a marker.
     */
    public List<Bitmap> pointBitmaps = new ArrayList<>();
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public Paint paint = new Paint();
    public Matrix scaleMatrix = new Matrix();
    public Matrix translateMatrix = new Matrix();

    /**
     * Source-image pixels per view pixel, set in onMeasure once data exists; it is 0 before the
     * first such measure.
     */
    public float scale = 0;//图片缩放比例

    public static class GraphData {
        public Bitmap bitmap;
        public int width;
        public int height;
        public String text;
        /**
         * Upper bound on accepted taps; isValidData rejects 0.
         */
        public int maxTouches;
    }

    public GraphData data;


    public GraphView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadPointBitmaps();
    }

    /**
     * Returns the live list itself, so later taps and setData calls change what the caller holds.
     */
    public List<TouchPoint> getTouchSet() {
        return touchPoints;
    }

    public final float scaleX(float x) {
        return x * scale;
    }

    public final float scaleY(float y) {
        return y * scale;
    }

    public final void loadPointBitmaps() {
        pointBitmaps.add(NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.graph_valid_1));
        pointBitmaps.add(NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.graph_valid_2));
        pointBitmaps.add(NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.graph_valid_3));
        pointBitmaps.add(NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.graph_valid_4));
    }

    public final boolean isValidData(GraphData data) {
        if (data == null) {
            return false;
        }
        if (data.bitmap == null) {
            return false;
        }
        if (data.width <= 0 || data.height <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(data.text)) {
            return false;
        }
        if (data.maxTouches == 0) {
            return false;
        }
        return true;
    }

    /**
     * 设置图片数据
     */
    public boolean setData(GraphData data) {
        if (!isValidData(data)) {
            return false;
        }
        this.data = data;
        touchPoints.clear();
        // Posts the redraw and relayout to run later on the view's message queue; the run body is
        // wrapped in instrumentation pre/post hooks.
        post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                invalidate();
                requestLayout();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws nothing of its own without data; super.onDraw still runs after, painting any
        // ImageView drawable over the image.
        if (data != null && data.bitmap != null) {
            canvas.drawBitmap(data.bitmap, scaleMatrix, paint);
            for (int i = 0; i < touchPoints.size(); i++) {
                TouchPoint point = touchPoints.get(i);
                if (pointBitmaps.size() > i) {
                    Bitmap bitmap = pointBitmaps.get(i);
                    // Centres the marker on the tap: a 40x40 marker for a tap at (100,60) is drawn
                    // from (80,40). Width/2 is integer division.
                    translateMatrix.setTranslate(point.x - (bitmap.getWidth() / 2), point.y - (bitmap.getHeight() / 2));
                    canvas.drawBitmap(bitmap, translateMatrix, paint);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 依据当前宽度对图片进行等比例缩放
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without data, the size chosen by super is kept.
        if (data == null) {
            return;
        }
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: data.width 600 and width 300 give scale 2.0, height 400 becomes 200, and
        // scaleMatrix 0.5 shrinks the bitmap to fit. The height spec is ignored.
        scale = (float) data.width / (float) measuredWidth;
        measuredHeight = (int) (data.height / scale);
        scaleMatrix.setScale(1 / scale, 1 / scale);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 记录触摸区域
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN counts, so a drag adds one point, and taps past maxTouches are
            // dropped.
            if (data != null && touchPoints.size() < data.maxTouches) {
                float x = event.getX();
                float y = event.getY();
                touchPoints.add(new TouchPoint(x, y));
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Non-static so the constructor can read the enclosing view's scale as it stands when the tap
     * happens.
     */
    public class TouchPoint {
        public float x, y;
        public float scaledX, scaledY;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
            // Maps the tap back to image pixels: with scale 2.0, a tap at x=150 gives scaledX 300.
            scaledX = scaleX(this.x);
            scaledY = scaleY(this.y);
        }
    }
}
