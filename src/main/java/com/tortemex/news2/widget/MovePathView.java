/*
 * Draws a finger trail while the user drags and reports where the gesture started and ended once
 * it finishes. A touch down starts a new subpath and records the down point. Each move appends a
 * smoothed curve segment and redraws. Up or cancel calls the listener, hands touch interception
 * back to the parent and clears the trail. lastX and lastY carry the previous touch point from one
 * move event to the next.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class MovePathView extends View {
    public final Path path = new Path();

    public float lastX;

    public float lastY;

    public float downX, downY;

    public Paint paint;

    public MovePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    /**
     * Round caps give each stroke rounded ends. Paint stroke width is in pixels, so 20 is not
     * scaled for screen density.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(20);
    }

    public void clearPath(){
        path.reset();
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps ancestors such as scrolling containers from taking over the gesture
                    // mid-drag. The up/cancel branch releases this again.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                path.moveTo(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 以上一点与当前点的中点为终点做二次贝塞尔平滑
                float endX = (lastX + event.getX()) / 2;
                float endY = (lastY + event.getY()) / 2;
                // Example: previous point (10,10) and current point (30,20) give an end of (20,15)
                // with control (10,10). The curve bends through the recorded points instead of
                // joining them with sharp corners.
                path.quadTo(lastX, lastY, endX, endY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (touchUpListener != null) {
                    // On cancel, the last reported coordinates are passed as the up point, so a
                    // listener cannot tell a cancel from a lift.
                    touchUpListener.onTouchUp(downX, downY, event.getX(), event.getY());
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                clearPath();
            }
            default:
                break;
        }
        return true;
    }

    public OnTouchUpListener touchUpListener;

    public void setOnTouchUpListener(OnTouchUpListener l) {
        touchUpListener = l;
    }

    public interface OnTouchUpListener {
        void onTouchUp(float downX, float downY, float upX, float upY);
    }
}
