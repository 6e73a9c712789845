/*
 * A grid with a loading footer that asks for more data when scrolling stops with the last position
 * visible. The internal scroll listener triggers startPullLoad and forwards every event to an
 * optional outside listener. isLoading blocks further triggers until stopPullLoad, and loading
 * stays off until setPullLoadEnable(true).
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.nordenix.ui.ptr.view.GridViewWithHeaderAndFooter;
import com.nordenix.ui.ptr.view.IPullLoad;
import com.nordenix.ui.ptr.view.PullLoadFooter;

public class PullLoadGridView extends GridViewWithHeaderAndFooter implements IPullLoad {

    private PullLoadFooter mFootView;
    private IPullLoad.OnPullLoadListener mOnPullLoadListener;
    /**
     * Receives the scroll events forwarded by the internal listener. Setting a listener with
     * setOnScrollListener instead would replace the one that triggers loading.
     */
    private OnScrollListener outOnScrollListener;
    private boolean isLoading = false;
    private boolean pullLoadEnable = true;
    /**
     * True from the start of a measure pass until the next layout, so outside code can tell which
     * pass is running.
     */
    public boolean isOnMeasure;

    public PullLoadGridView(Context context) {
        super(context);
        init();
    }

    public PullLoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFootView = new PullLoadFooter(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView
                .LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mFootView.setLayoutParams(layoutParams);
        addFooterView(mFootView);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outOnScrollListener != null) {
                    outOnScrollListener.onScrollStateChanged(view, scrollState);
                }

                // Fires only once the drag or fling ends. With 20 positions, a last visible
                // position of 19 equals getCount() - 1 and loading starts.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    startPullLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (outOnScrollListener != null) {
                    outOnScrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
                }
            }
        });
        // Overrides the field's initial true, so the footer starts hidden and scrolling to the end
        // loads nothing until loading is enabled.
        setPullLoadEnable(false);
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
        if (!pullLoadEnable) {
            mFootView.hide();
        } else {
            mFootView.show();
        }
    }

    @Override
    public void startPullLoad() {
        // Skips when a load is running or loading is off, so repeated scroll-ends produce one
        // onPullLoad per stopPullLoad.
        if (!isLoading && pullLoadEnable) {
            mFootView.setState(PullLoadFooter.STATE_LOADING);
            // Set before the listener runs, so a listener that loads at once may call stopPullLoad.
            isLoading = true;
            if (mOnPullLoadListener != null) {
                mOnPullLoadListener.onPullLoad();
            }
        }
    }

    @Override
    public void stopPullLoad() {
        // Guarded so a stop without a running load leaves the footer state alone.
        if (isLoading) {
            mFootView.setState(PullLoadFooter.STATE_NORMAL);
            isLoading = false;
        }
    }

    public void setPullLoadListener(OnPullLoadListener mOnPullLoadListener) {
        this.mOnPullLoadListener = mOnPullLoadListener;
    }

    public void setOutOnScrollListener(OnScrollListener outOnScrollListener) {
        this.outOnScrollListener = outOnScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
