/*
 * Pairs one RadioButton, bound from the given view, with a string value that the caller sets; it
 * stays null until setValue is called.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;

public class RadioButtonHolder {


    @Bind(R.id.radio)
    public RadioButton radio;

    private View view;
    private String value;

    public RadioButtonHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
