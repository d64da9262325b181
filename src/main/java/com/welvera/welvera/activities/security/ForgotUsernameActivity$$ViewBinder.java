/*
 * Binds ForgotUsernameActivity's email field, toolbar and login button to views found by id in
 * source, and sends login clicks to performLogin. unbind nulls those three fields so the activity
 * no longer refers to the views.
 */
package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class ForgotUsernameActivity$$ViewBinder<T extends com.welvera.welvera.activities.security.ForgotUsernameActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689637, "field 'email'");
    target.email = finder.castView(view, 2131689637, "field 'email'");
    view = finder.findRequiredView(source, 2131689641, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131689641, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131689590, "field 'login' and method 'performLogin'");
    target.login = finder.castView(view, 2131689590, "field 'login'");
    // The login view sends the username lookup through performLogin. Debouncing stops repeated
    // taps from sending several lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.performLogin();
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listener set in bind is left on the view.
   */
  @Override public void unbind(T target) {
    target.email = null;
    target.toolbar = null;
    target.login = null;
  }
}
