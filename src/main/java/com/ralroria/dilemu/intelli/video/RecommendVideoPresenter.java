/*
 * Loads pages of videos filtered by an intelli type through
 * IntelliVideoModel.loadVideosByIntelliType, 10 per page. On failure it both shows the message and
 * sends null to the view, so the view always gets a showVideos call.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.video.VideoListResponse;

import org.jetbrains.annotations.NotNull;

public class RecommendVideoPresenter extends BasePresenter<IntelliViewContracts.RecommendVideoView, IntelliVideoModel> {

    private static final int PAGE_SIZE = 10;

    public RecommendVideoPresenter(IntelliViewContracts.RecommendVideoView view) {
        super(view, new IntelliVideoModel());
    }

    public void loadRecommendVideos(int pageIndex, int intelliType) {
        getModel().loadVideosByIntelliType(pageIndex, PAGE_SIZE, intelliType, new ResponseCallback<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse response) {
                getView().showVideos(response);
            }

            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
                // null follows the message so that the view can stop loading even when the request
                // failed.
                getView().showVideos(null);
            }
        });
    }
}
