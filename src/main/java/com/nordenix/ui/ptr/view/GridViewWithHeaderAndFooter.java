/*
 * Wraps any adapter set on it in a FooterAdapter. That adapter lays out the real items, then
 * invisible cells that complete their last row, then one row per footer whose first cell is a
 * FullWidthLayout holding the footer and whose other cells are invisible fillers. All of these
 * counts depend on the column count, which getCount rereads. onMeasure, addFooterView and changes
 * in the wrapped adapter each make the grid recount.
 */
package com.nordenix.ui.ptr.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with footer rows: each footer view takes a whole row after the data, whose last row
 * is padded with empty cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * Rows appear in the order footers were added.
     */
    private final List<View> footerViews = new ArrayList<View>();
    private FooterAdapter footerAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View v) {
        footerViews.add(v);
        // A footer added before any adapter is simply waiting until setAdapter wraps one.
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the grid. Each call wraps anew and registers another observer on
        // the given adapter.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the column count is only known now; the padding cells depend on it.
        if (footerAdapter != null && footerAdapter.columns != columns()) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // Floored at 1 so the row arithmetic never divides by zero or a negative count.
        return Math.max(1, getNumColumns());
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Column count seen by the last getCount, which onMeasure compares against.
         */
        private int columns = 1;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passes the wrapped adapter's changes and invalidations on to the grid.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int dataCellCount() {
            int count = adapter.getCount();
            // Rounds the item count up to whole rows: 7 items in 3 columns give 9 cells, 2 of them
            // padding, and 0 items give 0.
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // Refreshed here so getView's arithmetic uses the same column count as the count the
            // grid holds.
            columns = columns();
            // 7 items, 3 columns and 2 footers give 9 + 6 = 15 cells.
            return dataCellCount() + footerViews.size() * columns;
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer cells have no item, so they report null and an id of -1.
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False, so the grid asks isEnabled for each cell, and padding and footer cells are
            // not selectable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // One extra type for padding cells, numbered after the wrapped adapter's own types.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            // padding cells share the extra type; footer cells are never recycled
            return position < dataCellCount() ? adapter.getViewTypeCount() : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int dataCells = dataCellCount();
            if (position < dataCells) {
                // A recycled padding view is reused and kept invisible, so it takes its place
                // without showing anything.
                View empty = convertView != null ? convertView : new View(getContext());
                empty.setVisibility(View.INVISIBLE);
                return empty;
            }
            // With 9 data cells and 3 columns, position 13 gives footer (13 - 9) / 3 = 1 at column
            // 1, so it becomes a filler in the second footer's row.
            View footer = footerViews.get((position - dataCells) / columns);
            if ((position - dataCells) % columns != 0) {
                // the rest of the footer's row: empty, as tall as the footer
                View filler = new View(getContext());
                // Uses the footer's last measured height, which is 0 before the footer has been
                // measured.
                filler.setMinimumHeight(footer.getMeasuredHeight());
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            // A view can have only one parent, so the footer's existing wrapper is returned rather
            // than adding the footer again, which would throw.
            ViewParent oldParent = footer.getParent();
            if (oldParent instanceof FullWidthLayout) {
                return (View) oldParent;
            }
            FullWidthLayout row = new FullWidthLayout(getContext());
            row.addView(footer);
            return row;
        }
    }

    /**
     * Cell that measures itself as wide as the grid, so its footer spans every column.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width minus its padding replaces the column-width spec the grid gives the
            // cell.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // Before the grid has been measured, this width is 0 or less and the given spec is
            // kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
