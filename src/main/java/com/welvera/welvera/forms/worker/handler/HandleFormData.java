/*
 * Turns the live state of a form's widgets into a FormDataListModel, and when asked, checks the
 * values before submission. buildFormData walks the layout holders in their given order and
 * branches on each component's type. It reads that type's holder, sets the component's label, and
 * fills a value list of ContentModel entries. The result gets one ComponentsModel per holder. With
 * submit true, the first required field left empty, or the first email, phone or URL in a bad
 * format, shows a message through the BaseActivity context and makes the whole build return null.
 * Photos and signatures are stored as file paths in drafts; on submit they become encoded image
 * strings, with the path kept in the code field.
 */
package com.welvera.welvera.forms.worker.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.adapter.SpinnerAdapter;
import com.welvera.welvera.forms.holder.CheckBoxHolder;
import com.welvera.welvera.forms.holder.LabelHolder;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.holder.LocationHolder;
import com.welvera.welvera.forms.holder.RadioButtonHolder;
import com.welvera.welvera.forms.holder.SignHolder;
import com.welvera.welvera.forms.holder.SpinnerHolder;
import com.welvera.welvera.forms.holder.SwitchHolder;
import com.welvera.welvera.forms.holder.TextFieldHolder;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.OptionsDataModel;
import com.welvera.welvera.forms.model.PointModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.global.adapter.DataAttachmentAdapter;
import com.welvera.welvera.global.helper.BitmapUtil;
import com.welvera.welvera.global.helper.FileUtil;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.UsersModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the form's identity and its holder list from construction. Each buildFormData call reads
 * the widgets at call time, so two calls can give different results if the user edits in between.
 */
public class HandleFormData {

    /**
     * Used for string lookups and, in the two message helpers, cast to BaseActivity. Any other
     * Context type would make a validation failure throw ClassCastException before the message
     * appears.
     */
    private Context context;

    public String getFormId() {
        return formId;
    }

    private String formId;
    private String formCode, formName;
    /**
     * Iteration order of this list is the order of components in the built content list.
     */
    private List<LayoutHolder> layoutHolders;

    /**
     * Only stores references; no widget is read until buildFormData runs.
     */
    public HandleFormData(Context context, List<LayoutHolder> layoutHolders, String formId, String formCode, String formName) {
        this.context = context;
        this.layoutHolders = layoutHolders;
        this.formId = formId;
        this.formCode = formCode;
        this.formName = formName;
    }

