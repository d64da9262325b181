/*
 * Looks up the five required views a RadioGroupHolder needs (group, label, hint, required marker
 * and empty text), casts each to its field's type and assigns it; unbind nulls the same five
 * fields. A missing id stops bind at that lookup, so the fields after it stay unset.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class RadioGroupHolder$$ViewBinder<T extends RadioGroupHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
    // The empty view is required as well, so every layout bound to this holder must contain an
    // empty id.
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.label = null;
    target.hint = null;
    target.required = null;
    target.empty = null;
  }
}
