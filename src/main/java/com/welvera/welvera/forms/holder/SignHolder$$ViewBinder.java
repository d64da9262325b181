/*
 * Resolves the five views a SignHolder uses (label, hint, sign button, sign_view image and
 * required marker) from the source by id. It casts each one to its field's type and stores it.
 * unbind nulls all five so the holder drops those references.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class SignHolder$$ViewBinder<T extends SignHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.sign, "field 'sign'");
    // Each description string is what the failure message reports when that id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.sign_view, "field 'sign_view'");
    target.sign_view = finder.castView(view, R.id.sign_view, "field 'sign_view'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
  }

  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
    target.sign = null;
    target.sign_view = null;
    target.required = null;
  }
}
