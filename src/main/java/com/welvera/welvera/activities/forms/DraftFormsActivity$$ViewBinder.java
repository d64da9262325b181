package com.welvera.welvera.activities.forms;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

/**
 * Binder for the entry screen: the container that receives one view per form component.
 */
public class DraftFormsActivity$$ViewBinder<T extends com.welvera.welvera.activities.forms.DraftFormsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'container'");
    target.container = finder.castView(view, R.id.content, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
