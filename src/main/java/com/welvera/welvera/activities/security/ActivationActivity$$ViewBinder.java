package com.welvera.welvera.activities.security;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvera.welvera.widget.RobotoButton;
import com.welvera.welvera.widget.RobotoTextView;

/**
 * Connects ActivationActivity fields and click handlers to the views in its layout.
 */
public class ActivationActivity$$ViewBinder<T extends ActivationActivity>
   implements ButterKnife.ViewBinder<T> {

	public ActivationActivity$$ViewBinder() {
	}

	/**
	 * Each view is required, so binding fails if the layout lacks any of these ids.
	 */
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		((T)target).toolbar = (android.support.v7.widget.Toolbar) finder.castView(finder.findRequiredView(source, 2131689641, "field \'toolbar\'"), 2131689641, "field \'toolbar\'");
		((T)target).activate = (TextInputLayout) finder.castView(finder.findRequiredView(source, 2131689589, "field \'activate\'"), 2131689589, "field \'activate\'");
		View view = finder.findRequiredView(source, 2131689590, "field \'login\' and method \'performLogin\'");
		((T)target).login = (RobotoButton) finder.castView(view, 2131689590, "field \'login\'");
		// Click handling is debounced, so a fast double tap calls performLogin only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.performLogin();
			}
		});
		view = finder.findRequiredView(source, 2131689591, "field \'resend\' and method \'resend\'");
		((T)target).resend = (RobotoTextView) finder.castView(view, 2131689591, "field \'resend\'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.resend();
			}
		});
	}

	/**
	 * Drops view references so the activity does not keep views after unbinding.
	 */
	@Override public void unbind(T target) {
		target.toolbar = null;
		target.activate = null;
		target.login = null;
		target.resend = null;
	}
}
