/*
 * Feeds the content screen from IntelliVideoModel with four independent loads: books, experts, an
 * AI picture url and videos filtered by content and type. Each load has its own callback that
 * passes the unwrapped result to the matching IntelliContentView method, or null when the request
 * fails. No state is kept between calls, so the loads can run in any order or together.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.BooksResponse;
import com.ralroria.dilemu.http.response.ExpertResponse;
import com.ralroria.dilemu.http.response.video.VideoListResponse;

import org.jetbrains.annotations.NotNull;

public class IntelliContentPresenter extends BasePresenter<IntelliViewContracts.IntelliContentView, IntelliVideoModel> {

    /**
     * Books and experts ask for 10000 items per page, against 100 for videos, so callers usually
     * pass pageIndex for the first page only.
     */
    private static final int BOOK_LIST_PAGE_SIZE = 10000;
    private static final int EXPERT_LIST_PAGE_SIZE = 10000;
    private static final int VIDEO_LIST_PAGE_SIZE = 100;

    public IntelliContentPresenter(IntelliViewContracts.IntelliContentView view) {
        super(view, new IntelliVideoModel());
    }

    public void loadBooks(int pageIndex) {
        getModel().loadBooks(pageIndex, BOOK_LIST_PAGE_SIZE, new ResponseCallback<BooksResponse>() {
            @Override
            public void onSuccess(BooksResponse response) {
                // Only the books list is forwarded, and the rest of BooksResponse is dropped; a
                // failure sends null instead, which the view must tell apart from an empty list.
                getView().showBooks(response.books);
            }

            @Override
            public void onError(@NotNull String msg) {
                getView().showBooks(null);
            }
        });
    }

    public void loadExperts(int pageIndex) {
        getModel().loadExperts(pageIndex, EXPERT_LIST_PAGE_SIZE, new ResponseCallback<ExpertResponse>() {
            @Override
            public void onSuccess(ExpertResponse response) {
                // As with books, only the experts list reaches the view, and null stands for a
                // failed request.
                getView().showExperts(response.experts);
            }

            @Override
            public void onError(@NotNull String msg) {
                getView().showExperts(null);
            }
        });
    }

    public void loadAiConfig() {
        // The picture key differs from the one used by InteliVideoPresenter, so the two screens
        // can show different pictures.
        getModel().loadPictureUrl("app-8zhineng-2", new ResponseCallback<String>() {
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

    /**
     * videoType becomes the model's contentType argument, while intelliType passes through
     * unchanged.
     */
    public void loadVideos(int pageIndex, int videoType, int intelliType) {
        getModel().loadVideosByContentType(pageIndex, VIDEO_LIST_PAGE_SIZE, videoType, intelliType, new ResponseCallback<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse response) {
                getView().showVideos(response);
            }

            @Override
            public void onError(@NotNull String msg) {
                getView().showVideos(null);
            }
        });
    }
}
