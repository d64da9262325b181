/*
 * Pull-to-refresh layout that follows the activity's app bar, allowing a refresh only while the
 * bar is fully expanded. On attach it finds the bar by id in the hosting activity and listens for
 * offset changes; on detach it unregisters and drops the reference.
 */
package com.welvera.welvera.widget;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.welvera.welvera.R;

public class MySwipeLayout extends SwipeRefreshLayout implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    private boolean reallyDisabled;

    public MySwipeLayout(Context context) {
        super(context);
    }

    public MySwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (getContext() instanceof Activity) {
            appBarLayout = (AppBarLayout) ((Activity) getContext()).findViewById(R.id.app_bar_layout);
            if (appBarLayout != null) appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Offset 0 means the bar is fully open; once the disable flag is set, offset changes never
        // re-enable the layout.
        if (!reallyDisabled) {
            setEnabled(verticalOffset == 0);
        }
    }

    /**
     * Passing false clears the flag but still disables the layout until the next offset change.
     */
    public void setReallyDisable(boolean disable) {
        this.reallyDisabled = disable;
        setEnabled(false);
    }
}
