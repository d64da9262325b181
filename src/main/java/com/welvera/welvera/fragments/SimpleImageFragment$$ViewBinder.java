/*
 * Binds SimpleImageFragment's image view and progress view from the source and clears both fields
 * in unbind; a missing view throws during bind.
 */
package com.welvera.welvera.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class SimpleImageFragment$$ViewBinder<T extends SimpleImageFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simpleImage, "field 'simpleImage'");
    target.simpleImage = finder.castView(view, R.id.simpleImage, "field 'simpleImage'");
    // Uses a literal resource id; the layout must hold the progress view under it.
    view = finder.findRequiredView(source, 2131689597, "field 'progress'");
    target.progress = finder.castView(view, 2131689597, "field 'progress'");
  }

  @Override
  public void unbind(T target) {
    target.simpleImage = null;
    target.progress = null;
  }
}
