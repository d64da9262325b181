package com.welvera.welvera.forms.model;

import android.view.View;

/**
 * A stored entry together with the preview view built for it.
 */
public class DynamicFormModel {

    /**
     * Entry and view are set separately; either is null until set.
     */
    private FormDataListModel model;
    private View view;

    public FormDataListModel getModel() {
        return model;
    }

    public void setModel(FormDataListModel model) {
        this.model = model;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
