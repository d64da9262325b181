/*
 * Wraps one entry of a forms list. type holds one of the constants EMPTY through LOADING to say
 * what kind of entry it is, and form and usersModel carry the data for that entry.
 */
package com.welvera.welvera.forms.model;

import com.welvera.welvera.global.model.UsersModel;

public class FormsModel {

    public static final int EMPTY = 1;
    public static final int HEADER = 2;
    public static final int FORMS = 3;
    public static final int FOOTER = 4;
    public static final int LOADING = 5;

    private FormBuilderModel form;
    private UsersModel usersModel;
    /**
     * Defaults to 0, which matches none of the constants.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FormBuilderModel getForm() {
        return form;
    }

    public void setForm(FormBuilderModel form) {
        this.form = form;
    }

    public UsersModel getUsersModel() {
        return usersModel;
    }

    public void setUsersModel(UsersModel usersModel) {
        this.usersModel = usersModel;
    }
}
