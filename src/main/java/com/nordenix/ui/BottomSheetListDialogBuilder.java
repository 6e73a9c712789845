/*
 * Gathers list items, an optional title and header views through chained setters, then
 * createDialog builds a bottom-sheet dialog whose RecyclerView shows one row per item, in the
 * order the items were added. The inner adapter and view holder read the builder's items list,
 * click listener and dialog field directly, so they share the builder's state. Tapping a row
 * dismisses the dialog the builder last created and then reports that item's id and text. Each
 * createDialog call builds a new dialog and moves the same header views into it.
 */
package com.nordenix.ui;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.BaseRecyclerViewHolder;
import com.nordenix.framework.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetListDialogBuilder {

    /**
     * Holds the dialog from the latest createDialog; row clicks dismiss whichever dialog this
     * field points to at the moment of the click.
     */
    private CustomBottomSheetDialog bottomSheetDialog;
    private Activity context;
    /**
     * The empty default hides the title view in createDialog.
     */
    private String title = "";
    private List<View> titleViews = new ArrayList<>();
    private List<Item> items = new ArrayList<>();
    private boolean cancelable = true;
    private boolean cancelOnTouchOutside = true;
    private OnItemClickListener onItemClickListener;

    public BottomSheetListDialogBuilder(Activity context) {
        this.context = context;
    }

    /**
     * The shorter overloads delegate here. For example, addItem("Share") becomes Item(0, "Share",
     * -1, false, 0): no icon, no bottom line, no padding.
     */
    public BottomSheetListDialogBuilder addItem(int id, String text, int iconResId, boolean hasLine, int lineLeftPadding) {
        items.add(new Item(id, text, iconResId, hasLine, lineLeftPadding));
        return this;
    }

    public BottomSheetListDialogBuilder addItem(int id, String text, int iconResId) {
        return addItem(id, text, iconResId, false, 0);
    }

    public BottomSheetListDialogBuilder addItem(String text, int iconResId) {
        // Every item added without an id gets 0, so a listener can only tell such items apart by
        // their text.
        return addItem(0, text, iconResId);
    }

    public BottomSheetListDialogBuilder addItem(int id, String text) {
        return addItem(id, text, -1);
    }

    public BottomSheetListDialogBuilder addItem(String text) {
        return addItem(0, text, -1);
    }

    public BottomSheetListDialogBuilder setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public BottomSheetListDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BottomSheetListDialogBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public BottomSheetListDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomSheetListDialogBuilder addTitleView(View view) {
        this.titleViews.add(view);
        return this;
    }

    /**
     * Settings are read at the time of this call, so setter calls made afterwards do not change
     * the returned dialog.
     */
    public BottomSheetDialog createDialog() {
        bottomSheetDialog = new CustomBottomSheetDialog(context);
        View view = View.inflate(context, R.layout.bottom_sheet_list_dialog, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // TextUtils.isEmpty is true for both null and "", so setTitle(null) also hides the title.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        LinearLayout ll_title_container = view.findViewById(R.id.ll_title_container);
        for (View v : titleViews) {
            // A header view can have only one parent, so it is detached from any earlier dialog
            // before being added.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            ll_title_container.addView(v);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        MyAdapter myAdapter = new MyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(myAdapter);

        // Must come before view.getParent() below, because only setContentView gives the view a
        // parent inside the sheet; BottomSheetBehavior.from needs that parent.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(cancelable);
        bottomSheetDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // open the sheet fully expanded
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return bottomSheetDialog;
    }

    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All rows use the same item layout, so there is a single view type.
            return new ViewHolder(parent, R.layout.bottom_sheet_list_dialog_item);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ViewHolder extends BaseRecyclerViewHolder {

        /**
         * Field initializers run after the superclass constructor has set itemView, so these
         * lookups find the inflated row views.
         */
        public TextView tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        public RelativeLayout bottom_line = (RelativeLayout) itemView.findViewById(R.id.bottom_line);
        public ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

        public ViewHolder(ViewGroup parentView, int layoutId) {
            super(parentView, layoutId);
        }

        /**
         * Icon and line visibility are set on every bind because rows are recycled.
         */
        void setData(final Item item) {
            tv_text.setText(item.text);
            if (item.iconRes == -1) {
                iv_icon.setVisibility(View.GONE);
            } else {
                iv_icon.setVisibility(View.VISIBLE);
                iv_icon.setImageResource(item.iconRes);
            }
            // Each bind replaces the row's listener with one capturing the current item, so a
            // recycled row reports the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, and only then is the listener called.
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item.id, item.text);
                    }
                }
            });
            bottom_line.setVisibility(item.hasLine ? View.VISIBLE : View.GONE);
            // Padding is reset on every bind; with lineLeftPadding 0, the line starts at the row's
            // left edge.
            bottom_line.setPadding(item.lineLeftPadding, 0, 0, 0);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int id, String text);
    }

    /**
     * The fields are package-private, so only code in this package reads them directly.
     */
    public static class Item {
        int id;
        String text;
        int iconRes;
        boolean hasLine;
        int lineLeftPadding;

        public Item(int id, String text, int iconRes, boolean hasLine, int lineLeftPadding) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
            this.hasLine = hasLine;
            this.lineLeftPadding = lineLeftPadding;
        }
    }
}
