package com.welvera.welvera.activities.forms;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.fragments.forms.DraftFragment;
import com.welvera.welvera.fragments.forms.SubmittedFragment;
import com.welvera.welvera.global.adapter.FormsPagerAdapter;

/**
 * Hub of one form (extra "id"): its submitted entries and its drafts in two tabs, and a button
 * that starts a new entry. An entry's result ("toWhere" = "post" or "draft") shows that tab
 * reloaded.
 */
public class FormsActivity extends BaseActivity {

    @Bind(R.id.tabs)
    TabLayout tabs;

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    @Bind(R.id.progress)
    LinearLayout progress;

    @Bind(R.id.fab)
    FloatingActionButton fab;

    private String id, formCode;
    private FormsPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forms;
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getIntent().getExtras() != null ? getIntent().getExtras().getString("id") : null;
        FormBuilderModel form = new FormBuilderModel().getFormById(id);
        // A form removed meanwhile (or never stored) has nothing to show.
        if (form == null) {
            showMessage(R.string.lists_form_not_found);
            finish();
            return;
        }
        formCode = form.getFormCode();
        setTitle(form.getFormName());

        adapter = new FormsPagerAdapter(getSupportFragmentManager(), id, formCode);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        // The pager adapter has no page titles, so the tabs are named here.
        tabs.getTabAt(0).setText(R.string.lists_tab_submitted);
        tabs.getTabAt(1).setText(R.string.lists_tab_drafts);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent entry = new Intent(FormsActivity.this, DraftFormsActivity.class);
                entry.putExtra("id", id);
                startActivityForResult(entry, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New entries and reopened drafts both come back here with where the entry went.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null && adapter != null) {
            String toWhere = data.getStringExtra("toWhere");
            // A submitted draft is gone from the drafts too, so that tab reloads in both cases.
            ((DraftFragment) adapter.instantiateItem(viewpager, 1)).reloadForFormId(id);
            if ("post".equals(toWhere)) {
                viewpager.setCurrentItem(0);
                ((SubmittedFragment) adapter.instantiateItem(viewpager, 0)).setForm(id, formCode);
            } else if ("draft".equals(toWhere)) {
                viewpager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void showHideProgress(boolean show) {
        if (progress != null)
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
