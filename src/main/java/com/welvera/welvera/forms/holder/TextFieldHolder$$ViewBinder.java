/*
 * Binds TextFieldHolder's label, hint, textfiled input and required marker to the views with the
 * same ids in the source, casting each to its field's type; unbind returns the four fields to
 * null.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class TextFieldHolder$$ViewBinder<T extends TextFieldHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    // The textfiled id is looked up as required, so a layout without it fails here and leaves the
    // required field unassigned.
    view = finder.findRequiredView(source, R.id.textfiled, "field 'textfiled'");
    target.textfiled = finder.castView(view, R.id.textfiled, "field 'textfiled'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
  }

  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
    target.textfiled = null;
    target.required = null;
  }
}
