/*
 * Wraps each backend call the video screens need in the same RxJava chain: build a request object,
 * call an API obtained from ApiClient, run ResultCheckFunction, optionally narrow the response to
 * one field, switch schedulers with RxSchedulers.ioToMain, and subscribe with a Consumer for
 * success and an ErrorHandler for failure. Each subscription is handed to addDisposable from
 * BaseModel. Results return through ResponseCallback.onSuccess and onError, or
 * BaseResponseCallback.onDone and onError for calls without a payload. reportVideoPlay is the
 * exception and only logs. The VideoApi service is built once per model, while the common, task
 * and QA services are obtained on every call.
 */
package com.ralroria.dilemu.intelli.video;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.TaskApi;
import com.ralroria.dilemu.http.api.VideoApi;
import com.ralroria.dilemu.http.api.VideoQaApi;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.GetPictureRequest;
import com.ralroria.dilemu.http.request.qa.VideoQARequest;
import com.ralroria.dilemu.http.request.video.GetVideoListRequest;
import com.ralroria.dilemu.http.request.video.VideoDetailRequest;
import com.ralroria.dilemu.http.request.video.VideoFavoriteAddRequest;
import com.ralroria.dilemu.http.request.video.VideoListSeriesRequest;
import com.ralroria.dilemu.http.request.video.VideoPlayAuthRequest;
import com.ralroria.dilemu.http.request.video.VideoSearchRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.BooksResponse;
import com.ralroria.dilemu.http.response.ExpertResponse;
import com.ralroria.dilemu.http.response.GetPictureResponse;
import com.ralroria.dilemu.http.response.qa.HttpVideoQAItem;
import com.ralroria.dilemu.http.response.qa.VideoQuestionListResponse;
import com.ralroria.dilemu.http.response.video.VideoDetailResponse;
import com.ralroria.dilemu.http.response.video.VideoKeywordResponse;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.http.response.video.VideoPlayAuthResponse;
import com.ralroria.dilemu.http.response.video.VideoSeriesListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.observer.RxSchedulers;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class IntelliVideoModel extends BaseModel {

    /**
     * Used only by searchVideos. loadSeriesList and loadSeriesVideos write the same value 10 as a
     * literal, so changing this constant leaves them as they are.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Built once in the constructor and shared by every video call; the book, expert, picture,
     * share-task and QA calls go through other services instead.
     */
    private VideoApi videoApi;

    /**
     * Each presenter in this package creates a new model in its own constructor, so this service
     * lookup runs once per presenter.
     */
    public IntelliVideoModel() {
        videoApi = ApiClient.getInstance().createService(VideoApi.class);
    }


    /**
     * The caller chooses pageSize, and IntelliContentPresenter passes 10000. firstId is not set
     * here, unlike the video list requests, so it keeps the BaseListRequest default.
     */
    void loadBooks(int pageIndex, int pageSize, ResponseCallback<BooksResponse> callback) {
        BaseListRequest request = new BaseListRequest();
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;

        // ResultCheckFunction runs before the scheduler switch, so a response that fails the check
        // goes down the error path and reaches callback.onError through showError, never
        // onSuccess.
        addDisposable(ApiClient.getInstance().createCommonApi().getBooks(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BooksResponse>() {
                               @Override
                               public void accept(BooksResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                // The message ErrorHandler gives to showError is forwarded
                                // unchanged; the model adds no wording of its own.
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Same chain as loadBooks against the common API's expert endpoint; the whole ExpertResponse
     * is passed on, and the presenter picks out the experts list.
     */
    void loadExperts(int pageIndex, int pageSize, ResponseCallback<ExpertResponse> callback) {
        BaseListRequest request = new BaseListRequest();
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;

        addDisposable(ApiClient.getInstance().createCommonApi().getExperts(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<ExpertResponse>() {
                               @Override
                               public void accept(ExpertResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Looks up a picture by key and returns only its url.
     */
    void loadPictureUrl(String key, ResponseCallback<String> callback) {
        GetPictureRequest request = new GetPictureRequest();
        request.key = key;

        addDisposable(ApiClient.getInstance().createCommonApi().getPicture(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<GetPictureResponse, String>() {
                    @Override
                    public String apply(GetPictureResponse response) {
                        return response.url;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String url) {
                                   callback.onSuccess(url);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Goes through videoApi.getDailyVideos with a plain BaseListRequest; InteliVideoPresenter
     * calls it with 50 per page.
     */
    void loadRecommendVideos(int pageIndex, int pageSize, ResponseCallback<VideoListResponse> callback) {
        BaseListRequest request = new BaseListRequest();
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;

        addDisposable(videoApi.getDailyVideos(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoListResponse>() {
                               @Override
                               public void accept(VideoListResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * firstId is always sent as 0, and intelliType is stored in the request field inteliType next
     * to contentType.
     */
    void loadVideosByContentType(int pageIndex, int pageSize, int contentType, int intelliType, ResponseCallback<VideoListResponse> callback) {
        GetVideoListRequest request = new GetVideoListRequest();
        request.firstId = 0;
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        request.contentType = contentType;
        request.inteliType = intelliType;

        // The whole VideoListResponse is returned without narrowing, and IntelliContentPresenter
        // passes it to the view as it is.
        addDisposable(videoApi.getIntelligentVideoList(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoListResponse>() {
                               @Override
                               public void accept(VideoListResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Same request as loadVideosByContentType but without contentType, which keeps its
     * GetVideoListRequest default. It is sent to getMajorMinorVideoList instead of
     * getIntelligentVideoList.
     */
    void loadVideosByIntelliType(int pageIndex, int pageSize, int intelliType, ResponseCallback<VideoListResponse> callback) {
        GetVideoListRequest request = new GetVideoListRequest();
        request.firstId = 0;
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        request.inteliType = intelliType;

        addDisposable(videoApi.getMajorMinorVideoList(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoListResponse>() {
                               @Override
                               public void accept(VideoListResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Narrows VideoDetailResponse to its video item after the check. A null video becomes an error
     * under RxJava 2, so showVideoDetail in VideoDetailPresenter gets only non-null items from
     * here.
     */
    void loadVideoDetail(long videoId, ResponseCallback<HttpVideoDetailItem> callback) {
        VideoDetailRequest request = new VideoDetailRequest();
        request.videoId = videoId;

        addDisposable(videoApi.getVideoDetail(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<VideoDetailResponse, HttpVideoDetailItem>() {
                    @Override
                    public HttpVideoDetailItem apply(VideoDetailResponse response) {
                        return response.video;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HttpVideoDetailItem>() {
                               @Override
                               public void accept(HttpVideoDetailItem response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Sends a BaseRequest with no paging or filter fields. The full VideoKeywordResponse is
     * returned, and SearchPresenter reads keywords from it.
     */
    void loadSearchKeywords(ResponseCallback<VideoKeywordResponse> callback) {
        BaseRequest request = new BaseRequest();

        addDisposable(videoApi.searchVideoKeyword(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoKeywordResponse>() {
                               @Override
                               public void accept(VideoKeywordResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Callers choose only text and pageIndex, because the size is fixed at DEFAULT_PAGE_SIZE. The
     * text is sent as given, with no empty check or trimming here.
     */
    void searchVideos(String text, int pageIndex, ResponseCallback<VideoListResponse> callback) {
        VideoSearchRequest request = new VideoSearchRequest();
        request.pageIndex = pageIndex;
        request.pageSize = DEFAULT_PAGE_SIZE;
        request.text = text;

        addDisposable(videoApi.searchVideos(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoListResponse>() {
                               @Override
                               public void accept(VideoListResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Public and without a callback: success and failure both just call Logger.debug(), so a
     * caller cannot tell whether the play count call succeeded.
     */
    public void reportVideoPlay(long videoId) {
        VideoDetailRequest request = new VideoDetailRequest();
        request.videoId = videoId;

        // The check still runs, so a rejected response also ends in the logging branch, the same
        // as a network failure.
        addDisposable(videoApi.addVideoPlayCount(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse response) {
                                   Logger.debug();
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                Logger.debug();
                            }
                        }));
    }

    /**
     * Success is reported through onDone. VideoDetailPresenter relies on
     * that to show true.
     */
    void likeVideo(long videoId, BaseResponseCallback callback) {
        VideoDetailRequest request = new VideoDetailRequest();
        request.videoId = videoId;

        // Like uses VideoDetailRequest, while favorite below uses VideoFavoriteAddRequest,
        // although both carry only videoId.
        addDisposable(videoApi.likeVideo(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse response) {
                                   callback.onDone();
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Same contract as likeVideo: onDone after a checked success, onError otherwise.
     */
    void favoriteVideo(long videoId, BaseResponseCallback callback) {
        VideoFavoriteAddRequest request = new VideoFavoriteAddRequest();
        request.videoId = videoId;

        // The response body is discarded after the check; only the fact that the call succeeded
        // reaches the caller.
        addDisposable(videoApi.addVideoFavorite(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse response) {
                                   callback.onDone();
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Takes no video id. The task request carries only base fields, and success again arrives
     * through onDone.
     */
    void reportShareTask(BaseResponseCallback callback) {
        // TaskApi is created on every call rather than held in a field like videoApi.
        TaskApi taskApi = ApiClient.getInstance().createService(TaskApi.class);

        BaseRequest request = new BaseRequest();
        addDisposable(taskApi.shareVideoTask(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse response) {
                                   callback.onDone();
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * The QA service is created on every call. An empty qas list still arrives through onSuccess.
     */
    void loadVideoQa(long videoId, ResponseCallback<List<HttpVideoQAItem>> callback) {
        VideoQARequest request = new VideoQARequest();
        request.videoId = videoId;

        addDisposable(ApiClient.getInstance().createService(VideoQaApi.class).getVideoQuestionList(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<VideoQuestionListResponse, List<HttpVideoQAItem>>() {
                    @Override
                    public List<HttpVideoQAItem> apply(VideoQuestionListResponse response) {
                        return response.qas;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<List<HttpVideoQAItem>>() {
                               @Override
                               public void accept(List<HttpVideoQAItem> response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Takes the string vodId, not the numeric videoId the other detail calls use, and returns only
     * playAuth. A null playAuth becomes an error, so a null reaching the view can only come from
     * onError.
     */
    void loadPlayAuth(String vodId, ResponseCallback<String> callback) {
        VideoPlayAuthRequest request = new VideoPlayAuthRequest();
        request.vodId = vodId;

        addDisposable(videoApi.getVideoPlayAuth(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<VideoPlayAuthResponse, String>() {
                    @Override
                    public String apply(VideoPlayAuthResponse response) {
                        return response.playAuth;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Page size is the literal 10 and firstId is 0, so pageIndex is the only paging input the
     * caller controls.
     */
    void loadSeriesList(int pageIndex, ResponseCallback<VideoSeriesListResponse> callback) {
        BaseListRequest request = new BaseListRequest();
        request.firstId = 0;
        request.pageIndex = pageIndex;
        request.pageSize = 10;

        addDisposable(videoApi.getVideoSeriesList(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoSeriesListResponse>() {
                               @Override
                               public void accept(VideoSeriesListResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

    /**
     * Same paging as loadSeriesList, plus the seriesId filter, sent to getVideoListBySeries;
     * SeriesVideoPresenter is the caller.
     */
    void loadSeriesVideos(int seriesId, int pageIndex, ResponseCallback<VideoListResponse> callback) {
        VideoListSeriesRequest request = new VideoListSeriesRequest();
        request.firstId = 0;
        request.pageIndex = pageIndex;
        request.pageSize = 10;
        request.seriesId = seriesId;

        addDisposable(videoApi.getVideoListBySeries(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoListResponse>() {
                               @Override
                               public void accept(VideoListResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.onError(msg);
                            }
                        }));
    }

}
