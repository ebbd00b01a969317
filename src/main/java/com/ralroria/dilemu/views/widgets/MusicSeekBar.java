/*
 * A SeekBar subclass that adds no behaviour; its three constructors pass straight to SeekBar so it
 * can be built in code or inflated from XML.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MusicSeekBar extends SeekBar {
    public MusicSeekBar(Context context) {
        super(context);
    }

    public MusicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
