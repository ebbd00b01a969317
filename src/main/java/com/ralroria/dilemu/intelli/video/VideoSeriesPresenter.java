/*
 * Loads a section's video series list through an IntelliVideoModel that the presenter creates
 * itself. On success the response goes to the list view's showSeriesList, and on failure the error
 * text goes to showMessage.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.video.VideoSeriesListResponse;

import org.jetbrains.annotations.NotNull;

public class VideoSeriesPresenter extends BasePresenter<
                                  IntelliViewContracts.VideoSeriesListView,
                                  IntelliVideoModel
                                  > {
    public VideoSeriesPresenter(IntelliViewContracts.VideoSeriesListView view) {
        super(view, new IntelliVideoModel());
    }

    public void loadVideoSeries(int sectionId){
        getModel().loadSeriesList(sectionId, new ResponseCallback<VideoSeriesListResponse>() {
            @Override
            public void onError(@NotNull String errorMsg) {
                // On failure only the message is shown, and showSeriesList is not called.
                showMessage(errorMsg);
            }

            @Override
            public void onSuccess(VideoSeriesListResponse response) {
                getView().showSeriesList(response);
            }
        });
    }
}
