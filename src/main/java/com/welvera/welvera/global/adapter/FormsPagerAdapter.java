package com.welvera.welvera.global.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.fragments.forms.DraftFragment;
import com.welvera.welvera.fragments.forms.SubmittedFragment;

/**
 * Two-tab pager: submitted forms first, then drafts. Both tabs receive the same query and filter.
 */
public class FormsPagerAdapter extends FragmentStatePagerAdapter {
    private String query, filter;

    public FormsPagerAdapter(FragmentManager fm, String query, String filter) {
        super(fm);
        this.query = query;
        this.filter = filter;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SubmittedFragment();
                ((SubmittedFragment) fragment).setFormCode(filter);
                ((SubmittedFragment) fragment).setFormId(query);
                break;

            case 1:
                fragment = new DraftFragment();
                ((DraftFragment) fragment).setFormCode(filter);
                ((DraftFragment) fragment).setFormId(query);
                break;

            // Unreachable while getCount() returns 2. Any other position would yield null.
            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
