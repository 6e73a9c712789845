/*
 * A GridView that measures itself to the full height of its rows so it can sit inside a scrolling
 * parent. It also lets a listener handle a finger lifted on empty space, where no cell lies. With
 * no listener set, touches go to GridView unchanged.
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

public class NonScrollGridView extends GridView {

    public NonScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollGridView(Context context) {
        super(context);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets the grid report the full height of all its
        // rows instead of a bounded, scrolling viewport.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
        // Focusability is cleared on every measure pass.
        this.setFocusable(false);
    }


    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public interface OnTouchInvalidPositionListener {
        /**
         * motionEvent 可能值为 ：
         * MotionEvent.ACTION_DOWN,
         * ACTION_UP,
         * ACTION_MOVE,
         * ACTION_POINTER_UP(多点),
         * ACTION_POINTER_DOWN（多点）,
         * ACTION_CANCEL
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }


        // Only an ACTION_UP at INVALID_POSITION reaches the listener. The grid still handles the
        // event first so its own touch state sees the release, and the listener's return value
        // becomes the result.
        if (pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION && event.getAction() == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
            result = mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }


}
