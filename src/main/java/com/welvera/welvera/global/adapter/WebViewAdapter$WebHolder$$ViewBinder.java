/*
 * Looks up the three views of a WebViewAdapter.WebHolder row by resource id and stores them in its
 * fields, failing with the quoted field name if an id is missing. unbind clears the same fields to
 * null so the holder no longer references the row.
 */
package com.welvera.welvera.global.adapter;

import butterknife.ButterKnife;

import com.welvera.welvera.R;

public class WebViewAdapter$WebHolder$$ViewBinder<T extends WebViewAdapter.WebHolder> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tagTitle = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tagTitle, "field 'tagTitle'"), R.id.tagTitle, "field 'tagTitle'");
        target.title = finder.castView((android.view.View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.web = finder.castView((android.view.View) finder.findRequiredView(source, R.id.web, "field 'web'"), R.id.web, "field 'web'");
    }

    @Override public void unbind(T target) {
        target.tagTitle = null;
        target.title = null;
        target.web = null;
    }
}