    /**
     * Every path that returns null is guarded by submit, so with submit false a model is always
     * returned. With submit true, only one message is shown, for the first failing component in
     * list order, and the components already collected are dropped.
     */
    public FormDataListModel buildFormData(boolean submit) {
        FormDataListModel formDataModel = new FormDataListModel();

        List<ComponentsModel> componentsModels = new ArrayList<>();

        //formData
        formDataModel.setFormId(formId);
        formDataModel.setFormCode(formCode);
        formDataModel.setFormName(formName);
        // The submitter is the username of the user returned by UsersModel at build time.
        formDataModel.setSubmittedBy(new UsersModel().getUser().getUsername());
        formDataModel.setIsDraft(true);
        // Epoch milliseconds at the moment of building, so rebuilding a draft later gives it a new
        // timestamp.
        formDataModel.setSubmittedDate(new Date().getTime());


        for (LayoutHolder layoutHolder : layoutHolders) {

            // The holder's own ComponentsModel receives the label, point and value list through
            // its setters and is then added to the result.
            ComponentsModel componentsModel = layoutHolder.getComponentsModel();
            //contentModel
            ContentModel contentModel = new ContentModel();

            // A fresh list for each component; it is attached even when it stays empty, so a
            // component whose holder view is null still appears with no values.
            List<ContentModel> contentItem = new ArrayList<>();

            // For a label component, the displayed text serves as the label and also as the value;
            // it is never validated.
            if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.LABEL) {
                LabelHolder labelHolder = layoutHolder.getLabelHolder();
                if (labelHolder != null) {
                    componentsModel.setLabel(labelHolder.label.getText().toString());
                    contentModel.setLabel(labelHolder.label.getText().toString());
                    contentModel.setValue(labelHolder.label.getText().toString());
                    contentItem.add(contentModel);
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.TEXT_NORMAL ||
                    layoutHolder.getComponentsModel().getComponent() == ComponentsType.TEXT_MULTI ||
                    layoutHolder.getComponentsModel().getComponent() == ComponentsType.TEXT_PHONE ||
                    layoutHolder.getComponentsModel().getComponent() == ComponentsType.TEXT_EMAIL ||
                    layoutHolder.getComponentsModel().getComponent() == ComponentsType.TEXT_NUMERIC ||
                    layoutHolder.getComponentsModel().getComponent() == ComponentsType.TEXT_WEB ||
                    layoutHolder.getComponentsModel().getComponent() == ComponentsType.TEXT_DATE) {
                // All seven text types share one TextFieldHolder; the type only decides which
                // format check runs below.
                TextFieldHolder fieldHolder = layoutHolder.getTextFieldHolder();
                if (fieldHolder != null) {
                    componentsModel.setLabel(layoutHolder.getTextFieldHolder().label.getText().toString());
                    contentModel.setLabel(fieldHolder.label.getText().toString());
                    // A field must be filled only when submitting and required; optional fields may
                    // stay empty.
                    if (ValidateInput.isFieldEmpty(fieldHolder.textfiled) && submit && layoutHolder.isRequired()) {
                        showMissingField(fieldHolder.label.getText().toString());
                        return null;
                    }else if(submit && !ValidateInput.isFieldEmpty(fieldHolder.textfiled)) {
                        if(componentsModel.getComponent() == ComponentsType.TEXT_EMAIL){
                           if(!ValidateInput.isValidEmail(fieldHolder.textfiled.getText().toString())){
                               //show not valid error
                               showMessage(context.getString(R.string.emailNotValid) + " in " + fieldHolder.label.getText().toString());
                               return null;
                           }
                        }else if(componentsModel.getComponent() == ComponentsType.TEXT_PHONE){
                            if(!ValidateInput.isValidPhone(fieldHolder.textfiled.getText().toString())){
                               showMessage(context.getString(R.string.phoneNotValid) + " in " + fieldHolder.label.getText().toString());
                               return null;
                            }
                        }else if(componentsModel.getComponent() == ComponentsType.TEXT_WEB){
                            if(!ValidateInput.isValidUrl(fieldHolder.textfiled.getText().toString())){
                                showMessage(context.getString(R.string.urlNotValid) + " in " + fieldHolder.label.getText().toString());
                               return null;
                            }
                        }
                    }
                    // The raw text is stored even when empty, so drafts keep blank fields as empty
                    // strings.
                    contentModel.setValue(fieldHolder.textfiled.getText().toString());
                    contentItem.add(contentModel);
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.CHECKBOX) {
                // One ContentModel is added per ticked box. Its label is the box holder's text, or
                // the group label if that is null, and its value is the box's visible text.
                // Ticking "A" and "C" gives two entries.
                if (layoutHolder.getLinearLayoutHolder() != null) {
                    List<CheckBoxHolder> checkBoxHolders = layoutHolder.getLinearLayoutHolder().getCheckBoxHolders();
                    if (checkBoxHolders != null) {
                        componentsModel.setLabel(layoutHolder.getLinearLayoutHolder().label.getText().toString());
                        boolean isChecked = false;
                        for (CheckBoxHolder checkBoxHolder : checkBoxHolders) {
                            if (checkBoxHolder.checkbox.isChecked()) {
                                isChecked = true;
                                ContentModel valueItem = new ContentModel();
                                valueItem.setLabel(checkBoxHolder.getText() == null ? layoutHolder.getLinearLayoutHolder().label.getText().toString() : checkBoxHolder.getText());
                                valueItem.setValue(checkBoxHolder.checkbox.getText().toString());
                                contentItem.add(valueItem);
                            }
                        }

                        // At least one box must be ticked when a required group is submitted.
                        if (submit && layoutHolder.isRequired() && !isChecked) {
                            showMissingField(layoutHolder.getLinearLayoutHolder().label.getText().toString());
                            return null;
                        }
                    } else {
                        // A required group with no checkbox list can never be submitted.
                        if (submit && layoutHolder.isRequired()) {
                            showMissingField(layoutHolder.getLinearLayoutHolder().label.getText().toString());
                            return null;
                        }
                    }
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.SELECT_BOX) {
                // The adapter is cast to SpinnerAdapter. Its three backing lists are tried in
                // order, content items, option items, then strings, and the selected item is cast
                // to the matching type.
                if (layoutHolder.getSpinnerHolder() != null) {
                    SpinnerHolder spinnerHolder = layoutHolder.getSpinnerHolder();
                    //content
                    ContentModel valueItem = new ContentModel();
                    if (spinnerHolder.spinner.getAdapter() != null) {
                        SpinnerAdapter spinnerAdapter = (SpinnerAdapter) spinnerHolder.spinner.getAdapter();
                        if (spinnerHolder.spinner.getSelectedItem() != null) {
                            if (spinnerAdapter.getContentItems() != null) {
                                // The label prefers the ContentModel's label, then its code. If
                                // both are null the label stays null and the entry is dropped at
                                // the check below.
                                if (((ContentModel) spinnerHolder.spinner.getSelectedItem()).getLabel() != null) {
                                    valueItem.setLabel(((ContentModel) spinnerHolder.spinner.getSelectedItem()).getLabel());
                                } else if (((ContentModel) spinnerHolder.spinner.getSelectedItem()).getCode() != null) {
                                    valueItem.setLabel(((ContentModel) spinnerHolder.spinner.getSelectedItem()).getCode());
                                }
                                valueItem.setValue(((ContentModel) spinnerHolder.spinner.getSelectedItem()).getValue());
                            } else if (spinnerAdapter.getOptionItems() != null) {
                                valueItem.setLabel(((OptionsDataModel) spinnerHolder.spinner.getSelectedItem()).getCode());
                                valueItem.setValue(((OptionsDataModel) spinnerHolder.spinner.getSelectedItem()).getValue());
                            } else if (spinnerAdapter.getStringItems() != null) {
                                valueItem.setLabel(spinnerHolder.label.getText().toString());
                                valueItem.setValue((String) spinnerHolder.spinner.getSelectedItem());
                            }
                        } else {
                            // A null selection counts as missing only for a required field on
                            // submit; otherwise the component is kept with an empty value list.
                            if (submit && layoutHolder.isRequired()) {
                                showMissingField(spinnerHolder.label.getText().toString());
                                return null;
                            }
                        }
                        //add to contentItem
                        if (valueItem.getLabel() != null && valueItem.getValue() != null) {
                            componentsModel.setLabel(spinnerHolder.label.getText().toString());
                            contentItem.add(valueItem);
                        }
                    }
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.RADIO) {
                // Works like the checkbox group, except each entry's label comes from the button
                // holder's value, falling back to the group label.
                if (layoutHolder.getRadioGroupHolder() != null) {
                    List<RadioButtonHolder> radioButtonHolderList = layoutHolder.getRadioGroupHolder().getRadioButtons();
                    boolean isSelected = false;
                    if (radioButtonHolderList != null) {
                        componentsModel.setLabel(layoutHolder.getRadioGroupHolder().label.getText().toString());
                        for (RadioButtonHolder holder : radioButtonHolderList) {
                            if (holder.radio.isChecked()) {
                                //content
                                isSelected = true;
                                ContentModel valueItem = new ContentModel();
                                valueItem.setLabel(holder.getValue() == null ? layoutHolder.getRadioGroupHolder().label.getText().toString() : holder.getValue());
                                valueItem.setValue(holder.radio.getText().toString());
                                contentItem.add(valueItem);
                            }
                        }
                        if (submit && layoutHolder.isRequired() && !isSelected) {
                            showMissingField(layoutHolder.getRadioGroupHolder().label.getText().toString());
                            return null;
                        }
                    }
                    // Also catches a null button list, since isSelected then stays false.
                    if (submit && layoutHolder.isRequired() && !isSelected) {
                        showMissingField(layoutHolder.getRadioGroupHolder().label.getText().toString());
                        return null;
                    }
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.SWITCH) {
                // A switch always yields exactly one entry with "On" or "Off", so its required
                // flag can never fail the build.
                if (layoutHolder.getSwitchHolder() != null) {
                    SwitchHolder holder = layoutHolder.getSwitchHolder();
                    componentsModel.setLabel(holder.label.getText().toString());
                    ContentModel valueItem = new ContentModel();
                    valueItem.setLabel(holder.label.getText().toString());
                    valueItem.setValue(holder.yesno.isChecked() ? "On" : "Off");
                    contentItem.add(valueItem);
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.LOCATION) {
                // The shown text becomes the value, and the picked point is attached to the
                // component itself. The required check looks only at the point, so text without a
                // point still counts as missing.
                if (layoutHolder.getLocationHolder() != null) {
                    LocationHolder holder = layoutHolder.getLocationHolder();
                    componentsModel.setLabel(holder.label.getText().toString());
                    ContentModel valueItem = new ContentModel();
                    valueItem.setLabel(holder.label.getText().toString());
                    valueItem.setValue(holder.data.getText().toString());
                    if (holder.getPoint() != null) {
                        PointModel model = holder.getPoint();
                        Log.e("PointMode", "PointModelIsNotEmptyWhileSaving");
                        componentsModel.setPoint(model);
                    }
                    // The entry is added before the required check; this only matters for drafts,
                    // because a failed submit discards the model.
                    contentItem.add(valueItem);
                    if (holder.getPoint() == null && submit && layoutHolder.isRequired()) {
                        showMissingField(layoutHolder.getLocationHolder().label.getText().toString());
                        return null;
                    }
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.PHOTO) {
                // The attacher's adapter is cast to DataAttachmentAdapter. Null attachment entries
                // are skipped.
                if (layoutHolder.getPhotoHolder() != null) {
                    boolean isAdded = false;
                    if (layoutHolder.getPhotoHolder().attacher.getAdapter() != null) {
                        componentsModel.setLabel(layoutHolder.getPhotoHolder().label.getText().toString());
                        DataAttachmentAdapter adapter = (DataAttachmentAdapter) layoutHolder.getPhotoHolder().attacher.getAdapter();
                        if (adapter.getAttachments() != null && adapter.getAttachments().size() != 0) {
                            for (String attachment : adapter.getAttachments()) {
                                if (attachment != null) {
                                    isAdded = true;
                                    ContentModel contentItemAttachment = new ContentModel();
                                    contentItemAttachment.setLabel(layoutHolder.getPhotoHolder().label.getText().toString());
                                    // Drafts keep the file path as the value. On submit the value
                                    // is the encoded image and the code keeps the path. If
                                    // encoding returns null, the entry is still added, but with
                                    // only its label.
                                    if (!submit) {
                                        contentItemAttachment.setValue(attachment);
                                    } else {
                                        if(BitmapUtil.encodeImage(attachment) != null) {
                                            contentItemAttachment.setValue(BitmapUtil.encodeImage(attachment));
                                            contentItemAttachment.setCode(attachment);
                                        }
                                    }
                                    contentItem.add(contentItemAttachment);
                                }
                            }
                        } else {
                            if (submit && layoutHolder.isRequired()) {
                                showMissingField(layoutHolder.getPhotoHolder().label.getText().toString());
                                return null;
                            }
                        }
                    }
                    // Catches a null adapter and a list made only of null entries, since isAdded
                    // stays false in both cases.
                    if (submit && layoutHolder.isRequired() && !isAdded) {
                        showMissingField(layoutHolder.getPhotoHolder().label.getText().toString());
                        return null;
                    }
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.SINGATURE) {
                // A null drawable on the signature view means there is no signature. If the holder
                // already has a path to an existing file, that file is reused. Otherwise the view
                // is snapshotted and saved to a new file.
                if (layoutHolder.getSignHolder() != null) {
                    SignHolder holder = layoutHolder.getSignHolder();
                    if (holder.sign_view.getDrawable() != null) {
                        componentsModel.setLabel(layoutHolder.getSignHolder().label.getText().toString());
                        contentModel.setLabel(holder.label.getText().toString());
                        // When the stored path is empty or its file is gone, control goes to the
                        // snapshot branch, so a drawn signature is saved again instead of being
                        // lost.
                        if (!ValidateInput.isEmpty(holder.getValue()) &&  FileUtil.fileExists(holder.getValue())) {

                            if (!submit) {

                                if (!ValidateInput.isEmpty(holder.getValue())) {
                                    contentModel.setValue(holder.getValue());
                                }

                            } else {
                                contentModel.setValue(BitmapUtil.encodeImage(holder.getValue()));
                                contentModel.setCode(holder.getValue());
                            }

                            contentItem.add(contentModel);

                        } else {
                            // The drawing cache has to be enabled before getDrawingCache. The
                            // bitmap is saved first and only then recycled, and the cache
                            // destroyed, so the saved file is complete before memory is released.
                            holder.sign_view.setDrawingCacheEnabled(true);
                            Bitmap bitmap = holder.sign_view.getDrawingCache();
                            String signaturePath = BitmapUtil.saveBitmap(bitmap);
                            if (!submit) {  //if still a draft
                                contentModel.setValue(signaturePath);
                            } else {
                                contentModel.setValue(BitmapUtil.encodeImage(signaturePath));
                                contentModel.setCode(signaturePath);
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            holder.sign_view.destroyDrawingCache();
                            contentItem.add(contentModel);
                        }

                    } else {
                        if (submit && layoutHolder.isRequired()) {
                            showMissingField(holder.label.getText().toString());
                            return null;
                        }
                    }
                }
            } else if (layoutHolder.getComponentsModel().getComponent() == ComponentsType.MYKAD) {
                // The MyKad holder's items are added as they are. A null item list counts as
                // missing for a required field on submit.
                if (layoutHolder.getMyKadHolder() != null) {
                    if (layoutHolder.getMyKadHolder().getContentItems() != null) {
                        componentsModel.setLabel(layoutHolder.getMyKadHolder().label.getText().toString());
                        contentItem.addAll(layoutHolder.getMyKadHolder().getContentItems());
                    } else {
                        if (submit && layoutHolder.isRequired()) {
                            showMissingField(layoutHolder.getMyKadHolder().label.getText().toString());
                            return null;
                        }
                    }
                }
            }

            // Each holder contributes exactly one component, whether or not any values were found.
            componentsModel.setValueList(contentItem);
            componentsModels.add(componentsModel);
        }

        formDataModel.setContent(componentsModels);
        return formDataModel;
    }

    /**
     * Builds "<label> <isRequired text>"; for example, a label "Name" gives "Name" followed by the
     * localised required suffix.
     */
    private void showMissingField(String message) {
        ((BaseActivity) context).showMessage(message + " " + context.getString(R.string.isRequired));
    }

    /**
     * Shows the text unchanged, used for the format errors that already include the field label.
     */
    private void showMessage(String message){
        ((BaseActivity) context).showMessage(message);
    }
}
