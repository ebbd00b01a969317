/*
 * Single-method interface that reports a boolean when the control bar changes visibility.
 */
package com.ralroria.lib.player.listener;

public interface VideoPlayerViewListener {
    /**
     * 当视频控制器显示或者隐藏的时候回调
     *
     * @param visibility true表示显示，反之隐藏
     */
    void onControlBarShow(boolean visibility);


}
