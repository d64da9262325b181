package com.welvera.welvera.activities.forms;

import android.view.View;

import butterknife.ButterKnife;

import com.welvera.welvera.R;

/**
 * Binds the container that holds the entry's read-only fields.
 */
public class DisplayFormActivity$$ViewBinder<T extends com.welvera.welvera.activities.forms.DisplayFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.form_container, "field 'container'");
    target.container = finder.castView(view, R.id.form_container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
  }
}
