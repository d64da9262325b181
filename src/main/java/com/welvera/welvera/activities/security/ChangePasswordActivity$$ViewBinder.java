/*
 * Attaches ChangePasswordActivity's five view fields to the views found in the given source. The
 * switcher view calls onSwitch and the login view calls performLogin, both through
 * DebouncingOnClickListener, which absorbs rapid repeat clicks. bind must complete before the
 * activity reads these fields. unbind sets every one of them back to null.
 */
package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity>
   implements ButterKnife.ViewBinder<T> {

	public ChangePasswordActivity$$ViewBinder() {
	}

	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.toolbar = finder.castView(finder.findRequiredView(source, 2131689641, "field \'toolbar\'"), 2131689641, "field \'toolbar\'");
		// The switcher view is both a bound field and a click target, so a single lookup serves
		// both the cast and the listener.
		View view = finder.findRequiredView(source, 2131689609, "field \'switcher\' and method \'onSwitch\'");
		target.switcher = finder.castView(view, 2131689609, "field \'switcher\'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onSwitch();
			}
		});
		target.newPassword = finder.castView(finder.findRequiredView(source, 2131689608, "field \'newPassword\'"), 2131689608, "field \'newPassword\'");
		target.reTypePassword = finder.castView(finder.findRequiredView(source, 2131689610, "field \'reTypePassword\'"), 2131689610, "field \'reTypePassword\'");
		// The login view is reused the same way: it is cast into the field and its click runs
		// performLogin.
		view = finder.findRequiredView(source, 2131689590, "field \'login\' and method \'performLogin\'");
		target.login = finder.castView(view, 2131689590, "field \'login\'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.performLogin();
			}
		});
	}

	/**
	 * unbind releases only the field references. The click listeners stay on the views themselves.
	 */
	@Override public void unbind(T target) {
		target.toolbar = null;
		target.switcher = null;
		target.newPassword = null;
		target.reTypePassword = null;
		target.login = null;
	}
}
