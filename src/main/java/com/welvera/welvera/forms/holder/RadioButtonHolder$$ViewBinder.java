/*
 * Binds RadioButtonHolder.radio to the required view with id radio in the source, failing if that
 * view is absent, and unbind clears that one field.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class RadioButtonHolder$$ViewBinder<T extends RadioButtonHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio, "field 'radio'");
    target.radio = finder.castView(view, R.id.radio, "field 'radio'");
  }

  @Override public void unbind(T target) {
    target.radio = null;
  }
}
