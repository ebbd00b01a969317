/*
 * Reports the scroll direction of a NestedScrollView to an AnimationCallback. onStart fires when
 * the content starts moving toward the bottom, and onEnd fires when it moves back up by more than
 * 10px in one change. If the view is still in the down state when ScrollHandler runs half a second
 * after a finger lift, onCancel fires. scrollState records the last reported direction so that
 * each callback fires once per change, and STATE_LOCKED mutes reporting until the next touch down.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class CustomNestScrollView extends NestedScrollView {

    /**
     * Set after onCancel; while locked, onScrollChanged ignores every scroll until ACTION_DOWN
     * returns the state to idle.
     */
    private static final int STATE_LOCKED = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DOWN = 1;
    private static final int STATE_UP = 2;

    private ScrollHandler scrollHandler;
    private int scrollState = STATE_IDLE;
    private float touchStartY;

    private AnimationCallback scrollListener;

    public CustomNestScrollView(Context context) {
        this(context, null);
    }

    public CustomNestScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollHandler = new ScrollHandler(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(scrollState == STATE_LOCKED) {
            return;
        }

        // Any positive step counts as downward, but upward needs a drop of more than 10px in a
        // single change: a delta of -5 is ignored and -12 fires onEnd.
        if(t - oldt > 0) {
            // The state changes only when a listener is set, so with no listener it stays idle.
            if(scrollState != STATE_DOWN && null != scrollListener) {
                scrollState = STATE_DOWN;
                scrollListener.onStart();
            }
        }else if(t - oldt < -10) {
            if(scrollState != STATE_UP && null != scrollListener) {
                scrollState = STATE_UP;
                scrollListener.onEnd();
            }
        }
    }

    /**
     * Acts only from STATE_DOWN; ScrollHandler calls this 500 ms after each finger lift.
     */
    public void restoreScrollState() {
        if(scrollState == STATE_DOWN) {
            scrollState = STATE_LOCKED;
            if (null != scrollListener) {
                scrollListener.onCancel();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a locked state is unlocked on touch down, and the pending restore is
                // removed only in that case.
                if(scrollState == STATE_LOCKED) {
                    scrollState = STATE_IDLE;
                    scrollHandler.removeMessages(0);
                    touchStartY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Every lift schedules a restore, and earlier pending ones are not removed here,
                // so several can be queued at once.
                scrollHandler.sendEmptyMessageDelayed(0, 500);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(AnimationCallback listener) {
        this.scrollListener = listener;
    }

    private static class ScrollHandler extends Handler {

        /**
         * A weak reference, so the delayed message does not hold the view strongly.
         */
        private WeakReference<CustomNestScrollView> viewRef;

        public ScrollHandler(CustomNestScrollView scrollView) {
            viewRef = new WeakReference<>(scrollView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomNestScrollView scrollView = viewRef.get();
            if (scrollView != null) {
                scrollView.restoreScrollState();
            }
        }
    }

}
