/*
 * Binds SettingsActivity's mainContent field to the required view with the given id and clears it
 * again on unbind.
 */
package com.welvera.welvera.activities;

import android.view.View;

import butterknife.ButterKnife;

public class SettingsActivity$$ViewBinder<T extends com.welvera.welvera.activities.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689660, "field 'mainContent'");
    target.mainContent = finder.castView(view, 2131689660, "field 'mainContent'");
  }

  @Override
  public void unbind(T target) {
    target.mainContent = null;
  }
}
