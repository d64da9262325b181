/*
 * Sets a drawer header holder's picture, name and company fields from the row view and clears all
 * three in unbind.
 */
package com.welvera.welvera.global.adapter;

import butterknife.ButterKnife;

import com.welvera.welvera.R;

/**
 * Fills the drawer header's user picture, name and company from the inflated item view.
 */
public class DrawerAdapter$HeaderHolder$$ViewBinder<T extends DrawerAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field's name differs from its layout id (user_image, user_company), so a renamed id
    // must be changed here and in the layout.
    target.userImage = finder.castView((android.view.View) finder.findRequiredView(source, R.id.user_image, "field 'userImage'"), R.id.user_image, "field 'userImage'");
    target.username = finder.castView((android.view.View) finder.findRequiredView(source, R.id.username, "field 'username'"), R.id.username, "field 'username'");
    target.userCompany = finder.castView((android.view.View) finder.findRequiredView(source, R.id.user_company, "field 'userCompany'"), R.id.user_company, "field 'userCompany'");
  }

  /**
   * Setting the fields to null stops the holder from keeping its row's views.
   */
  @Override public void unbind(T target) {
    target.userImage = null;
    target.username = null;
    target.userCompany = null;
  }
}
