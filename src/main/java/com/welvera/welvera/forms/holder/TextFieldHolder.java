/*
 * Groups one text input row of a form: the constructor binds the label, hint, textfiled editor and
 * required marker from the given view, and keeps that view for getView, which returns it
 * unchanged.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.widget.RobotoEditText;
import com.welvera.welvera.widget.RobotoTextView;

public class TextFieldHolder {

    @Bind(R.id.label) public RobotoTextView label;
    @Bind(R.id.hint) public RobotoTextView hint;
    @Bind(R.id.textfiled) public RobotoEditText textfiled;
    @Bind(R.id.required) public TextView required;

    private View view;


    public TextFieldHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public View getView()
    {
        return view;
    }
}
