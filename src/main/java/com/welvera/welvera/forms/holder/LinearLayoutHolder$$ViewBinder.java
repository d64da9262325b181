/*
 * Fills a linear layout holder with five views, in order: options container, label, hint, required
 * marker and empty marker. Any missing id makes bind throw before the later fields are set. Unbind
 * sets all five to null.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

public class LinearLayoutHolder$$ViewBinder<T extends com.welvera.welvera.forms.holder.LinearLayoutHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The options container is looked up first; a missing one stops binding before label is set.
    view = finder.findRequiredView(source, R.id.optionsHolder, "field 'optionsHolder'");
    target.optionsHolder = finder.castView(view, R.id.optionsHolder, "field 'optionsHolder'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    // Both markers are required, so the layout must define required and empty even if they are
    // normally hidden.
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
  }

  /**
   * Clearing every field lets the holder be dropped without pointing at old views.
   */
  @Override public void unbind(T target) {
    target.optionsHolder = null;
    target.label = null;
    target.hint = null;
    target.required = null;
    target.empty = null;
  }
}
