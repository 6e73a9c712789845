/*
 * Pages through the user's download tasks, flattens each task's files, keeps only those classified
 * as video, and lists them. The first request starts from an empty cursor, and when the list is
 * scrolled to its end another page is requested while the last page info reports more. The
 * pageInfo field is null until a page has loaded, and it decides both the next cursor and whether
 * results replace the list or are appended. The isLoading flag keeps a second request from
 * starting while one is pending. Selecting a row highlights its panel, and clicking opens the
 * player for that file.
 */
package com.nordenix.tvvideo.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordenix.PageInfo;
import com.nordenix.YHToast;
import com.nordenix.library.utils.MMToast;
import com.nordenix.request.sdk.IRequestSdkCallBack;
import com.nordenix.request.sdk.ResponseSdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.tvvideo.bean.DownloadTaskBean;
import com.nordenix.tvvideo.bean.DownloadTaskListBean;
import com.nordenix.tvvideo.bean.file.FileClassification;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.tvvideo.ui.adapter.MovieSourceAdapter;
import com.nordenix.tvvideo.ui.panel.MovieSourceItemPanel;
import com.nordenix.ui.CustomFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MovieSourceActivity extends BaseTvActivity {
    private ListView lv_movie_source;
    private MovieSourceAdapter movieSourceAdapter;
    /**
     * Page info from the last successful response; null means no page has loaded yet.
     */
    private PageInfo<DownloadTaskBean> pageInfo;
    private CustomFrameLayout customFrameLayout;
    /**
     * The panel currently drawn as selected, kept so its highlight can be cleared on the next
     * selection.
     */
    private MovieSourceItemPanel oldMovieSourceItemPanel;
    private boolean isLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_resouce);
        initView();
        // The loading view stays up until the first response switches to the list or to the empty
        // view.
        customFrameLayout.show(R.id.ll_loading);
        reqData();
    }

    private void initView() {
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        customFrameLayout.setList(R.id.ll_empty, R.id.lv_movie_source, R.id.ll_loading);
        lv_movie_source = (ListView) findViewById(R.id.lv_movie_source);
        movieSourceAdapter = new MovieSourceAdapter(this, null);
        // The selector is transparent because selection is drawn by the panel itself through
        // setSelect.
        lv_movie_source.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv_movie_source.setAdapter(movieSourceAdapter);
        lv_movie_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The previous highlight is cleared first; if the new view is null, no row stays
                // highlighted.
                if (oldMovieSourceItemPanel != null) {
                    oldMovieSourceItemPanel.setSelect(false);
                }
                if (view != null) {
                    oldMovieSourceItemPanel = (MovieSourceItemPanel) view.getTag();
                    oldMovieSourceItemPanel.setSelect(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        lv_movie_source.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicked items are the DownloadFileBeans of the filtered file list
                // given to the adapter.
                UIShow.showDownloadFilePlayer(MovieSourceActivity.this, movieSourceAdapter.getItem(position));
            }
        });

        lv_movie_source.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible, e.g. first 12 + visible 8 == total 20. It
                // can also fire on first layout when every item fits, e.g. 0 + 5 == 5.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading) {
                    // A null pageInfo means the first page is still pending or failed, so
                    // scrolling cannot start a request then.
                    if (pageInfo == null || !pageInfo.isHasNext()) {
                        return;
                    }
                    reqData();
                    YHToast.showShort("正在加载更多...");
                }
            }
        });
    }

    private void reqData() {
        isLoading = true;
        // An empty string asks for the first page; after that the start value of the last page is
        // sent.
        ModuleMgr.getVideoModule().reqDownloadList(pageInfo == null ? "" : pageInfo.getStart(), new IRequestSdkCallBack() {
            @Override
            public void callBack(ResponseSdk res) {
                if (res.isOk()) {
                    DownloadTaskListBean downloadTaskListBean = (DownloadTaskListBean) res.getBaseBean();
                    List<DownloadTaskBean> downloadTaskBeanList = downloadTaskListBean.getPageInfo().getDatas();
                    List<DownloadFileBean> fileList = new ArrayList<>();
                    // For example, tasks with 3 and 2 files of which 4 are video yield 4 rows. If
                    // a first page has no video files, the empty view shows even when further
                    // pages exist.
                    for (DownloadTaskBean downloadTaskBean : downloadTaskBeanList) {
                        for (DownloadFileBean downloadFileBean : downloadTaskBean.getFiles()) {
                            FileClassification fileClassification = FileClassification.getFileExtend(downloadFileBean.getName());
                            if (fileClassification == FileClassification.VIDEO) {
                                fileList.add(downloadFileBean);
                            }
                        }
                    }
                    // This test must run before pageInfo is overwritten below, since null is what
                    // marks the first page.
                    if (pageInfo == null) {
                        if (fileList.size() > 0) {
                            movieSourceAdapter.setList(fileList);
                            customFrameLayout.show(R.id.lv_movie_source);
                            lv_movie_source.requestFocusFromTouch();
                            lv_movie_source.setSelection(0);
                        } else {
                            customFrameLayout.show(R.id.ll_empty);
                        }

                    } else {
                        // The adapter's own list is extended in place and then refreshed, keeping
                        // rows already shown.
                        movieSourceAdapter.getList().addAll(fileList);
                        movieSourceAdapter.notifyDataSetChanged();
                    }
                    pageInfo = downloadTaskListBean.getPageInfo();
                } else {
                    // On failure pageInfo is left unchanged, so the next scroll to the end asks
                    // for the same page again. A failed first page replaces the loading view with
                    // the empty view.
                    MMToast.showShort(res.getException().getMsg());
                    if (pageInfo == null) {
                        customFrameLayout.show(R.id.ll_empty);
                    }
                }
                // The flag is cleared on success and failure alike, so a later scroll can request
                // again.
                isLoading = false;
            }
        });
    }

}
