package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the forgotUsername view that forwards the click to forgotUsername.
 */
class ForgotPasswordActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final ForgotPasswordActivity$$ViewBinder binder;
  final ForgotPasswordActivity target;

  ForgotPasswordActivity$$ViewBinder$2(ForgotPasswordActivity$$ViewBinder binder, ForgotPasswordActivity target) {
    this.binder = binder;this.target = target;
  }

  /**
   * This inherits debouncing, so a double tap does not open ForgotUsernameActivity twice.
   */
  @Override public void doClick(View view) {
    this.target.forgotUsername();
  }
}
