package com.ralroria.lib.player.listener;

import com.ralroria.lib.player.video.ExoUserPlayer;

/**
 * Hooks for creating, replaying and switching players. Visibility arguments here are ints, not the
 * boolean used by VideoPlayerViewListener.
 */
public interface ExoPlayerListener {

    /**
     * 创建播放器
     */
    void onCreatePlayers();

    /**
     * 播放视频uri
     */
    void playVideoUri();

    /**
     * 重播播放器
     */
    void replayPlayers();

    /**
     * 返回的方法
     */
    void onBack();

    /**
     * 显示重播的view
     *
     * @param visibility 设置是否可见
     */
    void showReplayViewChange(int visibility);

    /**
     * 返回播放器实例
     */
    ExoUserPlayer getPlay();

    /**
     * 清空记录的播放位置
     */
    void onClearPosition();

    /**
     * 切换uri
     *
     * @param showPosition 当前播放的播放位置
     * @param url          播放的uri地址
     */
    void switchUri(int showPosition, String url);
}
