/*
 * Connects eight view fields of BrochureContentFragment to views found under the given source and
 * sets them to null again in unbind. bind must run after the layout is in place, since each lookup
 * fails when its view is missing.
 */
package com.welvera.welvera.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.welvera.welvera.R;

public class BrochureContentFragment$$ViewBinder<T extends BrochureContentFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local reused for each lookup in turn.
    View view;
    // findRequiredView throws when no view has this id; the text names the field in that error.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    // castView casts the found view to the field's declared type.
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    // Looked up by a literal resource id rather than an R name; the layout must hold a view of the
    // toolbar's type under that id, and the same holds for circle below.
    view = finder.findRequiredView(source, 2131689641, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131689641, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsingToolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsingToolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, 2131689640, "field 'circle'");
    target.circle = finder.castView(view, 2131689640, "field 'circle'");
    view = finder.findRequiredView(source, R.id.webRecycler, "field 'webRecycler'");
    target.webRecycler = finder.castView(view, R.id.webRecycler, "field 'webRecycler'");
    view = finder.findRequiredView(source, R.id.appTitle, "field 'appTitle'");
    target.appTitle = finder.castView(view, R.id.appTitle, "field 'appTitle'");
  }

  @Override
  public void unbind(T target) {
    // Clears every bound field so the fragment no longer refers to its views after they are gone.
    target.pager = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.bar = null;
    target.content = null;
    target.circle = null;
    target.webRecycler = null;
    target.appTitle = null;
  }
}
