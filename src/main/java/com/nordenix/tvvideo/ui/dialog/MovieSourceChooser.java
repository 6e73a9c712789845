/*
 * Shows a centered dialog that lists download sources, one row per DownloadFileBean with its name,
 * and plays the source that is tapped. Construction only stores the context and the list; the list
 * view and its adapter are built later in onCreateViewOk, after onCreateView has set the layout.
 * Tapping a row asks the SDK for that file's download URL and hands it to GiraffeTVPlayerActivity.
 * showDialog needs the stored context to be a FragmentActivity.
 */
package com.nordenix.tvvideo.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.BaseAdapter;
import com.nordenix.BaseViewPanel;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.open.SystemOpenUtil;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.ui.BaseDialogFragmentPanel;
import com.nordenix.video.GiraffeTVPlayerActivity;

import java.util.List;

public class MovieSourceChooser extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {

    private ListView list;
    private Context context;
    private ListAdapter listAdapter;
    private List<DownloadFileBean> downloadFileBeanList;

    /**
     * Only stores the arguments; no views exist until the dialog is shown and onCreateView runs.
     */
    public MovieSourceChooser(Context context, List<DownloadFileBean> downloadFileBeanList) {
        this.context = context;
        this.downloadFileBeanList = downloadFileBeanList;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this object as the OnCreateView callback for the layout before the base class
        // builds the view, so onCreateViewOk can find the list inside it.
        setContentView(R.layout.dialog_source_chooser, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateViewOk(View view) {
        this.settWindowAnimations(-1);
        setGravity(Gravity.CENTER);
        list = (ListView) findViewById(R.id.list);
        list.setDividerHeight(0);
        listAdapter = new ListAdapter(context, downloadFileBeanList);
        list.setAdapter(listAdapter);

    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        void onSelectItem(SystemOpenUtil.AppInfo appInfo);
    }

    private OnSelectItemListener onSelectItemListener;

    public void showDialog() {
        // Throws ClassCastException if the context given to the constructor is not a
        // FragmentActivity.
        super.showDialog((FragmentActivity) context);
    }

    class ListAdapter extends BaseAdapter<DownloadFileBean> {

        public ListAdapter(Context context, List<DownloadFileBean> appInfos) {
            super(context, appInfos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item;
            if (convertView == null) {
                item = new Item(MovieSourceChooser.this.context);
                convertView = item.getContentView();
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }
            final DownloadFileBean downloadFileBean = getItem(position);
            item.setInfo(downloadFileBean);
            // The listener is replaced on every bind, so a recycled row always opens the source it
            // now shows, which it captures through the final downloadFileBean.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URL is requested with false and 0L as the extra arguments. Both SDK
                        // exceptions are only printed, so a failed lookup starts nothing and
                        // leaves the dialog open.
                        String url = Sdk.getApi().getFidDownloadUrl(downloadFileBean.getId(), false, 0L);
                        GiraffeTVPlayerActivity.play(MovieSourceChooser.this.getActivity(), url);
                    } catch (YHSdkException e) {
                        e.printStackTrace();
                    } catch (NotInitYHApiException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Row view for one source: it inflates item_download_source_choose and shows only the file
     * name, so setInfo must be called on each bind.
     */
    class Item extends BaseViewPanel {

        private Context context;
        private ImageView icon_img;
        private TextView app_name_txt;

        public Item(Context context) {
            super(context);
            this.context = context;
            setContentView(R.layout.item_download_source_choose);
            icon_img = (ImageView) findViewById(R.id.icon_img);
            app_name_txt = (TextView) findViewById(R.id.app_name_txt);
        }

        public void setInfo(DownloadFileBean downloadFileBean) {
            app_name_txt.setText(downloadFileBean.getName());
        }

    }
}
