/*
 * Names the kinds of form component and ties each constant to the string used for it in JSON. Gson
 * maps that string through @SerializedName, the serializers write it from getType, and toEnum
 * turns a string back into a constant.
 */
package com.welvera.welvera.forms.model.impl;

import com.google.gson.annotations.SerializedName;

public enum ComponentsType {

    @SerializedName("label")
    LABEL("label"),
    @SerializedName("textField")
    TEXT_NORMAL("textField"),
    @SerializedName("multilineTextfield")
    TEXT_MULTI("multilineTextfield"),
    @SerializedName("phoneNumber")
    TEXT_PHONE("phoneNumber"),
    @SerializedName("emailAddress")
    TEXT_EMAIL("emailAddress"),
    @SerializedName("numericField")
    TEXT_NUMERIC("numericField"),
    @SerializedName("webAddress")
    TEXT_WEB("webAddress"),
    @SerializedName("datePicker")
    TEXT_DATE("datePicker"),
    @SerializedName("checkbox")
    CHECKBOX("checkbox"),
    @SerializedName("selectbox")
    SELECT_BOX("selectbox"),
    @SerializedName("radio")
    RADIO("radio"),
    @SerializedName("yesNoSwitch")
    SWITCH("yesNoSwitch"),
    @SerializedName("currentLocation")
    LOCATION("currentLocation"),
    @SerializedName("photoAttachment")
    PHOTO("photoAttachment"),
    @SerializedName("signaturePad")
    SINGATURE("signaturePad"),
    @SerializedName("myKad")
    MYKAD("myKad"),
    @SerializedName("passportVisaScanner")
    PASSPORT("passportVisaScanner"),
    @SerializedName("barcodeScanner")
    BARCODE("barcodeScanner");

    private String type;

    ComponentsType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Matching is case-insensitive, so both "textField" and "TEXTFIELD" give TEXT_NORMAL. A null
     * or unknown string gives null, which callers must handle.
     */
    public static ComponentsType toEnum(String type) {
        if (type != null)
            for (ComponentsType value : values())
                if (type.equalsIgnoreCase(value.getType()))
                    return value;
        return null;
    }

}
