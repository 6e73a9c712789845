/*
 * Runs pull-to-refresh by handling touches in dispatchTouchEvent. Once a downward drag passes the
 * touch slop and the PtrHandler agrees, the content gets a cancel and each further move shifts the
 * header, and the content unless pinned, through moveTo. The pulled distance lives in the shared
 * PtrIndicator, which onMeasure fills with the header height and onLayout reads to place both
 * children, so the position survives relayouts. Release, autoRefresh and refreshComplete all check
 * status and then call scrollHeaderTo, whose ValueAnimator also ends in moveTo. resetIfClosed
 * returns to INIT at 0, and PtrUIHandlers hear of every status and position change.
 */
package com.nordenix.ui.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nordenix.ui.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: one content child and a header above it. Pulling the content down
 * (when the PtrHandler allows) draws the header out; releasing past the header height starts a
 * refresh, which ends with refreshComplete. Status goes INIT, PREPARE (pulled), LOADING, COMPLETE
 * and back to INIT when the header is closed.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * The status is passed as a byte to PtrUIHandler.onUIPositionChange.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    /**
     * The finger moves this many times farther than the header.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Milliseconds for the header to animate to its full height when a refresh opens it or a pull
     * is released beyond it.
     */
    private static final int DURATION_TO_BACK_TO_REFRESH = 200;

    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private List<PtrUIHandler> ptrUIHandlers = new ArrayList<PtrUIHandler>();
    private PtrIndicator ptrIndicator = new PtrIndicator();
    /**
     * At most one hook; a later setRefreshCompleteHook replaces the earlier one.
     */
    private Runnable refreshCompleteHook;
    private boolean pinContent = false;
    private boolean keepHeaderWhenRefresh = true;
    private int loadingMinTime = 500;
    private int durationToCloseHeader = 1000;
    /**
     * Uptime in milliseconds when status became LOADING; refreshComplete measures loadingMinTime
     * from it.
     */
    private long loadingStartTime;

    /**
     * Minimum downward travel, in pixels, before a move can start a pull.
     */
    private final int touchSlop;
    /**
     * True from a down until up or cancel. While it is true, closing after a completed refresh and
     * the reset at 0 wait for the release.
     */
    private boolean isUnderTouch = false;
    /**
     * True once this layout has taken the current gesture from the content.
     */
    private boolean isDragging = false;
    private float downY, lastY;
    /**
     * The running header animation, at most one at a time; stopScroll cancels and drops it.
     */
    private ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child becomes the content. setHeaderView later appends the header
            // after it, so the header is drawn on top.
            contentView = getChildAt(0);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        // Null and duplicates are ignored; handlers are notified in the order they were added.
        if (ptrUIHandler != null && !ptrUIHandlers.contains(ptrUIHandler)) {
            ptrUIHandlers.add(ptrUIHandler);
        }
    }

    /**
     * Replaces the header. It is drawn above the content, so a pinned content is covered by it.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        // A header without params gets MATCH_PARENT by WRAP_CONTENT. Other param types are
        // converted through checkLayoutParams and generateLayoutParams when the header is added,
        // so onLayout's cast holds.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        addView(header);
    }

    /**
     * Pinned content stays in place while the header moves over it.
     */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
    }

    /**
     * Whether the header stays out at its own height while refreshing, or closes at once.
     */
    public void setKeepHeaderWhenRefresh(boolean keepHeaderWhenRefresh) {
        this.keepHeaderWhenRefresh = keepHeaderWhenRefresh;
    }

    /**
     * A refresh lasts at least this long, so a fast refreshComplete does not flash the header.
     */
    public void setLoadingMinTime(int loadingMinTime) {
        this.loadingMinTime = loadingMinTime;
    }

    public void setDurationToCloseHeader(int durationToCloseHeader) {
        this.durationToCloseHeader = durationToCloseHeader;
    }

    /**
     * Runs when refreshComplete is called, before the header starts closing.
     */
    public void setRefreshCompleteHook(Runnable refreshCompleteHook) {
        this.refreshCompleteHook = refreshCompleteHook;
    }

    /**
     * Starts a refresh as if the header had been pulled and released; atOnce skips the opening
     * animation. Ignored unless idle.
     */
    public void autoRefresh(final boolean atOnce) {
        // Ignored while preparing, loading or completing, so a pull in progress is never
        // restarted.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        // Going through PREPARE gives UI handlers the same prepare-then-begin order as a manual
        // pull.
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : ptrUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        // startRefresh sets LOADING before the header opens, which is what openHeaderForRefresh
        // checks for.
        startRefresh();
        if (ptrIndicator.getHeaderHeight() == 0) {
            // Not measured yet: open the header after the first layout.
            post(new Runnable() {
                @Override
                public void run() {
                    openHeaderForRefresh(atOnce);
                }
            });
        } else {
            openHeaderForRefresh(atOnce);
        }
    }

    private void openHeaderForRefresh(boolean atOnce) {
        // This check is repeated because a posted call can run after the refresh has already
        // completed. With keepHeaderWhenRefresh false, the header stays closed while loading.
        if (status != PTR_STATUS_LOADING || !keepHeaderWhenRefresh) {
            return;
        }
        if (atOnce) {
            // moveTo jumps straight to the full height without animating.
            moveTo(ptrIndicator.getHeaderHeight());
        } else {
            scrollHeaderTo(ptrIndicator.getHeaderHeight(), DURATION_TO_BACK_TO_REFRESH);
        }
    }

    /**
     * Ends the refresh; the header closes after loadingMinTime has passed since it began.
     */
    public void refreshComplete() {
        if (refreshCompleteHook != null) {
            // The hook runs even when no refresh is loading, for example on a repeated
            // refreshComplete.
            refreshCompleteHook.run();
        }
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        // With loadingMinTime 500 and a refresh done 120 ms after it began, delay is 380 and
        // closing is posted for then. After 700 ms, delay is -200 and closing happens at once.
        long delay = loadingMinTime - (SystemClock.uptimeMillis() - loadingStartTime);
        if (delay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    performRefreshComplete();
                }
            }, delay);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefreshComplete() {
        // Two refreshComplete calls in one load both reach here: the first moves status to
        // COMPLETE and the second returns.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : ptrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // A header that is already closed, for example with keepHeaderWhenRefresh false, will not
        // move again, so it is reset here directly.
        if (ptrIndicator.getCurrentPosY() == 0) {
            resetIfClosed();
        } else if (!isUnderTouch) {
            scrollHeaderTo(0, durationToCloseHeader);
        }
    }

    private void startRefresh() {
        // Status is set before any callback, so handlers already see LOADING. The PtrHandler is
        // told last, after the UI handlers.
        status = PTR_STATUS_LOADING;
        loadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler handler : ptrUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With no header or content, touches pass through as in a plain ViewGroup.
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isUnderTouch = true;
                isDragging = false;
                downY = lastY = e.getY();
                // A finger landing during an animation stops the header where it is, so the user
                // can take hold of it.
                stopScroll();
                // Children see the down so the content can start its own scroll or click.
                // Returning true keeps the rest of the gesture coming here even if no child claims
                // the down.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                if (!isDragging) {
                    // Both the total travel since the down must exceed the slop and this step must
                    // go downward. With a slop of 16, a down at y 100 and a move to 120 with dy +5
                    // starts a pull.
                    boolean pullingDown = e.getY() - downY > touchSlop && dy > 0;
                    // A header that is already out, while refreshing or mid-animation, is taken in
                    // either direction without asking the handler.
                    boolean headerOut = ptrIndicator.getCurrentPosY() > 0;
                    if (headerOut || (pullingDown && (ptrHandler == null
                            || ptrHandler.checkCanDoRefresh(this, contentView, headerView)))) {
                        isDragging = true;
                        // the content stops handling this gesture
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (isDragging) {
                    // A 17 px move takes the header 10 px. Upward moves give negative steps, which
                    // moveTo clamps at 0; while dragging, the content gets no moves.
                    moveTo(ptrIndicator.getCurrentPosY() + Math.round(dy / RESISTANCE));
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isUnderTouch = false;
                if (isDragging) {
                    isDragging = false;
                    onRelease();
                    return true;
                }
                // A touch that never became a drag, such as a tap during loading, still settles a
                // header that is out.
                if (ptrIndicator.getCurrentPosY() > 0) {
                    onRelease();
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void onRelease() {
        int headerHeight = ptrIndicator.getHeaderHeight();
        // A refresh starts only from PREPARE and only when the header is released at or past its
        // full height.
        if (status == PTR_STATUS_PREPARE && ptrIndicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        // While refreshing with header height 150, a release at 300 animates back to 150. An
        // unrefreshed release at 100 animates to 0.
        if (status == PTR_STATUS_LOADING && keepHeaderWhenRefresh) {
            scrollHeaderTo(headerHeight, DURATION_TO_BACK_TO_REFRESH);
        } else {
            scrollHeaderTo(0, durationToCloseHeader);
        }
    }

    private void scrollHeaderTo(int to, int duration) {
        // Listeners are removed before cancel, so the cancelled animation's end callback never
        // runs resetIfClosed.
        stopScroll();
        // At the target already, no animation runs, but the state is still settled, for example
        // after a release at 0.
        if (ptrIndicator.getCurrentPosY() == to) {
            resetIfClosed();
            return;
        }
        scroller = ValueAnimator.ofInt(ptrIndicator.getCurrentPosY(), to);
        scroller.setDuration(duration);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves by the difference from the last. isUnderTouch is false here, so
                // arriving at 0 triggers the reset.
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs on reaching the header height, where resetIfClosed leaves the status
                // as it is.
                resetIfClosed();
            }
        });
        scroller.start();
    }

    private void stopScroll() {
        if (scroller != null) {
            scroller.removeAllListeners();
            scroller.cancel();
            scroller = null;
        }
    }

    private void moveTo(int to) {
        // The header never goes above the top; negative positions become 0.
        to = Math.max(0, to);
        int old = ptrIndicator.getCurrentPosY();
        if (to == old) {
            return;
        }
        ptrIndicator.setCurrentPos(to);
        // Only the first step off 0 from idle turns INIT into PREPARE; moves during LOADING or
        // COMPLETE keep their status.
        if (old == 0 && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : ptrUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        // Views are shifted by the change in position, which matches the offset onLayout applies
        // from the indicator, so a relayout keeps them in place.
        headerView.offsetTopAndBottom(to - old);
        if (!pinContent && contentView != null) {
            contentView.offsetTopAndBottom(to - old);
        }
        invalidate();
        for (PtrUIHandler handler : ptrUIHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, status, ptrIndicator);
        }
        // Reaching 0 with no finger down ends the pull; with a finger down, the reset waits for
        // the release.
        if (to == 0 && !isUnderTouch) {
            resetIfClosed();
        }
    }

    /**
     * Back at the top after a finished or abandoned pull: idle again.
     */
    private void resetIfClosed() {
        // LOADING is never reset here, so pushing the header shut during a refresh keeps it
        // loading.
        if (ptrIndicator.getCurrentPosY() == 0
                && (status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE)) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler handler : ptrUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame's own size comes from View's default measuring of the specs. Visible children
        // are then measured within those specs minus their margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        if (headerView != null) {
            // The header height drives the percentage and the refresh threshold. It stays 0 until
            // the first measure, which autoRefresh checks for.
            ptrIndicator.setHeaderHeight(headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = ptrIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
            int hl = left + lp.leftMargin;
            // The header sits above the top by its own height, lowered by the offset: at 0 it is
            // hidden, and at its full height it is fully shown.
            int ht = top + lp.topMargin + offset - headerView.getMeasuredHeight();
            headerView.layout(hl, ht, hl + headerView.getMeasuredWidth(), ht + headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            int cl = left + lp.leftMargin;
            // Pinned content ignores the offset and stays at the top.
            int ct = top + lp.topMargin + (pinContent ? 0 : offset);
            contentView.layout(cl, ct, cl + contentView.getMeasuredWidth(), ct + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation and drops its listeners once the view leaves the window.
        stopScroll();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only these params are accepted; anything else goes through generateLayoutParams, which
        // copies width and height but leaves the margins at 0.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Margin params, so onMeasure and onLayout can read the children's margins.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
