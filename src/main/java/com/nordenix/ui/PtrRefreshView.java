/*
 * Wraps a pull-to-refresh frame around a CustomFrameLayout that shows one child at a time. That
 * child is a list, grid or recycler view, or a loading, network-error, request-error or no-data
 * panel, each chosen by passing its view id to show. init inflates the layout into this view and
 * installs a default material header; its pull check is wired to the visible child and its refresh
 * callback to OnRefreshListener. Every show method first cancels a pending delayed loading panel,
 * so whichever show call comes last wins.
 */
package com.nordenix.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenix.framework.R;
import com.nordenix.library.utils.UIUtil;
import com.nordenix.ui.ptr.PtrDefaultHandler;
import com.nordenix.ui.ptr.PtrFrameLayout;
import com.nordenix.ui.ptr.PtrHandler;
import com.nordenix.ui.ptr.PtrUIHandler;
import com.nordenix.ui.ptr.header.MaterialHeader;

public class PtrRefreshView extends LinearLayout {

    private OnRefreshListener mOnRefreshListener;
    private PtrFrameLayout mPtrFrameLayout;
    private CustomFrameLayout mCustomFrameLayout;
    private PullLoadListView mListView;
    private PullLoadGridView mGridView;
    private RecyclerView recyclerView;
    /**
     * Handler and runnable of the latest showLoadingDelay post, kept so cancelLoadingDelay can
     * remove it. Both stay null until the first delayed call.
     */
    private Handler mDelayHandler;
    private Runnable mLoadingRunnable;

    public PtrRefreshView(Context context) {
        super(context);
        init();
    }

