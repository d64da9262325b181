/*
 * Wires a DrawerFragment's views into its fields and clears them again. bind looks up each
 * required view by id through the Finder and casts it into the field named in the description
 * string. It also forwards clicks on the update button to onUpdate, and unbind nulls the same
 * three fields.
 */
package com.welvera.welvera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class DrawerFragment$$ViewBinder<T extends DrawerFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689628, "field 'recycler'");
    target.recycler = finder.castView(view, 2131689628, "field 'recycler'");
    view = finder.findRequiredView(source, 2131689631, "field 'refresh'");
    target.refresh = finder.castView(view, 2131689631, "field 'refresh'");
    view = finder.findRequiredView(source, 2131689632, "field 'update' and method 'onUpdate'");
    target.update = finder.castView(view, 2131689632, "field 'update'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap runs onUpdate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpdate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
    target.refresh = null;
    target.update = null;
  }
}
