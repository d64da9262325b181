/*
 * Holds a location row: label, hint, the location button, the data text and the required marker,
 * plus a point model set from outside. The root view is kept for LayoutHolder.
 */
package com.welvera.welvera.forms.holder;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.PointModel;
import com.welvera.welvera.widget.RobotoTextView;

public class LocationHolder {
    @Bind(R.id.label)
    public RobotoTextView label;
    @Bind(R.id.hint)
    public RobotoTextView hint;
    @Bind(R.id.location)
    public FloatingActionButton location;
    @Bind(R.id.data)
    public RobotoTextView data;
    @Bind(R.id.required)
    public TextView required;

    private View rootView;

    /**
     * Null until setPoint is called. Nothing here writes it to the data view.
     */
    private PointModel point;

    public LocationHolder(View view){
        ButterKnife.bind(this,view);
        // Kept so LayoutHolder can use it as the current view of a location component.
        this.rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    public PointModel getPoint() {
        return point;
    }

    public void setPoint(PointModel point) {
        this.point = point;
    }
}
