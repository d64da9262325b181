/*
 * Fills a MyKad holder with ten views from the source, in order: label, hint, the kad button, two
 * label and value pairs, the kadDetails frame, the empty marker and the required marker. Each
 * lookup throws when its id is missing, so every one of these ids must be present in the row
 * layout. Unbind sets all ten fields back to null.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.welvera.welvera.R;

public class MyKadHolder$$ViewBinder<T extends com.welvera.welvera.forms.holder.MyKadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    // The kad view is cast to the field's floating action button type.
    view = finder.findRequiredView(source, R.id.kad, "field 'kad'");
    target.kad = finder.castView(view, R.id.kad, "field 'kad'");
    // The first label and value pair receives the Name entry in MyKadHolder.bindContents.
    view = finder.findRequiredView(source, R.id.kadLabel, "field 'kadLabel'");
    target.kadLabel = finder.castView(view, R.id.kadLabel, "field 'kadLabel'");
    view = finder.findRequiredView(source, R.id.kadValue, "field 'kadValue'");
    target.kadValue = finder.castView(view, R.id.kadValue, "field 'kadValue'");
    // The second pair receives the New IC Number entry.
    view = finder.findRequiredView(source, R.id.kadLabel2, "field 'kadLabel2'");
    target.kadLabel2 = finder.castView(view, R.id.kadLabel2, "field 'kadLabel2'");
    view = finder.findRequiredView(source, R.id.kadValue2, "field 'kadValue2'");
    target.kadValue2 = finder.castView(view, R.id.kadValue2, "field 'kadValue2'");
    // The details frame is shown or hidden, and made clickable, depending on that entry.
    view = finder.findRequiredView(source, R.id.kadDetails, "field 'kadDetails'");
    target.kadDetails = finder.castView(view, R.id.kadDetails, "field 'kadDetails'");
    // The empty marker is the counterpart shown when details are hidden.
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.required, "field 'required'");
    target.required = finder.castView(view, R.id.required, "field 'required'");
  }

  /**
   * Every field is cleared so no view is kept after unbind.
   */
  @Override public void unbind(T target) {
    target.label = null;
    target.hint = null;
    target.kad = null;
    target.kadLabel = null;
    target.kadValue = null;
    target.kadLabel2 = null;
    target.kadValue2 = null;
    target.kadDetails = null;
    target.empty = null;
    target.required = null;
  }
}
