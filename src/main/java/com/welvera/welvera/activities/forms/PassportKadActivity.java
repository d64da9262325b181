package com.welvera.welvera.activities.forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.widget.RobotoButton;

import java.util.ArrayList;

/**
 * The identity card rows, one per label in labels: typed in when "Editable" is true (the rows go back
 * as "contents" to the caller of request 1003), shown read-only from "contents" otherwise.
 */
public class PassportKadActivity extends BaseActivity {

    /**
     * Row labels, in the order the card reader fills them.
     */
    public static String[] labels = {"Name", "Gender", "New IC Number", "Old IC Number", "Address", "Postcode",
            "City", "State", "Race", "Religion", "Citizenship"};

    @Bind(R.id.content)
    LinearLayout container;
    @Bind(R.id.save)
    RobotoButton save;

    private ArrayList<EditText> values = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passport_kad;
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean editable = getIntent().getBooleanExtra("Editable", false);
        ArrayList<ContentModel> contents = getIntent().getParcelableArrayListExtra("contents");
        for (String label : labels) {
            View row = LayoutInflater.from(this).inflate(R.layout.xform_holder_textfield, container, false);
            ((TextView) row.findViewById(R.id.label)).setText(label);
            EditText value = (EditText) row.findViewById(R.id.textfiled);
            if (contents != null)
                for (ContentModel model : contents)
                    if (label.equalsIgnoreCase(model.getLabel())) value.setText(model.getValue());
            value.setEnabled(editable);
            values.add(value);
            container.addView(row);
        }
        save.setVisibility(editable ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ContentModel> rows = new ArrayList<>();
                for (int i = 0; i < labels.length; i++) {
                    ContentModel model = new ContentModel();
                    model.setLabel(labels[i]);
                    model.setValue(values.get(i).getText().toString());
                    rows.add(model);
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("contents", rows));
                finish();
            }
        });
    }
}
