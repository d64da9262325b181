/*
 * Connects a SubmittedFragment to its inflated views: bind looks up four required views in the
 * source, casts each into the matching target field, and sends clicks on the update view to
 * onUpdate. unbind clears the same four fields, so the fragment holds no view references once its
 * view is gone.
 */
package com.welvera.welvera.fragments.forms;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class SubmittedFragment$$ViewBinder<T extends com.welvera.welvera.fragments.forms.SubmittedFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689628, "field 'recycler'");
    target.recycler = finder.castView(view, 2131689628, "field 'recycler'");
    view = finder.findRequiredView(source, 2131689631, "field 'refresh'");
    target.refresh = finder.castView(view, 2131689631, "field 'refresh'");
    view = finder.findRequiredView(source, 2131689707, "field 'onLoading'");
    target.onLoading = finder.castView(view, 2131689707, "field 'onLoading'");
    // findRequiredView throws if the view is absent, so a layout lacking any of these views fails
    // at bind time.
    view = finder.findRequiredView(source, 2131689632, "field 'update' and method 'onUpdate'");
    target.update = finder.castView(view, 2131689632, "field 'update'");
    // The debouncing listener drops rapid repeat taps, so one burst of clicks does not start
    // several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView
      ) {
        target.onUpdate();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recycler = null;
    target.refresh = null;
    target.onLoading = null;
    target.update = null;
  }
}
