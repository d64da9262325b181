/*
 * Feeds a RecyclerView with a mixed list of FormsModel entries, where each entry's own type picks
 * the row layout: a user header with name, company and remote photo, form rows with a colored
 * initials badge, an empty-state row, and a show-more footer. Taps on form and footer rows go to
 * the shared click listener with the position, the holder and this adapter. The list is held by
 * reference, and every mutator here calls notifyDataSetChanged so all rows rebind.
 */
package com.welvera.welvera.global.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormsModel;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.widget.EmptyHolder;
import com.welvera.welvera.widget.RobotoTextView;
import com.welvera.welvera.widget.impl.OnRecyclerItemClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy; replaceItems and addItems change it in place,
     * and getItems hands the same instance back out.
     */
    private List<FormsModel> items;
    /**
     * Used only through the getter and setter; getItemCount reports the list size, not this value.
     */
    private int totalItems;
    /**
     * Per-position activated flags applied during binding; a position that was never set reads as
     * false.
     */
    private SparseBooleanArray activatedItems = new SparseBooleanArray();
    private ImageLoader imageLoader;
    OnRecyclerItemClick itemClickListener;

    public DrawerAdapter(List<FormsModel> items, OnRecyclerItemClick itemClickListener) {
        this.items = items;
        // Shared loader taken from the application singleton and used only for the header photo.
        imageLoader = AppController.getInstance().getImageLoader();
        this.itemClickListener = itemClickListener;
    }

    public boolean removeItem(FormsModel item) {
        // List.remove(Object) drops only the first element equal to item and returns false when
        // nothing matches; the notify runs either way, so a miss still costs a full rebind.
        boolean removed = items.remove(item);
        notifyDataSetChanged();
        return removed;
    }

    // View types: 1 = empty, 2 = user header, 3 = form, 4 = show more
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        View view;
        // Types 1, 2 and 4 are matched explicitly; any other value, including 3, gets the form row
        // layout and a FormsHolder.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_no_items_drawer, parent, false);
            holder = new EmptyHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header_layout, parent, false);
            holder = new HeaderHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_holder_show_more_forms, parent, false);
            holder = new FooterHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout, parent, false);
            holder = new FormsHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 3) {
            final FormsHolder formsHolder = (FormsHolder) holder;
            FormBuilderModel item = items.get(position).getForm();
            formsHolder.title.setText(item.getFormName());

            // Keying the color on the form name gives a given name the same badge color on every
            // rebind.
            int color = ColorGenerator.MATERIAL.getColor(item.getFormName());

            TextDrawable.IBuilder builder = TextDrawable
                    .builder()
                    .beginConfig()
                    .endConfig()
                    .round();

            String firstLetter, secondLetter;
            // The first character is read directly, so the form name must be non-empty; the second
            // letter comes from ValidateInput and is appended to make the badge text.
            firstLetter = String.valueOf(item.getFormName().charAt(0));
            secondLetter = ValidateInput.getSecondLetter(item.getFormName());

            formsHolder.letterView.setImageDrawable(builder.build(firstLetter + secondLetter, color));
            // The listener captures the position from this bind; because every mutator here calls
            // notifyDataSetChanged, rows are rebound after list changes and the captured position
            // is refreshed.
            formsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position, formsHolder, DrawerAdapter.this);
                }
            });
            // Set on every bind, including to false, so a recycled holder does not keep another
            // row's activated look.
            formsHolder.itemView.setActivated(activatedItems.get(position));
        } else if (getItemViewType(position) == 2) {
            HeaderHolder userHolder = (HeaderHolder) holder;
            userHolder.userCompany.setText(items.get(position).getUsersModel().getCompanyName());
            userHolder.username.setText(items.get(position).getUsersModel().getUsername());

            String baseUrl = AppController.getInstance().getBaseUrl();
            // The user's stored image path is appended to the application base URL to form the
            // full photo address, loaded with the app-wide display options.
            imageLoader.displayImage(baseUrl + items.get(position).getUsersModel().getImage(), userHolder.userImage,
                    AppController.getInstance().getImageOptions());
        } else if (getItemViewType(position) == 1) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.emptyText.setText(emptyHolder.itemView.getContext().getString(R.string.no_forms));
            // The integer arguments are left, top, right and bottom drawable resource ids, and 0
            // means none, so only the icon above the text is shown.
            emptyHolder.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_services, 0, 0);
        } else if (getItemViewType(position) == 4) {
            final FooterHolder footerHolder = (FooterHolder) holder;
            footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the footer's position so the listener can tell the show-more row
                    // apart from form rows.
                    itemClickListener.onItemClick(position, footerHolder, DrawerAdapter.this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<FormsModel> items) {
        // Clears and refills the existing list instead of swapping the reference, so anyone
        // holding the list from getItems sees the new contents.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<FormsModel> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<FormsModel> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type field is the view type, so each entry must carry one of the four values
        // handled in view creation and binding.
        return items.get(position).getType();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_image)
        ImageView userImage;

        @Bind(R.id.username)
        RobotoTextView username;

        @Bind(R.id.user_company)
        RobotoTextView userCompany;

        HeaderHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.more)
        TextView more;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FormsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.letterView)
        ImageView letterView;

        @Bind(R.id.title)
        TextView title;

        FormsHolder(View itemView) {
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
}
