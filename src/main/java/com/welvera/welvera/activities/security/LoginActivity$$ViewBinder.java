/*
 * Connects a LoginActivity to its views. bind finds each required view in the source by id, casts
 * it into the matching field of the target, and attaches click listeners that call the activity's
 * handlers. unbind clears the same six fields.
 */
package com.welvera.welvera.activities.security;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131689635, "field \'deviceName\'");
        target.deviceName = finder.castView(view, 2131689635, "field \'deviceName\'");
        view = finder.findRequiredView(source, 2131689658, "field \'password\'");
        target.password = finder.castView(view, 2131689658, "field \'password\'");
        // One view lookup serves both the login field and its click handler, so the description
        // names both and the error message covers either use if the view is missing.
        view = finder.findRequiredView(source, 2131689590, "field \'login\' and method \'performLogin\'");
        target.login = finder.castView(view, 2131689590, "field \'login\'");
        // The debouncing listener swallows rapid repeated taps, so a double tap is less likely to
        // run performLogin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performLogin();
            }
        });
        view = finder.findRequiredView(source, 2131689659, "field \'forgotPassword\' and method \'onForgotPassword\'");
        target.forgotPassword = finder.castView(view, 2131689659, "field \'forgotPassword\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgotPassword();
            }
        });
        view = finder.findRequiredView(source, 2131689641, "field \'toolbar\'");
        target.toolbar = finder.castView(view, 2131689641, "field \'toolbar\'");
        view = finder.findRequiredView(source, 2131689609, "field \'switcher\' and method \'onSwitch\'");
        target.switcher = finder.castView(view, 2131689609, "field \'switcher\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitch();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners stay attached to the
        // views.
        target.deviceName = null;
        target.password = null;
        target.login = null;
        target.forgotPassword = null;
        target.toolbar = null;
        target.switcher = null;
    }
}
