/*
 * Shows one image in a zoomable view, loaded through the app's image loader. Depending on a type
 * string, the path is treated as relative to the server, a local file or an address used as is.
 * The URL, the type and whether the bars are hidden are saved and restored across recreation. When
 * the activity has both a toolbar and a page indicator, a double tap slides them out of view and
 * back.
 */
package com.welvera.welvera.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.widget.ZoomImage;
import com.welvera.welvera.widget.circle.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class GalleryFragment extends BaseFragment {

    /**
     * Both are looked up in the activity's layout rather than bound, and either may be absent.
     */
    Toolbar toolbar;
    CirclePageIndicator pageIndicator;
    @Bind(R.id.zoom)
    ZoomImage zoom;

    /**
     * Read once at construction and prefixed to paths of type URL.
     */
    private String baseUrl = AppController.getInstance().getBaseUrl();
    private String url;
    private String type;
    /**
     * True while the toolbar and indicator are slid away; saved under clickedKey.
     */
    boolean zoomed = false;

    private final String urlKey = "url";
    private final String typeKey = "type";
    private final String clickedKey = "clicked";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(clickedKey, zoomed);
        outState.putString(urlKey, url);
        outState.putString(typeKey, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no saved state, so url and type must be set through the
        // setters before the view is created.
        if (savedInstanceState != null) {
            zoomed = savedInstanceState.getBoolean(clickedKey);
            setType(savedInstanceState.getString(typeKey));
            setUrl(savedInstanceState.getString(urlKey));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        pageIndicator = (CirclePageIndicator)getActivity().findViewById(R.id.circle);

        // An empty URL shows the stub placeholder instead of loading anything.
        if (!ValidateInput.isEmpty(getUrl())) {
            loadImage(getUrl(), zoom);
        } else {
            zoom.setImageResource(R.mipmap.ic_view_stub);
        }

        if (toolbar != null && pageIndicator != null) {
            // a double tap slides the toolbar and the page indicator out of view and back
            zoom.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // The first double tap moves the toolbar up and the indicator down, each by
                    // its own height; the next moves both back to 0.
                    if (!zoomed) {
                        zoomed = true;
                        toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator());
                        pageIndicator.animate().translationY(pageIndicator.getHeight()).setInterpolator(new AccelerateInterpolator());
                    } else {
                        toolbar.animate().translationY(0).setInterpolator(new AccelerateInterpolator());
                        pageIndicator.animate().translationY(0).setInterpolator(new AccelerateInterpolator());
                        zoomed = false;
                    }
                    return super.onDoubleTap(e);
                }
            });
        }

    }

    /**
     * Builds the final address from url and type, then hands it to the image loader. The listener
     * shows the view once the image has loaded and hides it if loading fails.
     */
    private void loadImage(String url, final ZoomImage imageView) {

        DisplayImageOptions options = AppController.getInstance().getImageOptions();

        if (!ValidateInput.isEmpty(url)) {
            // the type tells whether the path is relative to the server, a local file or already complete
            if (!getType().equalsIgnoreCase("NONE")) {
                if (getType().equalsIgnoreCase("URL")) {
                    url = baseUrl + url;
                } else if (getType().equalsIgnoreCase("LOCAL")) {
                    // Local files get the file scheme and no-cache options, so a file rewritten
                    // under the same path is read again.
                    url = ImageDownloader.Scheme.FILE.wrap(url);
                    options = AppController.getInstance().getImageOptionsNoCache();
                } else {
                    // Any unknown type clears the address, so nothing is displayed.
                    url = null;
                }
            }

            if (!ValidateInput.isEmpty(url)) {
                AppController.getInstance().getImageLoader().displayImage(url,
                    imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            imageView.setVisibility(View.GONE);
                        }
                    });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
