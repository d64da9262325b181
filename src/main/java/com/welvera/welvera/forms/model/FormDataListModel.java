/*
 * Stores form submissions and drafts in a local ActiveAndroid table and provides the queries over
 * them. Each row keeps the answered components as JSON in theData, built from the in-memory
 * content list when the row is saved, and isDraft separates drafts from submitted data. The draft
 * methods tie rows to the current user: saveDraft(FormDataListModel) and updateDraft stamp userId,
 * and getDraft, getDraftByFormId and deleteDraft filter on it. The user is fetched afresh through
 * UsersModel on each call. Queries on "id" use the row's primary key from Model, while the_id
 * holds a separate string identifier.
 */
package com.welvera.welvera.forms.model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvera.welvera.forms.model.impl.ComponentsTypeAdapter;
import com.welvera.welvera.global.helper.Debug;
import com.welvera.welvera.global.model.UsersModel;

import java.lang.reflect.Modifier;
import java.util.List;

public class FormDataListModel extends Model {

    @Column
    private String deviceId, formName, formCode, formId, submittedBy, theData;
    @Column
    private boolean isDraft;
    @Column
    private long submittedDate;
    @Column
    private long userId;
    /**
     * Named the_id so it does not clash with the primary key Model provides; unlike the form
     * table, this column has no unique constraint.
     */
    @Column(name = "the_id")
    private String id;

    /**
     * Not a column. The save methods turn it into theData, and a row read back from the table has
     * it null.
     */
    private List<ComponentsModel> content;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public long getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(long submittedDate) {
        this.submittedDate = submittedDate;
    }

    public String getTheData() {
        return theData;
    }

    public void setTheData(String theData) {
        this.theData = theData;
    }

    public List<ComponentsModel> getContent() {
        return content;
    }

    public void setContent(List<ComponentsModel> content) {
        this.content = content;
    }

    /**
     * Marks each entry that has content as submitted and stores that content as JSON using Gson's
     * default serialization. Entries whose content is null are saved unchanged, keeping their
     * current isDraft and theData. A null list or null entries are skipped.
     */
    public void saveSubmittedData(List<FormDataListModel> list) {
        Gson gs = new Gson();
        String json;
        if (list != null) {
            for (FormDataListModel data : list) {
                if (data != null) {
                    if (data.getContent() != null) {
                        data.setIsDraft(false);
                        json = gs.toJson(data.getContent());
                        data.setTheData(json);
                    }
                    data.save();
                }
            }
        }
    }

    /**
     * Works like saveSubmittedData but marks entries as drafts. userId is left as the caller set
     * it, and the user-filtered draft queries rely on it.
     */
    public void saveDraft(List<FormDataListModel> list) {
        Gson gs = new Gson();
        String json;
        if (list != null) {
            for (FormDataListModel data : list) {
                if (data != null) {
                    if (data.getContent() != null) {
                        data.setIsDraft(true);
                        json = gs.toJson(data.getContent());
                        data.setTheData(json);
                    }
                    data.save();
                }
            }
        }
    }

    /**
     * Saves a single draft for the current user, serializing its content with {@link ComponentsTypeAdapter}.
     */
    public void saveDraft(FormDataListModel data) {
        // Produces pretty-printed output, and each component is written through
        // ComponentsTypeAdapter rather than field by field, so only the fields that adapter emits
        // reach theData.
        Gson gs = new GsonBuilder()
                .setPrettyPrinting()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .registerTypeAdapter(ComponentsModel.class, new ComponentsTypeAdapter())
                .create();
        String json;
        if (data != null) {
            if (data.getContent() != null) {
                data.setIsDraft(true);
                // Stamps the current user so getDraft, getDraftByFormId and deleteDraft can find
                // this row.
                data.setUserId(getUser().getId());
                json = gs.toJson(data.getContent());
                data.setTheData(json);
                Debug.logError("" + getUser().getId());
            }
            // Saved even when content is null, in which case isDraft, userId and theData are not
            // changed.
            data.save();
        }
    }

