/*
 * Shows the submitted entries of one form in a paged grid, fetching them from the server when
 * online and from locally stored copies when offline. loadForms is the single entry point: page 0
 * resets paging and replaces the list, while later pages are requested by the scroll listener and
 * appended. Replies arrive in onSuccess, which refreshes the stored copies. formId and formCode
 * must be set through setForm, setFormId or saved state before a load can target a form. While
 * attached, the fragment receives form-data push events: a delete naming an id removes that one
 * entry and its cached media, and any other event reveals the update button, whose tap reloads
 * page 0.
 */
package com.welvera.welvera.fragments.forms;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.forms.DisplayFormActivity;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.DynamicFormModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.forms.model.impl.ComponentsTypeAdapter;
import com.welvera.welvera.forms.views.FormLayout;
import com.welvera.welvera.forms.worker.gcm.GcmModule;
import com.welvera.welvera.forms.worker.gcm.GcmSubscriber;
import com.welvera.welvera.global.adapter.SubmittedFormsAdapter;
import com.welvera.welvera.global.helper.LogoutHelper;
import com.welvera.welvera.global.helper.RetrofitErrorHandler;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.network.impl.IRequest;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.impl.OnLoadMoreListener;
import com.welvera.welvera.widget.impl.OnRecyclerViewItemClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Acts as its own refresh listener, network callback and item click handler, so all of these
 * callbacks share the adapter and form fields below.
 */
public class SubmittedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IResponse, OnRecyclerViewItemClick {

    @Bind(R.id.recycler)
    RecyclerView recycler;

    @Bind(R.id.refresh)
    SwipeRefreshLayout refresh;

    @Bind(R.id.on_loading)
    LinearLayout onLoading;

    @Bind(R.id.update)
    Button update;

    /**
     * Identify which form's submissions are shown: both are passed to the server request, while
     * formId alone keys the local store. They stay null until set and are carried across
     * recreation through onSaveInstanceState and onCreate.
     */
    private String formId, formCode;
    private final String formIdKey = "FORM_ID";
    private final String formCodeKey = "FORM_CODE";

    SubmittedFormsAdapter adapter;

    private GridLayoutManager layoutManager;

    /**
     * Paging listener whose page requests feed loadForms; loadForms calls reset on every page-0
     * load, so paging starts over each time.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int page) {
            // getTotalItems() holds the total size from the last reply, and the division is
            // integer division before ceil runs. For example 40 / 15 gives 2, so pages 1 and 2
            // load and page 3 does not.
            if (page <= (int) Math.ceil(adapter.getTotalItems() / IRequest.SIZE)) {
                loadForms(page);
            }
        }

        @Override
        public void hideUpdateButton() {
            // update is null after the view is unbound, and the animation is then skipped.
            if (update != null) {
                // Slides the button up by its own height while fading it out; visibility is not
                // changed, so it still takes its place in the layout.
                update.animate()
                        .translationY(-update.getHeight())
                        .setInterpolator(new AccelerateInterpolator())
                        .alpha(0f);
            }
        }

        @Override
        public void showUpdateButton() {
            if (update != null) {
                // Reverses hideUpdateButton but does not touch visibility, so a button set to GONE
                // by onUpdate stays hidden until something sets it VISIBLE again.
                update.animate()
                        .translationY(0)
                        .setInterpolator(new AccelerateInterpolator())
                        .alpha(1f);
            }
        }
    };

    public SubmittedFragment() {
        // Required empty public constructor
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment can reload the same form without setForm being called
        // again.
        outState.putString(formIdKey, formId);
        outState.putString(formCodeKey, formCode);
    }

    @OnClick(R.id.update)
    public void onUpdate() {
        // Page 0 replaces the whole list; the button then stays hidden until the next push event
        // reveals it.
        loadForms(0);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            formId = savedInstanceState.getString(formIdKey);
            formCode = savedInstanceState.getString(formCodeKey);
        }
        // The column count is read from a resource so it can differ per configuration;
        // onConfigurationChanged reapplies it to this same manager.
        layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.forms_column));
        layoutManager.setSmoothScrollbarEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submitted, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh.setOnRefreshListener(this);

        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutManager);
        recycler.addOnScrollListener(loadMoreListener);
        // The adapter starts empty and is recreated with each view, so the loadForms call below
        // refills it.
        adapter = new SubmittedFormsAdapter(new ArrayList<DynamicFormModel>(), this, false, null);
        recycler.setAdapter(adapter);
        loadForms(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields, which is why the view-touching helpers check them for
        // null.
        ButterKnife.unbind(this);
    }

    private void loadForms(int page) {

        // When offline, no request is made and the list shows whatever was stored for formId; if
        // nothing is stored, the current list is left as it is.
        if (AppController.getInstance().getUtils().isNetworkConnected()) {
            if (page == 0) {
                // Page 0 resets the listener's paging and shows the full-screen loading view;
                // later pages use the activity's progress indicator instead.
                loadMoreListener.reset();
                showLoading(true);
            } else {
                if (baseActivity != null) {
                    baseActivity.showHideProgress(true);
                }
                showLoading(false);
            }
            // The reply comes back through onSuccess or onError on this fragment.
            AppController.getInstance().getRequestApi().getSubmittedForms(formId, formCode, page, this);
        } else {
            hideLoading();
            List<FormDataListModel> list = new FormDataListModel().getSubmitted(formId);
            if (list != null && list.size() != 0) {
                loadOfflineForms(list);
            }
        }
    }

    /**
     * Pull-to-refresh is also disabled, so pulling cannot start another load until hideLoading
     * runs.
     */
    private void showLoading(boolean showOnLoading) {
        if (showOnLoading && onLoading != null) {
            onLoading.setVisibility(View.VISIBLE);
        }
        if (refresh != null)
            refresh.setRefreshing(true);
        if (refresh != null)
            refresh.setEnabled(false);
    }

