/*
 * Draws a pie gauge: a full disc in the secondary color, a wedge in the primary color sweeping
 * clockwise from twelve o'clock by currentAngle degrees, and a stroked line in the line color
 * running from the top edge to the center and out to the wedge's leading edge. Colors come from
 * XML attributes or defaults in init, and the radius and stroke width are fixed in onSizeChanged.
 * setPercent animates currentAngle and redraws on each frame, so onDraw always paints the latest
 * angle.
 */
package com.nordenix.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nordenix.framework.R;

public class PieView extends View {
    private static final String TAG = "ContentValues";
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts both the wedge and the line at
     * twelve o'clock.
     */
    private static float START_ANGLE = -90;
    private Paint paint = new Paint();
    private int primaryColor, secondaryColor;
    private float r;
    private RectF rect = new RectF(0, 0, 0, 0);
    private Path path = new Path();
    private ValueAnimator animator;
    /**
     * Sweep of the wedge in degrees: 0 draws no wedge and 360 draws a full disc. Only the animator
     * in setPercent changes it.
     */
    private float currentAngle = 0;
    private int DEFAULT_PRIMARY_COLOR = Color.parseColor("#AFEEEE");
    private int DEFAULT_SECONDARY_COLOR = Color.parseColor("#488DCA");
    private int DEFAULT_LINE_COLOR = Color.WHITE;
    private float lineWidth = 5;
    private int lineColor = Color.WHITE;

    public PieView(Context context) {
        super(context);
        init(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieView);
            primaryColor = typedArray.getColor(R.styleable.PieView_primaryColor, DEFAULT_PRIMARY_COLOR);
            Log.d(TAG, "init: " + primaryColor);
            secondaryColor = typedArray.getColor(R.styleable.PieView_secondaryColor, DEFAULT_SECONDARY_COLOR);
            Log.d(TAG, "init: " + secondaryColor);
            lineColor = typedArray.getColor(R.styleable.PieView_lineColor, DEFAULT_LINE_COLOR);
            typedArray.recycle();
        } else {
            primaryColor = DEFAULT_PRIMARY_COLOR;
            secondaryColor = DEFAULT_SECONDARY_COLOR;
            lineColor = DEFAULT_LINE_COLOR;
        }
    }

    /**
     * Maps percent to degrees, e.g. 25 gives 360 * 25 / 100 = 90, then animates to that angle over
     * 500 ms.
     */
    public void setPercent(float percent) {
        final float targetAngle = 360 * percent / 100.f;
        // Cancelling leaves currentAngle at its last animated value, so a call made mid-animation
        // continues from where the wedge currently is.
        stopAnimator();
        Log.d(TAG, "setPercent: " + currentAngle + "  " + targetAngle);
        if (this.currentAngle != targetAngle) {
            animator = ValueAnimator.ofFloat(currentAngle, targetAngle);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Radians of the wedge's end, measured from three o'clock: currentAngle 90 gives (90 - 90) *
     * PI / 180 = 0.
     */
    private double getRealAngle() {
        return (currentAngle + START_ANGLE) * Math.PI / 180;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        Log.d(TAG, "onSizeChanged: " + w + "  " + h);
        // The radius comes from the width only. A 300-pixel-wide view gives r = 150 and a stroke
        // of 150 / 15 = 10.
        r = getWidth() / 2;
        lineWidth = r / 15;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: " + r + "  " + DEFAULT_PRIMARY_COLOR + "   " + DEFAULT_SECONDARY_COLOR);
        // Reset on every frame because the previous frame left the paint in stroke style; without
        // the reset, the disc and wedge would draw as outlines.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(secondaryColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        paint.setColor(primaryColor);
        //画弧形
        canvas.drawArc(rect, START_ANGLE, currentAngle, true, paint);
        // End point on the circle centered at (r, r). With r = 150 and currentAngle 90, tx = 150 *
        // cos 0 + 150 = 300 and ty = 150, which is the right edge.
        float tx = (float) (r * Math.cos(getRealAngle()) + r);
        float ty = (float) (r * Math.sin(getRealAngle()) + r);
        //画线
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.reset();
        path.moveTo(getWidth() / 2, 0);
        path.lineTo(getWidth() / 2, getHeight() / 2);
        path.lineTo(tx, ty);
        canvas.drawPath(path, paint);
        Log.d(TAG, "onDraw: " + currentAngle + "   " + tx + "  " + ty);
    }
}
