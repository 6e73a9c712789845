/*
 * A PtrUIHandler view that draws one arc. During a pull, onUIPositionChange copies the indicator's
 * percentage and the arc sweeps up to 270 degrees. onUIRefreshBegin sets spinning, after which
 * each onDraw advances rotation, schedules the next frame and changes colour once per full turn.
 * Reset, refresh complete and the frame's refresh-complete hook all stop the spinning. The view
 * gets these calls only once it is registered with the frame's addPtrUIHandler.
 */
package com.nordenix.ui.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nordenix.ui.ptr.PtrFrameLayout;
import com.nordenix.ui.ptr.PtrUIHandler;
import com.nordenix.ui.ptr.indicator.PtrIndicator;

/**
 * Round progress header: the arc grows as the header is pulled, then spins through the colour
 * scheme while refreshing.
 */
public class MaterialHeader extends View implements PtrUIHandler {
    /**
     * Sizes in dp, turned into pixels by the display density.
     */
    private static final int SIZE_DP = 40;
    private static final int STROKE_DP = 3;
    /**
     * Degrees added per drawn frame, so one turn takes 45 frames.
     */
    private static final float DEGREES_PER_FRAME = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Colour used when no scheme is set; colorIndex only grows and is reduced modulo the length
     * when drawing.
     */
    private int[] colors = {0xff4285f4};
    private int colorIndex = 0;
    private float percent = 0;
    private float rotation = 0;
    private boolean spinning = false;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeColors(int[] colors) {
        // Null or empty input keeps the current colours, so the modulo in onDraw never divides by
        // zero.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            colorIndex = 0;
        }
    }

    /**
     * The spinner stops as soon as the frame's refresh is completed, before the header closes.
     */
    public void setPtrFrameLayout(PtrFrameLayout frame) {
        // Runs even when no refresh is loading, and replaces any hook set on that frame before.
        frame.setRefreshCompleteHook(new Runnable() {
            @Override
            public void run() {
                spinning = false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        // Width follows the parent's spec; height is the circle plus vertical padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the whole stroke width, so the round-capped stroke stays inside the square.
        float inset = paint.getStrokeWidth();
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle is a square as tall as the content height, centred across the width.
        float left = (getWidth() - size) / 2;
        oval.set(left + inset, getPaddingTop() + inset, left + size - inset, getPaddingTop() + size - inset);
        paint.setColor(colors[colorIndex % colors.length]);
        // Pulled halfway, percent is 0.5 and the arc sweeps 135 degrees; beyond the full height it
        // stays at 270.
        float sweep = spinning ? 270 : 270 * Math.min(1f, percent);
        // Starting at -90 puts the arc's start at the top, turned further by rotation.
        canvas.drawArc(oval, rotation - 90, sweep, false, paint);
        if (spinning) {
            rotation += DEGREES_PER_FRAME;
            // After 45 frames rotation reaches 360, wraps to 0 and moves to the next colour.
            if (rotation >= 360) {
                rotation -= 360;
                colorIndex++;
            }
            // Schedules the next frame only while spinning, so the loop ends on the first draw
            // after spinning is cleared.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        spinning = false;
        // Cleared so the next pull starts from an empty arc at the top.
        percent = 0;
        rotation = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        spinning = true;
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        spinning = false;
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Can exceed 1 when the header is pulled past its height; onDraw caps the sweep.
        percent = ptrIndicator.getCurrentPercent();
        invalidate();
    }
}
