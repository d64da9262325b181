package com.welvera.welvera.activities.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.views.LayoutFields;
import com.welvera.welvera.forms.worker.handler.FormClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one submitted entry read-only: extras "draftId" (the stored row's id) and "id" (the form).
 * A location field opens its point in Maps.
 */
public class DisplayFormActivity extends BaseActivity {

    @Bind(R.id.form_container)
    LinearLayout container;

    private FormClickHandler clickHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_display_form;
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        FormDataListModel entry = extras == null ? null
                : new FormDataListModel().getSubmitted((int) extras.getLong("draftId"), extras.getString("id"));
        if (entry == null) {
            finish();
            return;
        }
        setTitle(entry.getFormName());

        List<ComponentsModel> components = new Gson().fromJson(entry.getTheData(), new TypeToken<ArrayList<ComponentsModel>>() {
        }.getType());
        if (components == null) return;

        clickHandler = new FormClickHandler(this);
        for (ComponentsModel component : components) {
            if (component == null || component.getComponent() == null) continue;
            component.setEditable(false);
            component.setRequired(false);
            final LayoutHolder holder = new LayoutFields().createComponentHolder(this, component);
            if (holder.getCurrentView() != null) container.addView(holder.getCurrentView());
            if (holder.getLocationHolder() != null)
                holder.getLocationHolder().location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickHandler.handleLocation(holder);
                    }
                });
        }
    }
}
