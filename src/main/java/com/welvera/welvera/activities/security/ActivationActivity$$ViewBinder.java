/*
 * Attaches ActivationActivity's view fields to the views found in the given source, and gives two
 * of them click handlers: the login view calls performLogin and the resend view calls resend, both
 * through DebouncingOnClickListener. bind must run before the activity uses those fields. unbind
 * sets all four references back to null.
 */
package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivationActivity$$ViewBinder<T extends ActivationActivity>
   implements ButterKnife.ViewBinder<T> {

	public ActivationActivity$$ViewBinder() {
	}

	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.toolbar = finder.castView(finder.findRequiredView(source, 2131689641, "field \'toolbar\'"), 2131689641, "field \'toolbar\'");
		target.activate = finder.castView(finder.findRequiredView(source, 2131689589, "field \'activate\'"), 2131689589, "field \'activate\'");
		// One view serves as both the login field and the performLogin click target, so it is
		// looked up once and reused. The description string names both uses so that a missing view
		// produces a clear failure message.
		View view = finder.findRequiredView(source, 2131689590, "field \'login\' and method \'performLogin\'");
		target.login = finder.castView(view, 2131689590, "field \'login\'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.performLogin();
			}
		});
		view = finder.findRequiredView(source, 2131689591, "field \'resend\' and method \'resend\'");
		target.resend = finder.castView(view, 2131689591, "field \'resend\'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.resend();
			}
		});
	}

	@Override public void unbind(T target) {
		target.toolbar = null;
		target.activate = null;
		target.login = null;
		target.resend = null;
	}
}
