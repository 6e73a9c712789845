/*
 * ViewHolder whose public constructor inflates a layout id against the parent without attaching
 * it. The item gets the parent's layout params, and RecyclerView adds it itself.
 */
package com.nordenix;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(ViewGroup parentView, int layoutID) {
        this(LayoutInflater.from(parentView.getContext()).inflate(layoutID, parentView, false));
    }


    private BaseRecyclerViewHolder(View itemView) {
        super(itemView);

    }

}
