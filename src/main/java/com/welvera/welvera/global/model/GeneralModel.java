/*
 * Carries the fields of one server answer as read-only state: text fields for status, message,
 * action, token, company name and profile image address, four typed lists and two counts. Only
 * getters exist, so whatever fills the fields does so without this class's code. A field nobody
 * sets reads as null, or as 0 for total and size. The list getters return the held list itself, so
 * a caller that changes it changes this object.
 */
package com.welvera.welvera.global.model;

import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormDataListModel;

import java.util.List;

/**
 * The answer of every REST call: a status ("success"/"fail") with a message and, per call, the
 * login data or a page of a list.
 */
public class GeneralModel {

    private String status;
    private String message;
    private String action;
    private String token;
    private String companyName;
    private String profileImageUrl;
    private List<UsersModel> subscriberList;
    private List<BrochureModel> brochureList;
    /**
     * total and size are separate counts, and nothing here ties either one to the length of any
     * list.
     */
    private int total;
    private List<FormBuilderModel> formbuilderList;
    private List<FormDataListModel> formDataList;
    private int size;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getToken() {
        return token;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public List<UsersModel> getSubscriberList() {
        return subscriberList;
    }

    public List<BrochureModel> getBrochureList() {
        return brochureList;
    }

    public int getTotal() {
        return total;
    }

    public List<FormBuilderModel> getFormbuilderList() {
        return formbuilderList;
    }

    public List<FormDataListModel> getFormDataList() {
        return formDataList;
    }

    public int getSize() {
        return size;
    }
}
