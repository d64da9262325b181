package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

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
    view.setOnClickListener(new ForgotPasswordActivity$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, 2131689636, "field 'forgotUsername' and method 'forgotUsername'");
    target.forgotUsername = finder.castView(view, 2131689636, "field 'forgotUsername'");
    view.setOnClickListener(new ForgotPasswordActivity$$ViewBinder$2(this, target));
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
