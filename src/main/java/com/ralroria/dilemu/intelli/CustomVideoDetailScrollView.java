/*
 * Scroll view that reports a vertical swipe of more than 100 px at the bottom or top edge to a
 * listener set through setOnScrollListener.
 */
package com.ralroria.dilemu.intelli;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomVideoDetailScrollView extends ScrollView {
    int downY = 0;

    public CustomVideoDetailScrollView(Context context) {
        super(context);
    }

    public CustomVideoDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent es) {
        // Each event asks the parent not to intercept, so this view keeps the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (es.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) es.getY();//获取当前手指y
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) es.getY();
                boolean isBottom = false;
                // A downY of 0 means no pending gesture, so a press at exactly y 0 is ignored. At
                // the bottom, where the child's height equals scrollY plus the view height,
                // pressing at 500 and lifting at 350 (150 > 100) fires onReachBottom. At scrollY 0
                // the opposite swipe fires onReachTop. A listener must be set before such a
                // gesture.
                if (downY != 0) {
                    int height = 0;
                    int scrollY = getScrollY();
                    height = getChildAt(0).getHeight();//获取整个scroll view 高度
                    if (height == (scrollY + getHeight())) {
                        isBottom = true;
                    }
                    if (downY - upY > 100 && isBottom) {
                        downY = 0;
                        scrollListener.onReachBottom();
                    } else if (getScrollY() == 0 && upY - downY > 100) {
                        downY = 0;
                        scrollListener.onReachTop();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(es);
    }

    public ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onReachBottom();

        void onReachTop();
    }
}
