/*
 * Tracks a page number and a loading flag across scroll callbacks. A downward scroll that brings
 * the end within VISIBLE_THRESHOLD rows calls onLoadMore with the next page and blocks further
 * calls until the item count grows. Subclasses supply onLoadMore and may override the two button
 * hooks, which do nothing by default. reset() returns to page 0.
 */
package com.welvera.welvera.widget.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless scrolling: asks for the next page when the last rows come into view, and hides the
 * update button while scrolling down, shows it again while scrolling up.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;

    private int previousTotal = 0;
    private boolean loading = false;
    private int currentPage = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            hideUpdateButton();
        } else if (dy < 0) {
            showUpdateButton();
        }
        // Other layout managers still get the button hooks but never trigger loading.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleCount = recyclerView.getChildCount();
        int totalCount = manager.getItemCount();
        int firstVisible = manager.findFirstVisibleItemPosition();
        // A load ends when the adapter reports more items than when it started.
        if (loading && totalCount > previousTotal) {
            loading = false;
            previousTotal = totalCount;
        }
        // Example: 20 items, 6 child views and first visible 12 give 20 - 6 = 14, which is at most
        // 12 + 2, so page 1 is asked for.
        if (!loading && dy > 0 && totalCount - visibleCount <= firstVisible + VISIBLE_THRESHOLD) {
            currentPage++;
            loading = true;
            previousTotal = totalCount;
            onLoadMore(currentPage);
        }
    }

    public void reset() {
        previousTotal = 0;
        loading = false;
        currentPage = 0;
    }

    public abstract void onLoadMore(int page);

    public void hideUpdateButton() {
    }

    public void showUpdateButton() {
    }
}
