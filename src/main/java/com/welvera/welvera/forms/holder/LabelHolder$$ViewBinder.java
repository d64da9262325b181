/*
 * Fills a label holder's label and hint fields from views with ids label and hint, in that order.
 * Either one missing makes bind throw. Unbind clears both.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

public class LabelHolder$$ViewBinder<T extends com.welvera.welvera.forms.holder.LabelHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    // The hint view is required as well, so a layout with only a label still fails here.
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
  }

  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
  }
}
