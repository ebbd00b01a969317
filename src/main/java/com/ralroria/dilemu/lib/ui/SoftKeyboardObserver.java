/*
 * Infers soft-keyboard show and hide events from the height of the Activity's content view. The
 * constructor registers this object as a global layout listener. The first non-zero height becomes
 * the baseline, and each later height change notifies the listener. Call removeLayoutListener when
 * done.
 */
package com.ralroria.dilemu.lib.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ralroria.dilemu.lib.log.Logger;

public class SoftKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Zero means no measured layout has been seen yet.
     */
    private int lastHeight;
    /**
     * Height with the keyboard hidden, captured on the first non-zero layout and never updated
     * afterwards.
     */
    private int baseHeight;
    private View contentView;
    private OnKeyboardChangeListener listener;

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean shown, int heightDiff);
    }

    public void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public SoftKeyboardObserver(Activity activity) {
        if (activity != null) {
            contentView = findContentView(activity);
            if (contentView != null) {
                addLayoutListener();
            }
        }
    }

    private View findContentView(Activity activity) {
        // 布局树中的根View，即FrameLayout
        return activity.findViewById(android.R.id.content);
    }

    private void addLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // 内容区高度与初始高度不同时视为软键盘弹出，差值即键盘高度
    @Override
    public void onGlobalLayout() {
        int currHeight = contentView.getHeight();
        // Layouts before measurement report 0 and are skipped, so they neither set the baseline
        // nor fire events.
        if (currHeight == 0) {
            Logger.withCallerInfo("currHeight is 0");
            return;
        }

        boolean hasChange = false;
        if (lastHeight == 0) {
            lastHeight = currHeight;
            baseHeight = currHeight;
        } else {
            if (lastHeight != currHeight) {
                lastHeight = currHeight;
                hasChange = true;
            }
        }

        if (hasChange) {
            // A baseline of 1800 that drops to 1100 reports shown with 700; returning to 1800
            // reports hidden with 0. A height above the baseline also counts as shown, with a
            // negative difference.
            boolean isShowed = (baseHeight != currHeight);
            int keyboardHeight = isShowed ? baseHeight - currHeight : 0;
            if (listener != null) {
                listener.onKeyboardChanged(isShowed, keyboardHeight);
            }
        }
    }


    public void removeLayoutListener() {
        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
        // stays registered.
        if (contentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
