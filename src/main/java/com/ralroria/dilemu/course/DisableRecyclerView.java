/*
 * A RecyclerView whose touch input can be switched off with setEnableScroll.
 */
package com.ralroria.dilemu.course;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableRecyclerView extends RecyclerView {

    /**
     * Touch is on until setEnableScroll(false) is called.
     */
    private boolean scrollEnabled = true;

    public DisableRecyclerView(Context context) {
        super(context);
    }

    public DisableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            // Returning true marks the event handled without passing it on, so taps on children
            // are blocked as well as scrolling.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setEnableScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
