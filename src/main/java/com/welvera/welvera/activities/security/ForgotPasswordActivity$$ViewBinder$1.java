package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the login button that forwards the click to performLogin.
 */
class ForgotPasswordActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final ForgotPasswordActivity$$ViewBinder binder;
  final ForgotPasswordActivity target;

  ForgotPasswordActivity$$ViewBinder$1(ForgotPasswordActivity$$ViewBinder binder, ForgotPasswordActivity target) {
    this.binder = binder;this.target = target;
  }

  /**
   * DebouncingOnClickListener lets through only one click per debounce window, so quick repeated
   * taps do not send duplicate requests.
   */
  @Override public void doClick(View view) {
    this.target.performLogin();
  }
}
