/*
 * Lists the saved drafts for one form id in a grid and lets the user open or delete them.
 * loadDrafts queries the stored drafts, and bindDrafts parses each draft's JSON into component
 * models with Gson and builds a form view for it with FormLayout. It then hands the results to
 * SubmittedFormsAdapter. A tap opens DraftFormsActivity with the draft id and form id. A long
 * press toggles a delete mode on the row whose delete icon asks for confirmation. The icon then
 * frees photo and signature bitmaps, deletes the stored draft and removes the row. formId must be
 * set through setFormId or reloadForFormId, or restored from state, before the view is created.
 */
package com.welvera.welvera.fragments.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.forms.DraftFormsActivity;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.DynamicFormModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.forms.model.impl.ComponentsTypeAdapter;
import com.welvera.welvera.forms.views.FormLayout;
import com.welvera.welvera.global.adapter.SubmittedFormsAdapter;
import com.welvera.welvera.global.helper.BitmapUtil;
import com.welvera.welvera.widget.impl.OnRecyclerViewItemClick;
import com.welvera.welvera.widget.impl.OnRecyclerViewItemLongClick;

import java.util.ArrayList;
import java.util.List;

public class DraftFragment extends BaseFragment implements OnRecyclerViewItemClick, OnRecyclerViewItemLongClick {

    @Bind(R.id.recycler)
    RecyclerView recycler;

    /**
     * Created in onCreate and reused each time the view is recreated; the span count comes from an
     * integer resource.
     */
    private GridLayoutManager layoutManager;
    SubmittedFormsAdapter adapter;
    private String formId;
    private String formCode;
    private boolean loaded = false;

    private final String KEY_FORM_ID = "FORM_ID";
    private final String KEY_FORM_CODE = "FORM_CODE";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FORM_ID, formId);
        outState.putString(KEY_FORM_CODE, formCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            formId = savedInstanceState.getString(KEY_FORM_ID);
            formCode = savedInstanceState.getString(KEY_FORM_CODE);
        }
        layoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(2131492864));
        layoutManager.setSmoothScrollbarEnabled(true);
        // Created once with an empty list, so it outlives view destruction; this fragment is both
        // its click and long-click listener.
        adapter = new SubmittedFormsAdapter(new ArrayList<DynamicFormModel>(), this, true, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130968625, container,
                false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        // Each view creation reloads from storage, so drafts saved or deleted elsewhere show up on
        // return.
        loadDrafts();
    }

    private void loadDrafts() {
        // Clearing first matters because bindDrafts runs only for a non-empty result, so no drafts
        // leaves an empty grid rather than stale rows.
        if (adapter != null)
            adapter.clearForms();

        List<FormDataListModel> list = new FormDataListModel().getDraftByFormId(getFormId());
        if (list != null && list.size() != 0)
            bindDrafts(list);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Switches the grid to another form's drafts while the fragment is alive.
     */
    public void reloadForFormId(String id) {
        setFormId(id);
        loadDrafts();
    }


    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    private void bindDrafts(List<FormDataListModel> drafts) {
        List<DynamicFormModel> forms = new ArrayList<>();

        if (drafts != null) {

            // Registers ComponentsTypeAdapter so each ComponentsModel element in a draft's JSON is
            // read through it.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ComponentsModel.class, new ComponentsTypeAdapter())
                    .create();
            for (FormDataListModel draft : drafts) {

                // The anonymous TypeToken subclass keeps the generic type
                // ArrayList<ComponentsModel>, which a plain class literal would lose. The parsed
                // list is stored on the draft so releaseBitmaps can reach it later.
                draft.setContent(gson.fromJson(draft.getTheData(),
                        new TypeToken<ArrayList<ComponentsModel>>() {
                        }.getType()));

                DynamicFormModel form = new DynamicFormModel();
                form.setModel(draft);
                // A full form view is built for every draft up front, so the work grows with the
                // number of drafts.
                form.setView(new FormLayout().createForm(getActivity(),
                        draft.getContent()));
                forms.add(form);
            }
        }

        adapter.replaceForms(forms);
    }

    @Override
    public void onItemClick(int position, View v, RecyclerView.Adapter adapter) {
        // Reads from the fragment's own adapter field, not from the adapter parameter.
        DynamicFormModel model = this.adapter.getForms().get(position);

        Bundle bundle = new Bundle();
        bundle.putLong("draftId", model.getModel().getId());
        bundle.putString("id", model.getModel().getFormId());

        Intent i = new Intent(getActivity(), DraftFormsActivity.class);
        i.putExtras(bundle);

        // Starting from the host activity sends the result with code 1001 to the activity's
        // onActivityResult. If the host is not a BaseActivity, the cast throws and the fragment
        // starts the activity itself, so the result comes back to the fragment.
        try {
            ((BaseActivity) getActivity()).startActivityForResult(i, 1001);
        } catch (Exception e) {
            startActivityForResult(i, 1001);
        }
    }

    public String getFormId() {
        return formId;
    }

    @Override
    public void onItemLongClick(int position, final View v, RecyclerView.Adapter adapter) {
        // Each long press flips the row between its name view and its delete-alert view; a second
        // flip restores it.
        View deleteName = v.findViewById(R.id.draft_name);
        View deleteAlert = v.findViewById(R.id.draft_name_alert);

        if (deleteName.getVisibility() == View.VISIBLE) {
            deleteName.setVisibility(View.GONE);
            deleteAlert.setVisibility(View.VISIBLE);
        } else {
            deleteAlert.setVisibility(View.GONE);
            deleteName.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every long press and replaces the previous one; v is the
        // long-pressed row.
        v.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(getActivity())
                        .setTitle(2131230810)
                        .setMessage(2131230808)
                        .setNegativeButton(2131230799,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Cancelling triggers the long click again, which flips
                                        // the row back to its name view.
                                        v.performLongClick();
                                    }
                                }).setPositiveButton(2131230810,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row's position is read when the delete is confirmed, so rows
                                // that shifted since the long press do not point at another draft.
                                int i = recycler.getChildAdapterPosition(v);
                                // Bitmaps are released and the stored draft deleted by id and form
                                // id before removeFormAt, because after removal the list no longer
                                // holds this draft.
                                releaseBitmaps(DraftFragment.this.adapter
                                        .getForms().get(i).getModel().getContent());
                                new FormDataListModel().deleteDraft(DraftFragment.this.adapter
                                                .getForms().get(i).getModel().getId(),
                                        DraftFragment.this.adapter
                                                .getForms().get(i).getModel().getFormId());
                                DraftFragment.this.adapter.removeFormAt(i);
                                // Flips the row views back out of delete mode.
                                v.performLongClick();
                            }
                        }).show();
            }
        });

    }

    /**
     * Only PHOTO and SINGATURE components with a non-null value list have their bitmaps recycled;
     * null lists, null entries and other types are skipped.
     */
    private void releaseBitmaps(List<ComponentsModel> attributes) {
        if (attributes != null)
            for (ComponentsModel attribute : attributes) {
                if (attribute != null) {
                    if (attribute.getValueList() != null && (attribute.getComponent() == ComponentsType.PHOTO || (attribute.getComponent() == ComponentsType.SINGATURE))) {
                        BitmapUtil.recycleContentBitmaps(attribute.getValueList());
                    }
                }
            }
    }
}
