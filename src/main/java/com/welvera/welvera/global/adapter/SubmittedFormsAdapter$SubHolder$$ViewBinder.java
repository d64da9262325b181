/*
 * Binds eight views of a SubmittedFormsAdapter.SubHolder row to the holder's fields, and clears
 * them again in unbind. bind finds each view by resource id with findRequiredView, which fails
 * with the quoted field name if the id is absent. castView then converts the view to the field's
 * declared type. unbind sets the same eight fields to null so the holder drops its references to
 * the row's views.
 */
package com.welvera.welvera.global.adapter;

import butterknife.ButterKnife;

import com.welvera.welvera.R;

public class SubmittedFormsAdapter$SubHolder$$ViewBinder<T extends SubmittedFormsAdapter.SubHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a row layout that lacks any one of these ids makes bind fail
    // instead of leaving that field null.
    target.letterView = finder.castView((android.view.View) finder.findRequiredView(source, R.id.letterView, "field 'letterView'"), R.id.letterView, "field 'letterView'");
    target.time = finder.castView((android.view.View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.dynamic = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic, "field 'dynamic'"), R.id.dynamic, "field 'dynamic'");
    target.cardView = finder.castView((android.view.View) finder.findRequiredView(source, R.id.cardView, "field 'cardView'"), R.id.cardView, "field 'cardView'");
    target.mHolder = finder.castView((android.view.View) finder.findRequiredView(source, R.id.mHolder, "field 'mHolder'"), R.id.mHolder, "field 'mHolder'");
    target.back = finder.castView((android.view.View) finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.delete = finder.castView((android.view.View) finder.findRequiredView(source, R.id.delete, "field 'delete'"), R.id.delete, "field 'delete'");
    target.deleteLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.deleteLayout, "field 'deleteLayout'"), R.id.deleteLayout, "field 'deleteLayout'");
  }

  @Override public void unbind(T target) {
    target.letterView = null;
    target.time = null;
    target.dynamic = null;
    target.cardView = null;
    target.mHolder = null;
    target.back = null;
    target.delete = null;
    target.deleteLayout = null;
  }
}
