/*
 * Feeds a RecyclerView with submitted forms, and shows one placeholder row when the list is null
 * or empty. getItemCount and getItemViewType agree on this rule: an empty list yields one row of
 * view type 1. onCreateViewHolder inflates that row as an EmptyHolder, and onBindViewHolder fills
 * it with a message picked by the searching flag. Otherwise each position is a SubHolder showing
 * the submission date, a numbered coloured circle and the form's own prebuilt view, moved into the
 * row. The mutators change the list given to the constructor in place and then redraw every row
 * with notifyDataSetChanged.
 */
package com.welvera.welvera.global.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.DynamicFormModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.widget.EmptyHolder;
import com.welvera.welvera.widget.RobotoTextView;
import com.welvera.welvera.widget.impl.OnRecyclerViewItemClick;
import com.welvera.welvera.widget.impl.OnRecyclerViewItemLongClick;

import java.util.List;

public class SubmittedFormsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DynamicFormModel> forms;
    OnRecyclerViewItemClick clickListener;
    OnRecyclerViewItemLongClick longClickListener;
    /**
     * Only chooses which empty-state text and image appear, and is fixed at construction.
     */
    private boolean searching;
    /**
     * Only stored and returned; row counting never reads it.
     */
    private int totalItems;

    public SubmittedFormsAdapter(List<DynamicFormModel> forms, OnRecyclerViewItemClick clickListener, boolean searching, OnRecyclerViewItemLongClick longClickListener) {
        this.forms = forms;
        this.clickListener = clickListener;
        this.searching = searching;
        this.longClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Type 1 is the placeholder, which getItemViewType returns only for a null or empty list;
        // any other type gets a form row.
        if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty, viewGroup, false);
            viewHolder = new EmptyHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.submit_forms_single_item, viewGroup, false);

            viewHolder = new SubHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

        // Uses the same test as onCreateViewHolder, so the casts below match the holder type that
        // was inflated.
        if (getItemViewType(i) == 1) {
            if (!searching) {
                ((EmptyHolder) viewHolder).emptyText.setText(R.string.no_form_submitted);
                ((EmptyHolder) viewHolder).emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_submitted_form, 0, 0);
            } else {
                ((EmptyHolder) viewHolder).emptyText.setText(R.string.no_him_your_search);
                ((EmptyHolder) viewHolder).emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.not_found, 0, 0);
            }

        } else {

            final SubHolder holder = (SubHolder) viewHolder;
            FormDataListModel model = forms.get(i).getModel();

            holder.time.setText(ValidateInput.formatDate(model.getSubmittedDate()));

            //Create Circle Text Letter ...
            int color = ColorGenerator.MATERIAL.getColor(i);
            TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().endConfig().round();
            // The label is the 1-based position, so i = 0 draws "1". The colour is keyed on the
            // same i, which means a row's number and colour shift when earlier forms are removed.
            holder.letterView.setImageDrawable(builder.build(Integer.toString(i + 1), color));

            //Show Saved Forms
            if (forms.get(i) != null) {
                holder.showDynamicForm(i);
            }

            //set clicks ...
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time together with this adapter. Every
                    // mutator calls notifyDataSetChanged, so rows are rebound and the captured
                    // index is refreshed.
                    clickListener.onItemClick(i, v, SubmittedFormsAdapter.this);
                }
            });

            //if long clicks is set ...
            if (longClickListener != null) {
                // With no long-click listener, neither the long-press handler nor the back
                // button's click is set by this bind.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onItemLongClick(i, v, SubmittedFormsAdapter.this);
                        // Returning true consumes the long press, so it does not also fire the
                        // click listener.
                        return true;
                    }
                });

                //Back button triggers the long click ...
                holder.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // performLongClick runs the long-click listener set above, so the back
                        // button and a long press on the row reach the same callback with this
                        // row's position.
                        holder.itemView.performLongClick();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 forms give 3 rows, while 0 forms or a null list give 1 row for the
        // placeholder.
        return forms != null && forms.size() > 0 ? forms.size() : 1;
    }

    public boolean removeForm(DynamicFormModel model) {
        // remove(Object) drops the first element equal to model by DynamicFormModel's equals, and
        // the list is redrawn even when nothing matched.
        boolean removed = forms.remove(model);
        notifyDataSetChanged();
        return removed;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with getItemCount, because the single placeholder row exists exactly
        // when this returns 1.
        return forms == null || forms.size() == 0 ? 1 : super.getItemViewType(position);
    }

    public void replaceForms(List<DynamicFormModel> forms) {
        // Clears, then copies, so the adapter keeps its own list object and does not keep the
        // argument. If the adapter's own list is passed in, clear() empties it before the copy.
        this.forms.clear();
        this.forms.addAll(forms);
        notifyDataSetChanged();
    }

    public void addForms(List<DynamicFormModel> forms) {
        // Appends to the end, so existing positions and their numbers stay the same.
        this.forms.addAll(forms);
        notifyDataSetChanged();
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public void clearForms() {
        this.forms.clear();
        notifyDataSetChanged();
    }

    public void removeFormAt(int position) {
        // Uses the int overload, which removes by index, unlike removeForm, which removes by
        // equality. An index outside the list throws IndexOutOfBoundsException.
        this.forms.remove(position);
        notifyDataSetChanged();
    }

    public List<DynamicFormModel> getForms() {
        // Returns the adapter's live list; changes made through it show only after something calls
        // notifyDataSetChanged.
        return forms;
    }

    /**
     * Not static, so showDynamicForm can read the enclosing adapter's forms.
     */
    class SubHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.letterView)
        ImageView letterView;

        @Bind(R.id.time)
        RobotoTextView time;

        @Bind(R.id.dynamic)
        LinearLayout dynamic;

        @Bind(R.id.cardView)
        CardView cardView;

        @Bind(R.id.mHolder)
        LinearLayout mHolder;

        @Bind(R.id.back)
        Button back;

        @Bind(R.id.delete)
        Button delete;

        @Bind(R.id.deleteLayout)
        LinearLayout deleteLayout;


        public SubHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void showDynamicForm(int position) {
            // A View can have only one parent, so the form's view is detached from the row that
            // last held it before it is added here. The cast assumes that parent is a
            // LinearLayout.
            View view = forms.get(position).getView();
            if (view != null) {
                if (view.getParent() != null) {
                    ((LinearLayout) view.getParent()).removeView(view);
                }
                // Drops any form view left from an earlier bind of this recycled holder.
                dynamic.removeAllViews();
                dynamic.addView(view);
                dynamic.setVisibility(View.VISIBLE);
            } else {
                // With no view for this form, the container is hidden so an old form is not shown.
                dynamic.setVisibility(View.GONE);
            }
        }
    }
}
