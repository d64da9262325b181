/*
 * Wraps one checkbox row: binds the checkbox view on creation and keeps a free-standing text value
 * next to it.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;

public class CheckBoxHolder {
    @Bind(R.id.checkbox)
    public CheckBox checkbox;

    private View itemView;

    /**
     * Held separately from the checkbox; setText stores it without writing it to the view.
     */
    private String text;

    public CheckBoxHolder(View itemView) {
        ButterKnife.bind(this,itemView);
        this.itemView = itemView;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
