/*
 * Fills a pager holder with the views with ids label, pager and value, in that order, and throws
 * if any is missing. Unbind sets all three to null.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

public class PagerHolder$$ViewBinder<T extends com.welvera.welvera.forms.holder.PagerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    // The pager view is cast to the holder's RecyclerView field type.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    // The value view is required, so the layout must include it alongside the pager.
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.label = null;
    target.pager = null;
    target.value = null;
  }
}
