/*
 * Runs the question-related network calls for the presenters in this package. Each method builds a
 * request, picks the video or expert API, passes the response through ResultCheckFunction, maps it
 * to the value the caller wants, applies the ioToMain transformer and subscribes. The subscription
 * is registered through addDisposable. Results reach the caller through onSuccess or onDone.
 * Errors in the chain reach ErrorHandler, whose showError passes the message to onError.
 */
package com.ralroria.dilemu.question;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.QaApi;
import com.ralroria.dilemu.http.api.VideoQaApi;
import com.ralroria.dilemu.http.model.HttpQASession;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.qa.QuaRequest;
import com.ralroria.dilemu.http.request.qa.QuestionAddRequest;
import com.ralroria.dilemu.http.request.qa.VideoQuestionAddRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.qa.QuaDetailResponse;
import com.ralroria.dilemu.http.response.qa.QuestionListResponse;
import com.ralroria.dilemu.http.response.qa.QuestionResponse;
import com.ralroria.dilemu.http.response.qa.UnreadAnswerResponse;
import com.ralroria.dilemu.http.response.qa.VideoQuestionListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

import java.util.List;

public class QuestionRepository extends BaseModel {

    /**
     * Page size for both list calls. Together with QuestionListActivity's check against
     * totalCount, it sets how many rows each load-more adds.
     */
    private static final int PAGE_SIZE = 10;

