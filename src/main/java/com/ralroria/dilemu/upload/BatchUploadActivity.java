/*
 * Imports the images passed in the intent as several posts. BatchImageGrouper splits them into
 * batches, and each batch is sent in turn through UploadPresenter, with this activity receiving
 * progress and result callbacks. currentIndex selects the batch. dispatchUpload builds that
 * batch's request from the original files or after background compression. onUploaded or
 * onUploadError then advance the index and dispatch the next batch until none remain. The
 * cancelled flag stops callbacks from advancing once the user cancels.
 */
package com.ralroria.dilemu.upload;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.batchimport.BatchImageGrouper;
import com.ralroria.dilemu.imageselector.batchimport.BatchImageInfo;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.dialog.MenuDialog;
import com.ralroria.dilemu.lib.dialog.UploadDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ImageSaver;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.PhotoUploadDialog;

import java.util.ArrayList;
import java.util.List;

public class BatchUploadActivity extends BaseTitleActivity implements View.OnClickListener, UploadContract.UploadView {

    /**
     * Intent key for the ArrayList of ImageInfo parcelables read in onCreate.
     */
    public static final String EXTRA_IMAGE_LIST = "image_list";
    @BindView(R.id.siv_range_visible)
    SettingItemView mVisibilitySiv;
    @BindView(R.id.siv_record_original)
    SettingItemView mOriginalSiv;
    private List<BatchImageInfo> imageBatches;
    private long familyId;
    /**
     * Index into imageBatches of the batch being uploaded; advanced by onUploaded and
     * onUploadError.
     */
    private int currentIndex = 0;
    /**
     * Number of images across all batches, used as the denominator for progress.
     */
    private int totalCount;
    /**
     * Starts at 1 so the first progress callback already counts one image. It is never reset
     * between batches, so progress runs across the whole import.
     */
    private int uploadedCount = 1;
    private int visibility = 0;
    /**
     * Applies to every batch dispatched after it is set: true selects uploadOriginal and false
     * selects compressAndUpload.
     */
    private boolean isOriginal;
    private UploadDialog uploadDialog;
    private UploadPresenter uploader;
    /**
     * Set by the dialog's cancel button; once true, progress and result callbacks are ignored.
     */
    private boolean cancelled = false;

