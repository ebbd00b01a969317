/*
 * Splits a list of images into consecutive runs that share the same formatted date, and sums their
 * sizes. The work runs in doOnNext on an io thread. The result reaches GroupCallback on the main
 * thread when the stream completes, or as null and 0 on error. The subscriber's onNext does
 * nothing, because all the work is done in doOnNext.
 */
package com.ralroria.dilemu.imageselector.batchimport;

import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class BatchImageGrouper {

    /**
     * Running sum of image sizes. It is reset at each group call and read in onCompleted.
     */
    long totalLength = 0;

    public void group(List<ImageInfo> images, final GroupCallback callback){
        final List<BatchImageInfo> groups = new ArrayList<>();
        totalLength = 0;
        Observable.from(images)
                .doOnNext(new Action1<ImageInfo>() {
                    @Override
                    public void call(ImageInfo image) {
                        totalLength += image.getSize();
                        // The first image always opens a new group.
                        if(groups.size() == 0){
                            BatchImageInfo group = new BatchImageInfo();
                            group.time = image.getTime();
                            group.addImage(image);
                            groups.add(group);
                        }else{
                            // Only the last group is compared, so input order matters. Dates day1,
                            // day1, day2, day1 give three groups of sizes 2, 1 and 1, not two
                            // groups. Times are compared as formatted strings, so two images join
                            // the same group when formatDate returns equal text for them.
                            BatchImageInfo lastGroup = groups.get(groups.size() - 1);
                            String currentDate = DateUtils.formatDate(lastGroup.time * 1000);
                            String imageDate = DateUtils.formatDate(image.getTime() * 1000);
                            if(!imageDate.equals(currentDate)){
                                BatchImageInfo group = new BatchImageInfo();
                                group.time = image.getTime();
                                group.addImage(image);
                                groups.add(group);
                            }else{
                                lastGroup.addImage(image);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImageInfo>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug("size:" + groups.size() + ",totalLength:" + totalLength);
                        callback.onGrouped(groups,  totalLength);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failure is reported as a null list with a length of 0.
                        callback.onGrouped(null, 0);
                    }

                    @Override
                    public void onNext(ImageInfo image) {

                    }
                });
    }

    public interface GroupCallback{
        /**
         * 分组回调函数
         */
        void onGrouped(List<BatchImageInfo> groups, long totalLength);
    }
}
