/*
 * Turns vertical drags on a scrollable child into refresh and load-more callbacks. Touch events
 * pass through onInterceptTouchEvent, which claims the gesture once checkPullStart sees a downward
 * pull at the top. onTouchEvent then sizes the header from the drag, sets the state, and on
 * release calls either doPullRefreshing or resetHeader. mState and mLoadingMore are shared by the
 * pull and load-more paths: a new pull needs both idle, and so does load-more. After each callback
 * the caller must call the matching complete method before another pull or load-more can start.
 */
package com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlaren.hesheng.R;

/**
 * Vertical layout of a header loading row, the refreshable view and a footer loading row.
 * Pulling down at the top shows the header and, released far enough, calls onPullDownToRefresh;
 * reaching the end with pull-load enabled shows the footer and calls onPullUpToRefresh. The two
 * complete methods hide the rows again. Children are built in code.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * NONE means the header is hidden. PULL_TO_REFRESH and RELEASE_TO_REFRESH are chosen during a
     * drag by whether the header has reached mHeaderContentHeight. REFRESHING lasts from
     * doPullRefreshing until onPullDownRefreshComplete.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    /** The header grows by half the finger's way. */
    private static final float RESISTANCE = 2f;

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final TextView mLabelText;
    private final ProgressBar mHeaderProgress;
    private final LinearLayout mFooter;
    /**
     * 60dp in pixels. A drag that grows the header to at least this height arms the refresh, and a
     * refreshing header is held at this height.
     */
    private final int mHeaderContentHeight;
    /**
     * Minimum vertical move, in pixels, before a drag counts as a pull or as a push toward
     * load-more.
     */
    private final int mTouchSlop;

    private OnRefreshListener<T> mRefreshListener;
    /** Set by PullToRefreshListView; gets the list's scroll events after the end check. */
    protected AbsListView.OnScrollListener mScrollListener;
    private int mState = STATE_NONE;
    private boolean mLoadingMore;
    private boolean mPullLoadEnabled;
    private boolean mAutoRefresh;
    /**
     * True from the move that starts a pull until the finger lifts or the gesture is cancelled;
     * while true, this layout intercepts the events and drives the header.
     */
    private boolean mPulling;
    private float mLastX;
    /**
     * Set on each down; once a pull starts it is moved to that point, so the header height is
     * measured from there.
     */
    private float mLastY;

    /**
     * Posted, so it runs after the current message. The flag is checked again when it runs, so a
     * later setAutoRefresh(false) also stops it.
     */
    private final Runnable mAutoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoRefresh) {
                doPullRefreshing();
            }
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderContentHeight = dp(60);

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeader.setPadding(0, 0, 0, dp(10));
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(GONE);
        mHeader.addView(mHeaderProgress, new LayoutParams(dp(20), dp(20)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp(10), 0, 0, 0);
        mHeaderText = newText(context, 14);
        mLabelText = newText(context, 12);
        mLabelText.setVisibility(GONE);
        texts.addView(mHeaderText);
        texts.addView(mLabelText);
        mHeader.addView(texts);
        // The header starts at height 0 and is only resized through setHeaderHeight; the
        // refreshable view has weight 1, so it shrinks as the header grows.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Only list views get the check when scrolling stops; other views start load-more only
        // from an upward drag in checkPullStart.
        if (mRefreshableView instanceof AbsListView) {
            ((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A fling that stops at the end starts load-more without a further drag; the
                    // outer listener is called after this check.
                    if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
                        startLoadingMore();
                    }
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mScrollListener != null) {
                        mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        }

        mFooter = new LinearLayout(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, dp(10), 0, dp(10));
        mFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), new LayoutParams(dp(20), dp(20)));
        TextView footerText = newText(context, 14);
        footerText.setText(R.string.ptr_loading_more);
        footerText.setPadding(dp(10), 0, 0, 0);
        mFooter.addView(footerText);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Gives the header its first text; the text views were created without any.
        setState(STATE_NONE);
    }

    /** The view that scrolls inside this layout, made once by the subclass. */
    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    /** Enables onPullUpToRefresh when the end of the view is reached. */
    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /** true: a refresh starts by itself once this view is shown (after the listener is set). */
    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        removeCallbacks(mAutoRefreshTask);
        if (autoRefresh) {
            post(mAutoRefreshTask);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLabelText.setText(getContext().getString(R.string.ptr_last_updated, label));
        mLabelText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /** Shows the header as refreshing and calls onPullDownToRefresh, as a released pull does. */
    public void doPullRefreshing() {
        // A second call while refreshing, or a call with no listener, does nothing, so
        // onPullDownToRefresh is not called twice for one refresh.
        if (mState == STATE_REFRESHING || mRefreshListener == null) {
            return;
        }
        setHeaderHeight(mHeaderContentHeight);
        setState(STATE_REFRESHING);
        mRefreshListener.onPullDownToRefresh(this);
    }

    public void onPullDownRefreshComplete() {
        // Resets only while refreshing, so a call that comes during a drag does not collapse the
        // header under the finger.
        if (mState == STATE_REFRESHING) {
            resetHeader();
        }
    }

    public void onPullUpRefreshComplete() {
        // Clearing this flag lets pulls and further load-more start again.
        mLoadingMore = false;
        mFooter.setVisibility(GONE);
    }

    /**
     * Returns true once a pull has started, so the rest of the gesture goes to onTouchEvent
     * instead of the child; until then the child scrolls as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mPulling = checkPullStart(ev);
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A down arrives here when no child handled it; it still sets the origin for
            // checkPullStart.
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    mPulling = checkPullStart(ev);
                } else {
                    // Half the distance from the pull's start, never negative. At density 2 the
                    // threshold is 120 px: a 200 px move gives 100 px and PULL_TO_REFRESH, a 260
                    // px move gives 130 px and RELEASE_TO_REFRESH, and a move back above the start
                    // gives 0.
                    int height = Math.max(0, (int) ((ev.getY() - mLastY) / RESISTANCE));
                    setHeaderHeight(height);
                    setState(height >= mHeaderContentHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // A cancel is handled like a lift: a header past the threshold still
                    // refreshes, and anything else snaps back to height 0.
                    if (mState == STATE_RELEASE_TO_REFRESH && mRefreshListener != null) {
                        doPullRefreshing();
                    } else {
                        resetHeader();
                    }
                }
                break;
        }
        // Consumes every event, so the moves and the lift of a started pull keep arriving here.
        return true;
    }

    /**
     * true when a mostly vertical move down starts at the top (the pull begins); a move up at the
     * end starts loading the next page instead.
     */
    private boolean checkPullStart(MotionEvent ev) {
        // dy is measured from the down point, so the slop applies to the whole move since touch
        // down. A move shorter than the slop, or more sideways than vertical, decides nothing: dx
        // 30 and dy 20 returns false.
        float dx = ev.getX() - mLastX;
        float dy = ev.getY() - mLastY;
        if (Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mState == STATE_NONE && !mLoadingMore && isReadyForPullDown()) {
            // The origin moves to this point, so the header grows from 0 instead of jumping by the
            // slop.
            mLastY = ev.getY();
            return true;
        }
        // An upward push at the end only starts load-more and still returns false, so the child
        // keeps the gesture.
        if (dy < 0 && isReadyForPullUp()) {
            startLoadingMore();
        }
        return false;
    }

    private void startLoadingMore() {
        // The drag path and the scroll-idle path can both reach this for one gesture; mLoadingMore
        // keeps it to a single onPullUpToRefresh until onPullUpRefreshComplete.
        if (!mPullLoadEnabled || mLoadingMore || mState != STATE_NONE || mRefreshListener == null) {
            return;
        }
        mLoadingMore = true;
        mFooter.setVisibility(VISIBLE);
        mRefreshListener.onPullUpToRefresh(this);
    }

    /** The first item is fully shown (or there is none). */
    private boolean isReadyForPullDown() {
        if (!(mRefreshableView instanceof AbsListView)) {
            return !mRefreshableView.canScrollVertically(-1);
        }
        AbsListView list = (AbsListView) mRefreshableView;
        // An empty list counts as being at the top; otherwise the first child must be position 0
        // and must not be scrolled under the top padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /** The last item is fully shown. */
    private boolean isReadyForPullUp() {
        if (!(mRefreshableView instanceof AbsListView)) {
            return !mRefreshableView.canScrollVertically(1);
        }
        AbsListView list = (AbsListView) mRefreshableView;
        int children = list.getChildCount();
        // An empty list never counts as being at the end, so load-more needs at least one item;
        // the last child's bottom must lie inside the bottom padding.
        return children > 0 && list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(children - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    private void resetHeader() {
        setHeaderHeight(0);
        setState(STATE_NONE);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, since each call requests a new
        // layout and this runs on every move.
        if (lp.height != height) {
            lp.height = height;
            mHeader.setLayoutParams(lp);
        }
    }

    private void setState(int state) {
        mState = state;
        // The spinner shows only while refreshing; the text follows the state, and NONE shares the
        // pull text.
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (state == STATE_REFRESHING) {
            mHeaderText.setText(R.string.ptr_refreshing);
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            mHeaderText.setText(R.string.ptr_release_to_refresh);
        } else {
            mHeaderText.setText(R.string.ptr_pull_to_refresh);
        }
    }

    private TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(getResources().getColor(R.color.ptr_text));
        return text;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
