/*
 * Builds a short read-only summary of a form as a vertical LinearLayout holding at most three
 * rows, one for each non-label component in list order. Each row is inflated from a row layout and
 * shows the component label plus a text summary chosen by type: joined values for text-like types,
 * a count of attached photos, a placeholder for signatures, or the entry labelled Name for MyKad
 * and passport. No images are loaded; every row is text only. createForm is the entry point and
 * returns null when the activity is null.
 */
package com.welvera.welvera.forms.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.holder.PagerHolder;
import com.welvera.welvera.forms.holder.SignatureHolder;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.global.helper.ValidateInput;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to generate read only forms
 *
 */

public class FormLayout {
    /**
     * A null activity gives null; a null or empty component list gives an empty vertical layout,
     * not null.
     */
    public View createForm(Activity activity, List<ComponentsModel> componentsModels){

        if(activity != null)
            return buildFormLayout(activity, componentsModels);
        else
            return null;

    }


    private View buildFormLayout(Activity activity, List<ComponentsModel> componentsModels){
        LinearLayout layout = null;

        if(activity != null){
            layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);


            if(componentsModels != null){
                // index counts only non-label components, so labels never take one of the three
                // slots. For example, with LABEL, TEXT_NORMAL, LABEL, PHOTO, SWITCH, RADIO, rows
                // are added for TEXT_NORMAL, PHOTO and SWITCH; at RADIO, index becomes 4 and the
                // loop stops.
                int index = 0;
                for(ComponentsModel components : componentsModels){

                    // Label components are skipped; only the first three other components are shown
                    if(components.getComponent() != ComponentsType.LABEL){
                        index++;
                        if(index > 3) break;

                        // index is incremented before the null check, so a component with a null
                        // type uses up one of the three slots without adding a row.
                        if(index <= 3 && components.getComponent() != null){

                            // An enum value without a case here adds no row but has still been
                            // counted toward the limit of three.
                            switch (components.getComponent()){
                                case LABEL:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case TEXT_NORMAL:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case TEXT_MULTI:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case TEXT_PHONE:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case TEXT_EMAIL:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case TEXT_NUMERIC:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case TEXT_WEB:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case TEXT_DATE:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case CHECKBOX:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case SELECT_BOX:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case RADIO:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case SWITCH:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case LOCATION:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                                case PHOTO:
                                    // Photos get a count row instead of a joined text of their
                                    // values.
                                    layout.addView(createPhotoRow(activity, components));
                                    break;
                                case SINGATURE:
                                    layout.addView(createSignatureRow(activity, components));
                                    break;
                                case MYKAD:
                                    // MYKAD and PASSPORT share createNameRow, so both show only
                                    // the entry labelled Name.
                                    layout.addView(createNameRow(activity, components));
                                    break;
                                case PASSPORT:
                                    layout.addView(createNameRow(activity, components));
                                    break;
                                case BARCODE:
                                    layout.addView(createTextRow(activity, components));
                                    break;
                            }

                        }
                    }
                }
            }
        }

        return layout;
    }

    /**
     * Joins every non-empty value into one line, with each value prefixed by a space and followed
     * by a comma. For example, the values "a" and "b" build " a, b,", which is then passed through
     * ValidateInput.trimValues before display.
     */
    private View createTextRow(Activity activity, ComponentsModel componentsModel){

        // Inflated with a null parent, so the row root's layout_ attributes are not applied when
        // the row is added to the LinearLayout.
        View convertView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_layout, null);

        TextView label = (TextView) convertView.findViewById(R.id.form_layout_name);
        TextView value = (TextView) convertView.findViewById(R.id.form_layout_value);

        StringBuilder valueMulti = new StringBuilder();

        label.setText(componentsModel.getLabel());
        if(componentsModel.getValueList() != null && componentsModel.getValueList().size() !=0){
            for(ContentModel models : componentsModel.getValueList()){
                if(!ValidateInput.isEmpty(models.getValue())){
                    valueMulti.append(" ").append(models.getValue()).append(",");
                }
            }

        }

        // The builder stays empty when the list is null or empty, or when every value is empty,
        // and the row then shows the no_text string.
        if(!ValidateInput.isEmpty(valueMulti.toString())){
            value.setText(ValidateInput.trimValues(valueMulti.toString()));
        }else{
            value.setText(R.string.no_text);
        }

        return convertView;
    }


    /**
     * Shows only a placeholder text, never the signature image. When there are several values, any
     * non-empty entry shows text_signature; no_text shows only when all are empty.
     */
    public View createSignatureRow(Activity activity, ComponentsModel componentsModel){

        // Uses the option row layout and a SignatureHolder, unlike the plain text rows.
        View convertView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_layout_option, null);

        SignatureHolder holder = new SignatureHolder(convertView);

        holder.label.setText(componentsModel.getLabel());

        if(componentsModel.getValueList() != null && componentsModel.getValueList().size() != 0){
            // The loop stops at the first non-empty value. For example, values "" then "x" first
            // set no_text and then replace it with text_signature.
            for(ContentModel model : componentsModel.getValueList()){
                if(!ValidateInput.isEmpty(model.getValue())){
                    holder.value.setText(R.string.text_signature);
                    holder.value.setVisibility(View.VISIBLE);
                    break;
                }else{
                    holder.value.setText(R.string.no_text);
                    holder.value.setVisibility(View.VISIBLE);
                }
            }

        }else{
            // A null or empty value list always shows no_text.
            holder.value.setText(R.string.no_text);
            holder.value.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private View createPhotoRow(Activity activity, ComponentsModel componentsModel){

        View convertView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_layout_pager, null);

        PagerHolder holder = new PagerHolder(convertView);

        holder.label.setText(componentsModel.getLabel());

        List<String> photosList = new ArrayList<>();

        // Empty values are filtered out before counting, so they do not add to the attached total.
        if(componentsModel.getValueList() != null){
            for(ContentModel models : componentsModel.getValueList()){
                if(!ValidateInput.isEmpty(models.getValue())){
                    photosList.add(models.getValue());
                }
            }
        }

        if(photosList.size() == 0){
            holder.value.setText(R.string.no_text);
            holder.value.setVisibility(View.VISIBLE);
        }else{
            // For example, four values with one empty show "3 Attached"; the suffix is a literal
            // string, not a resource.
            holder.value.setText(photosList.size() + " Attached");
            holder.value.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    /**
     * Appends the value of every entry whose label equals Name ignoring case, with no separator,
     * so two such entries "A" and "B" show as "AB".
     */
    private View createNameRow(Activity activity, ComponentsModel componentsModel){

        View convertView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_layout, null);

        TextView label = (TextView) convertView.findViewById(R.id.form_layout_name);
        TextView value = (TextView) convertView.findViewById(R.id.form_layout_value);

        StringBuilder valueMulti = new StringBuilder();

        label.setText(componentsModel.getLabel());
        if(componentsModel.getValueList() != null && componentsModel.getValueList().size() !=0){
            for(ContentModel models : componentsModel.getValueList()){
                // The label is checked before calling equalsIgnoreCase on it, and a null value is
                // skipped rather than appended as the text "null".
                if(!ValidateInput.isEmpty(models.getLabel()) && models.getLabel().equalsIgnoreCase("Name") && models.getValue() != null){
                    valueMulti.append(models.getValue());
                }
            }

        }

        // When no Name entry has a non-empty value, the row falls back to no_text.
        if(!ValidateInput.isEmpty(valueMulti.toString())){
            value.setText(valueMulti.toString());
        }else{
            value.setText(R.string.no_text);
        }

        return convertView;
    }

}
