/*
 * Drives the search screen with two independent model calls: suggested keywords and paged text
 * search. Results go to SearchView. Failures go only to showMessage, so the view's show methods
 * are not called and it keeps whatever it showed before.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.video.VideoKeywordResponse;
import com.ralroria.dilemu.http.response.video.VideoListResponse;

import org.jetbrains.annotations.NotNull;

public class SearchPresenter extends BasePresenter<IntelliViewContracts.SearchView, IntelliVideoModel> {

    public SearchPresenter(IntelliViewContracts.SearchView view) {
        super(view, new IntelliVideoModel());
    }

    public void loadKeywords() {
        getModel().loadSearchKeywords(new ResponseCallback<VideoKeywordResponse>() {
            @Override
            public void onSuccess(VideoKeywordResponse response) {
                // Only the keywords list is passed on, and the rest of VideoKeywordResponse is
                // dropped.
                getView().showKeywords(response.keywords);
            }

            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }
        });
    }

    public void searchVideos(String text, int pageIndex) {
        // The page size is fixed inside the model at 10, so pageIndex alone selects the page.
        getModel().searchVideos(text, pageIndex, new ResponseCallback<VideoListResponse>() {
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
