/*
 * Builds the editable row for one form component of four kinds (location, photo, signature and
 * MyKad) by inflating that kind's layout, filling it from a ComponentsModel and binding the filled
 * sub-holder into a new LayoutHolder together with the component's index, required flag and type.
 * createComponentHolder is the entry point and picks one private builder per type. Each builder
 * sets the label, the required marker and an optional hint, then shows any stored values.
 * Signature images load asynchronously through the shared AppController image loader, and the
 * holder's value is recorded only from the loader callback, after the image has loaded.
 */
package com.welvera.welvera.forms.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;

import android.support.v7.app.AlertDialog;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.holder.LocationHolder;
import com.welvera.welvera.forms.holder.MyKadHolder;
import com.welvera.welvera.forms.holder.PhotoHolder;
import com.welvera.welvera.forms.holder.SignHolder;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.global.helper.ValidateInput;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Class to efficiently load the various layouts
 * using the holder pattern
 *
 */

public class ButtonFields {

    /**
     * Always returns a LayoutHolder, never null; when the component type is null or not one of the
     * four cases, nothing is bound and the caller gets an empty holder.
     */
    public LayoutHolder createComponentHolder(Context context, ComponentsModel componentsModel){
        LayoutHolder holder = new LayoutHolder();
        // Switching on a null enum throws NullPointerException, so the null type is filtered out
        // first.
        if(componentsModel.getComponent() != null){
            switch (componentsModel.getComponent()){
                case LOCATION:
                    holder.bindLocationHolder(createLocationHolder(context, componentsModel),
                            componentsModel.getIndex(), componentsModel.isRequired(), componentsModel.getComponent());
                    break;
                case PHOTO:
                    holder.bindPhotoHolder(createPhotoHolder(context, componentsModel),
                            componentsModel.getIndex(), componentsModel.isRequired(), componentsModel.getComponent());
                    break;
                case SINGATURE:
                    holder.bindSignHolder(createSignHolder(context, componentsModel),
                            componentsModel.getIndex(), componentsModel.isRequired(),componentsModel.getComponent());
                    break;
                case MYKAD:
                    holder.bindMyKadHolder(createMyKadHolder(context, componentsModel),
                            componentsModel.getIndex(), componentsModel.isRequired(),componentsModel.getComponent());
                    break;
            }
        }
        return holder;
    }

    /**
     * Only the first entry of the value list is used; later entries are ignored.
     */
    private LocationHolder createLocationHolder(Context context, ComponentsModel componentsModel){

        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // to the returned view.
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.component_location, null);

        LocationHolder holder = new LocationHolder(convertView);

        holder.label.setText(componentsModel.getLabel());

