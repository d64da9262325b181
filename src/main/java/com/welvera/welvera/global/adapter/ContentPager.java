/*
 * Supplies one BrochureContentFragment per brochure to a FragmentStatePagerAdapter-based pager,
 * passing it the brochure at that position. The page count is the list size, or zero when the list
 * is null.
 */
package com.welvera.welvera.global.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvera.welvera.fragments.BrochureContentFragment;
import com.welvera.welvera.global.model.BrochureModel;

import java.util.List;

public class ContentPager extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list change the pages offered.
     */
    private List<BrochureModel> brochures;

    public ContentPager(FragmentManager manager, List<BrochureModel> list) {
        super(manager);
        this.brochures = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null only when the list is null, and then getCount reports no pages.
        Fragment fragment = null;
        if (brochures != null) {
            fragment = new BrochureContentFragment();
            ((BrochureContentFragment) fragment).setBrochure(brochures.get(position));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return brochures != null ? brochures.size() : 0;
    }
}
