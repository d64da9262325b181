/*
 * Fills SignatureHolder's five public fields (progress bar, label, signature image, retry text and
 * value text) by finding each required id in the source and casting it to the field's type. unbind
 * sets all five back to null. The description strings use the field names signatureProgress and
 * signatureView rather than their ids.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class SignatureHolder$$ViewBinder<T extends SignatureHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signature_progress, "field 'signatureProgress'");
    target.signatureProgress = finder.castView(view, R.id.signature_progress, "field 'signatureProgress'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.signature_view, "field 'signatureView'");
    target.signatureView = finder.castView(view, R.id.signature_view, "field 'signatureView'");
    view = finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.retry = finder.castView(view, R.id.retry, "field 'retry'");
    // The id value maps onto a TextView field, unlike the plain string values that other holders
    // keep.
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.signatureProgress = null;
    target.label = null;
    target.signatureView = null;
    target.retry = null;
    target.value = null;
  }
}
