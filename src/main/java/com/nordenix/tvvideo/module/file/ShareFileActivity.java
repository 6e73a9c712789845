/*
 * Browses a shared file library as a TV grid, with FileShareLibraryPresenter driving the folder
 * navigation. The presenter reports back through the BaseFileView methods: addDir sets the current
 * folder and title, setFileListToDir supplies the folder's listing, and the show methods switch
 * the CustomFrameLayout among empty, grid and loading. Clicking an item saves the grid's scroll
 * state under the current folder's fid before asking the presenter to open it. When that folder's
 * listing arrives again, refreshGridView restores the saved selection and scroll. Back asks the
 * presenter to go up a level until it reports the root.
 */
package com.nordenix.tvvideo.module.file;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;
import com.nordenix.tvvideo.module.file.presenter.FileShareLibraryPresenter;
import com.nordenix.tvvideo.ui.BaseTvActivity;
import com.nordenix.tvvideo.ui.adapter.FileListAdapter;
import com.nordenix.ui.CustomFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ShareFileActivity extends BaseTvActivity implements AbstractFilePresenter.BaseFileView {

    private CustomFrameLayout custom_framelayout_share;
    private TextView tv_title_share;
    private GridView gv_share;

    private FileShareLibraryPresenter shareFilePresenter;
    private FileListBean currentFileListBean;
    private FileListAdapter fileListAdapter;
    private FileBean currentFileBean;
    /**
     * Saved scroll state per folder fid; refreshGridView removes an entry when it restores it, so
     * each saved state is applied once.
     */
    private Map<String, FileListActivity.FileDirViewInfo> infoBeanMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_file);
        initView();
        initData();
    }

    private void initData() {
        shareFilePresenter = new FileShareLibraryPresenter(this, this);
        shareFilePresenter.init();
    }

    private void initView() {
        custom_framelayout_share = (CustomFrameLayout) findViewById(R.id.custom_framelayout_share);
        // The three child ids that the show calls switch between.
        custom_framelayout_share.setList(new int[]{R.id.ll_empty, R.id.gv_file, R.id.ll_loading});
        tv_title_share = (TextView) findViewById(R.id.tv_title_share);
        gv_share = (GridView) findViewById(R.id.gv_file);
        gv_share.setSelector(new ColorDrawable(Color.TRANSPARENT));
        fileListAdapter = new FileListAdapter(this, null);
        gv_share.setAdapter(fileListAdapter);
        gv_share.requestFocusFromTouch();
        gv_share.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fileListAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the first visible position, the top offset of the first child and the
                // clicked position, under the fid of the folder being left.
                infoBeanMap.put(currentFileBean.getFid(), new FileListActivity.FileDirViewInfo(gv_share.getFirstVisiblePosition(), gv_share.getChildAt(0).getTop(), position));
                shareFilePresenter.visitFile(currentFileListBean.getFileBeanList().get(position));
            }
        });
    }

    @Override
    public void back(FileBean fileBean) {
        // The presenter reports the folder it stepped back to, and onKeyUp reads its name for the
        // title.
        currentFileBean = fileBean;
    }

    @Override
    public void showEmpty() {
        custom_framelayout_share.show(R.id.ll_empty);
    }

    @Override
    public void showLoading() {
        custom_framelayout_share.show(R.id.ll_loading);
    }

    @Override
    public void showContent() {
        custom_framelayout_share.show(R.id.gv_file);
    }

    @Override
    public void addDir(FileBean fileBean, boolean loading) {
        // Shows the loading view only when the presenter asks for it, then makes this folder
        // current and titles the screen with its name.
        if (loading) {
            custom_framelayout_share.show(R.id.ll_loading);
        }
        this.currentFileBean = fileBean;
        tv_title_share.setText(fileBean.getName());
    }

    @Override
    public void setFileListToDir(FileListBean list) {
        if (list != null) {
            currentFileListBean = list;
            refreshGridView(currentFileListBean, false);
            // A change or delete refreshes the grid only when it belongs to the folder on screen,
            // and isFileChange=true keeps the current selection.
            currentFileListBean.setOnFileChangeListener(new FileListBean.OnFileChangeListener() {
                @Override
                public void onChange(FileBean parentFileBean) {
                    // A change refreshes the grid only when it belongs to the folder on screen;
                    // isFileChange=true keeps the selection as it is.
                    if (parentFileBean.equals(currentFileBean)) {
                        refreshGridView(currentFileListBean, true);
                    }
                }

                @Override
                public void onDelete(FileBean parentFileBean, FileBean deleteFileBean) {
                    if (parentFileBean.equals(currentFileBean)) {
                        refreshGridView(currentFileListBean, true);
                    }
                }
            });
        }
    }

    @Override
    public void setLoadModeEnable(FileListBean fileListBean, boolean enable) {

    }

    private void refreshGridView(FileListBean list, boolean isFileChange) {
        // An empty listing shows the empty view instead of the grid.
        if (!list.isEmpty()) {
            fileListAdapter.setList(list.getFileBeanList());
            gv_share.requestFocusFromTouch();
            // Restores state saved when this folder was left: for example, leaving at first
            // visible 8, offset -20 and selection 11, then returning, selects item 11 and scrolls
            // so item 8 sits 20 pixels above the top.
            if (infoBeanMap.containsKey(list.getParentFileBean().getFid())) {
                FileListActivity.FileDirViewInfo infoBean = infoBeanMap.remove(list.getParentFileBean().getFid());
                gv_share.setSelection(infoBean.getSelectedPosition());
                gv_share.smoothScrollToPositionFromTop(infoBean.getFirstVisiblePosition(), infoBean.getOffset());
            } else if (!isFileChange) {
                gv_share.setSelection(0);
            }
            custom_framelayout_share.show(R.id.gv_file);
        } else {
            custom_framelayout_share.show(R.id.ll_empty);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back steps up while the presenter reports a non-root folder; the title then
                // reads currentFileBean, so it shows whatever folder back(...) has set by the time
                // fileBack returns.
                if (!shareFilePresenter.isRoot()) {
                    shareFilePresenter.fileBack();
                    tv_title_share.setText(currentFileBean.getName());
                } else {
                    handled = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }
}