    private long timelineId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_upload);
        ButterKnife.bind(this);
        setTitleText("批量导入");
        setMenu1Text("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpload();
            }
        });

        // totalCount is taken from the full list before grouping.
        ArrayList<ImageInfo> list = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        familyId = AppHelper.getCurrentFamilyId(this);
        totalCount = list.size();
        isOriginal = true;

        mOriginalSiv.setSummaryText("原图");
        mVisibilitySiv.setSummaryText("所有亲");

        mOriginalSiv.setOnClickListener(this);
        mVisibilitySiv.setOnClickListener(this);

        BatchImageGrouper grouper = new BatchImageGrouper();
        // imageBatches and timelineId are set only inside this callback. createUploadParam and
        // buildImageItems index imageBatches, so the callback must have run before an upload
        // starts.
        grouper.group(list, new BatchImageGrouper.GroupCallback() {
            @Override
            public void onGrouped(List<BatchImageInfo> images, long timestamp) {
                timelineId = timestamp;
                imageBatches = images;
            }
        });
        uploader = new UploadPresenter(this, this);
    }

    public void startUpload() {
        // The dialog is created once and reused; pressing upload again shows it again and
        // dispatches the batch at currentIndex.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(this);
            uploadDialog.setLeftButtonRes(R.string.cancel, new BaseDialog.ButtonListener() {
                @Override
                public void onClick(Dialog baseDialog) {
                    // Set first, so no progress or result callback arriving after this point
                    // advances batches or touches the dialog.
                    cancelled = true;
                    uploader.cancel();
                    uploader.release();
                    baseDialog.cancel();
                    finish();
                }
            });
        }
        uploadDialog.setProgressPrefix("批量导入中");
        uploadDialog.show();

        dispatchUpload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_range_visible:
                showVisibilityDialog();
                break;
            case R.id.siv_record_original:
                showQualityDialog();
                break;
        }
    }

    private void showQualityDialog() {
        PhotoUploadDialog dialog = new PhotoUploadDialog(this, timelineId);
        dialog.setTitleText("上传照片质量");
        dialog.setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
            @Override
            public void onClick(Dialog baseDialog) {
                // Changes the summary and every batch dispatched afterwards, but not a batch
                // already handed to the presenter.
                isOriginal = dialog.isOriginalChecked();
                if (isOriginal) {
                    mOriginalSiv.setSummaryText("原图");
                } else {
                    mOriginalSiv.setSummaryText("高清图");
                }
                baseDialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showVisibilityDialog() {
        MenuBuilder builder = new MenuBuilder(this);
        getMenuInflater().inflate(R.menu.range_visibility, builder);
        MenuDialog menuDialog = new MenuDialog(this, builder);
        menuDialog.setTitleText("选择可见范围");
        menuDialog.setItemListener(new MenuDialog.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_family: {
                        visibility = 0;
                        break;
                    }
                    case R.id.menu_self: {
                        visibility = 1;
                        break;
                    }
                }
                mVisibilitySiv.setSummaryText(item.getTitle().toString());
            }
        });
        menuDialog.show();
    }

    private void dispatchUpload() {
        // isOriginal is read again for each batch, so a change of quality takes effect from the
        // next dispatch.
        if (isOriginal) {
            uploadOriginal();
        } else {
            compressAndUpload();
        }
    }

    /**
     * 上传原图
     */
    private void uploadOriginal() {
        // Sends the current batch's files unchanged; total is this batch's photo count, not
        // totalCount.
        UploadInfo uploadInfo = new UploadInfo();

        List<UploadInfo.PhotoItem> photos = buildImageItems();
        MediaInfo mediaInfo = createUploadParam();

        uploadInfo.total = photos.size();

        uploadInfo.type = UploadInfo.TYPE_ORIGINAL;
        uploadInfo.photos = photos;
        uploadInfo.info = mediaInfo;

        uploader.setUploadInfo(uploadInfo);
    }

    private void compressAndUpload() {
        // Compresses each photo of the current batch into thumbnailBytes on the io scheduler. The
        // whole list then goes to the presenter as a compressed upload on the main thread, so
        // nothing is sent until every photo is done.
        final List<UploadInfo.PhotoItem> items = buildImageItems();

        Observable.fromIterable(items)
                .doOnNext(new Consumer<UploadInfo.PhotoItem>() {
                    @Override
                    public void accept(UploadInfo.PhotoItem photo) {
                        photo.thumbnailBytes = ImageSaver.compress(photo.orientation, photo.filePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadInfo.PhotoItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UploadInfo.PhotoItem item) {
                        onItemCompressed(item);
                    }

                    public void onItemCompressed(UploadInfo.PhotoItem photoItem) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error setUploadInfo is not called, so this batch sends nothing and is
                        // reported as failed so the next batch starts.
                        e.printStackTrace();
                        Logger.withCallerInfo(e.getMessage());
                        BatchUploadActivity.this.onUploadError(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Logger.withCallerInfo("compress over");
                        MediaInfo createParam = createUploadParam();
                        UploadInfo uploadInfo = new UploadInfo();
                        uploadInfo.type = UploadInfo.TYPE_COMPRESSED;
                        uploadInfo.info = createParam;
                        uploadInfo.total = items.size();
                        uploadInfo.photos = items;
                        uploader.setUploadInfo(uploadInfo);
                    }
                });
    }

    private MediaInfo createUploadParam() {
        // Batch time is in seconds and is converted to milliseconds, so a time of 60 becomes
        // 60000; the L suffix keeps the multiplication in long. Text and location are empty
        // because this screen has no fields for them.
        MediaInfo param = new MediaInfo();
        param.visibility = visibility;
        param.text = "";
        param.timeMillis = imageBatches.get(currentIndex).time * 1000L;
        param.location = "";
        param.familyId = familyId;
        return param;
    }

    private List<UploadInfo.PhotoItem> buildImageItems() {
        // Only the batch at currentIndex is converted, with copyFrom filling each PhotoItem from
        // its ImageInfo.
        List<ImageInfo> girds = imageBatches.get(currentIndex).images;
        List<UploadInfo.PhotoItem> photoItems = new ArrayList<>();

        for (ImageInfo imageInfo : girds) {
            UploadInfo.PhotoItem photo = new UploadInfo.PhotoItem();
            photo.copyFrom(imageInfo);
            photoItems.add(photo);
        }

        return photoItems;
    }

    @Override
    public void onProgress(int current) {
        if (!cancelled) {
            // The percentage is truncated. With totalCount 8, the first call gives 1/8*100 = 12.5,
            // shown as 12, and the eighth call gives 100. The current argument is only logged.
            int percent = (int) (uploadedCount / (float) totalCount * 100);
            uploadDialog.updateProgress(percent);
            uploadedCount++;
            Logger.withCallerInfo("" + current);
        }
    }

    @Override
    public void onUploaded(long id) {
        // The returned id is not used. The index advances and the next batch starts; after the
        // last batch the dialog closes and RESULT_OK is returned.
        if (!cancelled) {
            currentIndex++;
            if (currentIndex < imageBatches.size()) {
                dispatchUpload();
            } else {
                if (uploadDialog != null) {
                    uploadDialog.cancel();
                    uploadDialog = null;
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onUploadError(String error) {
        // An error with exactly this text is only shown as a toast and does not advance
        // currentIndex, so no further batch is dispatched from here.
        if (error.equals("已取消上传")) {
            ToastUtils.showToast(getApplicationContext(), error);
            return;
        }

        // Any other error skips the failed batch in the same way onUploaded advances, and the
        // import still ends with RESULT_OK after the last batch.
        if (!cancelled) {
            currentIndex++;
            if (currentIndex < imageBatches.size()) {
                dispatchUpload();
            } else {
                if (uploadDialog != null) {
                    uploadDialog.cancel();
                    uploadDialog = null;
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }
}
