/*
 * Shows a two-entry sheet: the first entry starts the camera, after a runtime check of the camera
 * permission on Android 6 and later, and the second opens a content picker for images. The camera
 * writes to a file whose name is kept in photoSaveName, so the hosting activity must forward
 * onRequestPermissionsResult and onActivityResult to the same PhotoPicker instance that started
 * the request. getPickedPath then resolves a gallery Uri through BitmapUtils or rebuilds the
 * camera file path.
 */
package com.garlaren.hesheng.Utils.Photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.garlaren.hesheng.R;

import java.io.File;

/**
 * Picks one picture for an activity: a sheet offers the camera (asking for the camera permission
 * first on Android 6+) or the gallery. The activity hands its onRequestPermissionsResult and
 * onActivityResult on to this picker; getPickedPath gives the file of the picked picture.
 */
public class PhotoPicker {
    /**
     * Request codes that the host activity must pass back unchanged; PHOTOZOOM and PHOTOTAKE also
     * serve as activity-result request codes.
     */
    public static final int PERMISSION_REQUEST_CODE_CAMERA = 18;
    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照

    private final Activity activity;
    /**
     * Set by startCapture and read by getPickedPath to rebuild the camera file path.
     */
    private String photoSaveName;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void selectPic() {
        new MySelfSheetDialog(activity).builder()
                .addSheetItem(activity.getResources().getString(R.string.photo), MySelfSheetDialog.SheetItemColor.Black2, new MySelfSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // The answer arrives in the activity's onRequestPermissionsResult,
                                // which must call this picker's onRequestPermissionsResult for the
                                // camera to start.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
                            } else {
                                startCapture();
                            }
                        } else {
                            startCapture();
                        }
                    }
                })
                .addSheetItem(activity.getResources().getString(R.string.camera), MySelfSheetDialog.SheetItemColor.Black2, new MySelfSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, PHOTOZOOM);
                    }
                }).show();
    }

    /**
     * 开启相机拍照
     */
    private void startCapture() {
        // The current time in milliseconds plus .png gives each capture a new file name in the
        // photo directory.
        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(CommonUtils.getPhotoSavePath(), photoSaveName));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 指定照片存储路径
        activity.startActivityForResult(intent, PHOTOTAKE);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            } else {
                Toast.makeText(activity, "相机权限被拒绝，无法拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The file of the picture that this activity result brings, or null when it brings none.
     */
    public String getPickedPath(int requestCode, int resultCode, Intent data) {
        String path = null;
        switch (requestCode) {
            case PHOTOZOOM:
                // The result code is not checked here; a result without a data Uri yields null,
                // and BitmapUtils may return null for a Uri that has no file path.
                if (data != null && data.getData() != null) {
                    path = BitmapUtils.getInstance().getPath(activity, data.getData());
                }
                break;
            case PHOTOTAKE:
                // The camera writes to the EXTRA_OUTPUT file, so the returned Intent is not read;
                // any result other than cancel is taken as a saved photo.
                if (resultCode != Activity.RESULT_CANCELED) {
                    path = CommonUtils.getPhotoSavePath() + "/" + photoSaveName;
                }
                break;
        }
        return path;
    }
}
