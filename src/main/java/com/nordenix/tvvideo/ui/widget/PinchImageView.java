/*
 * Every touch goes to both a scale detector and a gesture detector. Pinches and double taps call
 * zoom, which on first use replaces the layout's scale type with a matrix reproducing the fitted,
 * centred picture and then scales that matrix around the focus. Drags translate the same matrix
 * only while zoomed. scale holds the total zoom, and resetZoom drops back to 1 and restores the
 * saved scale type. Every new drawable triggers that reset.
 */
package com.nordenix.tvvideo.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms its picture: pinch to zoom (1x to 4x), drag to move a zoomed picture,
 * double tap to zoom in or back out. A single tap is a click. A new picture starts fitted.
 */
public class PinchImageView extends ImageView {
    /**
     * Upper bound for scale; the lower bound of 1 is fixed inside zoom.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Accumulates the fit, every scaling and every drag; it is displayed only while the scale type
     * is MATRIX.
     */
    private Matrix zoomMatrix = new Matrix();
    /**
     * Total zoom over the fitted picture. Above 1, drags move the picture and a double tap resets
     * instead of zooming in.
     */
    private float scale = 1f;
    // The scale type the layout gave, shown again when the zoom is reset.
    private ScaleType fitScaleType;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets GestureDetector go on reporting scrolls and
                // taps for the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout, so a double tap
                // never also counts as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    // From the fitted picture, a double tap doubles the zoom around the tapped
                    // point.
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The detector reports distance as previous minus current position, so it is
                    // negated to make the picture follow the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, including ACTION_DOWN, so both detectors see whole gestures.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called by the super constructor, before this class's fields are set.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    /**
     * Zooming starts from the fitted picture: the view switches to a matrix that shows it fitted
     * and centred, then scales that around the focus point.
     */
    private void zoom(float factor, float focusX, float focusY) {
        Drawable drawable = getDrawable();
        // Without a positive intrinsic size there is no source rectangle to fit, so zooming does
        // nothing.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
            // ScaleToFit.CENTER fits and centres the whole picture in the padded area, whatever
            // the layout's scale type was.
            zoomMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            fitScaleType = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        // The total is clamped, not the factor. With scale 3 and factor 2, min(4, 6) gives 4, so
        // the matrix is scaled by 4/3 to land exactly on the limit.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling by the ratio around the focus point keeps the pixel under the fingers in place.
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        // Zooming out to the floor hands back to the layout's scale type; for example, scale 1.5
        // with factor 0.5 gives 0.75, which is clamped to 1.
        if (scale == 1f) {
            resetZoom();
        } else {
            setImageMatrix(zoomMatrix);
        }
    }

    private void resetZoom() {
        scale = 1f;
        zoomMatrix.reset();
        // fitScaleType is null when the view never switched to MATRIX, so the current scale type
        // is left alone.
        if (fitScaleType != null) {
            setScaleType(fitScaleType);
            fitScaleType = null;
        }
    }
}
