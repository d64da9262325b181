/*
 * Feeds a RecyclerView either a list of brochure cards or a single placeholder row when the list
 * is null or empty. Both onCreateViewHolder and onBindViewHolder choose between the two by view
 * type. Each card shows its title, shows or hides its tag line, and loads a cover image from the
 * base URL plus the model's path, with a progress bar and a retry action on failure. Card clicks
 * go to the listener along with the position, holder and adapter. The caller's list is held by
 * reference and changed in place by the replace, add, remove and clear methods, each of which
 * refreshes every row.
 */
package com.welvera.welvera.global.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.BrochureModel;
import com.welvera.welvera.widget.EmptyHolder;
import com.welvera.welvera.widget.RobotoTextView;
import com.welvera.welvera.widget.impl.OnRecyclerItemClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BrochureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; replaceBrochures and addBrochures call methods on it
     * directly, so they need a non-null, modifiable list even though the count and type checks
     * tolerate null.
     */
    private List<BrochureModel> brochures;
    private ImageLoader imageLoader;
    OnRecyclerItemClick itemClickListener;
    /**
     * Only stored and returned here; getItemCount never reads it.
     */
    private int totalItems;

    /**
     * Read once when the adapter is built and prepended to every cover path passed to loadImage.
     */
    String baseUrl = AppController.getInstance().getBaseUrl();

    public BrochureAdapter(OnRecyclerItemClick itemClickListener, List<BrochureModel> brochures) {
        this.itemClickListener = itemClickListener;
        this.brochures = brochures;
        this.imageLoader = AppController.getInstance().getImageLoader();
    }

    public List<BrochureModel> getBrochures() {
        return brochures;
    }

    /**
     * List.remove drops the first element equal to the model; every row is refreshed even when
     * nothing was removed, and the result tells whether the model was present.
     */
    public boolean removeBrochure(BrochureModel model) {
        boolean result = brochures.remove(model);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Type 1 is returned by getItemViewType only when the list is null or empty; any other
        // type inflates a brochure card.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_empty, parent, false);
            holder = new EmptyHolder(view);
        } else {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brochure_container, parent, false);
            holder = new BrochureHolder(item);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Uses the same type test as onCreateViewHolder, so each cast below matches the holder
        // created for that type.
        if (getItemViewType(position) == 1) {

            EmptyHolder holder = (EmptyHolder) viewHolder;
            holder.emptyText.setText(holder.itemView.getContext().getString(R.string.no_brochure));
            holder.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty_brochure, 0, 0);
        } else {

            // Reached only for a non-empty list, so position is a valid index; with three
            // brochures the positions are 0 to 2.
            final BrochureModel brochureModel = brochures.get(position);
            final BrochureHolder holder = (BrochureHolder) viewHolder;

            // Both branches set visibility because a recycled holder may still carry the previous
            // row's state.
            if (brochureModel.isTagTitle()) {
                holder.tagLine.setVisibility(View.VISIBLE);
            } else {
                holder.tagLine.setVisibility(View.GONE);
            }

            holder.title.setText(brochureModel.getTitle());

            // A recycled holder may still offer the retry of its last row's failed load; with an
            // empty cover URL no load starts, so the last row's image and load are cleared.
            holder.retry.setVisibility(View.GONE);
            if (!ValidateInput.isEmpty(brochureModel.getCoverImageUrl())) {
                loadImage(brochureModel.getCoverImageUrl(), holder);
            } else {
                imageLoader.cancelDisplayTask(holder.brochureImage);
                holder.brochureImage.setImageDrawable(null);
                holder.brochureProgress.setVisibility(View.GONE);
            }

            // The listener captures the position at bind time; every list change here refreshes
            // all rows, so it is rebound after each change.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    itemClickListener.onItemClick(position, holder, BrochureAdapter.this);
                }
            });
        }
    }

    /**
     * Joins baseUrl with the relative path and ties the holder's progress bar and retry label to
     * the load. Each failure installs a fresh retry listener that calls this method again with the
     * same url and holder, replacing any earlier one.
     */
    final void loadImage(final String url, final BrochureHolder holder) {
        imageLoader.displayImage(baseUrl + url, holder.brochureImage, AppController.getInstance().getImageOptions(),
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        // Shown at start and hidden on both completion and failure, so it never
                        // stays up after a finished load.
                        holder.brochureProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        holder.brochureProgress.setVisibility(View.GONE);
                        holder.brochureImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        holder.brochureProgress.setVisibility(View.GONE);
                        holder.retry.setVisibility(View.VISIBLE);
                        holder.retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadImage(url, holder);
                                holder.retry.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    // View type 1 shows the empty placeholder when there are no brochures
    @Override
    public int getItemViewType(int position) {
        // With an empty list, getItemCount reports 1 and position 0 gets type 1; otherwise the
        // base adapter's default type is used for every row.
        return brochures != null && brochures.size() != 0 ? super.getItemViewType(position) : 1;
    }

    @Override
    public int getItemCount() {
        // Three brochures give 3 rows; null or empty gives 1, the placeholder row.
        return brochures != null && brochures.size() != 0 ? brochures.size() : 1;
    }

    /**
     * Copies into the held list instead of swapping the reference, so any caller holding that list
     * sees the new contents.
     */
    public void replaceBrochures(List<BrochureModel> brochures) {
        this.brochures.clear();
        this.brochures.addAll(brochures);
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the held list and refreshes all rows rather than only the inserted range.
     */
    public void addBrochures(List<BrochureModel> brochures) {
        this.brochures.addAll(brochures);
        this.notifyDataSetChanged();
    }

    /**
     * The bound fields are package-private so the generated binder in this package can assign
     * them; ButterKnife.bind fills them in the constructor.
     */
    static class BrochureHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.card_view)
        CardView cardView;

        @Bind(R.id.brochure_image)
        ImageView brochureImage;

        @Bind(R.id.retry)
        TextView retry;

        @Bind(R.id.tagLine)
        RobotoTextView tagLine;

        @Bind(R.id.brochure_title)
        RobotoTextView title;

        @Bind(R.id.brochure_progress)
        ProgressBar brochureProgress;

        BrochureHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * Unlike replace and add, this checks for null; the refresh then leaves only the placeholder
     * row.
     */
    public void clear() {
        if (brochures != null) {
            brochures.clear();
        }
        notifyDataSetChanged();
    }
}
