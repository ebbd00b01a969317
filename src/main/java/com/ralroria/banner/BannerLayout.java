package com.ralroria.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Looping banner on a horizontal RecyclerView. The adapter reports a very large item count and
 * wraps positions by the real count; the banner starts in the middle, snaps each page to the
 * centre, reports the selected item and, while auto playing, turns to the next page every few
 * seconds.
 */
public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnBannerScrollListener {
        /**
         * @param position item index, already wrapped by the real count
         */
        void onPageSelected(int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected int itemCount;
    /**
     * Adapter position of the page in the centre.
     */
    protected int currentPosition;
    private boolean autoPlaying = true;
    private boolean playing;
    private OnBannerScrollListener scrollListener;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && currentPosition + 1 < adapter.getItemCount()) {
                recyclerView.smoothScrollToPosition(currentPosition + 1);
            }
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentPosition();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param count real number of items, which positions are wrapped by
     */
    public void setBannerAdapter(RecyclerView.Adapter adapter, int count) {
        itemCount = count;
        recyclerView.setAdapter(adapter);
        int total = adapter.getItemCount();
        int start = 0;
        if (count > 0 && total > count) {
            start = total / 2 - (total / 2) % count;
        }
        currentPosition = start;
        layoutManager.scrollToPosition(start);
        // Once laid out, the start page is moved to the centre the same way a swipe snaps.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
                    recyclerView.scrollBy(distance[0], distance[1]);
                }
            }
        });
        if (scrollListener != null && count > 0) {
            scrollListener.onPageSelected(0);
        }
        invalidate();
        play(true);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        play(autoPlaying);
    }

    public void setOnBannerScollListener(OnBannerScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Starts or stops the timer. It runs only while auto playing is on and there is more than one
     * item.
     */
    protected void play(boolean play) {
        handler.removeCallbacks(playTask);
        playing = play && autoPlaying && itemCount > 1 && recyclerView.getAdapter() != null;
        if (playing) {
            handler.postDelayed(playTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void updateCurrentPosition() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        if (position != currentPosition && position != RecyclerView.NO_POSITION) {
            currentPosition = position;
            if (scrollListener != null && itemCount > 0) {
                scrollListener.onPageSelected(position % itemCount);
            }
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holds the timer while a finger is down and restarts the countdown on release.
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(playTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(playTask);
                handler.postDelayed(playTask, AUTO_PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(playTask);
            handler.postDelayed(playTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // playing is kept, so the banner goes on when attached again.
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
