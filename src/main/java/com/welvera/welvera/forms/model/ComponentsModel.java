/*
 * Plain data holder for one form field, with no logic beyond getters and setters. Only the fields
 * an entry carries have setters. The definition-only fields are read-only here and keep Java
 * defaults (null, 0, false) when the source leaves them out.
 */
package com.welvera.welvera.forms.model;

import com.welvera.welvera.forms.model.impl.CapitalizationType;
import com.welvera.welvera.forms.model.impl.ComponentsType;

import java.util.List;

/**
 * One field of a form definition, draft or submission, under the JSON names the server uses; a
 * draft or submission keeps only component, id, label, valueList and point.
 */
public class ComponentsModel {

    /**
     * The field's kind; null if the source gives none.
     */
    private ComponentsType component;
    private String id;
    private String label;
    private String hint;
    /**
     * Position among the form's fields; it is 0 when absent, so fields with no index all share 0.
     */
    private int index;
    private boolean required;
    private boolean editable;
    /**
     * The entered values, since one field can hold several; the getter and setter hand over the
     * same list object, so changes through either are shared.
     */
    private List<ContentModel> valueList;
    /**
     * Location attached to the field, if any; it is null otherwise.
     */
    private PointModel point;
    /**
     * A text naming where the options come from, kept as given.
     */
    private String optionSource;
    /**
     * Inline options as code and value pairs.
     */
    private List<OptionsDataModel> optionsData;
    /**
     * The other option source, whose content items are the options.
     */
    private MasterDataModel masterData;
    /**
     * Number of text lines; 0 when absent.
     */
    private int lines;
    /**
     * The date settings stay raw text here and are not parsed or checked in this class.
     */
    private String dateMode;
    private String minimumDate;
    private String maximumDate;
    /**
     * Null when the source has no capitalization setting.
     */
    private CapitalizationType capitalization;
    private boolean autoCorrect;
    /**
     * Both numeric flags are false when absent, so by default a number field allows neither
     * decimals nor negatives.
     */
    private boolean allowDecimal;
    private boolean negativeNumberAllowed;
    /**
     * The colour settings are kept as plain strings and are not interpreted here.
     */
    private String textColor;
    private String colorOption;
    private String color;
    private boolean autoLinkPhoneNumber;
    private boolean autoLinkWebEmailAddress;
    /**
     * An int, 0 when absent.
     */
    private int minimumAccuracy;

    public ComponentsType getComponent() {
        return component;
    }

    public void setComponent(ComponentsType component) {
        this.component = component;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public int getIndex() {
        return index;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<ContentModel> getValueList() {
        return valueList;
    }

    public void setValueList(List<ContentModel> valueList) {
        this.valueList = valueList;
    }

    public PointModel getPoint() {
        return point;
    }

    public void setPoint(PointModel point) {
        this.point = point;
    }

    public String getOptionSource() {
        return optionSource;
    }

    public List<OptionsDataModel> getOptionsData() {
        return optionsData;
    }

    public MasterDataModel getMasterData() {
        return masterData;
    }

    public int getLines() {
        return lines;
    }

    public String getDateMode() {
        return dateMode;
    }

    public String getMinimumDate() {
        return minimumDate;
    }

    public String getMaximumDate() {
        return maximumDate;
    }

    public CapitalizationType getCapitalization() {
        return capitalization;
    }

    public boolean isAutoCorrect() {
        return autoCorrect;
    }

    public boolean isAllowDecimal() {
        return allowDecimal;
    }

    public boolean isNegativeNumberAllowed() {
        return negativeNumberAllowed;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getColorOption() {
        return colorOption;
    }

    public String getColor() {
        return color;
    }

    public boolean isAutoLinkPhoneNumber() {
        return autoLinkPhoneNumber;
    }

    public boolean isAutoLinkWebEmailAddress() {
        return autoLinkWebEmailAddress;
    }

    public int getMinimumAccuracy() {
        return minimumAccuracy;
    }
}
