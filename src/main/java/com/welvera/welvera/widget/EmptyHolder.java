/*
 * Holds a list row whose only bound view is the emptyText text field, found in the row's layout by
 * ButterKnife when the holder is built.
 */
package com.welvera.welvera.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvera.welvera.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class EmptyHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.emptyText)
    public TextView emptyText;

    public EmptyHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
