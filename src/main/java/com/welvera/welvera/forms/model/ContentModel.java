/*
 * Holds three nullable strings and copies them into and out of a Parcel in a fixed order.
 */
package com.welvera.welvera.forms.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value of a component: a label, the value shown or typed, and an optional code. Parcelable so a
 * list of them can travel as the "contents" extra.
 */
public class ContentModel implements Parcelable {

    private String label;
    private String value;
    private String code;

    public ContentModel() {
    }

    /**
     * Reads label, value and code in the same order writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    protected ContentModel(Parcel in) {
        label = in.readString();
        value = in.readString();
        code = in.readString();
    }

    /**
     * Lets Android rebuild single items and arrays of them when a list is read back from an Intent
     * or a Bundle.
     */
    public static final Creator<ContentModel> CREATOR = new Creator<ContentModel>() {
        @Override
        public ContentModel createFromParcel(Parcel in) {
            return new ContentModel(in);
        }

        @Override
        public ContentModel[] newArray(int size) {
            return new ContentModel[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(code);
    }
}
