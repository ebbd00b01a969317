/*
 * Fetches one page of the user's favorite videos and deletes favorites by id, each as a call to
 * the video service. Both methods follow the same path: fill a request object, pass the response
 * through ResultCheckFunction, switch threads with ioToMain, and hand the outcome to the caller's
 * callback. Each subscription is registered with addDisposable.
 */
package com.ralroria.dilemu.mine.favorite;

import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.VideoApi;
import com.ralroria.dilemu.http.request.video.VideoFavoriteDeleteRequest;
import com.ralroria.dilemu.http.request.video.VideoFavoriteListRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

class FavoriteModel extends BaseModel {
    void loadFavorites(int pageIndex, int pageSize, final ResponseCallback<VideoListResponse> callback){
        VideoFavoriteListRequest request = new VideoFavoriteListRequest();
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        // Any error raised by the request or by ResultCheckFunction skips the success consumer and
        // reaches the ErrorHandler, whose showError message goes to onFailure. Because of
        // ioToMain, both callbacks run on the main thread, where the presenter touches the view.
        addDisposable(ApiClient.getInstance().createService(VideoApi.class).getVideoFavoriteList(request)
                .map(new ResultCheckFunction<VideoListResponse>())
                .compose(RxSchedulers.<VideoListResponse>ioToMain())
                .subscribe(new Consumer<VideoListResponse>() {
                    @Override
                    public void accept(VideoListResponse response) {
                        // The whole page response is passed on unchanged; the page index and size
                        // are left to the caller.
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String message) {
                        callback.onFailure(message);
                    }
                }));
    }


    /**
     * A finished delete is reported through callback.onDone(). The presenter treats onDone as
     * the success signal for this call.
     */
    void deleteFavorites(int[] videoIds,final BaseResponseCallback callback){
        VideoFavoriteDeleteRequest request = new VideoFavoriteDeleteRequest();
        // All ids go into a single request, so a batch delete is one call with one callback.
        request.videoIds = videoIds;
        addDisposable(ApiClient.getInstance().createService(VideoApi.class).deleteVideoFavorite(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // The response body is not read; passing the result check is enough to
                        // report completion.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String message) {
                        callback.onFailure(message);
                    }
                }));
    }
}
