/*
 * An EditText that keeps touch scrolling for itself while its text can scroll, then passes the
 * gesture to its parent once its vertical scroll reaches the top or bottom. onMeasure computes the
 * largest scroll offset, and onScrollChanged sets reachEdge at 0 or at that offset.
 * dispatchTouchEvent then cancels the rest of the gesture, and the next ACTION_DOWN clears the
 * flag.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 滑动到边界后scroll事件交给父控件处理的EditText
 */
public class CustomScrollEditText extends EditText {
    private int maxScrollOffset;
    private boolean reachEdge = false;

    public CustomScrollEditText(Context context) {
        super(context);
    }

    public CustomScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a text layout 500px high with 20px of total padding in a view measured at
        // 200px gives a largest offset of 320.
        maxScrollOffset = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if(MotionEvent.ACTION_DOWN == event.getAction()) {
            reachEdge = false;
        }

        if(reachEdge) { // 到边界后该控件不处理事件
            // The event itself is turned into a cancel, so the EditText drops its own scroll and
            // selection handling for the rest of the gesture.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = super.onTouchEvent(event);
        if(!reachEdge) {
            // Until an edge is reached, ancestors are asked not to intercept, so a parent scroll
            // view cannot take the gesture away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);

        // Only exact matches with 0 or maxScrollOffset count as reaching an edge.
        if(vert == maxScrollOffset || vert == 0) {  // 滑到底部或顶部了
            getParent().requestDisallowInterceptTouchEvent(false);
            reachEdge = true;
        }
    }
}
