/*
 * Holds the view interfaces that the presenters in this package drive. Each one extends
 * MessageView and declares only show methods, which receive a result, a message, a success flag,
 * or null after a failure. Five of them declare the same showVideos(VideoListResponse) signature.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.http.model.HttpBook;
import com.ralroria.dilemu.http.model.HttpExpert;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.http.response.video.VideoSeriesListResponse;
import com.ralroria.dilemu.lib.MessageView;

import java.util.List;

public interface IntelliViewContracts {

    interface InteliVideoView extends MessageView {

        /**
         * Gets the url from loadPictureUrl, or null when the lookup failed.
         */
        void showAiConfig(String url);

        /**
         * Implementations must accept null, which InteliVideoPresenter passes after an error.
         */
        void showVideos(VideoListResponse response);

    }

    interface VideoDetailView extends MessageView {

        /**
         * Used only when the detail load fails; the other detail actions report failure through
         * false or null.
         */
        void showError(String msg);

        void showVideoDetail(HttpVideoDetailItem response);

        /**
         * true comes from onDone and false from onError, and no message is passed along.
         */
        void showFavoriteResult(boolean succ);

        void showLikeResult(boolean succ);

        void showShareTaskResult(boolean succ);

        /**
         * Gets the model's playAuth string, or null when the request failed.
         */
        void showPlayAuth(String uuid);

    }

    interface SearchView extends MessageView {

        /**
         * Filled from VideoKeywordResponse.keywords, and not called at all when loading fails.
         */
        void showKeywords(List<String> keywords);

        void showVideos(VideoListResponse response);

    }

    interface RecommendVideoView extends MessageView {

        void showVideos(VideoListResponse response);

    }

    interface IntelliContentView extends MessageView {

        void showVideos(VideoListResponse response);

        /**
         * null means the request failed, which is different from an empty list.
         */
        void showBooks(List<HttpBook> books);

        void showAiConfig(String url);

        void showExperts(List<HttpExpert> experts);

    }

    interface VideoSeriesListView extends MessageView {

        void showSeriesList(VideoSeriesListResponse response);

    }

    interface VideoListView extends MessageView {

        void showVideos(VideoListResponse response);

    }

}
