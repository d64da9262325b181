/*
 * Picks the builder for a form component's kind, runs it and returns the holder it produces with
 * the component model attached. The eight label and text kinds go to TextFields, the four option
 * kinds to OptionFields and the six capture kinds, such as location, photo and barcode, to
 * ButtonFields. Each call creates a new builder instance. A null kind returns a bare LayoutHolder
 * with no model, and a kind without a case returns a bare LayoutHolder that still carries the
 * model.
 */
package com.welvera.welvera.forms.views;

import android.content.Context;

import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.model.ComponentsModel;

/**
 * Has no fields, so one instance can serve any number of components.
 */
public class LayoutFields {

    public LayoutFields() {
    }

    public LayoutHolder createComponentHolder(Context mContext, ComponentsModel componentsModel){
        // Fallback holder: it is returned as is when the kind is null, and with only the model set
        // when the kind has no case.
        LayoutHolder mHolder = new LayoutHolder();

        // Switching on a null enum throws NullPointerException, so the null kind is tested first.
        if(componentsModel.getComponent() != null){
            switch (componentsModel.getComponent()) {
                // All eight label and text kinds call the same builder with the same arguments, so
                // any difference between them can only come from the model passed in.
                case LABEL:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    // Each case attaches the model to whatever holder the builder returned, so the
                    // caller can read it back from the holder whichever builder ran.
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case TEXT_NORMAL:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case TEXT_MULTI:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case TEXT_PHONE:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case TEXT_EMAIL:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case TEXT_NUMERIC:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case TEXT_WEB:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case TEXT_DATE:
                    mHolder = new TextFields().createHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                // The four option kinds go to OptionFields, which switches on the kind again to
                // choose the widget.
                case CHECKBOX:
                    mHolder = new OptionFields().createOptionHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case SELECT_BOX:
                    mHolder = new OptionFields().createOptionHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case RADIO:
                    mHolder = new OptionFields().createOptionHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case SWITCH:
                    mHolder = new OptionFields().createOptionHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case LOCATION:
                    mHolder = new ButtonFields().createComponentHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case PHOTO:
                    mHolder = new ButtonFields().createComponentHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case SINGATURE:
                    mHolder = new ButtonFields().createComponentHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case MYKAD:
                    mHolder = new ButtonFields().createComponentHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case PASSPORT:
                    mHolder = new ButtonFields().createComponentHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                case BARCODE:
                    mHolder = new ButtonFields().createComponentHolder(mContext, componentsModel);
                    mHolder.setComponentsModel(componentsModel);
                    break;
                // Unlike the null case, an unmatched kind still gets its model attached to the
                // bare holder.
                default:
                    mHolder.setComponentsModel(componentsModel);
                    break;
            }
        }

        return mHolder;
    }
}
