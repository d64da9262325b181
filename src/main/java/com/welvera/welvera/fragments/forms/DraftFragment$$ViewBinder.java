package com.welvera.welvera.fragments.forms;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the draft list by resource id; a missing view throws at bind time.
 */
public class DraftFragment$$ViewBinder<T extends com.welvera.welvera.fragments.forms.DraftFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The literal id is the same as the recycler's in BrochureFragment's binder; each layout must
    // give its list that id.
    view = finder.findRequiredView(source, 2131689628, "field 'recycler'");
    target.recycler = finder.castView(view, 2131689628, "field 'recycler'");
  }

  /**
   * Clears the field so the fragment drops its view.
   */
  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
