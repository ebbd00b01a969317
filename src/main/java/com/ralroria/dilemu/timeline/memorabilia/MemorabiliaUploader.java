/*
 * Uploads a memorabilia entry: its photos go to object storage through uploadClient, then a record
 * links them to a child. startUpload stores the UploadInfo, its media info, the description, the
 * child id and the photo count, and then calls prepareUpload. The remaining overrides are hooks
 * for UploadTask. requestUploadParams fetches upload parameters, and buildObjectKeys names every
 * photo. uploadPhotos sends those not yet in uploadedKeys and reports progress. submitMemorabilia
 * posts the record, and onUploadResult reports the outcome to the listener.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.ralroria.dilemu.http.ApiException;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.TimelineApi;
import com.ralroria.dilemu.http.request.timeline.MemorabiliaAddRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.http.response.user.UserPhotoUploadResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.upload.UploadInfo;
import com.ralroria.dilemu.upload.UploadTask;

import java.util.ArrayList;
import java.util.List;

public class MemorabiliaUploader extends UploadTask {

    private String customDescription;
    private List<String> photoObjectKeys;
    private long childId;
    private UploadInfo uploadParams;


    public MemorabiliaUploader(Context context) {
        super(context);
    }

    /**
     * startUpload must run before the hooks, because uploadPhotos, buildObjectKeys and
     * submitMemorabilia read the fields set here; total comes from uploadParams.total, not from
     * the size of photos, and buildObjectKeys indexes photos up to it.
     */
    public void startUpload(long childId,String description,UploadInfo uploadParams) {
        this.uploadParams = uploadParams;
        this.mediaInfo = this.uploadParams.info;
        this.customDescription = description;
        this.childId = childId;
        this.total = this.uploadParams.total;

        prepareUpload();
    }

    @Override
    protected void prepareUpload() {
        super.prepareUpload();
    }

    @Override
    protected Observable<UploadParamResponse> requestUploadParams() {
        return ApiClient.getInstance().createService(TimelineApi.class)
                .getMemorabiliaUploadParam(new BaseRequest())
                .map(new ResultCheckFunction<UploadParamResponse>(1));
    }

    @Override
    protected Observable<String> uploadPhotos() {
        // A cancelled task fails at once with an ApiException instead of emitting keys, so no
        // further photo is sent.
        if(cancelled){
            Logger.withCallerInfo("cancel");
            return Observable.<String>error(new ApiException("用户已取消上传",2));
        }
        // Photos whose objectKey is already in uploadedKeys are skipped, so running this again
        // sends only the rest; flatMap lets uploads overlap, so keys can arrive in any order.
        return Observable.fromIterable(uploadParams.photos)
                .filter(new Predicate<UploadInfo.PhotoItem>() {
                    @Override
                    public boolean test(UploadInfo.PhotoItem photo) throws Exception {
                        String key = photo.objectKey;
                        return !uploadedKeys.contains(key);
                    }
                })
                .flatMap(new Function<UploadInfo.PhotoItem, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(UploadInfo.PhotoItem photo) {
                        String key = photo.objectKey;
                        Logger.withCallerInfo("objectKey="+key);
                        // isOriginal uploads the file from its path. Any other type sends the
                        // in-memory thumbnail bytes under the same key.
                        if(uploadParams.isOriginal()){
                            return uploadClient.uploadFile(photo.filePath,key, 2);
                        }else{
                            return uploadClient.uploadBytes(photo.thumbnailBytes,key, 2);
                        }

                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String objectKey) throws Exception {
                        // Progress is the uploaded count over total as a percent, computed in
                        // float and truncated: with 2 of 3 photos done, 2/3*100 = 66.67 becomes
                        // 66.
                        onPhotoUploaded(objectKey);
                        if(listener != null){
                            int count = uploadedKeys.size();
                            listener.onProgress((int)((float)count/uploadParams.total*100));
                        }
                    }
                });
    }

    @Override
    protected Observable<UserPhotoUploadResponse> submitMemorabilia() {
        Logger.debug();
        MemorabiliaAddRequest request = new MemorabiliaAddRequest();
        request.text = mediaInfo.text;
        request.location = mediaInfo.location;
        request.visibility = mediaInfo.visibility;
        request.memorabiliaTime = mediaInfo.timeMillis;
        request.childId = childId;
        request.customDescription = customDescription;
        // photoObjectKeys keeps the order set by buildObjectKeys, so the record lists the photos
        // in their original order even if uploads finished out of order.
        request.photoObjectKeys = photoObjectKeys;
        return ApiClient.getInstance().createService(TimelineApi.class)
                .addMemorabilia(request)
                .map(new ResultCheckFunction<UserPhotoUploadResponse>());
    }

    @Override
    protected void onUploadResult(BaseResponse responseOrNull) {
        // status is set to -1 before either outcome is reported.
        status = -1;
        if(responseOrNull != null){
            UserPhotoUploadResponse returnResult = null;
            // Only a UserPhotoUploadResponse yields an id, so any other non-null response reaches
            // neither onSuccess nor onFailure.
            if(responseOrNull instanceof  UserPhotoUploadResponse){
                returnResult = (UserPhotoUploadResponse)responseOrNull;
                Logger.withCallerInfo("id="+returnResult.id);
            }
            if(returnResult != null && listener != null){
                listener.onSuccess(returnResult.id);
            }
        }else{
            if(listener != null){
                listener.onFailure("上传失败，请重试!");
            }
        }
    }

    @Override
    protected void buildObjectKeys() {
        photoObjectKeys = new ArrayList<String>();
        for(int index = 0;index < total;index++){
            UploadInfo.PhotoItem photo = this.uploadParams.photos.get(index);
            // Each key is keyPrefix, then the current millis, a dash, the 1-based index, an
            // underscore and widthxheight. For example, index 1 of an 800x600 photo ends in
            // -2_800x600.jpg. The millis are read once per photo, so keys in one batch can differ
            // in that part.
            String objectKey = keyPrefix + System.currentTimeMillis()+ '-'+ (index+1) + '_'
                    +photo.width+'x'+photo.height+".jpg";
            // The key is written back onto the photo item because uploadPhotos filters and uploads
            // by photo.objectKey.
            photo.objectKey = objectKey;
            photoObjectKeys.add(objectKey);
        }
    }
}
