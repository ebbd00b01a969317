// Stand-in for the Aliyun VOD player SDK (not served by any registry): IAliyunVodPlayer, holding the
// listener interfaces and the player states that the app's video page uses.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        void onError(int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }

    enum PlayerState {
        Idle, Prepared, Started, Paused, Completed, Error, Released
    }
}
