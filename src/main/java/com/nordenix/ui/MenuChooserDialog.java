/*
 * A dialog fragment that lists menu entries in a ListView and reports the chosen entry to a
 * listener before dismissing. Each entry has an optional icon, a text and an optional info line.
 * Entries and the title are collected before showing; onCreateViewOk lays out the dialog, builds
 * the adapter over that same entry list and shows or hides the title. Each row is an Item panel
 * that is reused through the convertView tag and is rebound to its entry on every getView.
 * showDialog and the adapter use the context given to the one-argument constructor, so the
 * no-argument constructor leaves them without one.
 */
package com.nordenix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

import java.util.ArrayList;

public class MenuChooserDialog extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {

    private String title;
    private Context context;
    private ListView list;
    private ListAdapter listAdapter;
    private TextView titleTxt;

    public static class MenuInfo {
        public Drawable iconDrawable;
        /**
         * -1 means no icon resource; the no-argument constructor and setIconDrawable keep that
         * default.
         */
        public int iconRes = -1;
        public String text = "";
        /**
         * info is read with isEmpty when a row is bound, so it must not be null; it starts as an
         * empty string.
         */
        public String info = "";
        public Object object;

        public MenuInfo() {
        }

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }

        public MenuInfo(int iconRes, String text, String info) {
            this.iconRes = iconRes;
            this.text = text;
            this.info = info;
        }

        public MenuInfo(String text) {
            this.text = text;
        }
    }

    private ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();

    public MenuChooserDialog(Context context) {
        this.context = context;
    }

    public MenuChooserDialog() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this dialog as the OnCreateView handler along with the layout resource.
        setContentView(R.layout.common_menu_chooser_dialog, MenuChooserDialog.this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void addMenu(int icon_res, String text, String info) {
        menuInfos.add(new MenuInfo(icon_res, text, info));
    }

    public void addMenu(String text) {
        menuInfos.add(new MenuInfo(-1, text, ""));
    }

    public void addMenu(MenuInfo menuInfo) {
        menuInfos.add(menuInfo);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreateViewOk(View view) {
        settWindowAnimations(-1);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        setDialogSizeRatio(0.8, -1.0);
        list = (ListView) findViewById(R.id.list);
        list.setDividerHeight(0);
        // The adapter shares menuInfos with the dialog and receives the context field, which is
        // null when the no-argument constructor was used.
        listAdapter = new ListAdapter(context, menuInfos);
        list.setAdapter(listAdapter);

        titleTxt = (TextView) findViewById(R.id.titleTxt);
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        }
    }

    public interface OnSelectItemListener {
        void onSelectItem(MenuInfo menuInfo);
    }

    private OnSelectItemListener onSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    class Item extends BaseViewPanel implements View.OnClickListener {

        private MenuInfo menuInfo;

        public Item(Context context) {
            super(context);
            this.context = context;
            setContentView(R.layout.common_menu_chooser_dialog_item);

            icon_img = (ImageView) findViewById(R.id.icon_img);
            app_name_txt = (TextView) findViewById(R.id.app_name_txt);
            app_info_txt = (TextView) findViewById(R.id.app_name_info);
            getContentView().setOnClickListener(this);
        }

        private ImageView icon_img;
        private TextView app_name_txt;
        private TextView app_info_txt;
        private Context context;

        public void setInfo(MenuInfo menuInfo) {
            this.menuInfo = menuInfo;
            // -1 hides the icon and any other value is set as a resource. A non-null drawable then
            // wins and shows the icon even when iconRes is -1.
            if (menuInfo.iconRes == -1) {
                icon_img.setVisibility(View.GONE);
            } else {
                icon_img.setVisibility(View.VISIBLE);
                icon_img.setImageResource(menuInfo.iconRes);
            }
            if (menuInfo.iconDrawable != null) {
                icon_img.setVisibility(View.VISIBLE);
                icon_img.setImageDrawable(menuInfo.iconDrawable);
            }
            app_name_txt.setText(menuInfo.text);
            if (menuInfo.info.isEmpty()) {
                app_info_txt.setVisibility(View.GONE);
            } else {
                app_info_txt.setVisibility(View.VISIBLE);
                app_info_txt.setText(menuInfo.info);
            }
        }

        @Override
        public void onClick(View v) {
            if (onSelectItemListener != null)
                onSelectItemListener.onSelectItem(menuInfo);
            // The dialog dismisses whether or not a listener is set.
            MenuChooserDialog.this.dismiss();
        }
    }

    class ListAdapter extends BaseAdapter<MenuInfo> {

        public ListAdapter(Context context, ArrayList<MenuInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Item item;
            // A new Item is built only when no row can be recycled; the tag carries the Item so a
            // recycled view finds its panel again.
            if (convertView == null) {
                item = new Item(MenuChooserDialog.this.context);
                convertView = item.getContentView();
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }
            // Rebinding on every call keeps a recycled row showing, and reporting on click, the
            // entry at its current position.
            item.setInfo(getItem(position));
            return convertView;
        }
    }

    public void showDialog() {
        // The stored context is cast to FragmentActivity, so this dialog must have been built with
        // one.
        super.showDialog((FragmentActivity) context);
    }


}
