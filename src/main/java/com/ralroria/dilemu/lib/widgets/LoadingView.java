/*
 * Shows a ProgressDrawable as its image and keeps that drawable's endless animator running only
 * while the view is both shown and attached to a window. Construction, visibility changes and
 * attachment all re-check this through updateAnimation. Detaching stops the drawable directly.
 * startLoading and stopLoading only change visibility and rely on that callback to start or stop
 * the spinner.
 */
package com.ralroria.dilemu.lib.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner view. The spinner turns whenever the view is shown and attached, so both
 * startLoading()/stopLoading() and plain setVisibility drive it.
 */
public class LoadingView extends AppCompatImageView {

    private ProgressDrawable progressDrawable;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progressDrawable = new ProgressDrawable();
        // Replaces the grey default that the ProgressDrawable constructor sets.
        progressDrawable.setColor(0xffffabb5);
        setImageDrawable(progressDrawable);
        // A view that is not yet attached fails the check, so the spinner stays stopped until
        // onAttachedToWindow.
        updateAnimation();
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView can be an ancestor, and isShown also looks at ancestors, so hiding a parent
        // stops the spinner too.
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops without the isShown check, so a detached view never leaves the repeating animator
        // invalidating the drawable.
        progressDrawable.stop();
    }

    private void updateAnimation() {
        // Also called from the super constructor, before the drawable exists.
        if (progressDrawable == null) {
            return;
        }
        if (isShown() && ViewCompat.isAttachedToWindow(this)) {
            progressDrawable.start();
        } else {
            progressDrawable.stop();
        }
    }
}
