/*
 * Builds the views for checkbox, select box, radio and switch form components from a
 * ComponentsModel and wraps each in a LayoutHolder. createOptionHolder picks the builder by kind.
 * Each builder inflates its row layout, fills the label, required marker and hint, creates the
 * choices and then marks the prefilled entries from the model's value list. Choices come from the
 * inline options when the option source is "options" and from master data content when it is
 * "masterData". With no source they come from the inline options or, failing that, from the value
 * list itself. No state is kept between calls.
 */
package com.welvera.welvera.forms.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.adapter.SpinnerAdapter;
import com.welvera.welvera.forms.holder.CheckBoxHolder;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.holder.LinearLayoutHolder;
import com.welvera.welvera.forms.holder.RadioButtonHolder;
import com.welvera.welvera.forms.holder.RadioGroupHolder;
import com.welvera.welvera.forms.holder.SpinnerHolder;
import com.welvera.welvera.forms.holder.SwitchHolder;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.OptionsDataModel;
import com.welvera.welvera.global.helper.ValidateInput;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; every builder works only on its arguments and the views it inflates.
 */
public class OptionFields {

    public OptionFields() {
    }

    /**
     * The component kind must be non-null, since switching on a null enum throws
     * NullPointerException; LayoutFields tests for null before calling here.
     */
    public LayoutHolder createOptionHolder(Context mContext, ComponentsModel componentsModel){
        LayoutHolder mHolder = new LayoutHolder();

        switch (componentsModel.getComponent()) {
            case CHECKBOX:
                // Each bind call hands over the built view holder together with the component's
                // index, required flag and kind.
                mHolder.bindLinearLayoutHolder(createCheckBoxHolder(mContext, componentsModel), componentsModel.getIndex(), componentsModel.isRequired(), componentsModel.getComponent());
                break;
            case SELECT_BOX:
                mHolder.bindSpinnerHolder(createSpinnerHolder(mContext, componentsModel), componentsModel.getIndex(), componentsModel.isRequired(), componentsModel.getComponent());
                break;
            case RADIO:
                mHolder.bindRadioGroupHolder(createRadioGroupHolder(mContext, componentsModel), componentsModel.getIndex(), componentsModel.isRequired(), componentsModel.getComponent());
                break;
            case SWITCH:
                mHolder.bindSwitchHolder(createSwitchHolder(mContext, componentsModel), componentsModel.getIndex(), componentsModel.isRequired(), componentsModel.getComponent());
                break;
            // Any other kind returns the LayoutHolder with no view holder bound.
            default:
                break;

        }
        return mHolder;
    }

