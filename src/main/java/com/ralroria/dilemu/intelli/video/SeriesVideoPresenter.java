/*
 * Loads one page of videos in a given series through IntelliVideoModel.loadSeriesVideos and
 * forwards it to VideoListView. A failure only reaches showMessage, so the view keeps its current
 * list.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.video.VideoListResponse;

import org.jetbrains.annotations.NotNull;

public class SeriesVideoPresenter extends BasePresenter<IntelliViewContracts.VideoListView, IntelliVideoModel> {

    public SeriesVideoPresenter(IntelliViewContracts.VideoListView view) {
        super(view, new IntelliVideoModel());
    }

    public void loadSeriesVideos(int seriesId, int pageIndex) {
        // Paging is fixed at 10 per page with firstId 0 inside the model, so only seriesId and
        // pageIndex vary.
        getModel().loadSeriesVideos(seriesId, pageIndex, new ResponseCallback<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse response) {
                getView().showVideos(response);
            }

            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }
        });

    }

}
