/*
 * Keeps a form's drop-down row together: the constructor binds the label, hint, spinner and
 * required marker from the given view, then stores that view so getView can return the whole row.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.widget.RobotoTextView;

public class SpinnerHolder {

    @Bind(R.id.label) public RobotoTextView label;
    @Bind(R.id.hint) public RobotoTextView hint;
    @Bind(R.id.spinner) public Spinner spinner;
    @Bind(R.id.required) public TextView required;

    private View view;

    public SpinnerHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