    public PtrRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root adds the layout's views as children of this LinearLayout, so
        // lookups may start from either the returned view or this.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ptr_refresh_view, this);
        mCustomFrameLayout = (CustomFrameLayout) view.findViewById(R.id.custom_framelayout);
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frameLayout);
        mListView = (PullLoadListView) view.findViewById(R.id.listview);
        mGridView = (PullLoadGridView) view.findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mCustomFrameLayout.show(-1);
        initDefaultHeader();
    }

    /**
     * Replaces the header view and registers a UI handler. pinContent overrides the value true
     * chosen in initDefaultHeader.
     */
    public void setRefreshHeader(boolean pinContent, View refreshHeader, PtrUIHandler ptrUIHandler) {
        mPtrFrameLayout.setRefreshCompleteHook(null);
        mPtrFrameLayout.setPinContent(pinContent);
        mPtrFrameLayout.setHeaderView(refreshHeader);
        mPtrFrameLayout.addPtrUIHandler(ptrUIHandler);
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    private void initDefaultHeader() {
        MaterialHeader header = new MaterialHeader(getContext());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setPadding(0, UIUtil.dp2px(15), 0,
                UIUtil.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // The pull check asks about the child CustomFrameLayout currently shows, not the content
        // argument, so it follows whichever list or panel is on screen.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mCustomFrameLayout.getCurForgroundView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        // Header behavior: content is pinned, the header is kept while refreshing, loading lasts
        // at least 500, and the header closes over 200.
        mPtrFrameLayout.setPinContent(true);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrFrameLayout.setLoadingMinTime(500);
        mPtrFrameLayout.setDurationToCloseHeader(200);
        mPtrFrameLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it receives the frame's pull and
        // refresh events.
        mPtrFrameLayout.addPtrUIHandler(header);
    }

    public PullLoadListView getListView() {
        return mListView;
    }

    public PullLoadGridView getGridView() {
        return mGridView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * stopRefresh is the matching call once loading finishes, whether the refresh was started here
     * or by a pull.
     */
    public void startRefresh() {
        mPtrFrameLayout.autoRefresh(true);
    }

    public void stopRefresh() {
        mPtrFrameLayout.refreshComplete();
    }

    public void showNoRequest(String buttonText, View.OnClickListener onClickListener) {
        showErrorPanel(R.id.common_request_error, buttonText, onClickListener);
    }

    /**
     * Uses a fixed default button text.
     */
    public void showNoRequest(View.OnClickListener onClickListener) {
        this.showNoRequest("重试", onClickListener);
    }

    public void showNetError(String buttonText, View.OnClickListener onClickListener) {
        showErrorPanel(R.id.common_net_error, buttonText, onClickListener);
    }

    /**
     * Shows the panel; its own button takes the text and the listener.
     */
    private void showErrorPanel(int panelId, String buttonText, View.OnClickListener onClickListener) {
        cancelLoadingDelay();
        mCustomFrameLayout.show(panelId);
        // Each panel has its own tv_btn, so the lookup starts from the panel; searching from this
        // view with findViewById would return the first match.
        TextView tv_btn = (TextView) findViewById(panelId).findViewById(R.id.tv_btn);
        // An empty button text hides the button but keeps its space (INVISIBLE).
        if (!TextUtils.isEmpty(buttonText)) {
            tv_btn.setVisibility(View.VISIBLE);
            tv_btn.setText(buttonText);
            tv_btn.setOnClickListener(onClickListener);
        } else {
            tv_btn.setVisibility(View.INVISIBLE);
        }
    }

    public void showNoData(String titleText, String contentText) {
        // Passes no button and no image: resId -1 and a null button text hide both.
        this.showNoData(titleText, contentText, null, -1, null);
    }

    public void showNoData(String titleText, String contentText, String buttonText, int resId, OnClickListener onClickListener) {
        cancelLoadingDelay();
        mCustomFrameLayout.show(R.id.common_nodata);
        View view = findViewById(R.id.common_nodata);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        // -1 means no image and removes the image with GONE; any other value is set as the image
        // resource.
        if (resId == -1) {
            iv_img.setVisibility(View.GONE);
        } else {
            iv_img.setVisibility(View.VISIBLE);
            iv_img.setImageResource(resId);
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(titleText)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleText);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(contentText)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(contentText);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        TextView tv_btn = (TextView) view.findViewById(R.id.tv_btn);
        // Unlike the error panels, an empty button text here uses GONE, so the button takes no
        // space.
        if (!TextUtils.isEmpty(buttonText)) {
            tv_btn.setVisibility(View.VISIBLE);
            tv_btn.setText(buttonText);
            tv_btn.setOnClickListener(onClickListener);
        } else {
            tv_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading panel at once and drops any delayed one.
     */
    public void showLoading() {
        cancelLoadingDelay();
        mCustomFrameLayout.show(R.id.common_loading);
    }

    public void showLoadingDelay(int tm) {
        // The Handler is bound to the calling thread's looper, so this must be called from a
        // thread with a looper. A later show call within the delay cancels the pending post.
        cancelLoadingDelay();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCustomFrameLayout.show(R.id.common_loading);
            }
        };
        // Example: calling showLoadingDelay() and then showListView() 100 ms later cancels the
        // post, so the loading panel never appears. After 300 ms it has already appeared and is
        // then replaced.
        mDelayHandler = handler;
        mLoadingRunnable = runnable;
        handler.postDelayed(runnable, tm);
    }

    public void showLoadingDelay() {
        showLoadingDelay(200);
    }

    /**
     * Does nothing before the first delayed call; removing a runnable that has already run has no
     * effect.
     */
    private void cancelLoadingDelay() {
        if (mDelayHandler != null) {
            mDelayHandler.removeCallbacks(mLoadingRunnable);
        }
    }

    public void showListView() {
        cancelLoadingDelay();
        mCustomFrameLayout.show(R.id.listview);
    }

    public void showGridView() {
        cancelLoadingDelay();
        mCustomFrameLayout.show(R.id.gridview);
    }

    public void showRecyclerView() {
        cancelLoadingDelay();
        mCustomFrameLayout.show(R.id.recyclerView);
    }

    public void setRefreshEnable(boolean enable) {
        mPtrFrameLayout.setEnabled(enable);
    }

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    /**
     * Called from the header's onRefreshBegin each time a refresh begins; stopRefresh should
     * follow once data is loaded.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
