/*
 * Shows a drop-down popup of rows, each with an optional icon and a text, and reports the tapped
 * row's text to a listener. Rows are built as CustomMenuItem panels when they are added and are
 * kept in a list. They are attached to the popup's container only when showAsDropDown runs, which
 * shows the window and then refills the container. Each row's root view carries its item as a tag,
 * so one shared click handler reads the text from the tag, calls the listener and then dismisses
 * the window.
 */
package com.nordenix.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.framework.R;

import java.util.ArrayList;

public class CustomMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout itemContainer;

    public static class CustomMenuItem extends BaseViewPanel {

        private int icon_res_id;
        private String text;

        public CustomMenuItem(Context context,int icon_res_id, String text) {
            super(context);
            this.icon_res_id = icon_res_id;
            this.text = text;
            setContentView(R.layout.my_menu_list_item);

            ImageView icon_view = (ImageView) findViewById(R.id.icon);
            TextView text_view = (TextView) findViewById(R.id.text);

            // An icon id of zero or below hides the icon view, so the single-argument
            // addMenuItemItem, which passes 0, gives a text-only row.
            if (icon_res_id <= 0) {
                icon_view.setVisibility(View.GONE);
            } else {
                icon_view.setImageResource(icon_res_id);
            }

            text_view.setText(text);
            // The tag lets onClick get this item, and its text, back from the clicked view.
            getContentView().setTag(this);
        }
    }

    private Context context;
    /**
     * Rows stay in insertion order, and duplicate texts are allowed.
     */
    private ArrayList<CustomMenuItem> customMenuItemArrayList = new ArrayList<CustomMenuItem>();

    public CustomMenuPopupWindow(Context context) {
        this.context = context;
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        setContentView(LayoutInflater.from(context).inflate(R.layout.my_menu_list, null));
        setBackgroundDrawable(new BitmapDrawable());
        // Outside touches are enabled together with the background set above, so a tap outside the
        // window can close it.
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void addMenuItemItem(int icon_res_id, String text) {
        CustomMenuItem customMenuItem = new CustomMenuItem(context, icon_res_id, text);
        customMenuItemArrayList.add(customMenuItem);
    }
    public void addMenuItemItem( String text) {
        CustomMenuItem customMenuItem = new CustomMenuItem(context,0, text);
        customMenuItemArrayList.add(customMenuItem);
    }

    /**
     * Fills the container with the rows anew each time the window shows.
     */
    private void show() {
        itemContainer = (LinearLayout) getContentView().findViewById(R.id.content);
        // The old rows are detached before being added again, so a second showing does not add
        // views that already have a parent.
        itemContainer.removeAllViews();
        for (CustomMenuItem customMenuItem : customMenuItemArrayList) {
            itemContainer.addView(customMenuItem.getContentView());
            customMenuItem.getContentView().setOnClickListener(this);
        }
    }

    public interface OnMenuItemClickListener {
        void click(String text);
    }

    private OnMenuItemClickListener onMenuItemClickListener;

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing and the popup stays open.
        if (onMenuItemClickListener != null) {
            CustomMenuItem customMenuItem = (CustomMenuItem) v.getTag();
            onMenuItemClickListener.click(customMenuItem.text);
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The container is filled only on this path, after the window is already shown; the other
        // show methods of PopupWindow leave it empty.
        show();
    }
}
