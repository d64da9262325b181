/*
 * Wires an attachment row holder's progress bar and image fields to views found in its layout, and
 * nulls them again in unbind. Lookups go through findRequiredView, which throws when a view is
 * absent.
 */
package com.welvera.welvera.global.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class DataAttachmentAdapter$AttachHolder$$ViewBinder<T extends DataAttachmentAdapter.AttachHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131689618, "field 'simpleProgress'");
        target.simpleProgress = finder.castView(view, 2131689618, "field 'simpleProgress'");
        view = finder.findRequiredView(source, 2131689619, "field 'simpleImage'");
        target.simpleImage = finder.castView(view, 2131689619, "field 'simpleImage'");
    }

    @Override
    public void unbind(T target) {
        target.simpleProgress = null;
        target.simpleImage = null;
    }
}
