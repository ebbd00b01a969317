package com.ralroria.dilemu.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ralroria.dilemu.http.ApiException;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.lib.log.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * Puts files into Aliyun OSS (PutObject) with the endpoint, bucket and STS credentials of an
 * upload-param response. Each upload is an Observable that emits the object key once the object
 * is stored, or fails with an ApiException carrying the caller's error code.
 */
public class OssUploader {

    private final Context context;
    private OSS oss;
    private String bucketName;
    /**
     * The key the server named in the upload params, for an upload of one object.
     */
    private String objectKey;
    private final List<OSSAsyncTask> runningTasks = new ArrayList<>();

    public OssUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds the OSS client for the next uploads.
     */
    public void setUploadParams(UploadParamResponse params) {
        OSSCredentialProvider credentialProvider;
        if (TextUtils.isEmpty(params.securityToken)) {
            credentialProvider = new OSSPlainTextAKSKCredentialProvider(params.accessKey, params.secretKey);
        } else {
            credentialProvider = new OSSStsTokenCredentialProvider(params.accessKey, params.secretKey,
                    params.securityToken);
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // With the system property "dilemu.server" set, uploads go through that stand-in server as
        // an HTTP proxy; the endpoint stays as it is.
        String server = System.getProperty("dilemu.server");
        if (server != null) {
            conf.setProxyHost(URI.create(server).getHost());
            conf.setProxyPort(URI.create(server).getPort());
        }
        oss = new OSSClient(context, params.endpoint, credentialProvider, conf);
        bucketName = params.bucketName;
        objectKey = params.objectKey;
    }

    /**
     * Puts data under the key of the upload params. Data over maxSize bytes is refused.
     */
    public Observable<String> upload(byte[] data, long maxSize, int errorCode) {
        if (data != null && data.length > maxSize) {
            return Observable.error(new ApiException("文件太大，无法上传", errorCode));
        }
        return uploadBytes(data, objectKey, errorCode);
    }

    public Observable<String> uploadBytes(byte[] data, String objectKey, int errorCode) {
        return put(new PutObjectRequest(bucketName, objectKey, data), errorCode, null);
    }

    public Observable<String> uploadFile(String filePath, String objectKey, int errorCode) {
        return uploadFile(filePath, objectKey, errorCode, null);
    }

    /**
     * progress, when given, hears the bytes sent so far and the file size.
     */
    public Observable<String> uploadFile(String filePath, String objectKey, int errorCode,
                                         OSSProgressCallback<PutObjectRequest> progress) {
        return put(new PutObjectRequest(bucketName, objectKey, filePath), errorCode, progress);
    }

    /**
     * The put runs on the subscribing thread and ends before the next one starts, so the files of
     * a flatMap go one after another and a failure stops the rest.
     */
    private Observable<String> put(final PutObjectRequest request, final int errorCode,
                                   final OSSProgressCallback<PutObjectRequest> progress) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                if (progress != null) {
                    request.setProgressCallback(progress);
                }
                final OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(request, null);
                synchronized (runningTasks) {
                    runningTasks.add(task);
                }
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        task.cancel();
                    }
                });
                try {
                    task.getResult();
                    emitter.onNext(request.getObjectKey());
                    emitter.onComplete();
                } catch (ClientException | ServiceException e) {
                    String message = e instanceof ServiceException ? ((ServiceException) e).getRawMessage() : e.getMessage();
                    Logger.error("upload fail:" + request.getObjectKey() + "," + message);
                    emitter.tryOnError(new ApiException("上传失败，请重试!", errorCode));
                } finally {
                    synchronized (runningTasks) {
                        runningTasks.remove(task);
                    }
                }
            }
        });
    }

    /**
     * Cancels the uploads under way; each of them then fails.
     */
    public void cancel() {
        List<OSSAsyncTask> tasks;
        synchronized (runningTasks) {
            tasks = new ArrayList<>(runningTasks);
        }
        for (OSSAsyncTask task : tasks) {
            task.cancel();
        }
    }
}
