/*
 * A dialog panel listing the apps that can receive a share, one row per SystemShareUtil.AppInfo.
 * Its layout is set in onCreateView, and once the base panel reports the view ready in
 * onCreateViewOk the card is sized and the list adapter is attached. Each row is an Item panel
 * recycled through the view tag; a tap goes to the registered OnSelectItemListener, or, when none
 * is set, launches the app directly.
 */
package com.nordenix.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.BaseAdapter;
import com.nordenix.BaseViewPanel;
import com.nordenix.framework.R;
import com.nordenix.ui.BaseDialogFragmentPanel;
import com.nordenix.library.utils.UIUtil;

import java.util.ArrayList;

public class SystemShareAppChooser extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {


    private ListView list;
    private ListAdapter listAdapter;
    private ArrayList<SystemShareUtil.AppInfo> appInfos;
    private Context context;

    /**
     * Lets the caller take over a tap on a row instead of the default launch; Item reads the
     * listener at click time, so it may be set any time before the tap.
     */
    public interface OnSelectItemListener {
        public void onSelectItem(SystemShareUtil.AppInfo appInfo);
    }

    private OnSelectItemListener onSelectItemListener;

    /**
     * The context is kept for building rows and for showDialog, which casts it to
     * FragmentActivity, so it must be one.
     */
    public SystemShareAppChooser(Context context, ArrayList<SystemShareUtil.AppInfo> appInfos) {
        this.context = context;
        this.appInfos = appInfos;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.common_system_share_list_dialog, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateViewOk(View view) {
        settWindowAnimations(-1);
        setGravity(Gravity.CENTER);

        cardView = (CardView) findViewById(R.id.card_back);
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        // More than eight apps caps the card at 500 dp so the list scrolls inside it; eight or
        // fewer let the card wrap its rows.
        if (appInfos.size() > 8) {
            params.height = UIUtil.dp2px(500);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        cardView.setLayoutParams(params);

        list = (ListView) findViewById(R.id.list);
        list.setDividerHeight(0);
        listAdapter = new ListAdapter(context, appInfos);
        list.setAdapter(listAdapter);
    }


    private CardView cardView;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    class ListAdapter extends BaseAdapter<SystemShareUtil.AppInfo> {

        public ListAdapter(Context context, ArrayList<SystemShareUtil.AppInfo> appInfos) {
            super(context, appInfos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item;
            // A fresh row stores its Item in the view tag so a recycled convertView gets the same
            // Item back and only needs setInfo.
            if (null == convertView) {
                item = new Item(SystemShareAppChooser.this.context);
                convertView = item.getContentView();
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }
            item.setInfo(getItem(position));

            return convertView;
        }
    }


    public void showDialog() {
        super.showDialog((FragmentActivity) context);
    }


    /**
     * One list row showing an app's icon and label; the whole row view is its click target.
     */
    class Item extends BaseViewPanel implements View.OnClickListener {
        private TextView app_name_txt;
        private ImageView icon_img;
        private Context context;
        private SystemShareUtil.AppInfo appInfo;

        public Item(Context context) {
            super(context);
            this.context = context;
            setContentView(R.layout.common_system_share_item);
            icon_img = (ImageView) findViewById(R.id.icon_img);
            app_name_txt = (TextView) findViewById(R.id.app_name_txt);
            getContentView().setOnClickListener(this);
        }

        public void setInfo(SystemShareUtil.AppInfo appInfo) {
            this.appInfo = appInfo;
            icon_img.setImageDrawable(appInfo.getAppIcon());
            app_name_txt.setText(appInfo.getAppLabel());
        }

        @Override
        public void onClick(View v) {
            // Without a listener the shared intent is aimed at this entry's activity and started,
            // see AppInfo.getIntent.
            if (null != onSelectItemListener) {
                onSelectItemListener.onSelectItem(appInfo);
            } else {
                appInfo.startApp(context);
            }
        }
    }


}