    /**
     * Undoes both loading styles together, whichever variant showLoading used.
     */
    private void hideLoading() {
        if (onLoading != null) {
            onLoading.setVisibility(View.GONE);
        }
        if (refresh != null) {
            refresh.setRefreshing(false);
            refresh.setEnabled(true);
        }

        if (baseActivity != null) {
            baseActivity.showHideProgress(false);
        }
    }

    /**
     * Sets both keys and loads page 0 immediately; setFormCode and setFormId only store their
     * value and do not reload.
     */
    public void setForm(String formId, String formCode) {
        this.formCode = formCode;
        this.formId = formId;
        loadForms(0);
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }


    @Override
    public void onSuccess(Object... args) {
        // Loading state is cleared before the reply is checked, so a null model or list still
        // stops the spinner.
        hideLoading();
        // args[0] must be the requested page as an Integer and args[1] a GeneralModel,
        // otherwise these casts throw.
        int page = (Integer) args[0];
        GeneralModel model = (GeneralModel) args[1];
        if (model != null && model.getFormDataList() != null) {
            if (page == 0) {
                // A first page first deletes every stored copy for this form, so stored entries
                // missing from the new first page are dropped; later pages are only added.
                new FormDataListModel().deleteSubmittedDataByFormId(formId);
                setForms(model.getFormDataList());
            } else {
                appendForms(model.getFormDataList());
            }
            new FormDataListModel().saveSubmittedData(model.getFormDataList());
            // This total is what onLoadMore divides by the page size to decide whether another
            // page exists.
            adapter.setTotalItems(model.getSize());
        }
    }

    private void loadOfflineForms(List<FormDataListModel> list){
        List<DynamicFormModel> models = new ArrayList<>();
        if(list != null){
            // Stored entries keep their components as JSON text in getTheData; ComponentsModel
            // items are deserialized through ComponentsTypeAdapter and set back as the entry's
            // content.
            Gson gson = new GsonBuilder().registerTypeAdapter(ComponentsModel.class, new ComponentsTypeAdapter()).create();
            for(FormDataListModel model : list){
                Type listType = new TypeToken<ArrayList<ComponentsModel>>(){}.getType();
                model.setContent(gson.fromJson(model.getTheData(), listType));

                DynamicFormModel dynamicFormModel = new DynamicFormModel();
                dynamicFormModel.setModel(model);
                dynamicFormModel.setView(new FormLayout().createForm(getActivity(), model.getContent()));

                models.add(dynamicFormModel);
            }
        }

        // Offline data always replaces the whole list and is not paged.
        adapter.replaceForms(models);
    }

    /**
     * Replaces the shown forms
     */
    private void setForms(List<FormDataListModel> list){
        // Null entries in the reply are skipped, and each kept entry gets its form view built up
        // front.
        List<DynamicFormModel> models = new ArrayList<>();
        if(list != null){
            for(FormDataListModel model : list){
                if(model != null){
                    DynamicFormModel dynamicFormModel = new DynamicFormModel();
                    dynamicFormModel.setModel(model);
                    dynamicFormModel.setView(new FormLayout().createForm(getActivity(), model.getContent()));
                    models.add(dynamicFormModel);
                }
            }
        }
        adapter.replaceForms(models);
    }

    /**
     * Add new forms
     */
    private void appendForms(List<FormDataListModel> list){
        List<DynamicFormModel> models = new ArrayList<>();
        if(list != null){
            for(FormDataListModel model : list){
                if(model != null){
                    DynamicFormModel dynamicFormModel = new DynamicFormModel();
                    dynamicFormModel.setModel(model);
                    dynamicFormModel.setView(new FormLayout().createForm(getActivity(), model.getContent()));
                    models.add(dynamicFormModel);
                }
            }
        }
        // addForms keeps the entries already shown, unlike the replaceForms call used for page 0.
        adapter.addForms(models);
    }

