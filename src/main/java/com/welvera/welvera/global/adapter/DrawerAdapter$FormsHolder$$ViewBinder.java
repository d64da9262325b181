/*
 * Sets a drawer form holder's letter badge and title fields from the row view and clears both in
 * unbind.
 */
package com.welvera.welvera.global.adapter;

import butterknife.ButterKnife;

import com.welvera.welvera.R;

/**
 * Fills a form tile's letter badge and title from the inflated item view.
 */
public class DrawerAdapter$FormsHolder$$ViewBinder<T extends DrawerAdapter.FormsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup throws when its id is missing, so the row layout must contain both views.
    target.letterView = finder.castView((android.view.View) finder.findRequiredView(source, R.id.letterView, "field 'letterView'"), R.id.letterView, "field 'letterView'");
    target.title = finder.castView((android.view.View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.letterView = null;
    target.title = null;
  }
}
