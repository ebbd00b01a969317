/*
 * Declares three hooks reporting when an animation starts, ends or is cancelled.
 */
package com.ralroria.dilemu.views.widgets;

public interface AnimationCallback {
    void onStart();

    void onEnd();

    void onCancel();
}
