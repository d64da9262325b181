package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the annotated fields and click handlers of ForgotPasswordActivity.
 */
public class ForgotPasswordActivity$$ViewBinder<T extends com.welvera.welvera.activities.security.ForgotPasswordActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id. The string names the field
    // in that failure.
    view = finder.findRequiredView(source, 2131689635, "field 'deviceName'");
    target.deviceName = finder.castView(view, 2131689635, "field 'deviceName'");
    view = finder.findRequiredView(source, 2131689641, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131689641, "field 'toolbar'");
    // The login view gets both the field and the performLogin click listener. The listener is
    // attached to the same view that was just looked up.
    view = finder.findRequiredView(source, 2131689590, "field 'login' and method 'performLogin'");
    target.login = finder.castView(view, 2131689590, "field 'login'");
    // performLogin sends the password reset request. DebouncingOnClickListener lets through only
    // one click per debounce window, so quick repeated taps do not send duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.performLogin();
      }
    });
    view = finder.findRequiredView(source, 2131689636, "field 'forgotUsername' and method 'forgotUsername'");
    target.forgotUsername = finder.castView(view, 2131689636, "field 'forgotUsername'");
    // This also debounces, so a double tap does not open ForgotUsernameActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.forgotUsername();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.deviceName = null;
    target.toolbar = null;
    target.login = null;
    target.forgotUsername = null;
  }
}
