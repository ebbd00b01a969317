/*
 * Builds a pull-to-refresh list with load-more from a SwipeRefreshLayout and a RecyclerView
 * inflated from one layout. loadState moves from idle to refreshing on a pull or refresh(), and to
 * loading when a scroll nears the end with load-more enabled. Both are reported to one
 * OnLoadListener, and the owner must call stopLoading() to return to idle. setLayoutManager must
 * be called before setAdapter and before any scrolling, and scroll events also reach an optional
 * OnScrollerListener.
 */
package com.ralroria.dilemu.lib.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.R;
import com.ralroria.dilemu.lib.widgets.layoutmanager.VisibleRangeLayoutManager;

/**
 * DESC：下拉刷新
 */
public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The refreshing and loading values are also the argument to OnLoadListener.onLoad, which lets
     * the listener tell a pull from a load-more.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_LOADING = 2;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VisibleRangeLayoutManager layoutManagerHelper;
    private FooterAdapter adapter;
    private OnLoadListener loadListener;
    private int loadState = STATE_IDLE;
    private boolean loadMoreEnabled = false;
    private boolean refreshEnabled = true;
    /**
     * Set when a refresh arrives during a load-more; stopLoading() clears it and starts the
     * deferred refresh.
     */
    private boolean refreshPending = false;
    // 0: last reported scroll down, 1: last reported scroll up, -1: none yet
    private int lastScrollDirection = -1;

    public PullRecycler(Context context) {
        super(context);
        initView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_to_refresh, this, true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary2)
        );
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollerListener != null) {
                    scrollerListener.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollerListener != null) {
                    scrollerListener.onScrolled();
                }
                // A direction event fires only when it differs from the last one reported and the
                // step exceeds 10 pixels: dy 5 then 15 gives one onScrollDown on the second step,
                // and later downward steps give nothing until an upward step over 10. A dy of 0
                // takes the upward branch but never passes the threshold.
                int absDy = Math.abs(dy);
                int firstVisiblePos = layoutManagerHelper.getFirstVisiblePosition();
                int lastVisiblePos = layoutManagerHelper.getLastVisiblePosition();
                if (scrollerListener != null) {
                    scrollerListener.onVisibleRangeChanged(firstVisiblePos, lastVisiblePos);
                }
                if (dy > 0) {
                    //向下滑动
                    if (lastScrollDirection != 0 && absDy > 10) {
                        // The direction is recorded only when a listener exists, so with none set
                        // it stays -1.
                        if (scrollerListener != null) {
                            scrollerListener.onScrollDown();
                            lastScrollDirection = 0;
                        }
                    }
                } else {
                    //向上滑动
                    if (lastScrollDirection != 1 && absDy > 10) {
                        if (scrollerListener != null) {
                            scrollerListener.onScrollUp();
                            lastScrollDirection = 1;
                        }
                    }
                }

                // Starts at most one load-more until stopLoading(): the footer is shown and the
                // swipe layout is disabled so a pull cannot start beside it. adapter and
                // loadListener are used here without null checks, so both must be set first.
                if (loadState == STATE_IDLE && loadMoreEnabled && isNearBottom()) {
                    loadState = STATE_LOADING;
                    adapter.setShowFooter(true);
                    refreshLayout.setEnabled(false);
                    loadListener.onLoad(STATE_LOADING);
                }
            }
        });
    }

    /**
     * True when the last item is visible: with 20 items, position 19 gives 20 - 19 = 1 and
     * triggers, while position 18 gives 2 and does not.
     */
    private boolean isNearBottom() {
        int lastPos = layoutManagerHelper.getLastVisiblePosition();
        int count = layoutManagerHelper.asLayoutManager().getItemCount();
        return count - lastPos < 2;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * The flag is kept so that stopLoading() does not re-enable a swipe layout turned off here.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        refreshLayout.setEnabled(enabled);
    }

    public void setLayoutManager(VisibleRangeLayoutManager layoutManagerHelper) {
        this.layoutManagerHelper = layoutManagerHelper;
        recyclerView.setLayoutManager(this.layoutManagerHelper.asLayoutManager());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void setAdapter(FooterAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        layoutManagerHelper.setSpanSizeProvider(adapter);
    }

    public void refresh() {
        // Runs later on the UI thread; setRefreshing(true) only shows the spinner, so onRefresh is
        // called directly to start the load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                PullRecycler.this.onRefresh();
            }
        });
    }

    public void setOnRefreshListener(OnLoadListener changeListener) {
        this.loadListener = changeListener;
    }

    @Override
    public void onRefresh() {
        // A refresh asked for during a load-more runs once stopLoading() ends that load.
        if (loadState == STATE_LOADING) {
            refreshPending = true;
            return;
        }
        // Set before the listener runs, so a stopLoading() called inside onLoad still sees
        // refreshing and hides the spinner.
        loadState = STATE_REFRESHING;
        loadListener.onLoad(STATE_REFRESHING);
    }

    /**
     * The owner calls this after each onLoad; in the idle state it only resets and handles a
     * pending refresh.
     */
    public void stopLoading() {
        switch (loadState) {
            case STATE_REFRESHING:
                refreshLayout.setRefreshing(false);
                break;
            case STATE_LOADING:
                adapter.setShowFooter(false);
                if (refreshEnabled) {
                    refreshLayout.setEnabled(true);
                }
                break;
        }
        // Reset before refresh() so the posted onRefresh finds idle and runs instead of being
        // deferred again.
        loadState = STATE_IDLE;
        if (refreshPending) {
            refreshPending = false;
            refresh();
        }
    }

    public void setSelection(int position) {
        if (position != -1) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    public interface OnLoadListener {
        void onLoad(int loadState);
    }

    /**
     * Public, so it can also be assigned directly; it may stay null because every use checks it.
     */
    public OnScrollerListener scrollerListener;

    public interface OnScrollerListener {
        void onVisibleRangeChanged(int firstVisiblePosition, int lastVisiblePosition);

        void onScrollDown();

        void onScrollUp();

        void onScrolled();

        void onScrollStateChanged(int state);
    }

    public void setOnScrollerListener(OnScrollerListener onScrollerListener) {
        this.scrollerListener = onScrollerListener;
    }
}
