/*
 * Sets the footer holder's more field to the view with the id more in the row, throwing if it is
 * absent, and clears it again in unbind.
 */
package com.welvera.welvera.global.adapter;

import butterknife.ButterKnife;

import com.welvera.welvera.R;

/**
 * Fills the drawer's show-more row from the inflated item view.
 */
public class DrawerAdapter$FooterHolder$$ViewBinder<T extends DrawerAdapter.FooterHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The view is cast to the type of the holder's field.
    target.more = finder.castView((android.view.View) finder.findRequiredView(source, R.id.more, "field 'more'"), R.id.more, "field 'more'");
  }

  @Override public void unbind(T target) {
    target.more = null;
  }
}
