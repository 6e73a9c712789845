/*
 * Requests the video-on-demand list and shows it in a grid, switching between the loading, grid
 * and empty views. Creating the activity also sets the video SDK's customer id, starts the SDK,
 * and releases it in onDestroy. Moving the selection passes the position to the adapter. Clicking
 * a cell asks BusinessManager, on a new thread, for a video URL built from the item's URL and
 * writes both URLs to the log.
 */
package com.nordenix.tvvideo.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.http.IRequestHttpCallBack;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.movie.VodListBean;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.tvvideo.ui.adapter.VodAdapter;
import com.nordenix.ui.CustomFrameLayout;
import com.melmera.android.sdk.manager.BusinessManager;
import com.melmera.android.sdk.manager.SdkManager;

public class VodListActivity extends BaseTvActivity {
    /**
     * Last list given to setData; within this class it is only stored.
     */
    private VodListBean vodListBean;
    // Customer id registered with the video SDK
    private static int customId = 0;
    private CustomFrameLayout customFrameLayout;
    private GridView gv_vod;
    private VodAdapter vodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_list);
        initView();
        reqData();
        // The customer id is set before init is called.
        SdkManager.getInstance(getApplication()).setCustmorID(customId);
        SdkManager.getInstance(getApplication()).init();
    }

    private void initView() {
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        customFrameLayout.setList(R.id.ll_empty, R.id.gv_vod, R.id.ll_loading);
        gv_vod = (GridView) findViewById(R.id.gv_vod);
        // The transparent selector leaves highlighting to the adapter through setSelected.
        gv_vod.setSelector(new ColorDrawable(Color.TRANSPARENT));
        vodAdapter = new VodAdapter(this, null);
        gv_vod.setAdapter(vodAdapter);
        gv_vod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                vodAdapter.setSelected(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        gv_vod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The URL lookup runs on a separately started thread rather than the UI thread.
                // Its result is only logged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Position is final so the runnable can capture it, and the item is read
                        // from the adapter again on the worker thread.
                        String new_url = BusinessManager.getInstance().getVideoUrl("yunhui", vodAdapter.getItem(position).getUrl(), "vod");
                        ZLog.d("VodList ->pre:" + vodAdapter.getItem(position).getUrl() + "\nnew:" + new_url);
                    }
                }).start();
            }
        });

    }

    private void reqData() {
        // The loading view is shown at the start of each request and replaced when the callback
        // runs.
        customFrameLayout.show(R.id.ll_loading);
        ModuleMgr.getVideoModule().reqVodList(new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp res) {
                // A failed response replaces the loading view shown by reqData with the empty
                // view.
                if (res.isOk()) {
                    VodListBean vodListBean = (VodListBean) res.getBaseBean();
                    setData(vodListBean);
                } else {
                    customFrameLayout.show(R.id.ll_empty);
                }

            }
        });
    }

    public void setData(VodListBean data) {
        this.vodListBean = data;
        refreshGridView(data);
    }

    public void refreshGridView(VodListBean vodListBean) {
        // An empty list shows the empty view. Otherwise the grid is filled and shown, and its
        // first cell takes focus for remote navigation.
        if (vodListBean.getList().size() > 0) {
            vodAdapter.setList(vodListBean.getList());
            vodAdapter.notifyDataSetChanged();
            customFrameLayout.show(R.id.gv_vod);
            gv_vod.requestFocusFromTouch();
            gv_vod.setSelection(0);
        } else {
            customFrameLayout.show(R.id.ll_empty);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here pairs with the init call in onCreate.
        SdkManager.getInstance(getApplication()).release();
    }
}
