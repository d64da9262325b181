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
    private int total;
    private List<FormBuilderModel> formbuilderList;
    private List<FormDataListModel> formDataList;
    private int size;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public List<UsersModel> getSubscriberList() {
        return subscriberList;
    }

    public void setSubscriberList(List<UsersModel> subscriberList) {
        this.subscriberList = subscriberList;
    }

    public List<BrochureModel> getBrochureList() {
        return brochureList;
    }

    public void setBrochureList(List<BrochureModel> brochureList) {
        this.brochureList = brochureList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FormBuilderModel> getFormbuilderList() {
        return formbuilderList;
    }

    public void setFormbuilderList(List<FormBuilderModel> formbuilderList) {
        this.formbuilderList = formbuilderList;
    }

    public List<FormDataListModel> getFormDataList() {
        return formDataList;
    }

    public void setFormDataList(List<FormDataListModel> formDataList) {
        this.formDataList = formDataList;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
