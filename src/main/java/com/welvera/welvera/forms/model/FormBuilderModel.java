/*
 * Persists form definitions in a local ActiveAndroid table and reads them back. A form's
 * components are held in memory as a list and stored as a JSON string. save(List) serializes each
 * form's components into formComponents before writing the row, so anything that reads
 * formComponents has to parse that JSON itself. Rows are keyed by the_id, and the methods that
 * list forms or fetch one by id skip rows marked as drafts.
 */
package com.welvera.welvera.forms.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;

import java.util.List;

public class FormBuilderModel extends Model {

    @Column
    private boolean draft;
    /**
     * Stored in column the_id because Model already supplies its own id. The unique constraint
     * with REPLACE means saving a form whose the_id is already stored replaces that row instead of
     * failing.
     */
    @Column(name = "the_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String id;
    @Column
    private String formName;
    @Column
    private String formCode;
    @Column
    private String formComponents;
    /**
     * Not a column, so it is empty on a row loaded from the table; formComponents holds its
     * persisted JSON.
     */
    private List<ComponentsModel> components;

    public String getTheId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public List<ComponentsModel> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentsModel> components) {
        this.components = components;
    }

    public String getFormComponents() {
        return formComponents;
    }

    public void setFormComponents(String formComponents) {
        this.formComponents = formComponents;
    }

    /**
     * Can be called on any instance, and it saves the forms in the list, not this one. A null or
     * empty list does nothing, and null entries are skipped.
     */
    public void save(List<FormBuilderModel> forms) {
        Gson gson = new Gson();
        if (forms != null && forms.size() > 0)
            for (FormBuilderModel form : forms)
                if (form != null) {
                    form.setFormComponents(gson.toJson(form.getComponents()));
                    form.save();
                }
    }

    public List<FormBuilderModel> getForms() {
        return new Select().from(FormBuilderModel.class)
                .where("draft = ?", false)
                .orderBy("formName COLLATE NOCASE ASC")
                .execute();
    }

    public FormBuilderModel getFormById(String id) {
        return new Select().from(FormBuilderModel.class)
                .where("draft = ?", false)
                .and("the_id = ?", id)
                .executeSingle();
    }

    /**
     * Unlike getFormById, this also matches draft rows.
     */
    public boolean checkFormById(String id) {
        return new Select().from(FormBuilderModel.class)
                .where("the_id = ?", id)
                .executeSingle() != null;
    }

    public boolean deleteById(String formId) {
        return new Delete()
                .from(FormBuilderModel.class)
                .where("the_id = ?", formId)
                .execute() != null;
    }

    public boolean deleteAll() {
        return new Delete()
                .from(FormBuilderModel.class)
                .execute() != null;
    }
}
