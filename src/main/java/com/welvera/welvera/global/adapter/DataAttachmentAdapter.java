/*
 * Shows attachment thumbnails from either local file paths or remote URLs, chosen by the local
 * flag. In local mode, images load through the file scheme and a long press offers to delete both
 * the file and its list entry. In both modes, a tap opens GalleryActivity with the mode, the
 * tapped position and the whole list. Load callbacks show or hide the whole RecyclerView, which is
 * captured from the parent in onCreateViewHolder before any bind runs. Only remote loads report to
 * the IAttach listener.
 */
package com.welvera.welvera.global.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.GalleryActivity;
import com.welvera.welvera.global.helper.FileUtil;
import com.welvera.welvera.global.helper.ValidateInput;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; every call to it is guarded by a null check.
     */
    IAttach attachListener;

    List<String> attachments;
    private ImageLoader imageLoader;
    /**
     * Chooses file loading with long-press delete or remote loading; addAttachments can switch it
     * for the whole list, including entries already added.
     */
    boolean local;

    public DataAttachmentAdapter(boolean local, List<String> attachments, IAttach attachListener) {
        this.local = local;
        this.attachments = attachments;
        this.attachListener = attachListener;
        this.imageLoader = AppController.getInstance().getImageLoader();
    }

    /**
     * Set in onCreateViewHolder, which runs before any bind for a holder, so the load callbacks
     * can use it without a null check.
     */
    RecyclerView recyclerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_container, parent, false);

        // The parent passed in is the RecyclerView that hosts the rows, so the cast matches it.
        recyclerView = ((RecyclerView) parent);
        return new AttachHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

        if (local) {
            // No load starts for an empty path or a file that no longer exists on disk.
            if (!ValidateInput.isEmpty(attachments.get(i))
                    && FileUtil.fileExists(attachments.get(i))) {
                loadLocalImage(attachments.get(i), (AttachHolder) viewHolder);

            }

            // The long-press delete is attached only in local mode.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    new AlertDialog.Builder(view.getContext()).setTitle(R.string.delete_attach).setMessage(R.string.delete_attach_message)
                            .setNegativeButton("Cancel", null).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            // i is the position at bind time; the entry is removed only after the
                            // file is deleted, so the list and the disk stay in step. With three
                            // items, deleting at 1 leaves two, and the full refresh rebinds them
                            // with new positions.
                            boolean deleted = new File(attachments.get(i)).delete();
                            if (deleted) {
                                attachments.remove(i);
                                notifyDataSetChanged();
                                // Hides the whole strip once the last attachment is gone.
                                if (getItemCount() == 0 && recyclerView != null) {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(viewHolder.itemView.getContext(), "File can not be deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).show();

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

        } else {
            if (!ValidateInput.isEmpty(attachments.get(i))) {
                loadRemoteImage(attachments.get(i), (AttachHolder) viewHolder);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), GalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", local ? "LOCAL" : "NONE");
                bundle.putInt("position", i);
                // The cast needs the held list to be an ArrayList at runtime; any other List type
                // throws ClassCastException on tap.
                bundle.putStringArrayList("list", (ArrayList<String>) getAttachments());
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }
        });

    }

    private void loadRemoteImage(final String url, final AttachHolder holder) {

        DisplayImageOptions options = !local ? AppController.getInstance().getImageOptions()
                : AppController.getInstance().getImageOptionsNoCache();

        // The url is used as given, with no base URL prefix.
        imageLoader.displayImage(url, holder.simpleImage, options,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        holder.simpleProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        holder.simpleProgress.setVisibility(View.GONE);
                        holder.simpleImage.setVisibility(View.VISIBLE);
                        // A success makes the whole strip visible again, even after an earlier
                        // failure hid it.
                        recyclerView.setVisibility(View.VISIBLE);
                        if (attachListener != null) {
                            attachListener.onAttachLoaded();
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // Runs only when the failure carries a reason with a type; it then hides
                        // the whole RecyclerView, not just this row, and tells the listener.
                        if (failReason != null && failReason.getType() != null) {
                            holder.simpleProgress.setVisibility(View.GONE);
                            holder.simpleImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            if (attachListener != null) {
                                attachListener.onAttachFailed();
                            }
                        }
                    }
                });
    }

    private void loadLocalImage(final String url, final AttachHolder holder) {

        // Wraps the path in the file scheme and passes no display options, so the loader's
        // defaults apply; the listener is not notified here.
        imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(url), holder.simpleImage,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        holder.simpleProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        holder.simpleProgress.setVisibility(View.GONE);
                        holder.simpleImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        if (failReason != null && failReason.getType() != null) {
                            holder.simpleProgress.setVisibility(View.GONE);
                            holder.simpleImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Appends to the held list and refreshes every row.
     */
    public void addAttachments(List<String> attachments, boolean local) {
        this.local = local;
        this.attachments.addAll(attachments);
        this.notifyDataSetChanged();
    }

    public List<String> getAttachments() {
        return attachments;
    }

    static class AttachHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.simple_progress)
        ProgressBar simpleProgress;

        @Bind(R.id.simple_image)
        ImageView simpleImage;

        AttachHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; with zero attachments there are no rows and, unlike
        // BrochureAdapter, no placeholder.
        return attachments.size();
    }

    /**
     * Called from remote loads only: onAttachLoaded on each success and onAttachFailed on each
     * failure that carries a reason type.
     */
    public interface IAttach {
        void onAttachLoaded();

        void onAttachFailed();
    }
}
