/*
 * Shows one image, built from either a full URL or the app base URL plus a relative path, with a
 * progress bar while it loads, and opens GalleryActivity at this image's position when tapped. The
 * creator sets imageUrl, urls, position and hasBaseUrl through the setters before the view is
 * created. The same values are saved to and restored from the instance-state bundle so they
 * survive recreation. hasBaseUrl chooses the layout, how the load URI is built and the gallery
 * "type" extra.
 */
package com.welvera.welvera.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.GalleryActivity;
import com.welvera.welvera.base.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageFragment extends BaseFragment {

    private String imageUrl;
    /**
     * Read once when the instance is constructed and prefixed to imageUrl only when hasBaseUrl is
     * false.
     */
    private String baseUrl = AppController.getInstance().getBaseUrl();
    /**
     * urls and position are not used for display; they are passed to the gallery so it can open
     * the whole set at this image.
     */
    private List<String> urls;
    private int position;

    @Bind(R.id.simpleImage)
    ImageView simpleImage;
    @Bind(R.id.progress)
    ProgressBar progress;

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private final String KEY_URLS = "urls";
    private final String KEY_URL = "url";
    private final String KEY_HAS_BASE_URL = "hasBaseUrl";
    private final String KEY_POSITION = "position";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageUrl != null)
            outState.putString(KEY_URL, imageUrl);
        if (urls != null)
            outState.putStringArrayList(KEY_URLS, (ArrayList<String>) urls);
        outState.putInt(KEY_POSITION, getPosition());
        outState.putBoolean(KEY_HAS_BASE_URL, hasBaseUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the fields come from the setters; after recreation they come back from
        // the bundle, with null for a URL or list that was never saved.
        if (savedInstanceState != null) {
            setUrls(savedInstanceState.getStringArrayList(KEY_URLS));
            setPosition(savedInstanceState.getInt(KEY_POSITION));
            setImageUrl(savedInstanceState.getString(KEY_URL));
            setHasBaseUrl(savedInstanceState.getBoolean(KEY_HAS_BASE_URL));
        }
    }

    /**
     * When true, imageUrl is used as is and the gallery gets type "NONE"; when false, baseUrl is
     * prefixed and the type is "URL".
     */
    boolean hasBaseUrl;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               Bundle savedInstanceState) {

        View v;
        if (hasBaseUrl) {
            v = inflater.inflate(2130968612,
                    container, false);
        } else {
            v = inflater.inflate(2130968675, container,
                    false);
        }
        // Both layouts must contain the simpleImage and progress ids for binding to fill these
        // fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageLoader imageLoader = AppController.getInstance()
                .getImageLoader();
        // No separator is added, so base "B/" and path "p.jpg" give "B/p.jpg". imageUrl must be
        // set before this point. Otherwise, with hasBaseUrl true the matcher gets null and throws,
        // and with it false the string ends in "null".
        String uri = hasBaseUrl ? getImageUrl() : baseUrl + getImageUrl();

        // URIs that match the web-URL pattern load with the cached options; any other string uses
        // the no-cache options.
        DisplayImageOptions options = Patterns.WEB_URL.matcher(uri).matches() ?
                AppController.getInstance().getImageOptions() :
                AppController.getInstance().getImageOptionsNoCache();

        imageLoader.displayImage(uri, simpleImage, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // Loader callbacks can arrive after onDestroyView has unbound the views and left
                // these fields null, hence the checks.
                if (progress != null)
                    progress.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (progress != null)
                    progress.setVisibility(View.GONE);
                // The image is made visible only on success; on failure only the progress bar is
                // hidden.
                if (simpleImage != null)
                    simpleImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if (progress != null)
                    progress.setVisibility(View.GONE);
            }
        });

        simpleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A null list is passed through unchanged as the "list" extra.
                List<String> list = getUrls();

                Intent i = new Intent(v.getContext(),
                        GalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(
                        "type",
                        hasBaseUrl ? "NONE" : "URL");
                bundle.putInt("position", getPosition());
                bundle.putStringArrayList("list",
                        (ArrayList<String>) list);
                i.putExtras(bundle);
                v.getContext().startActivity(i);
            }
        });

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which the loader callbacks guard against.
        ButterKnife.unbind(this);
    }

    public void setHasBaseUrl(boolean hasBaseUrl) {
        this.hasBaseUrl = hasBaseUrl;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
