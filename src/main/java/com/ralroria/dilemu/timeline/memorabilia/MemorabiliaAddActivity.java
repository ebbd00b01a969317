/*
 * Lets the user compose one memorabilia entry for a child: pick an event name, write text, add up
 * to nine images, then send it through MemorabiliaUploadHelper from the upload menu item. The
 * child id and an optional preset event name come from the launching intent. The name can later
 * change through MemorabiliaEventDialog or, when that dialog reports null, through
 * CustomMemoraTypeActivity (request 2). Image picks, previews and deletions return through
 * onActivityResult, which edits the adapter's data and refreshes the grid. startUpload either
 * sends the original photos at once or compresses them on an io thread first; progress, success
 * and errors come back through the view callbacks, which update or close the shared uploadDialog.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.AlbumConfig;
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.imageselector.album.ImagePreviewActivity;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.dialog.UploadDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ImageSaver;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.decoration.DividerDecoration;
import com.ralroria.dilemu.upload.BaseUploadActivity;
import com.ralroria.dilemu.upload.ImageGridAdapter;
import com.ralroria.dilemu.upload.MediaInfo;
import com.ralroria.dilemu.upload.UploadInfo;
import com.ralroria.dilemu.views.dialog.MemorabiliaEventDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handed to MemorabiliaUploadHelper as its view in onCreate and to ImageGridAdapter as its item
 * listener, so upload callbacks and grid taps both land in this activity.
 */
public class MemorabiliaAddActivity extends BaseUploadActivity implements MemorabiliaContract.MemorabiliaTypeView, ImageGridAdapter.ItemActionListener {

    /**
     * Intent extra carrying a preset event name; MemorabiliaListActivity puts null here for its
     * header row and a default title for a placeholder row.
     */
    public static final String MEMORABILIA_KEY = "memorabilia_str";
    @BindView(R.id.memorabilia_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_events_icon)
    ImageView mImageView;
    @BindView(R.id.tv_dashiji_name)
    TextView mDaShiJiNameView;
    @BindView(R.id.contentView)
    LinearLayout mContentView;

    private ImageGridAdapter imageAdapter;
    /**
     * Starts empty and album results are appended to it; the upload menu check and startUpload
     * both read it to decide whether there are images.
     */
    List<ImageInfo> selectedImages = new ArrayList<>();

    /**
     * Stays -1 if the launching intent has no extra_child_id; passed unchanged to every upload.
     */
    private long childId = -1;
    /**
     * Null until a name comes from the intent, the event dialog or the custom type screen; the
     * upload menu action refuses to proceed while it is empty.
     */
    private String memorabiliaName;