    @Override
    public void onError(RetrofitError error) {
        hideLoading();
        // The host must be a BaseActivity for this cast; the handler is skipped when the fragment
        // is detached.
        if (getActivity() != null)
            RetrofitErrorHandler.handleError(error, (BaseActivity) getActivity());
    }

    @Override
    public void onItemClick(int position, View view, RecyclerView.Adapter adapter) {
        // position indexes this fragment's own adapter list; the adapter passed in is not used.
        DynamicFormModel dynamicFormModel = this.adapter.getForms().get(position);

        Bundle bundle = new Bundle();
        // The stored entry id is passed under the key draftId and the form id under id.
        bundle.putLong("draftId", dynamicFormModel.getModel().getId());
        bundle.putString("id", dynamicFormModel.getModel().getFormId());
        Intent i = new Intent(getActivity(), DisplayFormActivity.class);
        i.putExtras(bundle);
        startActivity(i);

    }

    @Override
    public void onRefresh() {
        loadForms(0);
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // layoutManager is null before onCreate, and a configuration change then has nothing to
        // update.
        if (layoutManager != null)

            layoutManager.setSpanCount(getResources().getInteger(R.integer.forms_column));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach, so events stop reaching a detached fragment.
        AppController.getInstance().registerSubscriber(GcmModule.FORM_DATA.getModule(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppController.getInstance().unregisterSubscriber(GcmModule.FORM_DATA.getModule(), this);
    }

    /**
     * Ignores null events and events for other modules; a delete that names an id removes that
     * entry locally, while a delete without an id or any other operation reveals the update button
     * so the list can be reloaded.
     */
    public void onEvent(final GcmSubscriber subscriber) {
        if (subscriber == null || subscriber.getModule() != GcmModule.FORM_DATA) {
            return;
        }
        // Push events can arrive off the main thread, and views may only be touched on the UI
        // thread. getActivity() is null if the fragment detaches in between; the event is then
        // dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subscriber.getOperation() == GcmModule.O_DELETE) {
                    if (ValidateInput.isEmpty(subscriber.getId())) {
                        if (update != null)
                            update.setVisibility(View.VISIBLE);
                        if (loadMoreListener != null)
                            loadMoreListener.showUpdateButton();
                    } else
                        removeSubmittedForm(subscriber.getId());
                } else {
                    if (update != null)
                        update.setVisibility(View.VISIBLE);
                    if (loadMoreListener != null)
                        loadMoreListener.showUpdateButton();
                }
            }
        });

    }


    /**
     * Scans the shown entries for one whose getTheId equals dataId, ignoring case; if several
     * match, the last one is kept.
     */
    private void removeSubmittedForm(String dataId) {
        DynamicFormModel model = null;
        if (adapter != null && adapter.getForms() != null) {
            List<DynamicFormModel> list = adapter.getForms();
            for (DynamicFormModel m : list) {
                // getTheId must be non-null for every shown entry, or this comparison throws.
                if (m.getModel().getTheId().equalsIgnoreCase(dataId))
                    model = m;
            }
        }
        if (model != null) {
            // If the adapter reports the removal did not happen, the update button is offered so a
            // full reload can bring the list back in line.
            if (!adapter.removeForm(model)) {
                if (update != null)
                    update.setVisibility(View.VISIBLE);
                if (loadMoreListener != null)
                    loadMoreListener.showUpdateButton();
            }

            // Cached media files are removed whether or not the adapter removal succeeded.
            deleteMediaFiles(model);
        } else {
            if (update != null)
                update.setVisibility(View.VISIBLE);
            if (loadMoreListener != null)
                loadMoreListener.showUpdateButton();
        }
        // The stored copy is deleted whether or not the entry was on screen.
        new FormDataListModel().deleteById(dataId);
    }

    /**
     * Only PHOTO and SINGATURE components are checked; each of their non-null values is passed to
     * removeCachedEntries as a one-element array, and null entries or lists at any level are
     * skipped.
     */
    private void deleteMediaFiles(DynamicFormModel model) {
        if (model != null && model.getModel() != null && model.getModel().getContent() != null) {
            for (ComponentsModel m : model.getModel().getContent()) {
                if (m != null && m.getComponent() != null && (m.getComponent() == ComponentsType.PHOTO || m.getComponent() == ComponentsType.SINGATURE)
                        && m.getValueList() != null) {
                    for (ContentModel cm : m.getValueList()) {
                        if (cm != null) {
                            LogoutHelper.removeCachedEntries(new String[]{cm.getValue()});
                        }
                    }
                }
            }
        }
    }
}
