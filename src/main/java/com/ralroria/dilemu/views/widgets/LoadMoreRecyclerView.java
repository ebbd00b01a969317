/*
 * A RecyclerView that adds three behaviours: a pull-to-zoom header, a downward-drag gesture that
 * asks the fragment to show its head, and load-more when scrolling reaches the bottom.
 * onTouchEvent sends each touch either to the zoom path (setZoom while dragging, resetZoom on
 * release) or to handlePullEvent, based on the first fully visible item and charityType. The
 * scroll listener moves loadState from IDLE to LOADING and calls the listener, and it stays
 * LOADING until finishLoading or refreshToTop sets it back. The LinearLayoutManager overload of
 * setLayoutManager must be called before any touch or scroll, since layoutManager is read without
 * a null check.
 */
package com.ralroria.dilemu.views.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralroria.dilemu.charity.CharityDetailFragment;
import com.ralroria.dilemu.lib.log.Logger;

public class LoadMoreRecyclerView extends RecyclerView {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_REFRESHING = 2;

    /**
     * Net downward drag in pixels that handlePullEvent must exceed on ACTION_UP before it calls
     * showHead.
     */
    private static final float DRAG_THRESHOLD = 100.f;

    /**
     * View resized by setZoom; while it is null the zoom path is skipped and touches go straight
     * to super.
     */
    private View zoomView;
    private View headView;

    private CharityDetailFragment charityDetailFragment;

    private LinearLayoutManager layoutManager;
    private OnRecyclerRefreshListener refreshListener;
    /**
     * Net vertical finger travel since the last ACTION_UP, positive when moving down.
     */
    private float dragDistance;

    /**
     * Only STATE_IDLE lets the scroll listener start another load.
     */
    private int loadState = STATE_IDLE;
    private boolean loadMoreEnabled = false;

    /**
     * While this is -1, touches take the zoom path instead of handlePullEvent.
     */
    private int charityType = -1;
    private float downY = 0.f;

    /**
     * Base size captured from the zoom view's measurement; it is measured again on each touch
     * while either value is still zero, for example before layout.
     */
    private int zoomBaseWidth = 0;
    private int zoomBaseHeight = 0;

    /**
     * True once a move produced a non-negative zoom offset; while true, downY stays fixed as the
     * gesture's anchor.
     */
    private boolean zooming = false;

    /**
     * The scale ratio turns finger travel into zoom pixels, the max caps width growth as a
     * multiple of the base, and the reply ratio is the reset animation's duration in milliseconds
     * (10.5 is cast to 10).
     */
    private float m_fScaleRatio = 0.5f;
    private float m_fMaxScaleTimes = 2f;
    private float m_fReplyRatio = 10.5f;

    /**
     * Zero means no move has been seen since the last release.
     */
    private float lastY = 0;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    public void setCharityDetailFragment(CharityDetailFragment charityDetailFragment) {
        this.charityDetailFragment = charityDetailFragment;
    }

    public void setZoomView(View scaleView) {
        this.zoomView = scaleView;
    }

    public void setmScaleRatio(float fScaleRatio) {
        this.m_fScaleRatio = fScaleRatio;
    }

    /**
     * The int is widened to float, so only whole-number caps can be set.
     */
    public void setmScaleTimes(int maxScaleTimes) {
        this.m_fMaxScaleTimes = maxScaleTimes;
    }

