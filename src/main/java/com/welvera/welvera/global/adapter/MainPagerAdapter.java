/*
 * Supplies the two main pages: a BrochureFragment at position 0 and a DrawerFragment at position
 * 1.
 */
package com.welvera.welvera.global.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.fragments.BrochureFragment;
import com.welvera.welvera.fragments.DrawerFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            // The default label shares case 0, so any position outside 0 and 1 yields a
            // BrochureFragment and the fragment variable is always assigned.
            default:
            case 0:
                fragment = new BrochureFragment();
                break;
            case 1:
                fragment = new DrawerFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }


}
