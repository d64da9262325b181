/*
 * Holds a pager row: a label, a RecyclerView for the pages and a value text, bound from the row
 * view when it is created.
 */
package com.welvera.welvera.forms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.widget.RobotoTextView;

public class PagerHolder {

    @Bind(R.id.label)
    public RobotoTextView label;
    @Bind(R.id.pager)
    public RecyclerView pager;
    @Bind(R.id.value)
    public RobotoTextView value;


    /**
     * Unlike the other holders, no root view is kept.
     */
    public PagerHolder(View itemView) {
        ButterKnife.bind(this,itemView);
    }
}
