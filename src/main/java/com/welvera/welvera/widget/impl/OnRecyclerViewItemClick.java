package com.welvera.welvera.widget.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click on a row of a RecyclerView, handed the row's view.
 */
public interface OnRecyclerViewItemClick {
    /**
     * The adapter is passed too, so one listener can serve several lists.
     */
    void onItemClick(int position, View view, RecyclerView.Adapter adapter);
}
