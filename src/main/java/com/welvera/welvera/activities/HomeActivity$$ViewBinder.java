/*
 * Binds HomeActivity's toolbar, tabs, app bar, pager, main content, progress and fab fields to
 * required views by id, in that order, so bind fails at the first view that is missing. Unbind
 * nulls all seven fields, so the activity keeps no references to views after it.
 */
package com.welvera.welvera.activities;

import android.view.View;

import butterknife.ButterKnife;

public class HomeActivity$$ViewBinder<T extends com.welvera.welvera.activities.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689641, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131689641, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131689664, "field 'tabs'");
    target.tabs = finder.castView(view, 2131689664, "field 'tabs'");
    view = finder.findRequiredView(source, 2131689661, "field 'appbar'");
    target.appbar = finder.castView(view, 2131689661, "field 'appbar'");
    view = finder.findRequiredView(source, 2131689639, "field 'viewpager'");
    target.viewpager = finder.castView(view, 2131689639, "field 'viewpager'");
    view = finder.findRequiredView(source, 2131689660, "field 'mainContent'");
    target.mainContent = finder.castView(view, 2131689660, "field 'mainContent'");
    view = finder.findRequiredView(source, 2131689597, "field 'progress'");
    target.progress = finder.castView(view, 2131689597, "field 'progress'");
    view = finder.findRequiredView(source, 2131689665, "field 'fab'");
    target.fab = finder.castView(view, 2131689665, "field 'fab'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tabs = null;
    target.appbar = null;
    target.viewpager = null;
    target.mainContent = null;
    target.progress = null;
    target.fab = null;
  }
}
