/*
 * Binds ContentActivity's viewpager field to the required view with the given id, failing when
 * that view is absent, and clears the field on unbind.
 */
package com.welvera.welvera.activities;

import android.view.View;

import butterknife.ButterKnife;

public class ContentActivity$$ViewBinder<T extends com.welvera.welvera.activities.ContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689639, "field 'viewpager'");
    target.viewpager = finder.castView(view, 2131689639, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    target.viewpager = null;
  }
}
