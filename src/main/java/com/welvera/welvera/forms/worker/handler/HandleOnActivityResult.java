/*
 * Sends an activity result back into the form holder that started it. The caller sets the holder,
 * context, codes, data Intent and, for photos, the capture file, and then calls handleResult.
 * Nothing happens unless the result is RESULT_OK. Request 1003 binds the returned "contents" list
 * into the MyKad holder. Request 1004 decodes the captured file, deletes it, saves the image again
 * through BitmapUtil, and shows the new path as an attachment.
 */
package com.welvera.welvera.forms.worker.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.global.helper.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HandleOnActivityResult {

    private Intent data;
    private int requestCode;
    private int resultCode;
    private LayoutHolder holder;
    private Context context;
    /**
     * The file the capture was written to; it must be set before handleResult for a photo result,
     * or nothing is shown.
     */
    private File file;

    public void setHolder(LayoutHolder holder) {
        this.holder = holder;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    /**
     * Request codes other than the two handled ones are ignored, as is any non-OK result.
     */
    public void handleResult() {
        if (getResultCode() == Activity.RESULT_OK) {
            // 1003: edited component contents, 1004: captured photo
            if (getRequestCode() == 1003) {
                handleContents();
            } else if(getRequestCode() == 1004){
                handlePhoto();
            }
        }
    }


    private void handleContents() {
        if (holder != null && holder.getMyKadHolder() != null) {
            if (getData() != null && getData().getExtras() != null) {
                ArrayList<ContentModel> items = getData().getExtras().getParcelableArrayList("contents");
                // An empty or missing list leaves the MyKad holder's current contents unchanged.
                if (items != null && items.size() > 0) {
                    holder.getMyKadHolder().bindContents(items, holder.getMyKadHolder(), context);
                }
            }
        }
    }

    private void handlePhoto() {
        if(holder != null && holder.getPhotoHolder() != null){
            if(getFile() != null && getFile().exists()){
                String resultImage = getFile().getPath();
                // Decoding has to come before the delete on the next step, because the source file
                // is removed right after.
                Bitmap bitmap = BitmapUtil.decodeBitmap(resultImage);
                //remove file from cache
                new File(resultImage).delete();

               String finalPath = BitmapUtil.savePhoto(bitmap);


                // A one-item list holding only the new path; showAttachments receives just this
                // capture.
                List<ContentModel> items = new ArrayList<>();
                ContentModel model = new ContentModel();
                model.setValue(finalPath);
                Log.e("FinalPath",finalPath);
                items.add(model);
                holder.getPhotoHolder().showAttachments(context,holder.getPhotoHolder(),items);

                //clean up
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }

            }
        }
    }


}
