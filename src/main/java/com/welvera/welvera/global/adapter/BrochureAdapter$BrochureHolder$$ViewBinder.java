/*
 * Wires the six view fields of a brochure row holder to views found in its row layout, and
 * releases them again. bind looks up each view in the source and casts it to the type of the
 * matching field. unbind sets those same fields back to null.
 */
package com.welvera.welvera.global.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class BrochureAdapter$BrochureHolder$$ViewBinder<T extends BrochureAdapter.BrochureHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the view is absent, so a row
        // layout lacking any of these views stops binding at that field.
        view = finder.findRequiredView(source, 2131689604, "field 'cardView'");
        target.cardView = finder.castView(view, 2131689604, "field 'cardView'");
        view = finder.findRequiredView(source, 2131689606, "field 'brochureImage'");
        target.brochureImage = finder.castView(view, 2131689606, "field 'brochureImage'");
        view = finder.findRequiredView(source, 2131689708, "field 'retry'");
        target.retry = finder.castView(view, 2131689708, "field 'retry'");
        view = finder.findRequiredView(source, 2131689607, "field 'tagLine'");
        target.tagLine = finder.castView(view, 2131689607, "field 'tagLine'");
        view = finder.findRequiredView(source, 2131689551, "field 'title'");
        target.title = finder.castView(view, 2131689551, "field 'title'");
        view = finder.findRequiredView(source, 2131689605, "field 'brochureProgress'");
        target.brochureProgress = finder.castView(view, 2131689605, "field 'brochureProgress'");
    }

    @Override
    public void unbind(T target) {
        // Only the six fields filled by bind are cleared, so the holder drops its references to
        // the row's views.
        target.cardView = null;
        target.brochureImage = null;
        target.retry = null;
        target.tagLine = null;
        target.title = null;
        target.brochureProgress = null;
    }
}
