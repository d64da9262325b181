/*
 * Fills a location holder with five views, in order: label, hint, location button, data text and
 * required marker. A missing id makes bind throw at that point. Unbind sets all five to null.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

public class LocationHolder$$ViewBinder<T extends com.welvera.welvera.forms.holder.LocationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    // The location view is cast to the holder's field type, which is a floating action button.
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    // The data text view is required too, even before any point is shown.
    view = finder.findRequiredView(source, R.id.data, "field 'data'");
    target.data = finder.castView(view, R.id.data, "field 'data'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
  }

  /**
   * Clears fields in the same order they were bound.
   */
  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
    target.location = null;
    target.data = null;
    target.required = null;
  }
}
