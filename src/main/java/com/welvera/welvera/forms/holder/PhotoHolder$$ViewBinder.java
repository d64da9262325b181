/*
 * Connects the five PhotoHolder fields to their views: bind looks each id up in the source, casts
 * the found view to the field's type and assigns it, and unbind sets every field back to null so
 * the holder stops referencing those views. ButterKnife.bind in the PhotoHolder constructor
 * reaches this class through its name.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class PhotoHolder$$ViewBinder<T extends PhotoHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so the quoted description names the field in the error ButterKnife
    // raises when the source has no view with this id.
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.attach, "field 'attach'");
    target.attach = finder.castView(view, R.id.attach, "field 'attach'");
    view = finder.findRequiredView(source, R.id.attacher, "field 'attacher'");
    target.attacher = finder.castView(view, R.id.attacher, "field 'attacher'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
  }

  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
    target.attach = null;
    target.attacher = null;
    target.required = null;
  }
}
