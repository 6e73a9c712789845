/*
 * Shows a TV grid of library files and folders, lets the user open folders, page through long
 * listings and go back up with the remote. A FileLibraryPresenter drives navigation and loading
 * and calls back through the BaseFileView methods to switch views, set the current directory and
 * deliver its listing. Two maps keyed by folder fid hold per-folder state: a scroll position saved
 * on click and restored once, and the paging status that keeps append requests from overlapping.
 */
package com.nordenix.tvvideo.module.file;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.bean.file.FileSorter;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;
import com.nordenix.tvvideo.module.file.presenter.FileLibraryPresenter;
import com.nordenix.tvvideo.ui.BaseTvActivity;
import com.nordenix.tvvideo.ui.adapter.FileListAdapter;
import com.nordenix.ui.CustomFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class FileListActivity extends BaseTvActivity implements AbstractFilePresenter.BaseFileView {

    /**
     * Shows one of its three registered children at a time: the empty view, the grid or the
     * loading view.
     */
    private CustomFrameLayout custom_framelayout_file;

    private TextView tv_title_file;
    private GridView gv_file;
    private FileListAdapter fileListAdapter;

    /**
     * Folder currently on screen; addDir and back set it, and its fid keys both maps.
     */
    private FileBean currentFileBean;
    private FileListBean currentFileListBean;

    private FileLibraryPresenter fileLibraryPresenter;
    /**
     * Put on item click and removed by refreshGridView when restored, so each saved position is
     * applied at most once.
     */
    private Map<String, FileDirViewInfo> scrollInfoMap = new HashMap<>();
    /**
     * setLoadModeEnable writes Ready or Disable here, and onScroll moves Ready to Loading when it
     * requests a page; a folder with no entry never pages.
     */
    private Map<String, LoadingStatus> loadingStatusMap = new HashMap<>();

    public enum LoadingStatus {
        Ready, Loading, Disable
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_file);
        // Views and adapter must exist before the presenter is created, since its callbacks use
        // them.
        initView();
        initData();
    }


    private void initView() {
        custom_framelayout_file = (CustomFrameLayout) findViewById(R.id.custom_framelayout_file);
        custom_framelayout_file.setList(new int[]{R.id.ll_empty, R.id.gv_file, R.id.ll_loading});
        tv_title_file = (TextView) findViewById(R.id.tv_title_file);
        gv_file = (GridView) findViewById(R.id.gv_file);
        // The highlight is drawn by the adapter through setSelected instead of the grid's
        // selector.
        gv_file.setSelector(new ColorDrawable(Color.TRANSPARENT));
        fileListAdapter = new FileListAdapter(FileListActivity.this, null);
        gv_file.setAdapter(fileListAdapter);
        gv_file.requestFocusFromTouch();
        gv_file.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fileListAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZLog.d("put " + currentFileBean.getFid());
                // Saves the first visible item, its pixel top and the clicked position, e.g. (8,
                // -40, 11), so returning selects item 11 and scrolls item 8 to 40 pixels above the
                // top.
                scrollInfoMap.put(currentFileBean.getFid(), new FileDirViewInfo(gv_file.getFirstVisiblePosition(), gv_file.getChildAt(0).getTop(), position));
                fileLibraryPresenter.visitFile(currentFileListBean.getFileBeanList().get(position));
            }
        });
        gv_file.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True while the last item is on screen, e.g. 20 + 10 == 30; onScroll keeps firing
                // there, hence the status check.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    ZLog.tag(getClass().getSimpleName()).d((currentFileBean == null ? "" : (currentFileBean.getFid() + "    ") + loadingStatusMap.get(currentFileBean.getFid())));
                    // Marking the folder Loading right after the request stops repeated scroll
                    // callbacks from sending more until setLoadModeEnable resets it.
                    if (currentFileBean != null && loadingStatusMap.containsKey(currentFileBean.getFid()) && currentFileListBean.isHasNext() && loadingStatusMap.get(currentFileBean.getFid()) == LoadingStatus.Ready) {
                        fileLibraryPresenter.appendDir(currentFileListBean, FileSorter.MODIFY_TIME);
                        loadingStatusMap.put(currentFileBean.getFid(), LoadingStatus.Loading);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Below the root, the presenter steps up and the key is consumed; the title comes
                // from currentFileBean, which back updates.
                if (!fileLibraryPresenter.isRoot()) {
                    fileLibraryPresenter.fileBack();
                    tv_title_file.setText(currentFileBean.getName());
                    return true;
                }
            }
            // At the root the back case falls through here to the default key handling.
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    private void initData() {
        fileLibraryPresenter = new FileLibraryPresenter(FileListActivity.this, this);
        fileLibraryPresenter.init();
    }

    @Override
    public void clear() {

    }


    @Override
    public void back(FileBean currentFileBean) {
        this.currentFileBean = currentFileBean;
    }

    @Override
    public void showEmpty() {
        custom_framelayout_file.show(R.id.ll_empty);
    }

    @Override
    public void showLoading() {
        custom_framelayout_file.show(R.id.ll_loading);

    }

    @Override
    public void showContent() {
        custom_framelayout_file.show(R.id.gv_file);
    }

    @Override
    public void addDir(FileBean fileBean, boolean loading) {
        if (loading) {
            custom_framelayout_file.show(R.id.ll_loading);
        }
        currentFileBean = fileBean;
        tv_title_file.setText(fileBean.getName());
    }

    @Override
    public void setFileListToDir(FileListBean fileListBean) {
        if (fileListBean == null) {
            return;
        }
        currentFileListBean = fileListBean;
        refreshGridView(currentFileListBean, false);

        currentFileListBean.setOnFileChangeListener(new FileListBean.OnFileChangeListener() {

            @Override
            public void onChange(FileBean parentFileBean) {
                if (parentFileBean.equals(currentFileBean)) {
                    refreshGridView(currentFileListBean, true);
                }
            }

            @Override
            public void onDelete(FileBean parentFileBean, FileBean childrenFileBean) {
                if (parentFileBean.equals(currentFileBean)) {
                    refreshGridView(currentFileListBean, true);
                }
            }

        });
    }

    @Override
    public void setLoadModeEnable(FileListBean fileListBean, boolean enable) {
        loadingStatusMap.put(fileListBean.getParentFileBean().getFid(), enable ? LoadingStatus.Ready : LoadingStatus.Disable);
    }

    /**
     * Restores and drops a saved position, or selects item 0 on a fresh load; after a change with
     * nothing saved, the highlight stays cleared until the next selection.
     */
    private void refreshGridView(FileListBean fileListBean, boolean isFileChange) {
        if (!fileListBean.isEmpty()) {
            fileListAdapter.setSelected(-1);
            fileListAdapter.setList(fileListBean.getFileBeanList());
            gv_file.requestFocusFromTouch();
            if (scrollInfoMap.containsKey(fileListBean.getParentFileBean().getFid())) {
                FileDirViewInfo fileDirViewInfo = scrollInfoMap.remove(fileListBean.getParentFileBean().getFid());
                gv_file.setSelection(fileDirViewInfo.getSelectedPosition());
                fileListAdapter.setSelected(fileDirViewInfo.getSelectedPosition());
                gv_file.smoothScrollToPositionFromTop(fileDirViewInfo.getFirstVisiblePosition(), fileDirViewInfo.getOffset());
            } else {
                if (!isFileChange) {
                    gv_file.setSelection(0);
                    fileListAdapter.setSelected(0);
                }
            }
            custom_framelayout_file.show(R.id.gv_file);
        } else {
            custom_framelayout_file.show(R.id.ll_empty);
        }

    }

    /**
     * Snapshot taken on item click: first visible item, its pixel offset and the clicked item.
     */
    public static class FileDirViewInfo {
        private int firstVisiblePosition;
        private int offset;
        private int selectedPosition;

        public FileDirViewInfo(int firstVisiblePosition, int offset, int selectedPosition) {
            this.firstVisiblePosition = firstVisiblePosition;
            this.offset = offset;
            this.selectedPosition = selectedPosition;
        }

        public int getOffset() {
            return offset;
        }

        public int getFirstVisiblePosition() {
            return firstVisiblePosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

    }
}
