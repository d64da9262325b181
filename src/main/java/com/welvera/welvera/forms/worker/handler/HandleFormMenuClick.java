/*
 * Runs a form's save-draft or submit action; the constructor starts the flow straight away. The
 * draft path builds the form without checks, stores it with FormDataListModel (updating when
 * updateExisting is set), and finishes the activity with "toWhere" = "draft". The submit path
 * builds with checks, asks for confirmation, then sends the form through the request API with this
 * object as the IResponse callback. On a "success" status, a dialog recycles the photo and
 * signature bitmaps, deletes the old draft if one was being edited, and finishes with "post". Any
 * other status offers to save the form as a draft instead.
 */
package com.welvera.welvera.forms.worker.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.global.helper.BitmapUtil;
import com.welvera.welvera.global.helper.RetrofitErrorHandler;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.ProgressView;

import retrofit.RetrofitError;

public class HandleFormMenuClick implements IResponse {


    private AppCompatActivity activity;
    /**
     * When true, draftId names the stored draft that saving updates and that a successful
     * submission deletes.
     */
    boolean updateExisting;
    long draftId;
    private boolean saveDraft;
    HandleFormData formHandler;
    /**
     * Set only by confirmSubmit, so recycleBitmaps sees the submitted model and does nothing after
     * a draft-only flow.
     */
    FormDataListModel formData;
    ProgressView progressView;


    /**
     * Construction starts the flow, so the activity must be ready to show dialogs. onError also
     * casts it to BaseActivity.
     */
    public HandleFormMenuClick(AppCompatActivity activity, boolean saveDraft, long draftId, HandleFormData formHandler, boolean updateExisting) {
        this.activity = activity;
        this.saveDraft = saveDraft;
        this.draftId = draftId;
        this.formHandler = formHandler;
        this.updateExisting = updateExisting;
        start();
    }


    @Override
    public void onSuccess(Object... arg) {
        if (progressView != null) {
            progressView.hide();
        }
        // The first argument is cast to GeneralModel; a null model or status does nothing beyond
        // hiding the progress view.
        GeneralModel generalModel = (GeneralModel) arg[0];
        if (generalModel != null && generalModel.getStatus() != null) {
            // The status is compared with "success" ignoring case, so "SUCCESS" also counts.
            if (generalModel.getStatus().equalsIgnoreCase("success")) {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.successUpdate))
                        .setMessage(2131230881)
                        .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Remove all bitmap from form
                                recycleBitmaps();
                                if (updateExisting) {
                                    new FormDataListModel().deleteDraft(draftId, formHandler.getFormId());
                                }
                                finishWithResult(false);
                            }



                        }).setCancelable(false)
                        .show();
            } else {
                // Shows the server's message, or the fallback string, and lets the user save
                // instead. saveAsDraft rebuilds from the widgets rather than reusing the submitted
                // model, so paths are stored instead of encoded images.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.warning))
                        .setMessage(generalModel.getMessage() != null ? generalModel.getMessage() : activity.getString(2131230814))
                        .setPositiveButton(2131230814, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveAsDraft();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }


    }

    /**
     * Remove all bitmap from components data model
     */
    final void recycleBitmaps() {
        // Only the value lists of photo and signature components go to BitmapUtil; a null formData
        // makes this a no-op.
        if (formData != null) {
            for(ComponentsModel model : formData.getContent()){
                if(model != null && model.getValueList()!= null){
                    if(model.getComponent() == ComponentsType.PHOTO || model.getComponent() == ComponentsType.SINGATURE){
                        BitmapUtil.recycleContentBitmaps(model.getValueList());
                    }
                }
            }
        }
    }

    @Override
    public void onError(RetrofitError error) {
        if (progressView != null) {
            progressView.hide();
        }
        // Error display is delegated; the activity stays open so the user can retry.
        RetrofitErrorHandler.handleError(error, (BaseActivity) activity);
    }

    private void start() {
        // Created once and shown only after the user confirms submission; both callbacks hide it.
        if (progressView == null) {
            progressView = new ProgressView(activity, activity.getString(R.string.process));
        }
        if (saveDraft) {
            saveAsDraft();
        } else {
            confirmSubmit();
        }

    }


    /**
     * The local variable shadows the field, so a draft save never replaces the submitted model
     * used by recycleBitmaps.
     */
    final void saveAsDraft(){
        FormDataListModel formData = formHandler.buildFormData(false);
        if (formData != null) {
            if (updateExisting) {
                new FormDataListModel().updateDraft(formData, draftId);
            } else {
                new FormDataListModel().saveDraft(formData);
            }
            finishWithResult(true);
        }
    }

    private void confirmSubmit() {

        // On a validation failure buildFormData has already shown its message and returns null, so
        // no dialog appears and the activity stays open.
        formData = formHandler.buildFormData(true);

        if (formData != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.submitForm)
                    .setMessage(R.string.submitConfirm)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Passing this as the callback routes the reply to onSuccess or
                            // onError; the progress view is shown right after the call is made.
                            AppController.getInstance().getRequestApi().submitForm(formData, HandleFormMenuClick.this);
                            if (progressView != null) {
                                progressView.show();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Both branches finish with RESULT_OK; the caller tells a draft save from a submission only by
     * the "toWhere" extra.
     */
    final void finishWithResult(boolean isDraft) {
        if(isDraft){
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("toWhere", "draft");
        returnIntent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();

        }else {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("toWhere", "post");
        returnIntent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        }
    }
}
