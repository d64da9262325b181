/*
 * Shows one brochure as a single RecyclerView row holding a title, an optional tag title and the
 * brochure's HTML in a WebView. onCreateViewHolder inflates web_view_item, and onBindViewHolder
 * fills it from the BrochureModel given at construction. With a null brochure, the row stays as
 * inflated.
 */
package com.welvera.welvera.global.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.BrochureModel;
import com.welvera.welvera.widget.RobotoTextView;

public class WebViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    BrochureModel brochure;

    public WebViewAdapter(BrochureModel brochure) {
        this.brochure = brochure;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.web_view_item, viewGroup, false);
        return new WebHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (brochure != null) {
            final WebHolder holder = (WebHolder) viewHolder;

            // Only ever made visible here and never hidden, so otherwise its visibility is
            // whatever the layout sets.
            if (brochure.isTagTitle()) {
                holder.tagTitle.setVisibility(View.VISIBLE);
            }

            holder.title.setText(brochure.getTitle());

            if (!ValidateInput.isEmpty(brochure.getContent())) {
                //Loading web view ...
                holder.web.post(new Runnable() {
                    @Override
                    public void run() {
                        // loadData would read the HTML as URL-encoded ASCII; this form takes the
                        // text as it is, read as UTF-8.
                        holder.web.loadDataWithBaseURL(null, brochure.getContent(), "text/html", "UTF-8", null);
                        // The colour is read through the WebView's own context resources.
                        holder.web.setBackgroundColor(holder.web.getContext().getResources().getColor(R.color.web_view_background));
                        holder.web.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, even when brochure is null, in which case binding fills nothing.
        return 1;
    }

    class WebHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tagTitle)
        RobotoTextView tagTitle;

        @Bind(R.id.title)
        RobotoTextView title;

        @Bind(R.id.web)
        WebView web;

        public WebHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
