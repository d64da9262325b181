/*
 * Binds the emptyText view of an EmptyHolder by its id from the given source; the finder reports a
 * missing view as required, and unbind drops the reference.
 */
package com.welvera.welvera.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.welvera.welvera.R;

public class EmptyHolder$$ViewBinder<T extends com.welvera.welvera.widget.EmptyHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.emptyText, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    target.emptyText = null;
  }
}
