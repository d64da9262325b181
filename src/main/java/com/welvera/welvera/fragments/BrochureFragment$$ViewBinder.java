/*
 * Binds BrochureFragment's list, refresh and update views from the source and sends clicks on the
 * update view to onUpdate. Every view is looked up by a literal resource id, so the layout must
 * contain each one under that id.
 */
package com.welvera.welvera.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class BrochureFragment$$ViewBinder<T extends BrochureFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689628, "field 'recycler'");
    target.recycler = finder.castView(view, 2131689628, "field 'recycler'");
    view = finder.findRequiredView(source, 2131689631, "field 'refresh'");
    target.refresh = finder.castView(view, 2131689631, "field 'refresh'");
    // The message names both the field and the method, since this one view serves both.
    view = finder.findRequiredView(source, 2131689632, "field 'update' and method 'onUpdate'");
    target.update = finder.castView(view, 2131689632, "field 'update'");
    // The debouncing listener ignores a click that comes right after another, so onUpdate is not
    // run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpdate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the update view.
    target.recycler = null;
    target.refresh = null;
    target.update = null;
  }
}
