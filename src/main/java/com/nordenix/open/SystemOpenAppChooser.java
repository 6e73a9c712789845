/*
 * Dialog panel that lists candidate apps for opening a file. It supplies its layout through
 * BaseDialogFragmentPanel's setContentView, with itself as the OnCreateView callback.
 * onCreateViewOk then sizes the card, binds the AppInfo list to a ListView through a view-holder
 * adapter, and on a tap either hands the chosen AppInfo to the listener or launches it directly.
 * The context passed in must be a FragmentActivity for showDialog to work.
 */
package com.nordenix.open;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.BaseAdapter;
import com.nordenix.BaseViewPanel;
import com.nordenix.framework.R;
import com.nordenix.ui.BaseDialogFragmentPanel;
import com.nordenix.library.utils.UIUtil;

import java.util.ArrayList;

public class SystemOpenAppChooser extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {

    private Context context;
    private ArrayList<SystemOpenUtil.AppInfo> appInfos;
    private ListView list;
    private OnSelectItemListener onSelectItemListener;
    private CardView cardView;
    private ListAdapter listAdapter;

    /**
     * The list is held by reference, and the click handler indexes into this same list by row
     * position.
     */
    public SystemOpenAppChooser(Context context, ArrayList<SystemOpenUtil.AppInfo> appInfos) {
        this.context = context;
        this.appInfos = appInfos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing this registers the callback whose onCreateViewOk below does all view setup once
        // the view exists.
        setContentView(R.layout.common_system_open_list_dialog, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateViewOk(View view) {
        settWindowAnimations(-1);
        setGravity(Gravity.CENTER);
        cardView = (CardView) findViewById(R.id.card_back);
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        // More than eight apps caps the card at 500dp so the list scrolls inside it; for example 9
        // apps give 500dp, while 8 wrap content.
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
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight onto appInfos because the adapter is built on the same
                // list and no header views are added.
                SystemOpenUtil.AppInfo appInfo = appInfos.get(position);
                if (onSelectItemListener != null) {
                    onSelectItemListener.onSelectItem(appInfo);
                } else {
                    appInfo.startApp(context);
                }
            }
        });
    }

    public void showDialog() {
        // The cast throws ClassCastException when the constructor's context is not a
        // FragmentActivity.
        super.showDialog((FragmentActivity) context);
    }

    class ListAdapter extends BaseAdapter<SystemOpenUtil.AppInfo> {
        public ListAdapter(Context context, ArrayList<SystemOpenUtil.AppInfo> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item;
            // A recycled row carries its Item in the view tag, so only new rows inflate the item
            // layout and look up its views.
            if (convertView == null) {
                item = new Item(SystemOpenAppChooser.this.context);
                convertView = item.getContentView();
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }
            item.setInfo(getItem(position));
            return convertView;
        }
    }

    class Item extends BaseViewPanel implements View.OnClickListener {
        private Context context;
        private ImageView icon_img;
        private TextView app_name_txt;
        private SystemOpenUtil.AppInfo appInfo;

        public Item(Context context) {
            super(context);
            this.context = context;
            setContentView(R.layout.common_system_open_item);
            icon_img = (ImageView) findViewById(R.id.icon_img);
            app_name_txt = (TextView) findViewById(R.id.app_name_txt);
        }

        public void setInfo(SystemOpenUtil.AppInfo appInfo) {
            this.appInfo = appInfo;
            icon_img.setImageDrawable(appInfo.getAppIcon());
            app_name_txt.setText(appInfo.getAppLabel());
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * When a listener is set, a tap is delegated to it and the chooser no longer starts the app
     * itself.
     */
    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        void onSelectItem(SystemOpenUtil.AppInfo appInfo);
    }
}
