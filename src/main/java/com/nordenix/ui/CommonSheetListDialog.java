/*
 * Shows a bottom-anchored dialog that lists items, each with text, an optional icon and its own
 * click callback. The title and items are gathered through the constructors and setters before the
 * view is created. onCreateView sets the layout with this as callback. onCreateViewOk then asks
 * for full width at the bottom with a down-in animation, fills in or hides the title, and binds
 * the list through MyAdapter. A row click dismisses the dialog and then calls that item's listener
 * with its id and text.
 */
package com.nordenix.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.framework.R;
import com.nordenix.library.baseui.ExBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带列表的选择对话框
 */

public class CommonSheetListDialog extends BaseDialogFragmentPanel implements
        BaseDialogFragmentPanel.OnCreateView,
        AdapterView.OnItemClickListener {

    private TextView tv_title;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * The constructors and setList replace this list with the caller's list instead of copying it,
     * so a later addItem adds to the caller's own list.
     */
    private List<Item> items = new ArrayList<>();
    private String mTitle;

    public CommonSheetListDialog() {
    }

    public CommonSheetListDialog(String title) {
        mTitle = title;
    }

    public CommonSheetListDialog(String title, List<Item> list) {
        mTitle = title;
        items = list;
    }

    public CommonSheetListDialog(List<Item> list) {
        items = list;
    }

    public void setList(List<Item> list) {
        items = list;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void addItem(String id, String text, @DrawableRes int iconRes, OnItemClickListener onItemClickListener) {
        items.add(new Item(id, text, iconRes, onItemClickListener));
    }

    public void addItem(String text, @DrawableRes int iconRes, OnItemClickListener onItemClickListener) {
        // Items added through this overload get an empty id.
        items.add(new Item("", text, iconRes, onItemClickListener));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.common_sheet_list_dialog, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateViewOk(View view) {
        // A width ratio of 1 asks for the full width; together with bottom gravity and the down-in
        // animation, the dialog acts as a bottom sheet.
        setDialogSizeRatio(1, 0);
        settWindowAnimations(R.style.AnimDownInDownOut);
        setGravity(Gravity.BOTTOM);


        tv_title = (TextView) findViewById(R.id.tv_title);
        // TextUtils.isEmpty treats both null and "" as no title, so the header is hidden for
        // either.
        if (TextUtils.isEmpty(mTitle)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(mTitle);
        }
        listView = (ListView) findViewById(R.id.listview);
        // The adapter reads the same items list, so rows appear in the order the items were added.
        adapter = new MyAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, then looks up the item by row position and calls its listener without a
        // null check, so every item needs a listener.
        dismiss();
        Item item = adapter.getItem(position);
        item.onItemClickListener.onItemClick(item.id, item.text);
    }

    /**
     * Holds a row's views so that a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        public TextView tv_text;
        public ImageView iv_icon;

        void setData(Item item) {
            tv_text.setText(item.text);
            // -1 hides the icon; otherwise it is set and made visible again, so a recycled
            // row hidden earlier shows its icon.
            if (item.iconRes == -1)
                iv_icon.setVisibility(View.GONE);
            else {
                iv_icon.setVisibility(View.VISIBLE);
                iv_icon.setImageResource(item.iconRes);
            }
        }
    }

    private class MyAdapter extends ExBaseAdapter<Item> {

        public MyAdapter(Context context, List<Item> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row: it is inflated and its holder is stored as the
            // tag. Otherwise the holder is taken back from the recycled row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate(R.layout.common_sheet_list_dialog_item);
                holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.setData(getItem(position));

            return convertView;
        }

    }

    /**
     * An iconRes of -1 means the row shows no icon.
     */
    public static class Item {
        OnItemClickListener onItemClickListener;
        int iconRes;
        String text;
        String id;

        public Item(String id, String text, int iconRes, OnItemClickListener onItemClickListener) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
            this.onItemClickListener = onItemClickListener;
        }

    }

    /**
     * Receives the item's id, which is "" when it was added without one, and its text.
     */
    public interface OnItemClickListener {
        void onItemClick(String id, String text);
    }
}
