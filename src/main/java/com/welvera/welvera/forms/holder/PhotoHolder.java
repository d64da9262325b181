/*
 * Wraps one photo-attachment row of a form. The constructor binds the label, hint, attach button,
 * attacher list and required marker from the given view, and keeps that view for getView.
 * showAttachments reduces a list of content models to their non-empty values and passes them to
 * the attacher RecyclerView. It uses the list's existing adapter if there is one, or else
 * configures a new horizontal one.
 */
package com.welvera.welvera.forms.holder;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.global.adapter.DataAttachmentAdapter;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class PhotoHolder {



    @Bind(R.id.label) public RobotoTextView label;
    @Bind(R.id.hint) public RobotoTextView hint;
    @Bind(R.id.attach) public FloatingActionButton attach;
    @Bind(R.id.attacher) public RecyclerView attacher;
    @Bind(R.id.required) public TextView required;

    private View view;

    public PhotoHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;

    }

    public View getView() {
        return view;
    }


    /**
     * Shows the non-empty attachment values in the {@link RecyclerView}, creating its adapter on
     * first use. Attachments count as local unless one of them is a web URL.
     *
     * @param context the context of the activity
     * @param holder holder
     * @param list the list of attachments...
     */
    public void showAttachments(Context context, PhotoHolder holder, List<ContentModel> list) {

        // Collects the values to show; null models, and values that ValidateInput.isEmpty rejects,
        // never reach it.
        List<String> cacheAttachment = new ArrayList<>();
        // One flag covers the whole batch, so a single web-URL value flips it to false for every
        // value passed on; for example, a local path plus an http link gives isLocal false.
        boolean isLocal = true;

        if (list != null) {
            for (ContentModel model : list) {

                if (model != null && !ValidateInput.isEmpty(model.getValue())) {
                    cacheAttachment.add(model.getValue());
                    if (Patterns.WEB_URL.matcher(model.getValue()).matches()) {
                        isLocal = false;
                    }
                }
            }
        }


        // With nothing collected, the list is left exactly as it was, neither cleared nor hidden.
        if (cacheAttachment.size() != 0) {

            // Works on holder.attacher, not on this instance's field, and the cast assumes any
            // adapter already there is a DataAttachmentAdapter like the one created below.
            if (holder.attacher.getAdapter() != null) {
                ((DataAttachmentAdapter) holder.attacher.getAdapter()).addAttachments(cacheAttachment, isLocal);
                holder.attacher.setVisibility(View.VISIBLE);
            } else {
                // On first use the list is given a horizontal, non-reversed layout before the
                // adapter is set.
                holder.attacher.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.attacher.setItemAnimator(new DefaultItemAnimator());
                holder.attacher.setHasFixedSize(true);
                holder.attacher.setAdapter(new DataAttachmentAdapter(isLocal, cacheAttachment, null));
                holder.attacher.setVisibility(View.VISIBLE);
            }
        }
    }

}
