/*
 * Shows a ProgressDrawable as the view's image, so show() starts the drawable and makes the view
 * visible, while hide() stops it and removes the view from layout with GONE.
 */
package com.ralroria.dilemu.lib.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ProgressImageView extends AppCompatImageView {

    private ProgressDrawable progressDrawable;

    public ProgressImageView(Context context) {
        super(context);
        initDrawable();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    /**
     * Every constructor calls this, so progressDrawable is set before setColor, show or hide can
     * run; the color given here is a default that setColor replaces.
     */
    private void initDrawable() {
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xffffabb5);
        setImageDrawable(progressDrawable);
    }

    public void setColor(int color){
        progressDrawable.setColor(color);
    }

    public void show(){
        progressDrawable.start();
        setVisibility(VISIBLE);
    }

    public void hide() {
        progressDrawable.stop();
        setVisibility(GONE);
    }
}
