/*
 * Image view that takes the full width offered by its parent and picks a height that keeps the
 * drawable's proportions.
 */
package com.welvera.welvera.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitWidthImage extends ImageView {

    public FitWidthImage(Context context) {
        super(context);
    }

    public FitWidthImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWidthImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // keep the drawable's aspect ratio at the full available width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For a 400 × 300 drawable and a width of 800 the height is 300 × 800 / 400 = 600;
            // without a drawable the normal measuring applies.
            int height = d.getIntrinsicHeight() * width / d.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
