/*
 * Connects the favorites screen to FavoriteModel. It asks the model for a page or a delete and
 * turns each model callback into a view call.
 */
package com.ralroria.dilemu.mine.favorite;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.video.VideoListResponse;

import org.jetbrains.annotations.NotNull;

class FavoritePresenter extends BasePresenter<FavoriteView, FavoriteModel> {

    FavoritePresenter(FavoriteView view) {
        super(view, new FavoriteModel());
    }

    void loadVideoList(int pageIndex, int pageSize){
        getModel().loadFavorites(pageIndex, pageSize, new ResponseCallback<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse response) {
                getView().showVideoList(response);
            }

            @Override
            public void onFailure(@NotNull String message) {
                // A failed load still calls showVideoList, with null, so the view must treat null
                // as the failure case; the error message itself is dropped.
                getView().showVideoList(null);
            }
        });

    }

    void deleteFavorites(int[] videoIds){
        getModel().deleteFavorites(videoIds, new BaseResponseCallback() {
            @Override
            public void onDone() {
                // onDone is the model's completion signal for a delete.
                getView().onFavoritesDeleted();
            }

            @Override
            public void onFailure(@NotNull String errorMsg) {
                // A failed delete never calls onFavoritesDeleted; only the message is shown, so
                // the list keeps its current items.
                showMessage(errorMsg);
            }
        });
    }
}
