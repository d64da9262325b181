/*
 * Draws white dots from the count of the pager's adapter, filled for the current page and outlined
 * for the rest. setViewPager records the current item and listens for page selection to redraw.
 * Until it runs, or while the pager has no adapter, the count is 0 and nothing is drawn.
 */
package com.welvera.welvera.widget.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager, the current page's dot filled.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius is 4 dp in pixels, and each dot takes a slot three radii wide.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * The pager's adapter must be set before this call.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 pages at density 2 give radius 8, and 5 * 3 * 8 = 120 px of width plus
        // padding.
        int width = getPaddingLeft() + getPaddingRight() + (int) (getCount() * 3 * radius);
        // One diameter plus one pixel, plus padding.
        int height = getPaddingTop() + getPaddingBottom() + (int) (2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres the row of slots in the full width, then moves to the middle of the first slot:
        // width 200 with 5 dots of radius 8 gives (200 - 120) / 2 + 12 = 52.
        float left = (getWidth() - count * 3 * radius) / 2 + 1.5f * radius;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            // The style is set for each dot because one Paint is shared by all of them.
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left + i * 3 * radius, y, radius, paint);
        }
    }
}
