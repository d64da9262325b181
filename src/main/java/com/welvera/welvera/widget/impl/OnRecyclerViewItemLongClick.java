package com.welvera.welvera.widget.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Long press on a row of a RecyclerView, handed the row's view.
 */
public interface OnRecyclerViewItemLongClick {
    /**
     * The adapter is passed too, so one listener can serve several lists.
     */
    void onItemLongClick(int position, View view, RecyclerView.Adapter adapter);
}
