package com.welvera.welvera.activities.forms;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

/**
 * Binder for the identity card screen: the container of the rows and the save button.
 */
public class PassportKadActivity$$ViewBinder<T extends com.welvera.welvera.activities.forms.PassportKadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'container'");
    target.container = finder.castView(view, R.id.content, "field 'container'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.save = null;
  }
}
