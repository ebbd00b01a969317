/*
 * Lets the user post text with optional photos. Photos passed in by the caller appear in a
 * four-column grid, where the user can add more from the album or remove some through the preview
 * screen, and the total size is recalculated after each change. The upload button rejects a post
 * with neither text nor photos, uploads text alone at once, and otherwise calls confirmUpload.
 * Uploading opens a progress dialog and, unless originals are chosen, compresses each photo on an
 * IO thread before handing an UploadInfo to UploadPresenter. The presenter answers through the
 * UploadView callbacks, which update the dialog and, on success, finish with the new timeline id.
 */
package com.ralroria.dilemu.upload;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.imageselector.album.ImagePreviewActivity;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.dialog.UploadDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ImageSaver;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts text and photos. Originals are sent as upload type TYPE_ORIGINAL. Otherwise each photo
 * is compressed first and sent as TYPE_COMPRESSED.
 */
public class PhotoUploadActivity extends BaseUploadActivity implements ImageGridAdapter.ItemActionListener, UploadContract.UploadView {
    /**
     * Intent key for the ImageInfo list the caller passes in; that list becomes the adapter's
     * initial data.
     */
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final int MAX_PHOTO_LIMIT = 999;
    public static final int DEFAULT_PHOTO_COUNT = 9;
    /**
     * Cap on grid photos. onAddClick asks the album only for the room left: if
     * photoAdapter.getCount() returns 90, the selector allows 9 more.
     */
    public static final int MAX_PHOTO_COUNT = 99;
    @BindView(R.id.photo_upload_recyclerview)
    RecyclerView mRecyclerView;
    private ImageGridAdapter photoAdapter;

    /**
     * Created in onCreate after the adapter and released in onDestroy.
     */
    private UploadPresenter uploadPresenter;
    /**
     * Created on the first upload and reused afterwards; the progress and result callbacks use it,
     * so they rely on startUpload having run.
     */
    private UploadDialog mProgressDialog;
    /**
     * Captured so onDestroy can stop pending compression.
     */
    private Disposable compressDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        ButterKnife.bind(this);