    public void setmReplyRatio(float fReplyRatio) {
        this.m_fReplyRatio = fReplyRatio;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCharityType(int type) {
        this.charityType = type;
    }

    /**
     * Caches child 0 as the head view that setZoom resizes. If there is no child, the earlier
     * head view is kept.
     */
    public void cacheHeadView() {
        if (this.getChildAt(0) != null) {
            this.headView = this.getChildAt(0);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // Zoom only ever happens when charityType is -1: with the type set, this branch is reached
        // only when position is above 0, and then topPos is also above 0, so the event goes to
        // super.
        if (this.getFirstVisiblePosition() > 0 || this.charityType == -1) {
            if (this.zoomView == null) {
                return super.onTouchEvent(ev);
            } else {
                boolean handle = true;
                if (zoomBaseWidth <= 0 || zoomBaseHeight <= 0) {
                    //只计算一次
                    zoomBaseWidth = this.zoomView.getMeasuredWidth();
                    zoomBaseHeight = this.zoomView.getMeasuredHeight();
                }
                if (zoomView != null && zoomBaseWidth > 0 && zoomBaseHeight > 0) {
                    //顶元素的位置
                    int topPos = layoutManager.findFirstCompletelyVisibleItemPosition();

                    if (topPos != 0) {
                        return super.onTouchEvent(ev);
                    } else {

                        switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:

                                // Releasing or cancelling ends the gesture and animates the zoom
                                // view back to its base size.
                                zooming = false;

                                resetZoom();
                                break;
                            case MotionEvent.ACTION_MOVE:

                                // Until zooming starts, every move resets the anchor to the
                                // current Y, so the first move yields a zero offset and begins the
                                // zoom.
                                if (!zooming) {
                                    if (this.getScrollY() != 0) {
                                        break;
                                    }
                                    downY = ev.getY();
                                }

                                float yDiff = ev.getY() - downY;

                                // Example: the finger is 120 px below the anchor and the ratio is
                                // 0.5, so scrollY is 60; upward drags give a negative value and
                                // scroll the list instead.
                                int scrollY = (int) (yDiff * m_fScaleRatio);

                                if (scrollY >= 0) {
                                    zooming = true;
                                    setZoom(scrollY);
                                    // Consuming the move keeps the list from scrolling while the
                                    // header grows.
                                    return handle;
                                }
                                break;
                        }
                        handle = super.onTouchEvent(ev);

                        return handle;
                    }
                } else {
                    return super.onTouchEvent(ev);
                }
            }
        } else {
            // The drag is only tracked here; super still gets the event, so the list scrolls as
            // usual.
            handlePullEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    private void handlePullEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (dragDistance > DRAG_THRESHOLD) {
                    if (charityDetailFragment != null) {
                        charityDetailFragment.showHead();
                    } else {
                        Logger.withCallerInfo("charityDetailFragment is null");
                    }
                }
                lastY = 0;
                dragDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after a reset uses its own Y as the start, so its delta is zero.
                if (lastY == 0) {
                    lastY = event.getY();
                }
                dragDistance += event.getY() - lastY;
                lastY = event.getY();
                break;
        }
    }

    /**
     * Example: base width 400 and scrollY 200 give scale 1.5, so the size becomes 600 by 1.5 times
     * the base height, with a left margin of -(200/32) = -6; with the default cap of 2, a scrollY
     * above 400 returns early and keeps the previous size. Both views' layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    private void setZoom(float scrollY) {

        //放大的比例
        float scale = (float) ((zoomBaseWidth + scrollY) / (zoomBaseWidth * 1.0));

        //超过最大, 直接返回
        if (scale > m_fMaxScaleTimes) {
            return;
        }

        int zoomW = (int) (zoomBaseWidth + scrollY);
        int zoomH = (int) (zoomBaseHeight * scale);

        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.width = zoomW;
        lp.height = zoomH;

        ((ViewGroup.MarginLayoutParams) lp).setMargins(-(zoomW - zoomBaseWidth) / 32, 0, 0, 0);
        zoomView.setLayoutParams(lp);

        // The head view is sized the same way only if cacheHeadView found one.
        if (this.headView != null) {
            ViewGroup.LayoutParams headLP = headView.getLayoutParams();
            headLP.width = zoomW;
            headLP.height = zoomH;
            ((ViewGroup.MarginLayoutParams) headLP).setMargins(-(zoomW - zoomBaseWidth) / 32, 0, 0, 0);
            headView.setLayoutParams(headLP);

        }
    }

    /**
     * Animates the extra width from its current value down to 0 and calls setZoom on each frame;
     * for example, a measured width of 600 over a base of 400 animates from 200 to 0.
     */
    private void resetZoom() {


        ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{zoomView.getMeasuredWidth() - zoomBaseWidth, 0})
                .setDuration((long) m_fReplyRatio);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                setZoom(val);
            }
        });

        animator.start();
    }

    private void initScrollListener() {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Moving to LOADING before the callback stops later onScrolled calls from firing
                // it again. refreshListener must be set whenever load-more is enabled, and the
                // page index passed is always 1.
                if (loadState == STATE_IDLE && loadMoreEnabled && isNearBottom()) {
                    loadState = STATE_LOADING;
                    refreshListener.onLoadMore(1);
                }
            }
        });
    }

    public void refreshToTop() {
        // Both assignments happen synchronously, so the state is IDLE again when this returns,
        // even if a load was in progress.
        loadState = STATE_REFRESHING;
        scrollToPosition(0);
        loadState = STATE_IDLE;
    }

    public void setLoadMoreEnabled(boolean bool) {
        loadMoreEnabled = bool;
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        layoutManager = layout;
        super.setLayoutManager(layout);
    }

    /**
     * Counts only fully visible items and returns -1 when none is fully visible.
     */
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Example: with 20 items, last visible position 18 gives 2 (false) and 19 gives 1 (true). An
     * empty list gives 0 - (-1) = 1, so it counts as near the bottom.
     */
    private boolean isNearBottom() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int lastIndex = itemCount - lastVisibleItemPosition;
        return lastIndex < 2;
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Must be called after each load completes, or no further load-more fires.
     */
    public void finishLoading() {
        loadState = STATE_IDLE;
    }

    public interface OnRecyclerRefreshListener {
        void onLoadMore(int pageIndex);
    }

}
