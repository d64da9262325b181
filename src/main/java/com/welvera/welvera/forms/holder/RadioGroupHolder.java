/*
 * Collects what a form shows for one choice field. That is the group's bound views, the content
 * and option lists and the master-data flag passed in through setters, and a growing list of
 * RadioButtonHolder entries. The constructor must receive a view that holds every bound id.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.OptionsDataModel;
import com.welvera.welvera.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a choice field's group view plus its contents, options, master-data flag and the holders
 * of its buttons.
 */
public class RadioGroupHolder {

    @Bind(R.id.radioGroup)
    public RadioGroup radioGroup;
    @Bind(R.id.label)
    public RobotoTextView label;
    @Bind(R.id.hint)
    public RobotoTextView hint;
    @Bind(R.id.required)
    public TextView required;
    @Bind(R.id.empty)
    public TextView empty;

    private View view;
    private List<ContentModel> contents;
    private List<OptionsDataModel> options;
    private boolean fromMasterData;
    /**
     * Starts out empty, so getRadioButtons returns a list even before any button is added.
     */
    private List<RadioButtonHolder> radioButtons = new ArrayList<>();

    public RadioGroupHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public View getView() {
        return view;
    }


    public void setContents(List<ContentModel> contents) {
        this.contents = contents;
    }


    public void setOptions(List<OptionsDataModel> options) {
        this.options = options;
    }

    public void setFromMasterData(boolean fromMasterData) {
        this.fromMasterData = fromMasterData;
    }

    /**
     * Returns the holder's own list, not a copy, so any change a caller makes to it is seen here.
     */
    public List<RadioButtonHolder> getRadioButtons() {
        return radioButtons;
    }

    /**
     * Appends in call order and accepts duplicates and nulls; the null check recreates the list if
     * it is ever missing.
     */
    public void addRadioButton(RadioButtonHolder holder) {
        if (radioButtons == null) {
            radioButtons = new ArrayList<>();
        }
        radioButtons.add(holder);
    }
}
