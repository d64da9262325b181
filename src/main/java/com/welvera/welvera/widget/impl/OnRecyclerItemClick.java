package com.welvera.welvera.widget.impl;

import android.support.v7.widget.RecyclerView;

/**
 * Click on a row of a RecyclerView, handed the row's holder.
 */
public interface OnRecyclerItemClick {
    /**
     * The adapter is passed too, so one listener can serve several lists.
     */
    void onItemClick(int position, RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter);
}