    //有感而发列表
    void loadVideoQuestions(int firstId, int pageIndex, final ResponseCallback<VideoQuestionListResponse> callback) {
        // Video feedback list page; firstId and pageIndex from the presenter are sent as given.
        BaseListRequest request = new BaseListRequest();
        request.firstId = firstId;
        request.pageIndex = pageIndex;
        request.pageSize = PAGE_SIZE;
        // Any exception thrown by ResultCheckFunction inside map goes to the ErrorHandler, the
        // same as a network failure.
        addDisposable(ApiClient.getInstance().createService(VideoQaApi.class)
                .getUserQuestionList(request)
                .map(new ResultCheckFunction<VideoQuestionListResponse>())
                .compose(RxSchedulers.<VideoQuestionListResponse>ioToMain())
                .subscribe(new Consumer<VideoQuestionListResponse>() {
                    @Override
                    public void accept(VideoQuestionListResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }));
    }

    //专家一对一列表
    void loadQuestions(int firstId, int pageIndex, final ResponseCallback<QuestionListResponse> callback) {
        // Same as loadVideoQuestions, but against the expert question API.
        BaseListRequest request = new BaseListRequest();
        request.firstId = firstId;
        request.pageIndex = pageIndex;
        request.pageSize = PAGE_SIZE;
        addDisposable(ApiClient.getInstance().createService(QaApi.class)
                .listQuestions(request)
                .map(new ResultCheckFunction<QuestionListResponse>())
                .compose(RxSchedulers.<QuestionListResponse>ioToMain())
                .subscribe(new Consumer<QuestionListResponse>() {
                    @Override
                    public void accept(QuestionListResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }));
    }

    /**
     * isVideo chooses the endpoint, and both return QuaDetailResponse, which is narrowed to its
     * sessions list. In RxJava 2 a map that returns null fails the stream, so a response without
     * sessions ends in onError rather than onSuccess with null.
     */
    void loadSessions(long qaId, boolean isVideo, final ResponseCallback<List<HttpQASession>> callback) {
        QuaRequest request = new QuaRequest();
        request.qaId = qaId;
        // Both branches of the ternary must yield the same stream type, which is why the two
        // detail calls share QuaDetailResponse.
        addDisposable((isVideo ? ApiClient.getInstance().createService(VideoQaApi.class).getQaSessionDetail(request)
                : ApiClient.getInstance().createService(QaApi.class).getQuestionDetail(request))
                .map(new ResultCheckFunction<QuaDetailResponse>())
                .map(new Function<QuaDetailResponse, List<HttpQASession>>() {
                    @Override
                    public List<HttpQASession> apply(QuaDetailResponse quaDetailResponse) {
                        return quaDetailResponse.sessions;
                    }
                })
                .compose(RxSchedulers.<List<HttpQASession>>ioToMain())
                .subscribe(new Consumer<List<HttpQASession>>() {
                    @Override
                    public void accept(List<HttpQASession> httpQaSessions) {
                        callback.onSuccess(httpQaSessions);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }));
    }

    /**
     * Marks one thread read on the video or expert API chosen by isVideo. Only the checked
     * response matters; its content is not read.
     */
    void updateQaState(long qaId, boolean isVideo, final BaseResponseCallback callback) {
        QuaRequest request = new QuaRequest();
        request.qaId = qaId;
        addDisposable((isVideo ? ApiClient.getInstance().createService(VideoQaApi.class).markQaRead(request)
                : ApiClient.getInstance().createService(QaApi.class).markQuestionRead(request))
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        // Success is signalled through onDone, because BaseResponseCallback is
                        // used here without a result value. QaDetailPresenter reads onDone as
                        // success.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }));
    }

    /**
     * qaId is 0 from QuestionAddPresenter and an existing thread id from QaDetailPresenter. The
     * response's qaId is returned; a null one fails the stream in RxJava 2 because it is the
     * result of map.
     */
    void addVideoQuestion(long qaId, String content, long videoId, final ResponseCallback<Long> callback) {
        VideoQuestionAddRequest request = new VideoQuestionAddRequest();
        request.qaId = qaId;
        request.question = content;
        request.videoId = videoId;
        addDisposable(ApiClient.getInstance().createService(VideoQaApi.class)
                .addVideoQuestion(request)
                .map(new ResultCheckFunction<QuestionResponse>())
                .map(new Function<QuestionResponse, Long>() {
                    @Override
                    public Long apply(QuestionResponse questionResponse) {
                        return questionResponse.qaId;
                    }
                })
                .compose(RxSchedulers.<Long>ioToMain())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long qaId) {
                        callback.onSuccess(qaId);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }));
    }

    /**
     * Expert-side counterpart of addVideoQuestion. It sends behavior and behaviorTypeId instead of
     * a video id and returns the thread id the same way.
     */
    void addQuestion(long qaId, int behavior, int behaviorTypeId, String content, final ResponseCallback<Long> callback) {
        QuestionAddRequest request = new QuestionAddRequest();
        request.qaId = qaId;
        request.question = content;
        request.behavior = behavior;
        request.behaviorTypeId = behaviorTypeId;
        addDisposable(ApiClient.getInstance().createService(QaApi.class)
                .addQuestion(request)
                .map(new ResultCheckFunction<QuestionResponse>())
                .map(new Function<QuestionResponse, Long>() {
                    @Override
                    public Long apply(QuestionResponse questionResponse) {
                        return questionResponse.qaId;
                    }
                })
                .compose(RxSchedulers.<Long>ioToMain())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long qaId) {
                        callback.onSuccess(qaId);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }));
    }

    /**
     * The only public method here. It asks the chosen API whether any answer is unread, sending a
     * bare BaseRequest with no thread id, and delivers the hasUnreadAnswer flag.
     */
    public void loadUnreadAnswer(boolean video, final ResponseCallback<Boolean> callback) {
        addDisposable((video ? ApiClient.getInstance().createService(VideoQaApi.class).getUnreadAnswer(new BaseRequest())
                : ApiClient.getInstance().createService(QaApi.class).getUnreadAnswer(new BaseRequest()))
                .map(new ResultCheckFunction<UnreadAnswerResponse>())
                .map(new Function<UnreadAnswerResponse, Boolean>() {
                    @Override
                    public Boolean apply(UnreadAnswerResponse unreadAnswerResponse) {
                        return unreadAnswerResponse.hasUnreadAnswer;
                    }
                })
                .compose(RxSchedulers.<Boolean>ioToMain())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean unreadAnswer) {
                        callback.onSuccess(unreadAnswer);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }));
    }

}
