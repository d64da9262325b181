/*
 * Holds the label and hint text views of a plain label row, plus the row's root view for later
 * lookup.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.widget.RobotoTextView;

public class LabelHolder {
    @Bind(R.id.label)
    public RobotoTextView label;
    @Bind(R.id.hint)
    public RobotoTextView hint;

    private View rootView;
    public LabelHolder(View view){
        ButterKnife.bind(this,view);
        // The root is kept so LayoutHolder can use it as the current view of a label component.
        this.rootView = view;
    }

    public View getRootView() {
        return rootView;
    }
}
