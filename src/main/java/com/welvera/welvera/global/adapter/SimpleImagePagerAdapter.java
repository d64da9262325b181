/*
 * Builds one SimpleImageFragment per image URL, giving each page its own URL along with the whole
 * URL list and its index within it. The constructor flag is forwarded unchanged to every page.
 */
package com.welvera.welvera.global.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvera.welvera.fragments.SimpleImageFragment;

import java.util.List;

public class SimpleImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> imageUrls;
    private boolean showCaption;

    public SimpleImagePagerAdapter(FragmentManager fm, List<String> imageUrls, boolean showCaption) {
        super(fm);
        this.imageUrls = imageUrls;
        this.showCaption = showCaption;
    }

    @Override
    public Fragment getItem(int position) {
        SimpleImageFragment fragment = new SimpleImageFragment();
        fragment.setImageUrl(imageUrls.get(position));
        // Every page gets the same full list, so a page can reach its neighbors by index.
        fragment.setUrls(imageUrls);
        fragment.setPosition(position);
        // The showCaption flag is passed through as setHasBaseUrl for every page.
        fragment.setHasBaseUrl(showCaption);
        return fragment;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
