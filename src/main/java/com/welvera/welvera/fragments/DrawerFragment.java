/*
 * Shows the current user's forms as a grid of tiles under a full-width header, paging them in from
 * the server and falling back to the locally stored copy when offline. The first load runs when
 * the page first becomes visible; later ones run on pull-to-refresh, the update button or
 * scrolling. Results come back through onSuccess or onError, which replace or append adapter items
 * and save the received forms locally. Push events for the form module either remove one deleted
 * form with its saved entries and images, or reveal the update button so the user can reload.
 * Tapping a form tile opens FormsActivity for that form's id.
 */
package com.welvera.welvera.fragments;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.forms.FormsActivity;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.FormsModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.forms.model.impl.ComponentsTypeAdapter;
import com.welvera.welvera.forms.worker.gcm.GcmModule;
import com.welvera.welvera.forms.worker.gcm.GcmSubscriber;
import com.welvera.welvera.global.adapter.DrawerAdapter;
import com.welvera.welvera.global.helper.BitmapUtil;
import com.welvera.welvera.global.helper.EventTrackerHelper;
import com.welvera.welvera.global.helper.LogoutHelper;
import com.welvera.welvera.global.helper.RetrofitErrorHandler;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.global.network.impl.IRequest;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.impl.OnLoadMoreListener;
import com.welvera.welvera.widget.impl.OnRecyclerItemClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class DrawerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IResponse, OnRecyclerItemClick {

    /**
     * These three views are set in onCreateView and nulled in onDestroyView, which is why the code
     * elsewhere checks them for null.
     */
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refresh;
    @Bind(R.id.update)
    Button update;

    /**
     * Created only when a user exists, so it stays null otherwise and onConfigurationChanged
     * checks for that.
     */
    private GridLayoutManager layoutManager;
    DrawerAdapter adapter;
    private UsersModel user = new UsersModel();
    /**
     * The header and the empty placeholder are built once and reused in every rebuilt list, always
     * with the header at position 0, which the span lookup relies on.
     */
    private FormsModel headerModel;
    private FormsModel emptyModel;
    /**
     * Makes the first visibility trigger exactly one load; later loads come from refresh, the
     * update button or paging.
     */
    private boolean initialLoadDone = false;
    /**
     * Initial list handed to the adapter; later loads build fresh local lists and pass them to
     * replaceItems or addItems.
     */
    private List<FormsModel> formItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUser may give null, in which case no layout manager or adapter is made and the
        // recycler is left without them.
        user = user.getUser();
        if (user != null){
            layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.tile_columns));
            // the header spans the whole row, every other item one column
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a tile_columns value of 3, position 0 takes 3 spans and every later
                    // position takes 1.
                    return position == 0? getResources().getInteger(R.integer.tile_columns): 1;
                }
            });
            layoutManager.setSmoothScrollbarEnabled(true);

            headerModel = new FormsModel();
            headerModel.setType(FormsModel.HEADER);
            headerModel.setUsersModel(user);
            formItems.add(headerModel);

            emptyModel = new FormsModel();
            emptyModel.setType(FormsModel.EMPTY);
            formItems.add(emptyModel);

            // Starting with header plus placeholder means the grid shows something before the
            // first response arrives.
            adapter = new DrawerAdapter(formItems, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        // Binding must happen here, before onViewCreated touches recycler and refresh.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
        // The scroll listener requests further pages and slides the update button in and out.
        recycler.addOnScrollListener(loadMoreListener);
        ((BaseActivity)getActivity()).setupRefreshLayout(refresh);

    }

    @Override
    public void onItemClick(int position, RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter) {
        DrawerAdapter drawerAdapter = (DrawerAdapter)adapter;
        // The position indexes the adapter's full item list, header included.
        FormsModel item =  drawerAdapter.getItems().get(position);
        // Only form tiles open a screen; taps on the header or the empty placeholder do nothing.
        if (item.getType() == FormsModel.FORMS){
            EventTrackerHelper.trackEvent(getClass().getName(), "Form", "Open: " + item.getForm().getFormName());
            Bundle args = new Bundle();
            args.putString("id", item.getForm().getTheId());
            Intent forms = new Intent(getActivity(), FormsActivity.class);
            forms.putExtras(args);
            forms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(forms);
        }
    }

    /**
     * An offset of 0 means a full reload, shown with the pull-to-refresh spinner. Any other offset
     * is a further page, shown through progressHandler. Refresh is disabled while the request runs
     * so a second pull cannot start another one. The answer arrives in onSuccess or onError, and
     * onSuccess reads the offset back from its first argument.
     */
    private void loadForms(int offset) {

        if (AppController.getInstance().getUtils().isNetworkConnected()) {
            if (offset == 0){
                if (refresh != null){
                    refresh.setRefreshing(true);
                }
            } else {
                if (progressHandler != null){
                    progressHandler.showHideProgress(true);
                }
            }
            if (refresh != null) {
                refresh.setEnabled(false);
            }

            AppController.getInstance().getRequestApi().getFormBuilder(offset, this);
        } else {
            // offline: show the forms stored locally
            FormBuilderModel builderModel = new FormBuilderModel();
            // A null or empty stored list leads to the header followed by the empty placeholder.
            List<FormBuilderModel> formBuilderModels = builderModel.getForms();
            // Deliberately a new local list; the field of the same name keeps the adapter's
            // initial list.
            List<FormsModel> formItems = new ArrayList<>();

            formItems.add(headerModel);
            if (formBuilderModels != null && formBuilderModels.size() != 0){
                for (FormBuilderModel model: formBuilderModels){
                    FormsModel item = new FormsModel();
                    item.setType(FormsModel.FORMS);
                    item.setForm(model);
                    formItems.add(item);
                }
            } else {
                formItems.add(emptyModel);
            }

            // adapter is null when no user was found in onCreate.
            if (adapter != null) {
                adapter.replaceItems(formItems);
            }
            stopLoading();
        }
    }
    @OnClick(R.id.update)
    public void onUpdate(){
        // Reloads from the first page and hides the button that push events revealed.
        loadForms(0);
        update.setVisibility(View.GONE);
    }
    @Override
    public void onRefresh() {
        loadForms(0);
    }

    @Override
    public void onSuccess(Object... value) {
        // Stopped first, so the indicators clear even when the response carries no list.
        stopLoading();
        // The first argument is the requested offset and the second the parsed response; other
        // types would throw ClassCastException.
        int offset = (int)value[0];
        GeneralModel model = (GeneralModel)value[1];
        List<FormsModel> formItems = new ArrayList<>();

        // A null list changes nothing: the shown items and the local store stay as they were.
        if (model.getFormbuilderList() != null) {
            if (offset == 0) {
                FormBuilderModel builderModel = new FormBuilderModel();
                // A first page wipes the local store, so afterwards it holds only what this and
                // later pages save.
                builderModel.deleteAll();

                formItems.add(headerModel);
                // Paging restarts, so scrolling after a reload asks for the pages following the
                // first again.
                loadMoreListener.reset();

                if (model.getFormbuilderList() != null && model.getFormbuilderList().size() != 0){
                    for (FormBuilderModel formModel : model.getFormbuilderList()) {
                        FormsModel item = new FormsModel();
                        item.setType(FormsModel.FORMS);
                        item.setForm(formModel);

                        formItems.add(item);
                    }
                } else {
                    formItems.add(emptyModel);
                }
                adapter.replaceItems(formItems);
            } else {

                // Later pages are appended without a header, and an empty page adds nothing.
                if (model.getFormbuilderList().size() != 0){
                    for (FormBuilderModel formModel : model.getFormbuilderList()) {
                        FormsModel item = new FormsModel();
                        item.setType(FormsModel.FORMS);
                        item.setForm(formModel);

                        formItems.add(item);
                    }
                }
                adapter.addItems(formItems);
            }
            // The server's total is what onLoadMore uses to work out how many pages exist.
            adapter.setTotalItems(model.getSize());

            FormBuilderModel builderModel = new FormBuilderModel();
            // Every received page is saved, so the offline list grows as pages are loaded.
            builderModel.save(model.getFormbuilderList());
        }
    }

    @Override
    public void onError(RetrofitError error) {
        stopLoading();
        if (getActivity() != null) {
            RetrofitErrorHandler.handleError(error, (BaseActivity)getActivity());
        }
    }

    private void stopLoading() {
        if (refresh != null) {
            refresh.setRefreshing(false);
            refresh.setEnabled(true);
        }
        // progressHandler is null once the fragment is detached, e.g. when the answer comes after
        // the screen was left.
        if (progressHandler != null) {
            progressHandler.showHideProgress(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs the first load only when the page is first shown to the user, not when it is merely
        // created.
        if (isVisibleToUser && !initialLoadDone) {
            loadForms(0);
            initialLoadDone = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views so nothing refers to the destroyed layout.
        ButterKnife.unbind(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count can differ per configuration, so both the span count and the header's
        // full-row span are reapplied.
        if (layoutManager != null) {
            layoutManager.setSpanCount(getResources().getInteger(R.integer.tile_columns));
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0? getResources().getInteger(R.integer.tile_columns): 1;
                }
            });
        }
    }

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int currentPage) {
            // Derives the page count from the server total and IRequest.SIZE, and requests a page
            // only while it does not exceed that count.
            int totalPages = (int)Math.ceil(adapter.getTotalItems() / IRequest.SIZE);
            if (currentPage <= totalPages){
                loadForms(currentPage);
            }
        }

        @Override
        public void hideUpdateButton() {
            if (update != null){
                // Slides the button up by its own height while fading it out; showUpdateButton
                // reverses both.
                update.animate().translationY(-update.getHeight())
                        .setInterpolator(new AccelerateInterpolator())
                        .alpha(0);
            }
        }

        @Override
        public void showUpdateButton() {
            if (update != null){
                update.animate().translationY(0)
                        .setInterpolator(new AccelerateInterpolator())
                        .alpha(1);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach, so form push events reach onEvent only between
        // attach and detach.
        AppController.getInstance().registerSubscriber(GcmModule.FORM.getModule(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppController.getInstance().unregisterSubscriber(GcmModule.FORM.getModule(), this);
    }

    /**
     * The event is handled on the UI thread because it touches views. A delete carrying an id
     * removes that single form; a delete without an id, or any other operation, just reveals the
     * update button so the user can reload.
     */
    public void onEvent(final GcmSubscriber subscriber){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subscriber.getModule() == GcmModule.FORM) {
                    if (subscriber.getOperation() == GcmModule.O_DELETE) {
                        if (!ValidateInput.isEmpty(subscriber.getId())) {
                            removeForm(subscriber.getId());
                        } else {
                            if (update != null){
                                update.setVisibility(View.VISIBLE);
                            }
                            if (loadMoreListener != null){
                                loadMoreListener.showUpdateButton();
                            }
                        }
                    } else {
                        if (update != null){
                            update.setVisibility(View.VISIBLE);
                        }
                        if (loadMoreListener != null){
                            loadMoreListener.showUpdateButton();
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the tile for the id, deletes the form's saved entries and images, and then removes
     * the tile. If no tile matches or the adapter refuses the removal, the update button is shown
     * instead. The stored form is deleted by id in every case.
     */
    private void removeForm(String id){
        FormsModel item = null;
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() != 0){
            for (FormsModel model: adapter.getItems()){
                // The header has no form and the placeholder is skipped by the null check, so only
                // form tiles are compared, ignoring case.
                if (model.getType() != FormsModel.HEADER && model.getForm() != null){
                    if (model.getForm().getTheId().equalsIgnoreCase(id)){
                        item = model;
                    }
                }
            }
        }

        deleteFormData(id);

        if (item != null) {
            if (!adapter.removeItem(item)) {
                if (update != null) {
                    update.setVisibility(View.VISIBLE);
                }
                if (loadMoreListener != null) {
                    loadMoreListener.showUpdateButton();
                }
            }
        } else {
            if (update != null){
                update.setVisibility(View.VISIBLE);
            }
            if (loadMoreListener != null){
                loadMoreListener.showUpdateButton();
            }
        }

        FormBuilderModel builderModel = new FormBuilderModel();
        builderModel.deleteById(id);
    }

    /**
     * Loads every saved entry of the form and parses its JSON into components. It then removes the
     * cached and stored image files referenced by signature and photo values, and finally deletes
     * the entries themselves.
     */
    private void deleteFormData(String formId) {
        FormDataListModel model = new FormDataListModel();
        List<FormDataListModel> formDatas = model.getByFormId(formId);
        List<ComponentsModel> items;

        // The custom adapter is registered so each ComponentsModel in the stored JSON is read
        // through ComponentsTypeAdapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ComponentsModel.class, new ComponentsTypeAdapter())
                .create();
        // TypeToken keeps the generic element type, which a plain class literal would lose.
        Type listType = new TypeToken<ArrayList<ComponentsModel>>() {}.getType();

        if (formDatas != null && formDatas.size() != 0){
            for (FormDataListModel dataModel: formDatas){
                items= gson.fromJson(dataModel.getTheData(), listType);

                // Gson yields null for null or empty input, so such entries are skipped.
                if (items != null){
                    for (ComponentsModel inputModel: items){
                        if (inputModel != null){
                            // signatures and photos keep image files that have to go too
                            if ((inputModel.getComponent() == ComponentsType.SINGATURE ||
                                    inputModel.getComponent() == ComponentsType.PHOTO) && inputModel.getValueList() != null){
                                for (ContentModel content: inputModel.getValueList()){
                                    if (content != null){
                                        LogoutHelper.removeCachedEntries(new String[]{content.getValue()});
                                        BitmapUtil.deleteImage(content.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Entries are deleted only after their image files, because the file paths are read from
        // them.
        model.deleteByFormId(formId);
    }

}
