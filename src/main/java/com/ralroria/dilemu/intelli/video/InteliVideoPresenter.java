/*
 * Connects the recommended-video screen to IntelliVideoModel: loadVideos asks the model for one
 * page of daily videos, and loadAiConfig looks up a picture url by a fixed key. Both hand the
 * outcome straight to InteliVideoView, passing null when a request fails, so the view must handle
 * null.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.lib.log.Logger;

import org.jetbrains.annotations.NotNull;

public class InteliVideoPresenter extends BasePresenter<IntelliViewContracts.InteliVideoView, IntelliVideoModel> {

    /**
     * Sent as pageSize on every loadVideos call, so page 3 requests items 50 at a time whatever
     * the caller passes for pageIndex.
     */
    private static final int PAGE_SIZE = 50;

    public InteliVideoPresenter(IntelliViewContracts.InteliVideoView view) {
        super(view, new IntelliVideoModel());
    }

    public void loadVideos(int pageIndex) {
        getModel().loadRecommendVideos(pageIndex,
                PAGE_SIZE,
                new ResponseCallback<VideoListResponse>() {
                    @Override
                    public void onSuccess(VideoListResponse response) {
                        getView().showVideos(response);
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        // The failure is only logged here with its caller location; the view
                        // learns of it solely through the null response below.
                        Logger.withCallerInfo(msg);
                        getView().showVideos(null);
                    }
                });
    }

    public void loadAiConfig() {
        // Uses key "app-8zhineng-1", while IntelliContentPresenter asks for "app-8zhineng-2"
        // through the same model method.
        getModel().loadPictureUrl("app-8zhineng-1", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String url) {
                onAiConfigLoaded(url);
            }

            @Override
            public void onError(@NotNull String msg) {
                getView().showAiConfig(null);
            }

            private void onAiConfigLoaded(String url) {
                getView().showAiConfig(url);
            }
        });
    }
}
