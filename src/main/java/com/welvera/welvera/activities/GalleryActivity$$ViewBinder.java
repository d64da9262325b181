/*
 * Binds GalleryActivity's pager, page indicator and toolbar fields to required views by id, in
 * that order, so bind fails at the first one missing. Unbind clears all three fields.
 */
package com.welvera.welvera.activities;

import android.view.View;

import butterknife.ButterKnife;

public class GalleryActivity$$ViewBinder<T extends com.welvera.welvera.activities.GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689639, "field 'pager'");
    target.pager = finder.castView(view, 2131689639, "field 'pager'");
    view = finder.findRequiredView(source, 2131689640, "field 'circle'");
    target.circle = finder.castView(view, 2131689640, "field 'circle'");
    view = finder.findRequiredView(source, 2131689641, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131689641, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.pager = null;
    target.circle = null;
    target.toolbar = null;
  }
}
