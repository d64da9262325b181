/*
 * Keeps a zoom matrix and a scale between 1 and 4 that pinch, double tap and drag change. Every
 * change runs apply(), which at scale 1 falls back to FIT_CENTER and otherwise composes a
 * fit-to-view base with the zoom matrix. onTouchEvent feeds each event to both detectors and,
 * while zoomed, stops the parent from intercepting.
 */
package com.welvera.welvera.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms by pinch (1x to 4x) and by double tap (1x / 2x at the tap), and pans while
 * zoomed. A listener set with setOnDoubleTapListener hears each double tap as well.
 */
public class ZoomImage extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Mirrors the total zoom held in zoomMatrix; zoomTo keeps the two in step.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    public ZoomImage(Context context) {
        super(context);
        init(context);
    }

    public ZoomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to see the rest of the gesture,
                // including double taps and scrolls.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1x returns to 1x, otherwise it goes to 2x around the tap
                // point.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                if (doubleTapListener != null)
                    doubleTapListener.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // Scroll distances are old minus new position, so they are negated to move the
                    // image with the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return scale > 1f;
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        // Clamp first: a pinch asking for 5x from 3x gets 4x, so postScale then uses 4/3.
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // Only the ratio to the current scale is applied, because the matrix already holds the
        // earlier zoom.
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        if (scale == 1f)
            zoomMatrix.reset();
        apply();
    }

    private void apply() {
        setScaleType(scale == 1f ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
        if (scale != 1f) {
            Matrix base = new Matrix();
            // The base maps the drawable's own size, or the view's when there is no drawable, onto
            // the view centred, the same fit FIT_CENTER uses at 1x.
            base.setRectToRect(new RectF(0, 0, getDrawable() == null ? getWidth() : getDrawable().getIntrinsicWidth(),
                            getDrawable() == null ? getHeight() : getDrawable().getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            base.postConcat(zoomMatrix);
            setImageMatrix(base);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the pager behind must not take the drag as a page swipe.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Always true so the view keeps receiving the rest of each gesture.
        return true;
    }
}