        // GONE rather than INVISIBLE, so a hidden marker takes no space in the row.
        holder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);


        // With an empty hint the hint view keeps whatever visibility the layout gives it.
        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            holder.hint.setText(componentsModel.getHint());
            holder.hint.setVisibility(View.VISIBLE);
        }

        // The size check runs before get(0), so an empty list never reaches the index lookup; a
        // null first entry is skipped as well.
        if(componentsModel.getValueList() != null && componentsModel.getValueList().size() != 0 && componentsModel.getValueList().get(0)!=null){
            if(!ValidateInput.isEmpty(componentsModel.getValueList().get(0).getValue())){
                holder.data.setText(componentsModel.getValueList().get(0).getValue());
                holder.data.setVisibility(View.VISIBLE);
                Log.e("isEmpty", "ValueList: IsNot Empty");
            }else{
                Log.e("isEmpty", "ValueList: Empty");
            }
            // The point is applied only inside this block, so a model with a point but no usable
            // value list shows no point.
            if(componentsModel.getPoint() != null){
                holder.setPoint(componentsModel.getPoint());
                Log.e("isEmpty", "isNot: Empty" + componentsModel.getPoint().toString());
            }else{
                Log.e("isEmpty", "PointModel: Empty");
            }
        }

        return holder;
    }


    private PhotoHolder createPhotoHolder(Context context, ComponentsModel componentsModel){

        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.component_photo, null);

        PhotoHolder holder = new PhotoHolder(convertView);

        holder.label.setText(componentsModel.getLabel());

        holder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);

        // A non-editable component only disables the attach control; existing attachments are
        // still shown below.
        holder.attach.setEnabled(componentsModel.isEditable());

        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            holder.hint.setText(componentsModel.getHint());
            holder.hint.setVisibility(View.VISIBLE);
        }

        // Unlike location and signature, the whole value list is handed over, so every stored
        // attachment can be shown.
        holder.showAttachments(context, holder, componentsModel.getValueList());

        return holder;
    }


    private SignHolder createSignHolder(Context context, ComponentsModel componentsModel){

        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.component_sign, null);

        // Declared final because the long-click and dialog listeners below capture it.
        final SignHolder holder = new SignHolder(convertView);

        holder.label.setText(componentsModel.getLabel());

        holder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);

        holder.sign.setEnabled(componentsModel.isEditable());

        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            holder.hint.setText(componentsModel.getHint());
            holder.hint.setVisibility(View.VISIBLE);
        }

        if(componentsModel.getValueList() != null && componentsModel.getValueList().size() != 0){
            final ContentModel model = componentsModel.getValueList().get(0);
            if(model!=null){
                if(!ValidateInput.isEmpty(model.getValue())){
                    // This only starts the load; the image view's visibility and the holder's
                    // value change later in the loader callbacks.
                    loadSignImage(model.getValue(), holder);
                    // The delete long-press is offered only for values that do not match
                    // Patterns.WEB_URL, that is, local file paths; a remote image gets no delete
                    // option.
                    if(!Patterns.WEB_URL.matcher(model.getValue()).matches()){
                        holder.sign_view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // The dialog is built from the clicked view's context, so it opens
                                // over the window that shows the signature.
                                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                                        .setTitle(R.string.label_delete_document)
                                        .setMessage(R.string.text_delete_document)
                                        .setNegativeButton("Cancel", null)
                                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Deletes the file at the stored path and clears the
                                                // image and the holder value, so no signature is
                                                // submitted for it.
                                                new File(model.getValue()).delete();
                                                holder.sign_view.setImageDrawable(null);
                                                holder.setValue(null);
                                                holder.sign_view.setVisibility(View.GONE);
                                            }
                                        });

                                builder.show();
                                // Returning true consumes the long press, so no ordinary click is
                                // also delivered.
                                return true;
                            }
                        });
                    }
                }
            }
        }

        return holder;
    }


    private MyKadHolder createMyKadHolder(Context context, ComponentsModel componentsModel){

        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.component_kad, null);

        MyKadHolder holder = new MyKadHolder(convertView);

        // As with photo and signature, editability only enables or disables the input control;
        // stored contents are still bound.
        holder.kad.setEnabled(componentsModel.isEditable());

        holder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);

        holder.label.setText(componentsModel.getLabel());

        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            holder.hint.setText(componentsModel.getHint());
            holder.hint.setVisibility(View.VISIBLE);
        }

        // The full value list goes to bindContents, which decides how the MyKad entries are
        // displayed.
        holder.bindContents(componentsModel.getValueList(), holder, context);

        return holder;
    }


    /**
     * Empty values are ignored entirely, leaving the image view and holder value untouched.
     */
    private void loadSignImage(final String value, final SignHolder holder){
        if(!ValidateInput.isEmpty(value)){

            final String imageUrl =  Patterns.WEB_URL.matcher(value).matches()?value:ImageDownloader.Scheme.FILE.wrap(value);

            // Two option sets from AppController are used: the plain options for web URLs and the
            // no-cache options for local files.
            final DisplayImageOptions options = Patterns.WEB_URL.matcher(value).matches()? AppController.getInstance().getImageOptions() :AppController.getInstance().getImageOptionsNoCache();

            AppController.getInstance().getImageLoader().displayImage(imageUrl, holder.sign_view,
                    options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The image view is shown and the holder value set only when the load
                            // succeeds, so the holder never holds a value whose image failed to
                            // load.
                            holder.sign_view.setVisibility(View.VISIBLE);
                            holder.setValue(value);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // On failure the view is hidden and the holder value is left as it
                            // was.
                            holder.sign_view.setVisibility(View.GONE);
                        }
                    }
            );
        }
    }
}
