/*
 * Wires SwitchHolder's label, hint, yesno switch and required marker to the views with those ids
 * in the source, casting each to its field's type; unbind sets all four to null so the holder no
 * longer holds the views.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class SwitchHolder$$ViewBinder<T extends SwitchHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    // The yesno id must resolve to a Switch, since the cast targets the field's type.
    view = finder.findRequiredView(source, R.id.yesno, "field 'yesno'");
    target.yesno = finder.castView(view, R.id.yesno, "field 'yesno'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
  }

  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
    target.yesno = null;
    target.required = null;
  }
}