    private MemorabiliaUploadHelper uploadPresenter;
    private Disposable compressDisposable;
    /**
     * Built on the first tap of the name label and reused for later taps.
     */
    MemorabiliaEventDialog memoraTypeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorabilia);
        ButterKnife.bind(this);
        setTitleText("添加大事记");
        setMenu1Text("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters: an event name is required first, then at least one
                // image or non-empty trimmed text. Only when images are present does it go through
                // confirmUpload; text alone goes straight to startUpload.
                if (TextUtils.isEmpty(memorabiliaName)) {
                    ToastUtils.show(getApplicationContext(), "请选择一个大事记");
                    return;
                }
                // Trimmed so whitespace-only text counts as empty: with no images, "  " becomes ""
                // and the content prompt is shown.
                String content = mCommentEditText.getText().toString().trim();
                boolean hasImage = selectedImages != null && selectedImages.size() > 0;

                if (!hasImage && TextUtils.isEmpty(content)) {
                    ToastUtils.show(getApplicationContext(), "请输入内容");
                    return;
                }
                if (hasImage) {
                    confirmUpload();
                } else {
                    startUpload();
                }
            }
        });
        childId = getIntent().getLongExtra("extra_child_id", -1);
        memorabiliaName = getIntent().getStringExtra(MEMORABILIA_KEY);
        setupRecyclerView();
        // Without a preset name the label shows a prompt, and tapping it opens the event dialog.
        if(memorabiliaName == null){
            mDaShiJiNameView.setText("请选择大事记");
        }else{
            mDaShiJiNameView.setText(memorabiliaName);
        }
        mImageView.setImageResource(MemorabiliaEventImages.getEventImageRes(memorabiliaName));

        uploadPresenter = new MemorabiliaUploadHelper(context, this);
        // Four columns; setMaxCount(9) on the adapter matches the nine-image limit used again in
        // onAddClick.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerDecoration(getApplicationContext(), 12));
        imageAdapter = new ImageGridAdapter(this, selectedImages);
        imageAdapter.setMaxCount(9);
        imageAdapter.setItemListener(this);
        mRecyclerView.setAdapter(imageAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Default result, so leaving the screen reports cancel; onUploadSuccess replaces it with
        // RESULT_OK.
        setResult(RESULT_CANCELED);

    }


    /**
     * Runs before onCreate assigns the grid layout manager, decoration and adapter, so those are
     * applied after PhoneUtils.initRecyclerView's setup.
     */
    private void setupRecyclerView() {
        setDefaultDate();
        PhoneUtils.initRecyclerView(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
    }

    @OnClick(R.id.tv_dashiji_name)
    public void onFirstTextClick() {
        // Hides the soft keyboard before the event dialog opens.
        KeyboardUtils.setSoftInputVisible(context, mContentView, false);
        showMemoraTypeDialog();
    }

    @Override
    protected void startUpload() {
        // The dialog is built once and reused until onUploadSuccess or showError drops it; its
        // cancel button dismisses it and cancels the helper's upload.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(this);
            uploadDialog.setLeftButtonRes(R.string.cancel, new BaseDialog.ButtonListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    uploadPresenter.cancel();
                }
            });
        }
        uploadDialog.setProgressPrefix("照片上传中");
        uploadDialog.show();
        fetchImageIds(selectedImages);
        // Branches on the inherited isOriginal flag; photos come from the adapter, not directly
        // from selectedImages.
        if (isOriginal) {
            List<UploadInfo.PhotoItem> photos = imageAdapter.getSelectedPhotos();
            MediaInfo uploadParam = buildUploadParam();
            UploadInfo info = new UploadInfo();
            // upload the original images
            info.type = 1;
            info.info = uploadParam;
            info.total = photos.size();
            info.photos = photos;
            sendUpload(info);
        } else {
            // Declared final so the anonymous observer can hand this same list to the upload from
            // onComplete.
            final List<UploadInfo.PhotoItem> photos = imageAdapter.getSelectedPhotos();
            // Compression runs in doOnNext on the subscribeOn scheduler, and results are observed
            // on the main thread. sendUpload is reached only from onComplete, after every item is
            // compressed. If compression fails, the stream ends in onError, which logs, closes
            // the dialog and tells the user, so nothing is sent.
            Observable.fromIterable(photos)
                    .doOnNext(new Consumer<UploadInfo.PhotoItem>() {
                        @Override
                        public void accept(UploadInfo.PhotoItem item) {
                            // This sets thumbnailBytes on the same PhotoItem objects held in
                            // photos, which onComplete then passes whole to the upload.
                            item.thumbnailBytes = ImageSaver.compress(item.orientation, item.filePath);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept in compressDisposable so onDestroy can stop compression if the
                            // screen closes mid-stream.
                            compressDisposable = d;
                        }

                        public void handleItem(UploadInfo.PhotoItem item) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // The observer is raw, so items arrive as Object and are cast back to
                            // PhotoItem.
                            handleItem((UploadInfo.PhotoItem) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Logger.withCallerInfo(e.getMessage());
                            showError("照片压缩失败");
                        }

                        @Override
                        public void onComplete() {
                            Logger.withCallerInfo("compress over");
                            MediaInfo uploadParam = buildUploadParam();
                            UploadInfo info = new UploadInfo();
                            // upload the compressed images
                            info.type = 3;
                            info.info = uploadParam;
                            info.total = photos.size();
                            info.photos = photos;
                            sendUpload(info);

                        }
                    });
        }

    }

    /**
     * Both startUpload branches end here, sending the child id and the event name current at that
     * moment with the built UploadInfo.
     */
    private void sendUpload(UploadInfo info) {
        uploadPresenter.upload(childId, memorabiliaName, info);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the preview in delete mode with the full image list and the tapped index under
        // request 0; deletions come back in onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_image_list", (ArrayList) imageAdapter.getImages());
        bundle.putInt("extra_current_position", position);
        bundle.putInt("extra_preview_type", ImagePreviewActivity.PREVIEW_TYPE_DELETE);
        ActivityNavigator.startActivityForResult(this, ImagePreviewActivity.class, bundle, 0);
    }

    @Override
    public void onAddClick() {
        // Remaining capacity: the code treats getItemCount() - 1 as the images already chosen, so
        // with 3 images the count is 4 and 9 - 3 = 6 more may be picked.
        ImageSelector.getInstance()
                .maxCount(9 - (imageAdapter.getItemCount() - 1))
                .selectMode(AlbumConfig.MODE_MULTIPLE)
                .showCamera(false)
                .openAlbum(this);
    }

    @Override
    public void onUploadProgress(int percent) {
        // In this class uploadDialog is only assigned in startUpload.
        uploadDialog.updateProgress(percent);
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Upload success: attach the timeline, close the dialog, and hand the new id back. Nulling the
     * dialog makes the next startUpload build a fresh one.
     */
    @Override
    public void onUploadSuccess(long timelineId) {
        attachToTimeline(timelineId);
        if (uploadDialog != null) {
            uploadDialog.cancel();
            uploadDialog = null;
        }
        ToastUtils.show(getApplicationContext(), "上传成功");
        // The new id goes back as extra_timeline_id; MemorabiliaListActivity's add handler uses
        // only the RESULT_OK code.
        Intent data = new Intent();
        data.putExtra("extra_timeline_id", timelineId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showError(String text) {
        // Closes and drops the dialog so the next startUpload builds a fresh one, then shows the
        // text; the compression onError also routes here.
        if (uploadDialog != null) {
            uploadDialog.cancel();
            uploadDialog = null;
        }
        ToastUtils.show(getApplicationContext(), text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_ALBUM: images picked in the selector, 2: custom memorabilia type, 0: image preview
        if (requestCode == ImageSelector.REQUEST_ALBUM) {
            if (resultCode == RESULT_OK) {
                ArrayList<ImageInfo> images = data.getParcelableArrayListExtra("selected_result");
                // An empty selection leaves the grid untouched; otherwise the picks are appended
                // to the existing images rather than replacing them.
                if (images.size() == 0) {
                    return;
                }
                selectedImages.addAll(images);
                imageAdapter.notifyDataSetChanged();
                calculateTotalSize(imageAdapter.getImages());
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Result of CustomMemoraTypeActivity, opened when the event dialog reports a null
                // selection.
                memorabiliaName = data.getStringExtra("memorabilia_name");
                mDaShiJiNameView.setText(memorabiliaName);
                int eventImageRes = MemorabiliaEventImages.getEventImageRes(memorabiliaName);
                mImageView.setImageResource(eventImageRes);
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                ArrayList<Integer> deleteList = data.getIntegerArrayListExtra("extra_delete_list");
                List<ImageInfo> imageInfos = imageAdapter.getImages();
                // Every index is mapped to its ImageInfo before anything is removed, so removal by
                // object is not thrown off by shifting indices: deleting [0, 2] from [A, B, C]
                // collects A and C and leaves [B]. Indices past the end match nothing.
                List<ImageInfo> deleteImages = new ArrayList<>();
                for (int position : deleteList) {
                    for (int j = 0; j < imageInfos.size(); j++) {
                        if (position == j) {
                            deleteImages.add(imageInfos.get(j));
                            break;
                        }
                    }
                }
                imageInfos.removeAll(deleteImages);
                imageAdapter.notifyDataSetChanged();
                calculateTotalSize(imageAdapter.getImages());
            }
        }
    }

    /**
     * A null selection stands for the custom option and opens CustomMemoraTypeActivity with
     * request 2; any other value updates the name, label and icon at once, as the request 2 result
     * does.
     */
    private void showMemoraTypeDialog() {
        if (memoraTypeDialog == null) {
            memoraTypeDialog = new MemorabiliaEventDialog(this);
            memoraTypeDialog.setListener(new MemorabiliaEventDialog.OnEventSelectedListener() {
                @Override
                public void onEventSelected(String memorabiliaSelected) {
                    if (memorabiliaSelected == null) {
                        ActivityNavigator.startActivityForResult(MemorabiliaAddActivity.this, CustomMemoraTypeActivity.class, 2);
                    } else {
                        memorabiliaName = memorabiliaSelected;
                        mDaShiJiNameView.setText(memorabiliaName);
                        int eventImageRes = MemorabiliaEventImages.getEventImageRes(memorabiliaName);
                        mImageView.setImageResource(eventImageRes);
                    }
                }
            });
        }
        memoraTypeDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a compression still running, so its onComplete cannot start an upload
        // from a destroyed screen.
        if (compressDisposable != null) {
            compressDisposable.dispose();
        }
        super.onDestroy();
    }
}
