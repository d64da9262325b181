/*
 * Builds one GalleryFragment per image URL, giving each page its own URL and the shared title as
 * its type.
 */
package com.welvera.welvera.global.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvera.welvera.fragments.GalleryFragment;

import java.util.List;

public class GalleryAdapter extends FragmentStatePagerAdapter {
    private List<String> imageUrls;
    private String title;

    public GalleryAdapter(FragmentManager fm, List<String> imageUrls, String title) {
        super(fm);
        this.imageUrls = imageUrls;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setUrl(imageUrls.get(position));
        // Every page receives the same title string, passed through setType.
        fragment.setType(title);
        return fragment;
    }

    @Override
    public int getCount() {
        // Page count follows the list held by reference, so changes to it only show after the
        // pager is notified.
        return imageUrls.size();
    }
}
