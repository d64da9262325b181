/*
 * Supplies the two pages of a forms pager, building a fresh fragment per page request and handing
 * it the form code and id given at construction. Page 0 is the submitted list and page 1 is the
 * drafts list.
 */
package com.welvera.welvera.global.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.fragments.forms.DraftFragment;
import com.welvera.welvera.fragments.forms.SubmittedFragment;

/**
 * Two-tab pager: submitted forms first, then drafts. Both tabs receive the same form id and code.
 */
public class FormsPagerAdapter extends FragmentStatePagerAdapter {
    private String formId, formCode;

    public FormsPagerAdapter(FragmentManager fm, String formId, String formCode) {
        super(fm);
        this.formId = formId;
        this.formCode = formCode;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 leave this null, but getCount bounds requests to those two.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SubmittedFragment();
                ((SubmittedFragment) fragment).setFormCode(formCode);
                ((SubmittedFragment) fragment).setFormId(formId);
                break;

            case 1:
                fragment = new DraftFragment();
                ((DraftFragment) fragment).setFormCode(formCode);
                ((DraftFragment) fragment).setFormId(formId);
                break;

            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases handled when building a page.
        return 2;
    }
}
