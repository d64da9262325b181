package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the login button that forwards the click to performLogin.
 */
class ForgotUsernameActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final ForgotUsernameActivity$$ViewBinder binder;
  final ForgotUsernameActivity target;

  ForgotUsernameActivity$$ViewBinder$1(ForgotUsernameActivity$$ViewBinder binder, ForgotUsernameActivity target) {
    this.binder = binder;this.target = target;
  }

  /**
   * Debouncing stops repeated taps from sending several username lookups.
   */
  @Override public void doClick(View view) {
    this.target.performLogin();
  }
}
