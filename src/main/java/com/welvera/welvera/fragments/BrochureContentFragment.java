/*
 * Shows one brochure: a swipeable pager of up to three images with a circle indicator, a vertical
 * list built by WebViewAdapter from the brochure, and a toolbar title. The brochure is given
 * through setBrochure before the view exists. It is saved as a Parcelable when state is saved and
 * read back in onCreate. Views are bound in onCreateView and unbound in onDestroyView. With no
 * brochure, onViewCreated leaves every view unfilled.
 */
package com.welvera.welvera.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.global.adapter.SimpleImagePagerAdapter;
import com.welvera.welvera.global.adapter.WebViewAdapter;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.BrochureModel;
import com.welvera.welvera.widget.circle.CirclePageIndicator;
import com.welvera.welvera.widget.impl.PagerAnimation;

import java.util.ArrayList;
import java.util.List;

public class BrochureContentFragment extends BaseFragment {

    /**
     * Bundle key under which the brochure survives recreation.
     */
    private final String brochureKey = "brochureModel";
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.bar)
    AppBarLayout bar;
    @Bind(R.id.content)
    public CoordinatorLayout content;
    @Bind(R.id.circle)
    public CirclePageIndicator circle;
    @Bind(R.id.webRecycler)
    RecyclerView webRecycler;
    @Bind(R.id.appTitle)
    TextView appTitle;
    /**
     * Stays null until setBrochure is called or saved state is restored; onViewCreated checks for
     * this.
     */
    private BrochureModel brochure;

    public BrochureModel getBrochure() {
        return brochure;
    }

    public void setBrochure(BrochureModel brochure) {
        this.brochure = brochure;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null brochure is not written, so a restore then finds nothing under the key.
        if (getBrochure() != null) {
            outState.putParcelable(brochureKey, getBrochure());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no bundle and the value from setBrochure stays. On recreation
        // it is replaced by the saved one, which is null if none was saved.
        if (savedInstanceState != null) {
            setBrochure((BrochureModel) savedInstanceState.getParcelable(brochureKey));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brochure_content, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager, list, toolbar and title are all filled only when a brochure is present.
        if (brochure != null) {
            setupPager();
            webRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            webRecycler.setAdapter(new WebViewAdapter(getBrochure()));
            ((BaseActivity) getActivity()).setupToolbar(toolbar);
            // The title is passed through ValidateInput.truncate with a limit of 30 before
            // display.
            appTitle.setText(ValidateInput.truncate(getBrochure().getTitle(), 30));
        }
    }

    /**
     * The content images are added only when a cover exists. For example, cover empty and image1
     * set gives no pages; cover and image2 set with image1 empty gives two pages, cover then
     * image2.
     */
    private void setupPager() {
        List<String> images = new ArrayList<>();
        if (!ValidateInput.isEmpty(getBrochure().getCoverImageUrl())) {
            images.add(getBrochure().getCoverImageUrl());
            if (!ValidateInput.isEmpty(getBrochure().getContentImage1Url())) {
                images.add(getBrochure().getContentImage1Url());
            }
            if (!ValidateInput.isEmpty(getBrochure().getContentImage2Url())) {
                images.add(getBrochure().getContentImage2Url());
            }
        }
        pager.setAdapter(new SimpleImagePagerAdapter(getChildFragmentManager(), images, false));
        pager.setPageTransformer(true, new PagerAnimation());
        // The indicator is attached after the adapter is set, so it reflects the page count just
        // built.
        circle.setViewPager(pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, which a new onCreateView binds again.
        ButterKnife.unbind(this);
    }
}
