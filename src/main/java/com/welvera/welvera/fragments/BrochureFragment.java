/*
 * Lists brochures in a grid, loading pages from the network with swipe refresh and
 * scroll-triggered paging, and falling back to locally stored brochures when offline.
 * loadBrochures starts a request whose outcome arrives in onSuccess or onError. Page 0 replaces
 * the list and the local store; later pages append, and every received page is saved. While
 * attached, the fragment is registered for brochure push events. onEvent either removes a deleted
 * brochure by id or reveals an update button whose click reloads from page 0. Tapping an item
 * opens ContentActivity with the position and the type "brochure".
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.ContentActivity;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.base.BaseFragment;
import com.welvera.welvera.forms.worker.gcm.GcmModule;
import com.welvera.welvera.forms.worker.gcm.GcmSubscriber;
import com.welvera.welvera.global.adapter.BrochureAdapter;
import com.welvera.welvera.global.helper.LogoutHelper;
import com.welvera.welvera.global.helper.RetrofitErrorHandler;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.BrochureModel;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.network.impl.IRequest;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.ProgressView;
import com.welvera.welvera.widget.impl.OnLoadMoreListener;
import com.welvera.welvera.widget.impl.OnRecyclerItemClick;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class BrochureFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IResponse, OnRecyclerItemClick {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Created empty in onViewCreated, so it is null before the first view exists.
     */
    BrochureAdapter adapter;
    @Bind(R.id.update)
    Button update;
    private GridLayoutManager layoutManager;
    private ProgressView progress;
    private boolean loading = false;
    /**
     * Attached as the grid's scroll listener in onViewCreated. It asks for further pages and hides
     * or shows the update button.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int page) {
            // A page is requested only while it does not exceed this count, which comes from the
            // total stored by onSuccess.
            int totalPages = (int) Math.ceil(adapter.getTotalItems() / IRequest.SIZE);
            if (page <= totalPages) {
                loadBrochures(page);
            }
        }

        @Override
        public void hideUpdateButton() {
            // The button may be unbound after onDestroyView, so it is checked before animating.
            if (update != null) {
                // Slides the button up by its own height while fading it out.
                update.animate()
                        .translationY(-update.getHeight())
                        .setInterpolator(new AccelerateInterpolator())
                        .alpha(0f);
            }
        }

        @Override
        public void showUpdateButton() {
            if (update != null) {
                // Brings the button back to its resting place and fades it in.
                update.animate()
                        .translationY(0)
                        .setInterpolator(new AccelerateInterpolator())
                        .alpha(1f);
            }
        }
    };

    public BrochureFragment() {

    }

    @OnClick(R.id.update)
    public void onUpdate() {
        // Reloads from the first page, which clears the list, then hides the button until the next
        // push event.
        loadBrochures(0);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The column count comes from a resource and is re-read in onConfigurationChanged.
        layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
        layoutManager.setSmoothScrollbarEnabled(true);
        if (progress == null)
            progress = new ProgressView(getActivity(), getString(2131230846));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brochure, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is rebuilt empty for each new view, and the first page is loaded at the end.
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutManager);
        adapter = new BrochureAdapter(this, new ArrayList<BrochureModel>());
        recycler.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
        recycler.addOnScrollListener(loadMoreListener);
        ((BaseActivity) getActivity()).setupRefreshLayout(refresh);

        loadBrochures(0);
    }

    @Override
    public void onItemClick(int position, RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter) {
        Bundle bundle = new Bundle();
        // Only the list position and a type tag are passed, not the brochure itself.
        bundle.putInt("position", position);
        bundle.putString("type", "brochure");
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        loadBrochures(0);
    }

    /**
     * Online, page 0 shows the swipe spinner and clears the list, while later pages show the
     * inherited progress handler. Swiping stays disabled until hideLoading runs. Offline, the
     * stored brochures replace the adapter contents whatever page was asked for.
     */
    private void loadBrochures(final int page) {
        if (AppController.getInstance().getUtils().isNetworkConnected()) {
            if (page == 0) {
                if (refresh != null) {
                    // The spinner is started through the view's message queue rather than set
                    // directly.
                    refresh.post(new Runnable() {
                        @Override
                        public void run() {
                            refresh.setRefreshing(true);
                        }
                    });
                }
                if (adapter != null) {
                    // Cleared before the request, so the grid stays empty until the response or
                    // error arrives.
                    adapter.clear();
                }
            } else {
                if (progressHandler != null) {
                    progressHandler.showHideProgress(true);
                }
            }
            if (refresh != null) {
                refresh.setEnabled(false);
            }
            // The response comes back through this fragment's onSuccess or onError.
            AppController.getInstance().getRequestApi().getBrochures(page, this);
        } else {
            // No request is made offline, so the loading indicators are hidden right after filling
            // the list.
            List<BrochureModel> list = new BrochureModel().getBrochures();
            if (list != null) {
                if (adapter != null)
                    adapter.replaceBrochures(list);
            }
            hideLoading();
        }
    }

    @Override
    public void onSuccess(Object... data) {
        hideLoading();
        // The page number sits first and the model second; the casts rely on that order.
        int page = (int) data[0];
        GeneralModel model = (GeneralModel) data[1];

        // A response without a list leaves the grid and store unchanged, though loading has
        // already been hidden.
        if (model.getBrochureList() != null) {
            if (page == 0) {
                // The store is wiped before the first page is saved at the end, so it then holds
                // only the fresh first page plus any pages appended after it.
                new BrochureModel().deleteAll();
                adapter.replaceBrochures(model.getBrochureList());
                loadMoreListener.reset();
            } else {
                adapter.addBrochures(model.getBrochureList());
            }
            // This total feeds the page limit in loadMoreListener.
            adapter.setTotalItems(model.getTotal());
            new BrochureModel().save(model.getBrochureList());
        }
    }

    @Override
    public void onError(RetrofitError error) {
        hideLoading();
        // Errors are reported only while an activity is attached.
        if (getActivity() != null)
            RetrofitErrorHandler.handleError(error, (BaseActivity) getActivity());
    }

    /**
     * Undoes both loading indicators and re-enables swipe refresh.
     */
    private void hideLoading() {
        if (refresh != null) {
            refresh.setRefreshing(false);
            refresh.setEnabled(true);
        }
        if (progressHandler != null) {
            progressHandler.showHideProgress(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager != null) {
            // Reapplies the column count for the new configuration.
            layoutManager.setSpanCount(getResources().getInteger(R.integer.grid_column_count));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration here is paired with the unregister in onDetach under the same module key.
        AppController.getInstance().registerSubscriber(GcmModule.BROCHURE.getModule(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppController.getInstance().unregisterSubscriber(GcmModule.BROCHURE.getModule(), this);
    }

    /**
     * The work is moved to the UI thread because it touches views. Events for other modules are
     * ignored. A delete with an empty id, or any other operation, shows the update button; a
     * delete with an id removes that brochure.
     */
    public void onEvent(final GcmSubscriber subscriber) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subscriber.getModule() == GcmModule.BROCHURE) {
                    if (subscriber.getOperation() == GcmModule.O_DELETE) {
                        if (ValidateInput.isEmpty(subscriber.getId())) {
                            if (update != null)
                                update.setVisibility(View.VISIBLE);
                            if (loadMoreListener != null) {
                                loadMoreListener.showUpdateButton();
                            }
                        } else {
                            removeBrochure(subscriber.getId());
                        }
                    } else {
                        if (update != null)
                            update.setVisibility(View.VISIBLE);
                        if (loadMoreListener != null) {
                            loadMoreListener.showUpdateButton();
                        }
                    }
                }
            }
        });
    }

    /**
     * Ids are compared ignoring case, and the loop does not stop at a match, so with duplicate ids
     * the last match is the one removed. If no match is found or the adapter refuses the removal,
     * the update button is shown instead.
     */
    private void removeBrochure(String id) {
        BrochureModel toRemove = null;
        if (adapter != null && adapter.getBrochures() != null && adapter.getBrochures().size() != 0) {

            for (BrochureModel model : adapter.getBrochures()) {
                if (model.getThe_Id().equalsIgnoreCase(id)) {
                    toRemove = model;
                    Log.e("Equals", model.getThe_Id() + "=" + id);
                }
            }
        }
        if (toRemove != null) {
            boolean removed = adapter.removeBrochure(toRemove);
            // Cached entries for the brochure's three image URLs are dropped along with the list
            // item.
            LogoutHelper.removeCachedEntries(toRemove.getCoverImageUrl(), toRemove.getContentImage1Url(), toRemove.getContentImage2Url());
            if (!removed) {
                if (update != null) {
                    update.setVisibility(View.VISIBLE);
                }
                if (loadMoreListener != null) {
                    loadMoreListener.showUpdateButton();
                }
            }
        } else {
            if (update != null) {
                update.setVisibility(View.VISIBLE);
            }
            if (loadMoreListener != null) {
                loadMoreListener.showUpdateButton();
            }
        }


        // Runs whether or not the brochure was in the list, so the stored copy is removed in every
        // case.
        new BrochureModel().deleteById(id);
    }
}
