/*
 * Declares callbacks that update a player's interface: error, loading and replay views, the
 * quality choice dialog, title, network speed, switch result, watermark image and progress
 * display. Several take an int visibility value rather than a boolean, and the configuration
 * change arrives as an int.
 */
package com.ralroria.lib.player.listener;

public interface ExoPlayerViewListener {

    /**
     * 屏幕配置变化
     */
    void onConfigurationChanged(int newConfig);

    /**
     * 显示本次播放的错误的UI
     *
     * @param errorStateViewVisibility 是否显示
     */
    void showErrorStateView(int errorStateViewVisibility);

    /**
     * 显示缓冲请求的UI
     */
    void showLoadStateView(int LoadStateViewVisibility);

    /**
     * 弹出清晰度选择的提示框
     */
    void showAlertDialog();

    /**
     * 设置标题
     */
    void setTitle(String title);

    /**
     * 显示网速
     */
    void showNetSpeed(String speed);

    /**
     * 设置重播的view是否可见
     */
    void showReplayView(int visibility);

    /**
     * 清晰度切换成功
     */
    void showSwitchName(String name);

    /**
     * 设置水印图片
     */
    void setWatermarkImage(int iconRes);

    /**
     * 显示进度
     *
     * @param showView 是否显示
     */
    void showHidePro(int showView);
}
