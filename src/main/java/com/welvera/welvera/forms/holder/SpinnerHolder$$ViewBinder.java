/*
 * Attaches a SpinnerHolder to its four required views by id: label, hint, spinner and required
 * marker. Each found view is cast to its field's type, and unbind clears them. A layout that lacks
 * any of these ids makes bind fail at that lookup.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class SpinnerHolder$$ViewBinder<T extends SpinnerHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    // The cast expects the view with id spinner to be a Spinner, the type of the target field.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
  }

  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
    target.spinner = null;
    target.required = null;
  }
}
