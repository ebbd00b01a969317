/*
 * Turns each detail-screen action into one model call and forwards the outcome to the matching
 * VideoDetailView method. The detail load reports failure with its message through showError;
 * like, favorite and share reduce the outcome to true or false; play auth passes the string or
 * null. The presenter keeps no state between calls, so actions can be issued in any order and each
 * callback answers only its own request.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;

import org.jetbrains.annotations.NotNull;

/**
 * Each action maps to one show call. Favorite, unfavorite and like report success through
 * BaseResponseCallback.onDone, which the model calls only after the response passes its check.
 */
public class VideoDetailPresenter extends BasePresenter<IntelliViewContracts.VideoDetailView, IntelliVideoModel> {

    public VideoDetailPresenter(IntelliViewContracts.VideoDetailView view) {
        super(view, new IntelliVideoModel());
    }

    /**
     * This is the only action that passes the error text to the view; the others reduce a failure
     * to false or null.
     */
    public void loadVideoDetail(long videoId) {
        getModel().loadVideoDetail(videoId, new ResponseCallback<HttpVideoDetailItem>() {
            @Override
            public void onSuccess(HttpVideoDetailItem videoItem) {
                getView().showVideoDetail(videoItem);
            }

            @Override
            public void onError(@NotNull String msg) {
                getView().showError(msg);
            }
        });
    }

    public void likeVideo(long videoId) {
        getModel().likeVideo(videoId, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                // The error message is dropped, and the view only learns that the like did not go
                // through.
                getView().showLikeResult(false);
            }

            // Here onDone is the model's success signal.
            @Override
            public void onDone() {
                getView().showLikeResult(true);
            }
        });
    }

    /**
     * Same true/false pattern as likeVideo, driven by the favorite endpoint.
     */
    public void favoriteVideo(long videoId) {
        getModel().favoriteVideo(videoId, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                getView().showFavoriteResult(false);
            }

            @Override
            public void onDone() {
                getView().showFavoriteResult(true);
            }
        });
    }

    /**
     * Needs no video id, because the model sends a request with only base fields to the task
     * service.
     */
    public void reportShareTask() {
        getModel().reportShareTask(new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                getView().showShareTaskResult(false);
            }

            @Override
            public void onDone() {
                getView().showShareTaskResult(true);
            }
        });
    }

    /**
     * vodId is the string id the play auth endpoint expects, not the numeric videoId used by the
     * other actions.
     */
    public void loadPlayAuth(String vodId) {
        getModel().loadPlayAuth(vodId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String auth) {
                onPlayAuthLoaded(auth);
            }

            @Override
            public void onError(@NotNull String msg) {
                // Because the model turns a null playAuth into an error, null here always means
                // that the request failed.
                getView().showPlayAuth(null);
            }

            private void onPlayAuthLoaded(String auth) {
                getView().showPlayAuth(auth);
            }
        });
    }
}
