/*
 * Holds a multi-choice row: the container views bound from the layout, the option or content lists
 * it was given, a master-data flag, and one CheckBoxHolder per added choice. Holders are collected
 * through addCheckBoxHolder and read back as a list in the order they were added.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.OptionsDataModel;
import com.welvera.welvera.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutHolder {
    @Bind(R.id.optionsHolder)
    public LinearLayout optionsHolder;
    @Bind(R.id.label)
    public RobotoTextView label;
    @Bind(R.id.hint)
    public RobotoTextView hint;
    @Bind(R.id.required)
    public TextView required;
    @Bind(R.id.empty)
    public TextView empty;

    /**
     * Both lists are stored as given by the setters, not copied.
     */
    private List<OptionsDataModel> optionItems;
    private List<ContentModel> contentItems;
    private View rootView;

    /**
     * Set only through setFromMasterData; false until then.
     */
    private boolean fromMasterData;
    /**
     * Starts empty and grows by one with each addCheckBoxHolder call.
     */
    private List<CheckBoxHolder> checkBoxHolders = new ArrayList<>();

    public LinearLayoutHolder(View itemView) {
        ButterKnife.bind(this,itemView);
        this.rootView = itemView;
    }

    public View getRootView() {
        return rootView;
    }


    public void setContentItems(List<ContentModel> contentItems) {
        this.contentItems = contentItems;
    }

    public void setOptionItems(List<OptionsDataModel> optionItems) {
        this.optionItems = optionItems;
    }

    public void setFromMasterData(boolean fromMasterData) {
        this.fromMasterData = fromMasterData;
    }
    /**
     * Returns the live list, so changes the caller makes show up here too.
     */
    public List<CheckBoxHolder> getCheckBoxHolders() {
        return checkBoxHolders;
    }

    public void addCheckBoxHolder(CheckBoxHolder holder){
        // If the list is null, an empty one is created first so the add cannot throw.
        if(checkBoxHolders == null){
            checkBoxHolders = new ArrayList<>();
        }
        checkBoxHolders.add(holder);
    }
}