    private SpinnerHolder createSpinnerHolder(Context mContext, ComponentsModel componentsModel){
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View rowView = layoutInflater.inflate(R.layout.item_form_spinner, null);
        SpinnerHolder spinnerHolder = new SpinnerHolder(rowView);

        spinnerHolder.spinner.setEnabled(componentsModel.isEditable());
        spinnerHolder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);
        spinnerHolder.label.setText(componentsModel.getLabel());
        // The hint view is only touched when the hint is non-empty, so an empty or missing hint
        // leaves it with the visibility set in the layout.
        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            spinnerHolder.hint.setText(componentsModel.getHint());
            spinnerHolder.hint.setVisibility(View.VISIBLE);
        }

        // The source name is matched case-insensitively. A source other than "options" or
        // "masterData", or a matching source whose list is null, leaves the spinner without an
        // adapter.
        if(!ValidateInput.isNull(componentsModel.getOptionSource())){
            if(componentsModel.getOptionSource().equalsIgnoreCase("options")){
                if(componentsModel.getOptionsData() != null){
                    // Inline options go in the adapter's second argument with null as the first;
                    // master data content and the value list go in the first argument instead.
                    SpinnerAdapter mAdapter = new SpinnerAdapter(null, componentsModel.getOptionsData());
                    spinnerHolder.spinner.setAdapter(mAdapter);
                }
            }else if(componentsModel.getOptionSource().equalsIgnoreCase("masterData")){
                if(componentsModel.getMasterData() != null){
                    if(componentsModel.getMasterData().getContent() != null){
                        SpinnerAdapter mAdapter = new SpinnerAdapter(componentsModel.getMasterData().getContent(), null);
                        spinnerHolder.spinner.setAdapter(mAdapter);
                    }
                }
            }
        }else{
            // With no source, inline options win; only when they are null does the prefilled value
            // list itself become the choices.
            if (componentsModel.getOptionsData() != null) {
                SpinnerAdapter mAdapter = new SpinnerAdapter(null, componentsModel.getOptionsData());
                spinnerHolder.spinner.setAdapter(mAdapter);
            } else {

                if(componentsModel.getValueList() != null){

                    SpinnerAdapter mAdapter = new SpinnerAdapter(componentsModel.getValueList(), null);
                    spinnerHolder.spinner.setAdapter(mAdapter);
                }
            }
        }
        // Preselection runs after the adapter is set because it walks the adapter's items; with no
        // adapter it selects nothing.
        selectSpinnerOptions(spinnerHolder.spinner, componentsModel.getValueList());
        spinnerHolder.spinner.setEnabled(componentsModel.isEditable());
        return spinnerHolder;
    }

    /**
     * Selects the spinner rows that match the prefilled entries. It builds a label-to-value map
     * and a value-to-label map from the entries. It then walks the adapter's content items, or its
     * option items when the content items are null, and calls setSelection for each match.
     * Example: with prefill {label "MY", value "Malaysia"} and content rows 0 and 3 labelled "SG"
     * and "MY", only row 3 matches through the label map and is selected.
     */
    private void selectSpinnerOptions(Spinner spinner, List<ContentModel> mContentModels){
        final Map<String, String> mOptions = new LinkedHashMap<>();
        final Map<String, String> mOptionCodes = new LinkedHashMap<>();
        // A null or empty prefill list selects nothing, leaving the spinner at its default row.
        if(mContentModels != null && mContentModels.size() != 0){
            for (int j = 0; j < mContentModels.size(); j++) {

                ContentModel mContentModel = mContentModels.get(j);

                if(mContentModel != null){
                    // A map lookup returns the stored value, so an entry whose value is null never
                    // matches by label, and one whose label is null never matches by value. A
                    // later entry with the same label or value replaces an earlier one.
                    mOptions.put(mContentModel.getLabel(), mContentModel.getValue());
                    mOptionCodes.put(mContentModel.getValue(), mContentModel.getLabel());
                }

            }

            // The cast holds because createSpinnerHolder only ever sets a SpinnerAdapter.
            if(spinner.getAdapter() != null){
                SpinnerAdapter mAdapter = (SpinnerAdapter) spinner.getAdapter();

                if(mAdapter.getContentItems() != null){
                    for(int i = 0; i < mAdapter.getContentItems().size(); i++){
                        ContentModel mContentModel = mAdapter.getContentItems().get(i);
                        if(mContentModel != null){
                            if(mContentModel.getLabel() != null){
                                // A content row with a label matches when its label is a prefill
                                // label or its value is a prefill value.
                                if((mOptions.get(mContentModel.getLabel()) != null)||(mOptionCodes.get(mContentModel.getValue()) != null)){
                                    // Every match moves the selection, so with matches at rows 1
                                    // and 4 the spinner ends on row 4.
                                    spinner.setSelection(i, true);
                                }
                            }else if(mContentModel.getCode() != null){
                                if((mOptions.get(mContentModel.getCode()) != null)||(mOptionCodes.get(mContentModel.getValue()) != null)){
                                    spinner.setSelection(i, true);
                                }
                            }
                        }
                    }
                }else if(mAdapter.getOptionItems() != null){
                    // Option rows match only by code, which must equal a prefill label; the
                    // prefill value is never compared here.
                    for(int i = 0; i < mAdapter.getOptionItems().size(); i++){
                        OptionsDataModel mOptionsDataModel = mAdapter.getOptionItems().get(i);
                        if(mOptionsDataModel != null){
                            if(mOptionsDataModel.getCode() != null){
                                String optionValue = mOptions.get(mOptionsDataModel.getCode());
                                if(optionValue != null){
                                    // Logs the matched prefill value at error level each time an
                                    // option row is selected.
                                    Log.e("optionsModel", optionValue);
                                    spinner.setSelection(i, true);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds a checkbox group with one child row per usable choice, stacked in a vertical
     * LinearLayout that is added to the holder's options container only if it gets any row. Each
     * CheckBoxHolder shows the choice's value as the checkbox text. Through setText it stores the
     * choice's code, or its label when a master data or value-list entry has no code. Both the
     * shown text and the stored code are later compared with the prefill list.
     */
    private LinearLayoutHolder createCheckBoxHolder(Context mContext, ComponentsModel componentsModel){
        final LinearLayout parentLinearLayout = new LinearLayout(mContext);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View rowView = layoutInflater.inflate(R.layout.item_form_checkbox, null);
        LinearLayoutHolder mHolder = new LinearLayoutHolder(rowView);

        mHolder.label.setText(componentsModel.getLabel());
        mHolder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);
        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            mHolder.hint.setText(componentsModel.getHint());
            mHolder.hint.setVisibility(View.VISIBLE);
        }

        if(!ValidateInput.isNull(componentsModel.getOptionSource())){
            if(componentsModel.getOptionSource().equalsIgnoreCase("options")){
                if(componentsModel.getOptionsData() != null){
                    // The holder's master-data flag records which list backs the options: false for
                    // inline options and true for master data content.
                    mHolder.setFromMasterData(false);
                    // The source list is kept on the holder alongside the generated boxes.
                    mHolder.setOptionItems(componentsModel.getOptionsData());
                    for (OptionsDataModel optionsDataModel : componentsModel.getOptionsData()) {
                        // Entries whose value ValidateInput counts as empty get no checkbox. Each
                        // entry must be non-null, since its value is read without a null test.
                        if (!ValidateInput.isEmptyValue(optionsDataModel.getValue())) {
                            View childRowView = layoutInflater.inflate(R.layout.item_form_checkbox_children, null);
                            CheckBoxHolder mCheckBoxHolder = new CheckBoxHolder(childRowView);
                            mCheckBoxHolder.checkbox.setText(optionsDataModel.getValue());
                            mCheckBoxHolder.setText(optionsDataModel.getCode());
                            mHolder.addCheckBoxHolder(mCheckBoxHolder);
                            mCheckBoxHolder.checkbox.setEnabled(componentsModel.isEditable());
                            parentLinearLayout.addView(childRowView);
                        }
                    }
                }
            }else if(componentsModel.getOptionSource().equalsIgnoreCase("masterData")){
                if(componentsModel.getMasterData() != null){
                    if(componentsModel.getMasterData().getContent() != null){
                        mHolder.setFromMasterData(true);
                        mHolder.setContentItems(componentsModel.getMasterData().getContent());
                        for (ContentModel contentModel : componentsModel.getMasterData().getContent()) {
                            if (!ValidateInput.isEmptyValue(contentModel.getValue()) ) {
                                View childRowView = layoutInflater.inflate(R.layout.item_form_checkbox_children, null);
                                CheckBoxHolder mCheckBoxHolder = new CheckBoxHolder(childRowView);
                                mCheckBoxHolder.checkbox.setText(contentModel.getValue());
                                mHolder.addCheckBoxHolder(mCheckBoxHolder);
                                mCheckBoxHolder.setText(contentModel.getCode() != null ? contentModel.getCode() : contentModel.getLabel());
                                mCheckBoxHolder.checkbox.setEnabled(componentsModel.isEditable());
                                parentLinearLayout.addView(childRowView);
                            }
                        }
                    }
                }
            }
        }else {
            // No option source: use inline options, else the prefilled values
            if (componentsModel.getOptionsData() != null) {
                mHolder.setFromMasterData(false);
                mHolder.setOptionItems(componentsModel.getOptionsData());
                for (OptionsDataModel optionsDataModel : componentsModel.getOptionsData()) {
                    if (!ValidateInput.isEmptyValue(optionsDataModel.getValue())) {
                        View childRowView = layoutInflater.inflate(R.layout.item_form_checkbox_children, null);
                        CheckBoxHolder mCheckBoxHolder = new CheckBoxHolder(childRowView);
                        mCheckBoxHolder.checkbox.setText(optionsDataModel.getValue());
                        mHolder.addCheckBoxHolder(mCheckBoxHolder);
                        mCheckBoxHolder.setText(optionsDataModel.getCode());
                        mCheckBoxHolder.checkbox.setEnabled(componentsModel.isEditable());
                        parentLinearLayout.addView(childRowView);
                    }
                }
            } else {
                // Only this branch shows the empty message, when the value list is null or has no
                // entries; other branches that produce no rows show nothing.
                if(componentsModel.getValueList() != null){
                    if(componentsModel.getValueList().size() != 0){
                        for (ContentModel contentModel : componentsModel.getValueList()) {
                            if (contentModel != null && !ValidateInput.isEmptyValue(contentModel.getValue())) {
                                View childRowView = layoutInflater.inflate(R.layout.item_form_checkbox_children, null);
                                CheckBoxHolder mCheckBoxHolder = new CheckBoxHolder(childRowView);
                                mCheckBoxHolder.checkbox.setText(contentModel.getValue());
                                mHolder.addCheckBoxHolder(mCheckBoxHolder);
                                mCheckBoxHolder.setText(contentModel.getCode() != null ? contentModel.getCode() : contentModel.getLabel());
                                mCheckBoxHolder.checkbox.setEnabled(componentsModel.isEditable());
                                // Every choice here comes from the prefilled values, so each box
                                // starts checked.
                                mCheckBoxHolder.checkbox.setChecked(true);
                                parentLinearLayout.addView(childRowView);
                            }
                        }
                    }else{
                        mHolder.empty.setVisibility(View.VISIBLE);
                    }
                }else{
                    mHolder.empty.setVisibility(View.VISIBLE);
                }
            }
        }
        // If every value is empty, the container has no rows and nothing is added to the options
        // container.
        if(parentLinearLayout.getChildCount() != 0){
            mHolder.optionsHolder.addView(parentLinearLayout);
        }
        // Runs for every branch; in the value-list branch it re-checks boxes that are already
        // checked.
        checkMatchingCheckBoxes(mHolder, componentsModel.getValueList());
        return mHolder;
    }

    /**
     * Checks each box whose stored code is a prefill label, whose shown text is a prefill label,
     * or whose shown text is a prefill value; it never unchecks a box. Example: prefill {label
     * "A1", value "Apple"} and a box showing "Apple" with code "A1" match on the first test, since
     * the label map returns "Apple" for "A1".
     */
    private void checkMatchingCheckBoxes(LinearLayoutHolder mLinearLayoutHolder, List<ContentModel> mContentModels){
        final Map<String, String> mOptions = new LinkedHashMap<>();
        final Map<String, String> mOptionCodes = new LinkedHashMap<>();
        if(mContentModels != null && mContentModels.size() != 0){
            for (int j = 0; j < mContentModels.size(); j++) {

                ContentModel mContentModel = mContentModels.get(j);

                if(mContentModel != null){
                    // As with the spinner, lookups return the mapped value, so a prefill entry
                    // with a null value cannot match by label and one with a null label cannot
                    // match by value.
                    mOptions.put(mContentModel.getLabel(), mContentModel.getValue());
                    mOptionCodes.put(mContentModel.getValue(), mContentModel.getLabel());
                }

            }

            List<CheckBoxHolder> mCheckBoxHolders = mLinearLayoutHolder.getCheckBoxHolders();

            if(mCheckBoxHolders != null){
                for(CheckBoxHolder mCheckBoxHolder : mCheckBoxHolders){

                    if((mOptions.get(mCheckBoxHolder.getText()) != null)||(mOptions.get(mCheckBoxHolder.checkbox.getText().toString()) != null)||(mOptionCodes.get(mCheckBoxHolder.checkbox.getText().toString()) != null)){
                        mCheckBoxHolder.checkbox.setChecked(true);
                    }

                }
            }
        }
    }

    /**
     * Builds a radio group the same way as the checkbox group, but the buttons are added straight
     * into the holder's RadioGroup. Each button's id is the absolute hash code of its value text,
     * and its shown text is the value. Its stored value is the code, or the label when a master
     * data or value-list entry has no code.
     */
    private RadioGroupHolder createRadioGroupHolder(Context mContext, ComponentsModel componentsModel){
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View rowView = inflater.inflate(R.layout.item_form_radio, null);
        RadioGroupHolder radioGroupHolder = new RadioGroupHolder(rowView);
        // Disabling a ViewGroup does not disable its children, so each button below also takes its
        // enabled state from isEditable.
        radioGroupHolder.radioGroup.setEnabled(componentsModel.isEditable());
        radioGroupHolder.label.setText(componentsModel.getLabel());
        radioGroupHolder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);
        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            radioGroupHolder.hint.setText(componentsModel.getHint());
            radioGroupHolder.hint.setVisibility(View.VISIBLE);
        }

        if(!ValidateInput.isNull(componentsModel.getOptionSource())){
            if(componentsModel.getOptionSource().equalsIgnoreCase("options")){
                if(componentsModel.getOptionsData() != null){
                    // As for the checkboxes, the master-data flag is false for inline options.
                    radioGroupHolder.setFromMasterData(false);
                    radioGroupHolder.setOptions(componentsModel.getOptionsData());
                    for (OptionsDataModel optionsDataModel : componentsModel.getOptionsData()) {
                        if (!ValidateInput.isEmptyValue(optionsDataModel.getValue())) {
                            // The cast requires the root of item_form_radiobutton to be a
                            // RadioButton.
                            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_form_radiobutton, null);
                            RadioButtonHolder radioButtonHolder = new RadioButtonHolder(radioButton);
                            radioButtonHolder.radio.setText(optionsDataModel.getValue());
                            // Two choices with the same value text get the same id.
                            radioButtonHolder.radio.setId(Math.abs(optionsDataModel.getValue().hashCode()));
                            radioButtonHolder.radio.setEnabled(componentsModel.isEditable());
                            radioButtonHolder.setValue(optionsDataModel.getCode());
                            radioGroupHolder.addRadioButton(radioButtonHolder);
                            radioGroupHolder.radioGroup.addView(radioButton);
                        }
                    }
                }
            }else if(componentsModel.getOptionSource().equalsIgnoreCase("masterData")){
                if(componentsModel.getMasterData() != null){
                    if(componentsModel.getMasterData().getContent() != null){
                        radioGroupHolder.setFromMasterData(true);
                        radioGroupHolder.setContents(componentsModel.getMasterData().getContent());
                        for (ContentModel contentModel : componentsModel.getMasterData().getContent()) {
                            if (!ValidateInput.isEmptyValue(contentModel.getValue())) {
                                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_form_radiobutton, null);
                                RadioButtonHolder radioButtonHolder = new RadioButtonHolder(radioButton);
                                radioButtonHolder.radio.setText(contentModel.getValue());
                                radioButtonHolder.radio.setId(Math.abs(contentModel.getValue().hashCode()));
                                radioButtonHolder.radio.setEnabled(componentsModel.isEditable());
                                radioButtonHolder.setValue(contentModel.getCode() != null ? contentModel.getCode() : contentModel.getLabel());
                                radioGroupHolder.addRadioButton(radioButtonHolder);
                                radioGroupHolder.radioGroup.addView(radioButton);
                            }
                        }
                    }
                }
            }
        }else{
            // No option source: use inline options, else the prefilled values
            if (componentsModel.getOptionsData() != null) {
                radioGroupHolder.setFromMasterData(false);
                radioGroupHolder.setOptions(componentsModel.getOptionsData());
                for (OptionsDataModel optionsDataModel : componentsModel.getOptionsData()) {
                    if (!ValidateInput.isEmptyValue(optionsDataModel.getValue())) {
                        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_form_radiobutton, null);
                        RadioButtonHolder radioButtonHolder = new RadioButtonHolder(radioButton);
                        radioButtonHolder.radio.setText(optionsDataModel.getValue());
                        radioButtonHolder.radio.setId(Math.abs(optionsDataModel.getValue().hashCode()));
                        radioButtonHolder.radio.setEnabled(componentsModel.isEditable());
                        radioButtonHolder.setValue(optionsDataModel.getCode());
                        radioGroupHolder.addRadioButton(radioButtonHolder);
                        radioGroupHolder.radioGroup.addView(radioButton);
                    }
                }
            } else {
                if(componentsModel.getValueList() != null){
                    if(componentsModel.getValueList().size() != 0){
                        for (ContentModel contentModel : componentsModel.getValueList()) {
                            // As in the checkbox branch, a null entry in the value list is skipped.
                            if (contentModel != null && !ValidateInput.isEmptyValue(contentModel.getValue())) {
                                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_form_radiobutton, null);
                                RadioButtonHolder radioButtonHolder = new RadioButtonHolder(radioButton);
                                radioButtonHolder.radio.setText(contentModel.getValue());
                                radioButtonHolder.radio.setId(Math.abs(contentModel.getValue().hashCode()));
                                // Each value-list button is added already checked. A RadioGroup
                                // keeps only one button checked, so the last one added stays
                                // checked.
                                radioButtonHolder.radio.setChecked(true);
                                radioButtonHolder.radio.setEnabled(componentsModel.isEditable());
                                radioButtonHolder.setValue(contentModel.getCode() != null ? contentModel.getCode() : contentModel.getLabel());
                                radioGroupHolder.addRadioButton(radioButtonHolder);
                                radioGroupHolder.radioGroup.addView(radioButton);
                            }
                        }
                    }else{
                        // As for checkboxes, the empty message appears only in this branch, when
                        // the value list is null or empty.
                        radioGroupHolder.empty.setVisibility(View.VISIBLE);
                    }
                }else{
                    radioGroupHolder.empty.setVisibility(View.VISIBLE);
                }

            }
        }
        // Runs for every branch and may move the check made above to another button.
        checkMatchingRadioButton(radioGroupHolder.getRadioButtons(), componentsModel.getValueList());
        return radioGroupHolder;
    }

    /**
     * Checks buttons against the first prefill entry only, ignoring case in every comparison. A
     * button with a stored value is checked when its shown text equals the entry's value, and the
     * loop goes on. It is also checked when its stored value equals the entry's label, and then
     * the loop stops. A button without a stored value is checked when its shown text equals the
     * label, which also stops the loop. Example: prefill {label "M", value "Male"} with buttons
     * "Male"/"M" and "Female"/"F" checks the first button and leaves the second.
     */
    private void checkMatchingRadioButton(List<RadioButtonHolder> radioButtonHolders, List<ContentModel> mContentModels){
        final String preFillValue;
        final String preFillValueLabel;
        if(mContentModels != null && mContentModels.size() != 0){
            // A null first entry leaves both prefill strings null, so nothing is checked.
            ContentModel mContentModel = mContentModels.get(0);

            if(mContentModel != null){
                preFillValueLabel = mContentModel.getLabel();
                preFillValue = mContentModel.getValue();
            }else{
                preFillValueLabel = null;
                preFillValue = null;
            }
        }else{
            preFillValueLabel = null;
            preFillValue = null;
        }

        for(RadioButtonHolder mRadioButtonHolder : radioButtonHolders){
            // A null prefill label skips every button, even one whose text equals the prefill
            // value.
            if(preFillValueLabel != null){
                if(mRadioButtonHolder.getValue() != null){
                    // A text match does not break, so later buttons are still compared and a later
                    // match takes the check, since the group keeps only one button checked.
                    if(preFillValue != null && mRadioButtonHolder.radio.getText().toString().equalsIgnoreCase(preFillValue)){
                        mRadioButtonHolder.radio.setChecked(true);
                    }else if(mRadioButtonHolder.getValue().equalsIgnoreCase(preFillValueLabel)){
                        mRadioButtonHolder.radio.setChecked(true);
                        break;
                    }
                }else{
                    if(mRadioButtonHolder.radio.getText().toString().equalsIgnoreCase(preFillValueLabel)){
                        mRadioButtonHolder.radio.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the switch row the same way as the spinner row, with the yesno switch in place of the
     * spinner and no choice list.
     */
    private SwitchHolder createSwitchHolder(Context mContext, ComponentsModel componentsModel){
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View rowView = layoutInflater.inflate(R.layout.item_form_switch, null);
        SwitchHolder mHolder = new SwitchHolder(rowView);

        mHolder.yesno.setEnabled(componentsModel.isEditable());
        mHolder.required.setVisibility(componentsModel.isRequired() ? View.VISIBLE : View.GONE);
        mHolder.label.setText(componentsModel.getLabel());
        if(!ValidateInput.isEmptyText(componentsModel.getHint())){
            mHolder.hint.setText(componentsModel.getHint());
            mHolder.hint.setVisibility(View.VISIBLE);
        }

        // Only the first entry is read. An entry whose value is "on", matched case-insensitively,
        // turns the switch on; any other entry, a null one or one without a value turns it off. An
        // empty or null value list leaves the switch at its layout default.
        if(componentsModel.getValueList() != null){
            if(componentsModel.getValueList().size() != 0){
                ContentModel mContentModel = componentsModel.getValueList().get(0);

                if(mContentModel != null && "on".equalsIgnoreCase(mContentModel.getValue())){
                    mHolder.yesno.setChecked(true);
                }else{
                    mHolder.yesno.setChecked(false);
                }
            }
        }

        return mHolder;
    }

}