    /**
     * data must not be null. The id is narrowed to int for getDraft. If a draft with that row id,
     * form id and current user exists, its fields are overwritten from data and saved over the
     * same row; otherwise data is passed to saveDraft.
     */
    public void updateDraft(FormDataListModel data, long id) {
        FormDataListModel draft = getDraft((int) id, data.getFormId());
        if (draft != null) {
            draft.setFormId(data.getFormId());
            draft.setFormName(data.getFormName());
            draft.setFormCode(data.getFormCode());
            draft.setFormName(data.getFormName());
            draft.setIsDraft(true);
            draft.setSubmittedDate(data.getSubmittedDate());
            draft.setSubmittedBy(data.getSubmittedBy());
            draft.setUserId(getUser().getId());
            // Uses compact JSON, unlike saveDraft's pretty-printed output, so the theData text
            // differs in whitespace between the two paths while carrying the same component
            // fields.
            draft.setTheData(
                    new GsonBuilder()
                            .registerTypeAdapter(ComponentsModel.class, new ComponentsTypeAdapter())
                            .create()
                            .toJson(data.getContent()));
            draft.save();
            Log.e("UPDATE", "DRAFT IS BEING UPDATED");
            Debug.logError("" + getUser().getId());
        } else {
            Log.e("SAVING", "DRAFT IS BEING SAVE ON UPDATE");
            saveDraft(data);
        }
    }

    /**
     * Returns drafts and submitted rows alike, for all users.
     */
    public List<FormDataListModel> getByFormId(String formId) {
        return new Select().from(FormDataListModel.class)
                .where("formId = ? ", formId)
                .execute();
    }

    /**
     * Deletes every user's submitted rows and leaves drafts in place.
     */
    public boolean deleteAllSubmittedData() {
        return new Delete()
                .from(FormDataListModel.class)
                .where("isDraft = ?", false)
                .execute() != null;
    }

    /**
     * Removes drafts and submitted rows of all users.
     */
    public void deleteAll() {
        new Delete()
                .from(FormDataListModel.class)
                .execute();
    }

    public boolean deleteSubmittedDataByFormId(String formId) {
        return new Delete()
                .from(FormDataListModel.class)
                .where("formId = ? ", formId)
                .where("isDraft =?", false)
                .execute() != null;
    }

    public boolean deleteById(String id) {
        return new Delete()
                .from(FormDataListModel.class)
                .where("the_id =?", id)
                .where("isDraft =?", false)
                .execute() != null;
    }

    /**
     * Returns the newest row first, since a higher primary key means a later insert.
     */
    public List<FormDataListModel> getDraftByFormId(String formId) {
        return new Select().from(FormDataListModel.class)
                .where("formId = ? ", formId)
                .where("isDraft = ?", true)
                .and("userId = ?", getUser().getId())
                .orderBy("id DESC")
                .execute();
    }

    public boolean deleteByFormId(String formId) {
        return new Delete().from(FormDataListModel.class)
                .where("formId =?", formId)
                .execute() != null;
    }

    /**
     * Returns null when no draft with that row id, form and current user exists, which updateDraft
     * treats as the signal to save instead of update.
     */
    public FormDataListModel getDraft(int dataId, String formId) {
        return new Select().from(FormDataListModel.class)
                .where("id = ?", dataId)
                .and("userId =? ", getUser().getId())
                .and("formId =?", formId)
                .and("isDraft =?", true)
                .executeSingle();
    }
    /**
     * Unlike getDraft, this is not scoped to the current user.
     */
    public FormDataListModel getSubmitted(int dataId, String formId) {
        return new Select().from(FormDataListModel.class)
                .where("id = ?", dataId)
                .and("formId =?", formId)
                .and("isDraft =?", false)
                .executeSingle();
    }

    public List<FormDataListModel> getSubmitted(String formId) {
        return new Select().from(FormDataListModel.class)
                .where("formId =?", formId)
                .and("isDraft =?", false)
                .orderBy("id DESC")
                .execute();
    }

    /**
     * No isDraft condition is included.
     */
    public boolean deleteDraft(long dataId, String formId) {
        return new Delete().from(FormDataListModel.class)
                .where("id =?", dataId)
                .where("formId =?", formId)
                .where("userId =?" ,getUser().getId())
                .execute() != null;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setIsDraft(boolean draft) {
        isDraft = draft;
    }

    /**
     * Leaves out the_id and userId, and prints content through the list's own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FormDataListModel{");
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append(", formName='").append(formName).append('\'');
        sb.append(", formCode='").append(formCode).append('\'');
        sb.append(", formId='").append(formId).append('\'');
        sb.append(", submittedBy='").append(submittedBy).append('\'');
        sb.append(", submittedDate=").append(submittedDate);
        sb.append(", theData='").append(theData).append('\'');
        sb.append(", isDraft=").append(isDraft);
        sb.append(", content=").append(content);
        sb.append('}');
        return sb.toString();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Looks the user up anew on each call. Callers dereference the result directly, so a current
     * user must exist or those methods throw NullPointerException.
     */
    private UsersModel getUser(){
        return new UsersModel().getUser();
    }

    public String getTheId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns drafts of every user and form, in no stated order.
     */
    public List<FormDataListModel> getAllDraft() {
        return new Select().from(FormDataListModel.class)
                .where("isDraft = ?", true)
                .execute();
    }

}
