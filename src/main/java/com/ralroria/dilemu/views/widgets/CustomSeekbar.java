/*
 * A SeekBar that ignores touch dragging until setSeekable(true) is called; it starts out not
 * seekable.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomSeekbar extends SeekBar{
    private boolean seekable = false;

    public CustomSeekbar(Context context) {
        super(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the bar is not seekable, this returns true without calling super, so the touch is
        // consumed and the thumb does not move.
        return !seekable || super.onTouchEvent(event);
    }

    /**
     * 设置是否响应触摸拖动
     */
    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }
}
