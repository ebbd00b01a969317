package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for looping banners. It turns to the next page every few seconds while auto scroll is
 * on, pauses while a finger is down, and reports its scroll to an indicator.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Receives the banner's size and scroll position, e.g. CircleFlowIndicator.
     */
    public interface BannerPageListener {
        void setPageInfo(int pageWidth, int count);

        /**
         * @param position       scroll distance in pixels from page 0 (page × page width + page
         *                       offset); the listener wraps it by count × page width
         * @param positionOffset pixel offset within the current page
         * @param slideRate      offset within the current page in percent
         * @param scrollTimes    how many times the banner has gone round all items
         */
        void onPageScrolled(int position, int positionOffset, int slideRate, int scrollTimes);
    }

    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerPageListener indicator;
    private int count;
    private boolean autoScrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // At the far end of the loop the jump back to the start keeps the same item.
                if (next >= adapter.getCount()) {
                    setCurrentItem(startPosition(adapter), false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
        init();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator == null) {
                    return;
                }
                int distance = position * getWidth() + positionOffsetPixels;
                int scrollTimes = count > 0 ? position / count : 0;
                indicator.onPageScrolled(distance, positionOffsetPixels, (int) (positionOffset * 100), scrollTimes);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            setCurrentItem(startPosition(adapter), false);
        }
    }

    private int startPosition(PagerAdapter adapter) {
        return adapter instanceof BannerAdapter ? ((BannerAdapter) adapter).getStartPosition() : 0;
    }

    /**
     * @param count number of items, the dots the indicator draws
     */
    public void setIndicator(CircleFlowIndicator indicator, int count) {
        this.indicator = indicator;
        this.count = count;
        indicator.setPageInfo(getWidth(), count);
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        handler.postDelayed(scrollTask, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The countdown starts again when the finger lifts, so a swipe is not followed at once by
        // an automatic turn.
        if (autoScrolling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, AUTO_SCROLL_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indicator != null) {
            indicator.setPageInfo(w, count);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, AUTO_SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaves autoScrolling as it is, so the banner resumes when attached again.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
