/*
 * Holds one signature row of a form: a button, an image view and text views bound from the given
 * view, plus the view itself for getView. It also keeps a string value that the caller sets and
 * reads back. The value is null until setValue is called, and the holder never fills it itself.
 */
package com.welvera.welvera.forms.holder;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.widget.RobotoTextView;

public class SignHolder {


    @Bind(R.id.label) public RobotoTextView label;
    @Bind(R.id.hint) public RobotoTextView hint;
    @Bind(R.id.sign) public FloatingActionButton sign;
    @Bind(R.id.sign_view) public ImageView sign_view;
    @Bind(R.id.required) public TextView required;

    private View view;
    private String value;

    public SignHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
