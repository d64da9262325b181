package com.welvera.welvera.activities.forms;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the form hub's tabs, pager, progress row and new-entry button; each is required.
 */
public class FormsActivity$$ViewBinder<T extends com.welvera.welvera.activities.forms.FormsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689664, "field 'tabs'");
    target.tabs = finder.castView(view, 2131689664, "field 'tabs'");
    view = finder.findRequiredView(source, 2131689639, "field 'viewpager'");
    target.viewpager = finder.castView(view, 2131689639, "field 'viewpager'");
    view = finder.findRequiredView(source, 2131689597, "field 'progress'");
    target.progress = finder.castView(view, 2131689597, "field 'progress'");
    view = finder.findRequiredView(source, 2131689665, "field 'fab'");
    target.fab = finder.castView(view, 2131689665, "field 'fab'");
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.viewpager = null;
    target.progress = null;
    target.fab = null;
  }
}
