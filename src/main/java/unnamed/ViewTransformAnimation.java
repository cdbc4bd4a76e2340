/*
 * Applies alpha, rotation, scale and translation to a View through a zero-length, fill-after
 * Animation, keeping one instance per view in a weak map. getOrCreate reuses the stored instance
 * only while it is still the view's current animation. The constructor installs the new instance
 * on the view. Each applyTransformation rebuilds the matrix from the current field values:
 * rotation about the pivot through Camera, then scale corrected back to the pivot, then
 * translation.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
    /**
     * Weak keys let views be garbage-collected; the values are the animations installed on them.
     */
    public static final WeakHashMap<View, ViewTransformAnimation> animationsByView = new WeakHashMap<View, ViewTransformAnimation>();
    public static final boolean IS_PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
    public final Camera camera = new Camera();
    public final WeakReference<View> view;
    public boolean hasPivot;
    public float pivotX;
    public float pivotY;
    public float alpha = 1;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float translationX;
    public float translationY;

    public static ViewTransformAnimation getOrCreate(View view) {
        ViewTransformAnimation anim = animationsByView.get(view);
        // If another animation has replaced this one on the view, a new instance is created and
        // installed.
        if (anim == null || anim != view.getAnimation()) {
            anim = new ViewTransformAnimation(view);
            animationsByView.put(view, anim);
        }
        return anim;
    }

    public ViewTransformAnimation(View v) {
        new RectF();
        new RectF();
        new Matrix();
        // Zero duration with fill-after keeps the final transformation applied, so field changes
        // show when the view next draws.
        setDuration(0);
        setFillAfter(true);
        v.setAnimation(this);
        // Only a weak reference is kept, so the view is not kept alive; the methods do nothing
        // once it is gone.
        view = new WeakReference<View>(v);
    }
    public void setScrollY(int scrollY) {
        View v = view.get();
        if (v != null) {
            v.scrollTo(v.getScrollX(), scrollY);
        }
    }


    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        View v = view.get();
        if (v != null) {
            t.setAlpha(alpha);
            applyMatrix(t.getMatrix(), v);
        }
    }
    public final void applyMatrix(Matrix m, View v) {
        final float w = v.getWidth();
        final float h = v.getHeight();
        final boolean hasPivotX = hasPivot;
        // Without an explicit pivot the view centre is used; a 200×100 view pivots at (100, 50).
        final float pX = hasPivotX ? pivotX : w / 2f;
        final float pY = hasPivotX ? pivotY : h / 2f;
        final float rX = rotationX;
        final float rY = rotationY;
        final float rZ = rotationZ;
        if ((rX != 0) || (rY != 0) || (rZ != 0)) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            camera.rotateZ(-rZ);
            camera.getMatrix(m);
            camera.restore();
            // Moves the rotation centre from the origin to the pivot.
            m.preTranslate(-pX, -pY);
            m.postTranslate(pX, pY);
        }

        final float sX = scaleX;
        final float sY = scaleY;
        if ((sX != 1) || (sY != 1)) {
            m.postScale(sX, sY);
            // Scaling is about the origin, and this translation pulls the pivot back to its place;
            // for w 200, pX 100 and sX 1.5, sPX = -(0.5)(100) = -50.
            final float sPX = -(pX / w) * ((w * sX) - w);
            final float sPY = -(pY / h) * ((h * sY) - h);
            m.postTranslate(sPX, sPY);
        }

        // Translation comes last, so it is not scaled or rotated.
        m.postTranslate(translationX, translationY);
    }

}
