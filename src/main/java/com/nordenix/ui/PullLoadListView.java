/*
 * A list with a load-more footer that behaves like the grid version: the internal scroll listener
 * starts a load when scrolling stops at the last position and forwards events to an optional
 * outside listener. All footers live in one vertical container, added as the list's single footer,
 * with the loading footer inside it. Item click and long-click listeners are wrapped so callers
 * get positions that skip the header views.
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordenix.framework.R;
import com.nordenix.ui.ptr.view.IPullLoad;
import com.nordenix.ui.ptr.view.PullLoadFooter;

public class PullLoadListView extends ListView implements IPullLoad {
    private PullLoadFooter mFootView;
    private OnPullLoadListener mOnPullLoadListener;
    private OnScrollListener outOnScrollListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private boolean isLoading = false;
    private boolean pullLoadEnable = true;
    /**
     * The single real footer of the list; the loading footer and every view given to addFooterView
     * or addFooterViewFront sit inside it.
     */
    private LinearLayout footContainer;
    public PullLoadListView(Context context) {
        super(context);
        init();
    }

    public PullLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        footContainer = new LinearLayout(getContext());
        footContainer.setOrientation(LinearLayout.VERTICAL);
        footContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                .MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Calls the superclass because addFooterView here adds into footContainer, which would try
        // to add the container to itself.
        super.addFooterView(footContainer);

        mFootView = new PullLoadFooter(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView
                .LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mFootView.setLayoutParams(layoutParams);
        footContainer.addView(mFootView);
        footContainer.setBackgroundResource(R.color.white);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outOnScrollListener != null) {
                    outOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // The count includes header and footer views, so getCount() - 1 is the footer
                // container. Loading starts once it is in view and scrolling has stopped.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    startPullLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (outOnScrollListener != null) {
                    outOnScrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
                }
            }
        });
        // Starts with loading off and the footer hidden, whatever the field's initial value.
        setPullLoadEnable(false);
    }

    @Override
    public void addFooterView(View v) {
        // Appends below the loading footer, inside the container, rather than as a separate list
        // footer.
        footContainer.addView(v);
    }

    public void addFooterViewFront(View v) {
        // Index 0 places the view above the loading footer.
        footContainer.addView(v, 0);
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
        // Guarded so stopping without a running load leaves the footer alone.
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
    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
        // Both setters install the same shared handler. Passing null still installs it, and the
        // null check inside the handler then drops the event.
        super.setOnItemClickListener(getItemClickHandler());
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        super.setOnItemLongClickListener(getItemClickHandler());
    }

    private ItemClickHandler getItemClickHandler() {
        if (mItemClickHandler == null) {
            mItemClickHandler = new ItemClickHandler();
        }
        return mItemClickHandler;
    }

    private ItemClickHandler mItemClickHandler;

    // Forwards item clicks with positions shifted past the header views
    private class ItemClickHandler implements OnItemClickListener,
            OnItemLongClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mOnItemClickListener != null) {
                // Example: with 2 headers, position 5 reaches the caller as 3. Positions 0 and 1,
                // the headers, give negative values and are not forwarded.
                int resPos = position - getHeaderViewsCount();
                if (resPos >= 0) {
                    mOnItemClickListener.onItemClick(parent, view, resPos, id);
                }
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            if (mOnItemLongClickListener != null) {
                int resPos = position - getHeaderViewsCount();
                if (resPos >= 0) {
                    mOnItemLongClickListener.onItemLongClick(parent, view, resPos, id);
                }
            }
            // Returns true even when nothing was forwarded, so every long press on the list,
            // headers included, counts as handled.
            return true;
        }

    }

}
