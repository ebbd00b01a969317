/*
 * Fetches, filters and changes family timeline entries through the TimelineApi service, and builds
 * detail-page URLs for single entries. Each network method fills a request object, checks the
 * response with ResultCheckFunction, moves work off and back onto the main thread with
 * RxSchedulers.ioToMain, and registers the subscription with addDisposable so the base contract
 * class holds it. Results return through DataCallback or BaseResponseCallback, and ErrorHandler
 * turns any failure into a message string. buildDetailUrl is static and shares no state with the
 * network methods.
 */
package com.ralroria.dilemu.timeline;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.ralroria.dilemu.Constants;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.TimelineApi;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.http.request.timeline.TimelineDeleteRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineFamilyLikeRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineListRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.timeline.TimelineListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.observer.RxSchedulers;
import com.ralroria.dilemu.utils.AppHelper;

public class TimelineModel extends TimelineContract.TimelineModel {

    /**
     * Number of entries asked for per page; every loadTimeline request sends it.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Created once in the constructor from the shared ApiClient and reused by every request
     * method.
     */
    private TimelineApi apiService;

    public TimelineModel() {
        apiService = ApiClient.getInstance().createService(TimelineApi.class);
    }

    /**
     * Loads one page for the given id, side and family, and streams only the entries whose type
     * Constants.TimelineType.isSupported accepts. Unsupported entries are dropped, so a page can
     * deliver fewer than ten items, or none before onComplete.
     */
    @Override
    void loadTimeline(long id, int side, long familyId, final DataCallback<HttpTimeline> callback) {
        TimelineListRequest request = new TimelineListRequest();
        request.id = id;
        request.side = side;
        request.pageSize = PAGE_SIZE;
        request.familyId = familyId;
        // childId and timelineType are sent as fixed values on every call; callers cannot set
        // them.
        request.childId = 0;
        request.timelineType = -1;
        // ResultCheckFunction runs before flatMap, so a rejected response ends the stream in
        // showError before any entry is emitted; otherwise flatMap splits the response list into
        // single entries.
        addDisposable(apiService.listTimelines(request)
                .map(new ResultCheckFunction<TimelineListResponse>())
                .flatMap(new Function<TimelineListResponse, ObservableSource<HttpTimeline>>() {
                    @Override
                    public ObservableSource<HttpTimeline> apply(TimelineListResponse response) {
                        return Observable.fromIterable(response.timelines);
                    }
                })
                .filter(new Predicate<HttpTimeline>() {
                    @Override
                    public boolean test(HttpTimeline item) {
                        return Constants.TimelineType.isSupported(item.type);
                    }
                })
                .compose(RxSchedulers.<HttpTimeline>ioToMain())
                .subscribe(new Consumer<HttpTimeline>() {
                    @Override
                    public void accept(HttpTimeline timeline) {
                        // Called once per kept timeline, on the thread set by ioToMain (the main
                        // thread).
                        // onComplete follows the last item; after an error, neither is called.
                        callback.onNext(timeline);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String msg) {
                        callback.onError(msg);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                }));
    }

    @Override
    public void deleteTimeline(long familyTimelineId, final BaseResponseCallback callback) {
        // Success is reported through callback.onDone and failure through onError. There is no
        // completion call.
        TimelineDeleteRequest request = new TimelineDeleteRequest();
        request.familyTimelineId = familyTimelineId;
        // ResultCheckFunction turns a rejected server result into an error, so onDone runs only
        // for an accepted response.
        addDisposable(apiService.deleteTimeline(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String msg) {
                        callback.onError(msg);
                    }
                }));
    }

    /**
     * Same pipeline as deleteTimeline against the like endpoint; onDone means the server accepted
     * the like.
     */
    @Override
    public void addTimelineLike(long familyTimelineId, final BaseResponseCallback callback) {
        TimelineFamilyLikeRequest request = new TimelineFamilyLikeRequest();
        request.familyTimelineId = familyTimelineId;
        addDisposable(apiService.addTimelineLike(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String msg) {
                        callback.onError(msg);
                    }
                }));
    }

    /**
     * Mirror of addTimelineLike: it sends the same request type to the unlike endpoint.
     */
    @Override
    public void deleteTimelineLike(long familyTimelineId, final BaseResponseCallback callback) {
        TimelineFamilyLikeRequest request = new TimelineFamilyLikeRequest();
        request.familyTimelineId = familyTimelineId;
        addDisposable(apiService.deleteTimelineLike(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String msg) {
                        callback.onError(msg);
                    }
                }));
    }

    /**
     * Picks a detail page and the id of the matching sub-item from the entry type: 2 and 6 read
     * userPhotoTimeline, 3 reads userVideoTimeline, 4 and 5 read childMemorabiliaTimeline. Any
     * other type is logged and returns an empty string, which callers must handle. The sub-item
     * for the chosen type must be non-null.
     */
    public static String buildDetailUrl(Context context, HttpTimeline timeline, boolean needsShare) {
        String url = "";
        String host = "https://www.app-host.example/timeline_detail/";
        int itemId = 0;
        switch (timeline.type) {
            case 2:
            case 6:
                host += "more_pictures_detail.html";
                itemId = (int) timeline.userPhotoTimeline.id;
                break;
            case 3:
                host += "video_detail.html";
                itemId = (int) timeline.userVideoTimeline.id;
                break;
            case 4:
            case 5:
                host += "memorabilia_detail.html";
                itemId = (int) timeline.childMemorabiliaTimeline.id;
                break;
            default:
                Logger.error("type error:" + timeline.type);
                return url;
        }
        // For example, type 3 with userVideoTimeline.id 7, userId 5, id 9 and needsShare false
        // gives video_detail.html?uid=5&timelineItemId=7&fid=<current family
        // id>&timelineId=9&isShare=1, and needsShare true sends isShare=0.
        url = host + "?" +
                "uid=" + timeline.userId +
                "&timelineItemId=" + itemId +
                "&fid=" + AppHelper.getCurrentFamilyId(context) +
                "&timelineId=" + timeline.id +
                "&isShare=" + (needsShare ? 0 : 1);

        Logger.withCallerInfo(url);

        return url;
    }
}
