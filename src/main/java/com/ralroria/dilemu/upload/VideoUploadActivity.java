/*
 * The screen first asks the presenter for the video's stored record and thumbnail, and onSuccess
 * fills videoInfo from the answer. The upload menu item then opens a progress dialog and hands the
 * post from buildUploadParam, along with that videoInfo, to the presenter. Progress, completion
 * and failure come back through the callback methods, which update or close the dialog.
 */
package com.ralroria.dilemu.upload;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.dialog.UploadDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.VideoInfo;

/**
 * Posts one device video to the timeline with text, time, visibility and location. Started with
 * "extra_video_id" (MediaStore id), "extra_video_path" and "extra_compress" (true when the path is
 * the editor's output). Answers RESULT_OK once the video is posted.
 */
public class VideoUploadActivity extends BaseUploadActivity implements UploadContract.ThumbnailCallback {

    @BindView(R.id.iv_video_thumb)
    ImageView mImageView;

    private VideoThumbnailPresenter presenter;
    private VideoInfo videoInfo;
    private long videoId;
    private String videoPath;
    private boolean compress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        ButterKnife.bind(this);
        setTitleText("视频上传");
        setMenu1Text("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpload();
            }
        });
        setDefaultDate();

        // videoId and videoPath are kept so that onSuccess can build a VideoInfo when the lookup
        // finds nothing.
        videoId = getIntent().getLongExtra("extra_video_id", 0);
        videoPath = getIntent().getStringExtra("extra_video_path");
        compress = getIntent().getBooleanExtra("extra_compress", false);

        presenter = new VideoThumbnailPresenter(this, this);
        // The answer arrives at onSuccess; until then, startUpload refuses with a toast.
        presenter.loadThumbnail(this, videoId);
    }

    /**
     * Starts the upload.
     */
    @Override
    protected void startUpload() {
        // videoInfo is null until onSuccess has run.
        if (videoInfo == null) {
            ToastUtils.show(getApplicationContext(), "没有找到视频");
            return;
        }
        // The dialog is built once and reused for later attempts, and reset runs before every
        // show.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(this);
            uploadDialog.setLeftButtonRes(R.string.cancel, new BaseDialog.ButtonListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // Leaving the screen releases the presenter, which stops the upload.
                    dialog.dismiss();
                    finish();
                }
            });
        }
        uploadDialog.reset();
        uploadDialog.setProgressPrefix("视频上传中");
        uploadDialog.show();
        presenter.processVideo(buildUploadParam(), videoInfo);
        presenter.start();
    }

    /**
     * The stored video and its first frame, or null for an unknown id; then the path the screen
     * was started with is sent.
     */
    @Override
    public void onSuccess(VideoInfo videoStamp) {
        // An id the store doesn't know still gets uploaded: the info carries the screen's path and
        // no bitmap, so no thumbnail is shown.
        if (videoStamp == null) {
            videoStamp = new VideoInfo();
            videoStamp.videoId = videoId;
            videoStamp.videoPath = videoPath;
        } else if (compress) {
            videoStamp.tmpPath = videoPath;
        }
        videoInfo = videoStamp;
        if (videoStamp.bitmap != null) {
            mImageView.setImageBitmap(videoStamp.bitmap);
        }
    }

    @Override
    public void onUploadStart() {
        Logger.debug();
    }

    @Override
    public void onTotal(long total) {
        Logger.debug("video size:" + total);
    }

    @Override
    public void onProgress(long done, long total) {
        if (uploadDialog != null) {
            uploadDialog.updateBytes(done, total);
        }
    }

    @Override
    public void onUploadComplete() {
        if (uploadDialog != null) {
            uploadDialog.cancel();
        }
        ToastUtils.show(getApplicationContext(), "上传成功");
        // RESULT_OK tells the caller that the post was created.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(String message) {
        // The screen stays open after a failure, so the menu item can start the upload again.
        if (uploadDialog != null) {
            uploadDialog.cancel();
        }
        ToastUtils.show(getApplicationContext(), message);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getApplicationContext(), message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after a successful upload, because that path calls finish.
        presenter.release();
    }
}
