/*
 * Shows a user or child avatar full size and lets the user replace it or save it. The menu icon
 * opens a HeadChooseDialog. Its first choice opens the ImageSelector album, whose cropped bytes
 * come back through onActivityResult and are uploaded by AvatarUploader. The other choice
 * downloads the current URL into the avatar folder. AvatarUploader reports through onSuccess and
 * onFailure, both of which close the progress dialog. The childId from the launching intent picks
 * child or parent handling throughout.
 */
package com.ralroria.dilemu.upload;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.utils.StoragePaths;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.HeadChooseDialog;

import okhttp3.ResponseBody;

import uk.co.senab.photoview.PhotoView;

public class AvatarPreviewActivity extends BaseTitleActivity implements
        UploadContract.UploadCallback
{

    /**
     * The caller passes the current URL and an optional child id under these keys;
     * AVATAR_URL_EXTRA also carries the new URL back in the result intent.
     */
    public static final String AVATAR_URL_EXTRA = "EXTRA_AVATAR_URL";
    public static final String CHILD_ID_EXTRA = "EXTRA_CHILD_ID";

    @BindView(R.id.iv_photo)
    PhotoView mPhotoView;

    private String avatarUrl = null;
    private long childId;
    private AvatarUploader avatarUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_head_preview);
        setTitleText("头像");
        ButterKnife.bind(this);

        avatarUrl = getIntent().getStringExtra(AVATAR_URL_EXTRA);
        // 0 is the default, so a missing extra leads to the parent branches in onActivityResult
        // and onSuccess.
        childId = getIntent().getLongExtra(CHILD_ID_EXTRA,0);

        setMenu1Icon(R.drawable.ic_action_more_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadChooseDialog();
            }
        });

        // A placeholder is shown while the image loads and a large default head on error;
        // DiskCacheStrategy.ALL keeps both source and resized images on disk.
        Glide.with(this).load(avatarUrl)
                .asBitmap().placeholder(R.drawable.default_gray_place_holder)
                .error(R.drawable.ic_head_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mPhotoView);

        // The uploader is created once with this activity as both context and callback, and it is
        // destroyed in onDestroy.
        avatarUploader = new AvatarUploader(this,this);

    }

    private void showHeadChooseDialog() {
        new HeadChooseDialog(this, new HeadChooseDialog.OnHeadChosenListener() {
            @Override
            public void onHeadChosen(int index) {
                // Index 0 opens the album through the ImageSelector singleton, set to mode 0 with
                // a camera entry. Any other index saves the avatar currently shown.
                if (index == 0) {
                    ImageSelector imageSelector = ImageSelector.getInstance();
                    imageSelector.selectMode(0);
                    imageSelector.showCamera(true);
                    imageSelector.openAlbum(AvatarPreviewActivity.this);
                } else {
                    saveAvatarToGallery();
                }
            }
        }).show();
    }

    private void saveAvatarToGallery() {
        Logger.debug();
        ToastUtils.show(getApplicationContext(),"开始保存...");
        // The download and file write run on the io scheduler, and results are observed on the
        // main thread so the toasts and media scan run there.
        ApiClient.getInstance().createCommonApi().downloadFile(avatarUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // The millis in the name keep repeated saves from overwriting one another
                        // unless two fall in the same millisecond.
                        String fileName =  "avatar_"+ System.currentTimeMillis() + ".jpg";
                        return StoragePaths.saveResponseToFile(StoragePaths.getAvatarDirPath(),fileName,responseBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String path) {
                        saveResult(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.withCallerInfo(e.getMessage());
                        ToastUtils.show(getApplicationContext(),getString(R.string.save_avatar_fail));
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void saveResult(String path) {
                        // A null path gets the same failure toast as onError, and only a saved
                        // file is passed to scanMediaFile.
                        if (path != null) {
                            ToastUtils.show(getApplicationContext(),"保存头像成功");
                            PhoneUtils.scanMediaFile(getApplicationContext(), path);
                        } else {
                            ToastUtils.show(getApplicationContext(),getString(R.string.save_avatar_fail));
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only album results with RESULT_OK are handled, and the cropped image is read as bytes
        // from the cropResult extra. The progress dialog is shown after the upload starts, and
        // cancelling it cancels the uploader.
        if (ImageSelector.REQUEST_ALBUM == requestCode && resultCode == RESULT_OK) {
            byte[] thumbnailsBytes = data.getByteArrayExtra("cropResult");
            // A childId of 0 means the avatar belongs to the current user, not a child.
            if (childId != 0) {
                avatarUploader.uploadChildAvatar(childId,thumbnailsBytes);
            } else {
                avatarUploader.uploadParentAvatar(thumbnailsBytes);
            }
            showProgressWithListener(getString(R.string.uploading_avatar), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    avatarUploader.cancel();
                }
            });
        }
    }

    /**
     * showMessage does nothing here, so every message the user sees from the upload comes through
     * onFailure.
     */
    @Override
    public void showMessage(String message) {
    }

    /**
     * onSuccess receives the new avatar URL. An empty msg only dismisses the progress. Otherwise
     * the URL is stored, returned to the caller through setResult and loaded into the view.
     */
    @Override
    public void onSuccess(String msg) {
        dismissProgress();
        Logger.debug("avatarUrl:%s",msg);
        if(!TextUtils.isEmpty(msg)){
            avatarUrl = msg;
            // With no child, the URL goes to the current user and their family member avatar URL.
            // For a child, it is passed to setChildAvatarUrl with that child's id.
            if(childId == 0){
                UserChildHelper.setCurrentAvatarUrl(msg);
                FamilyStore.updateMemberAvatarUrl(context, UserChildHelper.getCurrentUserId(), msg);
            }else{
                UserChildHelper.setChildAvatarUrl(childId,msg);
            }
            Intent intent = new Intent();
            intent.putExtra(AVATAR_URL_EXTRA,msg);
            // setResult only records the result, and the caller receives it when this activity
            // finishes. After several successful uploads, the last URL is returned.
            setResult(RESULT_OK,intent);
            Glide.with(this).load(msg)
                    .into(mPhotoView);
        }
    }

    @Override
    public void onFailure(String msg) {
        // On failure, avatarUrl, the shown image and the activity result stay as they were.
        dismissProgress();
        ToastUtils.show(getApplicationContext(),msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // avatarUploader is destroyed after super.onDestroy().
        avatarUploader.destroy();
    }
}
