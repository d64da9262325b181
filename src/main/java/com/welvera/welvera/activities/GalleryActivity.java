/*
 * Shows a swipeable gallery of photo URLs with a circle page indicator and a page transition
 * animation. The URL list, start position and type come from the intent on first creation and from
 * saved state afterwards. The progress and message callbacks are left empty.
 */
package com.welvera.welvera.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.global.adapter.GalleryAdapter;
import com.welvera.welvera.widget.circle.CirclePageIndicator;
import com.welvera.welvera.widget.impl.PagerAnimation;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager pager;

    @Bind(R.id.circle)
    CirclePageIndicator circle;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private String type;
    private int position;
    private List<String> photoUrls;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys the intent uses, so setupPager reads both sources with
        // identical keys.
        outState.putStringArrayList("list", (ArrayList<String>) photoUrls);
        outState.putInt("position", position);
        outState.putString("type", type);
    }

    @Override
    protected int getLayoutId() {
        return 2130968634;
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    public void showHideProgress(boolean show) {

    }

    @Override
    public void showMessage(Object object) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without intent extras the activity closes and no pager is built.
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null)
                setupPager(null, true);
            else
                finish();
        } else
            setupPager(savedInstanceState, false);
    }

    /**
     * firstTime picks the source: true reads the intent extras, false reads the saved bundle,
     * which onCreate passes only when firstTime is false.
     */
    private void setupPager(Bundle savedInstanceState, boolean firstTime) {
        if (firstTime) {
            this.type = getIntent().getExtras().getString("type");
            this.position = getIntent().getExtras().getInt("position");
            this.photoUrls = getIntent().getExtras().getStringArrayList("list");
        } else {
            this.position = savedInstanceState.getInt("position");
            this.type = savedInstanceState.getString("type");
            this.photoUrls = savedInstanceState.getStringArrayList("list");
        }
        // The adapter is set before the indicator is attached and the current item is chosen, so
        // both work on the loaded pages.
        pager.setPageTransformer(true, new PagerAnimation());
        pager.setAdapter(new GalleryAdapter(this.getSupportFragmentManager(), photoUrls, type));

        circle.setViewPager(pager);
        pager.setCurrentItem(position);
    }
}