        setTitleText("照片上传");
        setMenu1Text("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only text with no photos counts as empty.
                if (TextUtils.isEmpty(mCommentEditText.getText().toString().trim()) && photoAdapter.getImages().size() == 0) {
                    ToastUtils.show(getApplicationContext(), "请输入内容");
                } else if (photoAdapter.getImages().size() == 0) {
                    //纯文字更新
                    startUpload();
                } else {
                    confirmUpload();
                }
            }
        });
        // Null when the caller set no EXTRA_PHOTOS; the same list object goes to
        // calculateTotalSize and to the adapter.
        List<ImageInfo> dataList = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        initData();
        calculateTotalSize(dataList);

        PhoneUtils.configRecyclerView(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager glm = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(glm);
        mRecyclerView.addItemDecoration(new DividerDecoration(getApplicationContext(), 12));
        photoAdapter = new ImageGridAdapter(this, dataList);
        photoAdapter.setMaxCount(MAX_PHOTO_COUNT);
        photoAdapter.setItemListener(this);
        mRecyclerView.setAdapter(photoAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The activity is both the context and the UploadView that receives the presenter's
        // callbacks.
        uploadPresenter = new UploadPresenter(this, this);
    }

    private void initData() {
        setDefaultDate();
    }

    @Override
    protected void startUpload() {
        if (mProgressDialog == null) {
            mProgressDialog = new UploadDialog(this);
            // The cancel button asks the presenter to stop and closes the dialog.
            mProgressDialog.setLeftButtonRes(R.string.cancel, new BaseDialog.ButtonListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Logger.withCallerInfo("click cancel.original");
                    uploadPresenter.cancel();
                    dialog.dismiss();
                }
            });
        }
        mProgressDialog.setProgressPrefix("照片上传中");
        mProgressDialog.show();
        // Runs for both branches, before any UploadInfo is built.
        fetchImageIds(photoAdapter.getImages());

        // isOriginal comes from the base activity; originals skip compression and are submitted
        // immediately.
        if (isOriginal) {
            List<UploadInfo.PhotoItem> selectedPhotos = photoAdapter.getSelectedPhotos();
            MediaInfo mediaInfo = buildUploadParam();
            UploadInfo uploadInfo = new UploadInfo();
            uploadInfo.type = UploadInfo.TYPE_ORIGINAL;
            uploadInfo.info = mediaInfo;
            uploadInfo.total = selectedPhotos.size();
            uploadInfo.photos = selectedPhotos;
            submitUpload(uploadInfo);
        } else {
            final List<UploadInfo.PhotoItem> photoItems = photoAdapter.getSelectedPhotos();
            Logger.withCallerInfo("start compress");
            mProgressDialog.setProgressPrefix("照片压缩中");
            // Photos are compressed one by one on the IO thread in list order. Each result is
            // stored on its own PhotoItem, so photoItems carries the compressed bytes into
            // onComplete.
            Observable.fromIterable(photoItems)
                    .doOnNext(new Consumer<UploadInfo.PhotoItem>() {
                        @Override
                        public void accept(UploadInfo.PhotoItem item) {
                            item.thumbnailBytes = ImageSaver.compress(item.orientation, item.filePath);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UploadInfo.PhotoItem>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compressDisposable = d;
                        }

                        @Override
                        public void onNext(UploadInfo.PhotoItem o) {
                            onCompressed(o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Logger.withCallerInfo(e.getMessage());
                            onUploadError("照片压缩失败");
                        }

                        @Override
                        public void onComplete() {
                            Logger.withCallerInfo("compress over");
                            MediaInfo mediaInfo = buildUploadParam();
                            UploadInfo uploadInfo = new UploadInfo();
                            uploadInfo.type = UploadInfo.TYPE_COMPRESSED;
                            uploadInfo.info = mediaInfo;
                            uploadInfo.total = photoItems.size();
                            uploadInfo.photos = photoItems;
                            submitUpload(uploadInfo);
                        }

                        public void onCompressed(UploadInfo.PhotoItem photo) {
                        }
                    });
        }
    }

    /**
     * Passes the finished info to the presenter; this is the last step of both the original and
     * the compressed path.
     */
    private void submitUpload(UploadInfo uploadInfo) {
        mProgressDialog.setProgressPrefix("照片上传中");
        uploadPresenter.setUploadInfo(uploadInfo);
    }

    @Override
    public void onItemClick(int position) {
        Logger.withCallerInfo("position:" + position);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_image_list", (ArrayList<ImageInfo>) photoAdapter.getImages());
        bundle.putInt("extra_current_position", position);
        bundle.putInt("extra_preview_type", 1);
        ActivityNavigator.startActivityForResult(this, ImagePreviewActivity.class, bundle, 0);
    }

    @Override
    public void onAddClick() {
        Logger.withCallerInfo("add photo");
        ImageSelector.getInstance()
                .maxCount(MAX_PHOTO_COUNT - photoAdapter.getCount())
                .selectMode(1)
                .showCamera(false)
                .openAlbum(this);
    }

    @Override
    public void onProgress(int progress) {
        mProgressDialog.updateProgress(progress);
    }

    @Override
    public void onUploaded(long timelineId) {
        Logger.debug();
        attachToTimeline(timelineId);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.cancel();
                ToastUtils.show(getApplicationContext(), "上传成功");
            }
        });
        Intent intent = new Intent();
        intent.putExtra("extra_timeline_id", timelineId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void onUploadError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.reset();
                mProgressDialog.cancel();
                ToastUtils.show(getApplicationContext(), msg);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.REQUEST_ALBUM) {
            //获取图片地址
            if (resultCode == RESULT_OK) {
                List<ImageInfo> results = data.getParcelableArrayListExtra("selected_result");
                // Only a non-empty selection triggers the append, the refresh and the size
                // recalculation.
                if (results.size() != 0) {
                    photoAdapter.addImages(results);
                    photoAdapter.notifyDataSetChanged();
                    calculateTotalSize(photoAdapter.getImages());
                }
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                ArrayList<Integer> deleteList = data.getIntegerArrayListExtra("extra_delete_list");
                List<ImageInfo> images = photoAdapter.getImages();
                List<ImageInfo> willRemoveList = new ArrayList<>();
                for (int a : deleteList) {
                    // An image is added only when the index falls within the list, so out-of-range
                    // indexes are ignored.
                    for (int b = 0; b < images.size(); b++) {
                        if (a == b) {
                            willRemoveList.add(images.get(b));
                            break;
                        }
                    }
                }
                images.removeAll(willRemoveList);
                photoAdapter.notifyDataSetChanged();

                calculateTotalSize(photoAdapter.getImages());
            }
        }
    }

    /**
     * Returns whether i equals any entry of deleteList; each Integer is unboxed, so values rather
     * than references are compared.
     */
    private boolean containsPosition(int i, ArrayList<Integer> deleteList) {
        for (Integer num : deleteList) {
            if (i == num) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops delivery of further compression results; the presenter is released after
        // that.
        if (compressDisposable != null) {
            compressDisposable.dispose();
        }
        uploadPresenter.release();
    }
}
