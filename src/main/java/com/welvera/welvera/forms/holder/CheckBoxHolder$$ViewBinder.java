/*
 * Looks up the view with id checkbox in the given source, casts it and stores it in the holder's
 * checkbox field. Unbinding clears that field.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

public class CheckBoxHolder$$ViewBinder<T extends com.welvera.welvera.forms.holder.CheckBoxHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Fails at once when the layout has no checkbox view.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override public void unbind(T target) {
    target.checkbox = null;
  }
}
