/*
 * Binds the required zoom view of a GalleryFragment by id into its field and nulls that field
 * again in unbind.
 */
package com.welvera.welvera.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.widget.ZoomImage;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689754, "field 'zoom'");
    target.zoom = finder.castView(view, 2131689754, "field 'zoom'");
  }

  @Override
  public void unbind(T target) {
    target.zoom = null;
  }
}
