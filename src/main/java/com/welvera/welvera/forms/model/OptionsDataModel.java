package com.welvera.welvera.forms.model;

/**
 * One inline option of a checkbox, select box or radio component: the code stored and the value shown.
 */
public class OptionsDataModel {

    /**
     * Neither field has a setter; each is null when absent from the data.
     */
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
