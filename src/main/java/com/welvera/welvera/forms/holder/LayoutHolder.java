/*
 * Records which single form component a row holds. Each bind method stores one typed holder along
 * with the row position, the component type and that holder's root view as the current view; most
 * also store the required flag. Binding another kind later overwrites the position, type and
 * current view. The earlier typed holder stays in its own field, so the component type, not a
 * non-null getter, tells which holder is current. The components model is set on its own and no
 * bind method touches it.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;

import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;

public class LayoutHolder {
    private LabelHolder labelHolder;
    private TextFieldHolder textFieldHolder;
    private SpinnerHolder spinnerHolder;
    private LinearLayoutHolder linearLayoutHolder;
    private RadioGroupHolder radioGroupHolder;
    private SwitchHolder switchHolder;
    private LocationHolder locationHolder;
    private PhotoHolder photoHolder;
    private SignHolder signHolder;
    private MyKadHolder myKadHolder;
    /**
     * Adapter position of the most recent bind, shared by every bind method.
     */
    private int position;
    /**
     * Root view of whichever holder was bound last.
     */
    private View currentView;
    /**
     * False until a bind that takes a required flag runs.
     */
    private boolean required;

    private ComponentsModel componentsModel;
    private ComponentsType componentsType;

    public LabelHolder getLabelHolder() {
        return labelHolder;
    }

    /**
     * Unlike the other bind methods, this one leaves the required flag unchanged, so it keeps the
     * value from any earlier bind.
     */
    public void bindLabelHolder(LabelHolder holder, int position,ComponentsType type) {
        this.labelHolder = holder;
        this.position = position;
        this.currentView = labelHolder.getRootView();
        this.setComponentsType(type);
    }

    public int getPosition() {
        return position;
    }

    public TextFieldHolder getTextFieldHolder() {
        return textFieldHolder;
    }

    /**
     * The holder must not be null, since its view is read right after the field is stored.
     */
    public void bindTextFieldHolder(TextFieldHolder holder, int position, boolean required, ComponentsType type) {
        this.textFieldHolder = holder;
        this.position = position;
        this.required = required;
        this.currentView = textFieldHolder.getView();
        this.setComponentsType(type);
    }

    public boolean isRequired() {
        return required;
    }

    public View getCurrentView() {
        return currentView;
    }

    public SpinnerHolder getSpinnerHolder() {
        return spinnerHolder;
    }

    public void bindSpinnerHolder(SpinnerHolder holder, int position, boolean required, ComponentsType type) {
        this.spinnerHolder = holder;
        this.position = position;
        this.required = required;
        this.currentView = spinnerHolder.getView();
        this.setComponentsType(type);
    }

    public LinearLayoutHolder getLinearLayoutHolder() {
        return linearLayoutHolder;
    }

    public void bindLinearLayoutHolder(LinearLayoutHolder holder, int position, boolean required, ComponentsType type) {
        this.linearLayoutHolder = holder;
        this.position = position;
        this.required = required;
        // Linear layout, location, label and MyKad holders give their root through getRootView;
        // the other kinds use getView.
        this.currentView = linearLayoutHolder.getRootView();
        this.setComponentsType(type);
    }

    public RadioGroupHolder getRadioGroupHolder() {
        return radioGroupHolder;
    }

    public void bindRadioGroupHolder(RadioGroupHolder holder, int position, boolean required, ComponentsType type) {
        this.radioGroupHolder = holder;
        this.position = position;
        this.required = required;
        this.currentView = radioGroupHolder.getView();
        this.setComponentsType(type);
    }

    public SwitchHolder getSwitchHolder() {
        return switchHolder;
    }

    public void bindSwitchHolder(SwitchHolder holder, int position, boolean required, ComponentsType type) {
        this.switchHolder = holder;
        this.position = position;
        this.required = required;
        this.currentView = switchHolder.getView();
        this.setComponentsType(type);
    }



    public LocationHolder getLocationHolder() {
        return locationHolder;
    }

    public void bindLocationHolder(LocationHolder holder, int position, boolean required, ComponentsType type) {
        this.locationHolder = holder;
        this.position = position;
        this.required = required;
        this.currentView = locationHolder.getRootView();
        this.setComponentsType(type);
    }

    public PhotoHolder getPhotoHolder() {
        return photoHolder;
    }

    public void bindPhotoHolder(PhotoHolder holder, int position, boolean required, ComponentsType type) {
        this.photoHolder = holder;
        this.position = position;
        this.required = required;
        this.currentView = photoHolder.getView();
        this.setComponentsType(type);
    }

    public SignHolder getSignHolder() {
        return signHolder;
    }

    public void bindSignHolder(SignHolder holder, int position, boolean required, ComponentsType type) {
        this.signHolder = holder;
        this.position = position;
        this.required = required;
        this.currentView = signHolder.getView();
        this.setComponentsType(type);
    }


    public ComponentsType getComponentsType() {
        return componentsType;
    }

    public void setComponentsType(ComponentsType componentsType) {
        this.componentsType = componentsType;
    }

    public ComponentsModel getComponentsModel() {
        return componentsModel;
    }

    /**
     * A rebound row keeps its previous model until this is called again.
     */
    public void setComponentsModel(ComponentsModel componentsModel) {
        this.componentsModel = componentsModel;
    }

    public MyKadHolder getMyKadHolder() {
        return myKadHolder;
    }

    /**
     * Writes the type field directly instead of calling setComponentsType, with the same effect.
     * Type is set before the current view here, an order that makes no difference.
     */
    public void bindMyKadHolder(MyKadHolder holder, int position, boolean required, ComponentsType type) {
        this.myKadHolder = holder;
        this.position = position;
        this.required = required;
        this.componentsType = type;
        this.currentView = myKadHolder.getRootView();
    }
}
