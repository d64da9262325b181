/*
 * Connects the spinner row holder's label field to the view with id label in the row, and sets
 * that field back to null when the holder is unbound.
 */
package com.welvera.welvera.forms.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

public class SpinnerAdapter$ViewHolder$$ViewBinder<T extends com.welvera.welvera.forms.adapter.SpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Throws if the row has no view with this id; the quoted field name goes into the error
    // message.
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
