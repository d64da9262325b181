/*
 * Represents a yes/no row of a form: the constructor binds the label, hint, yesno switch and
 * required marker from the given view, then keeps the view so getView returns the full row.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.widget.RobotoTextView;

public class SwitchHolder {

    @Bind(R.id.label) public RobotoTextView label;
    @Bind(R.id.hint) public RobotoTextView hint;
    @Bind(R.id.yesno) public Switch yesno;
    @Bind(R.id.required) public TextView required;

    private View view;

    public SwitchHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
