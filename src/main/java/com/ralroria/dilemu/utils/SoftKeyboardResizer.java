/*
 * Shrinks an activity's content view to the visible window area while the soft keyboard is shown,
 * and restores it afterwards. attach builds an instance that lives on through the global-layout
 * listener registered on the first child of android.R.id.content. That listener records the full
 * height on the first layout and then calls adjustForKeyboard on every layout pass. attach must
 * run after the content view is set, since that first child is used at once.
 */
package com.ralroria.dilemu.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private View contentView;
    private int fullHeight;
    private int lastVisibleHeight;

    private boolean firstLayout = true;

    private FrameLayout.LayoutParams contentParams;
    private int navBarOffset;

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustForKeyboard();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustForKeyboard() {
        final int newVisibleHeight = getVisibleFrameHeight();
        if (newVisibleHeight != lastVisibleHeight) {
            final View rootView = contentView.getRootView();
            int rootHeight = rootView.getHeight();

            int heightDifference = rootHeight - newVisibleHeight;
            // A gap larger than a quarter of the root height counts as a keyboard. With root 1920
            // and 1100 visible, the gap is 820 > 480, so the height becomes 1100, plus
            // navBarOffset on KitKat and later. A 120 gap restores fullHeight.
            if (heightDifference > (rootHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = rootHeight - heightDifference + navBarOffset;
                } else {
                    contentParams.height = rootHeight - heightDifference;
                }
            } else {
                contentParams.height = fullHeight;
            }
            contentView.requestLayout();
            // The layout pass triggered by requestLayout then finds an unchanged visible height
            // and returns without resizing again.
            this.lastVisibleHeight = newVisibleHeight;
        }
    }

    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
