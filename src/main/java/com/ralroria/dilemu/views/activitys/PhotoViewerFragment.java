/*
 * Shows one image full-size in a zoomable PhotoView and offers downloading and saving it. onCreate
 * reads the ImageInfo and pager position from the arguments. When the image dao has a row for the
 * id, it deletes the row if its file is gone, or else points imageInfo at the local file.
 * onActivityCreated then starts the Glide load, whose listener hides the progress bar on success
 * or failure. downloadImage fetches the image on a new thread, saves an Image row, reports through
 * loadListener and reloads the view from the file; savePhoto copies or downloads the image into
 * the image directory and passes the file to a media scan. A tap on the photo calls the activity's
 * onBackPressed.
 */
package com.ralroria.dilemu.views.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import io.reactivex.Observer;
import io.reactivex.functions.Function;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.FileUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.Image;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.utils.StoragePaths;

import okhttp3.ResponseBody;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewerFragment extends Fragment {

    public static final String EXTRA_IMAGE_INFO = "extra_image_info";
    public static final String EXTRA_POSITION = "extra_position";
    private PhotoView photoView;
    public ImageInfo imageInfo;
    private int position;
    private ProgressBar loadingBar;

    /**
     * Kept so that downloadImage can reload into the same view and onDestroy can release it. It is
     * null after onDestroy, which the download callback checks before reloading.
     */
    private RequestManager requestManager;

    public static PhotoViewerFragment newInstance(ImageInfo imageInfo, int position) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_INFO, imageInfo);
        bundle.putInt(EXTRA_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * A page that the pager restores after a recreation gets its listener only when it is
     * instantiated, after onActivityCreated, so that first report is skipped for it.
     */
    public void setLoadListener(PhotoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * May be null; both reports check for it. It reports true from onActivityCreated when the path
     * is remote, and false after a download has been saved.
     */
    public PhotoLoadListener loadListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only by newInstance; a fragment created any other way has null
        // arguments here.
        imageInfo = getArguments().getParcelable(EXTRA_IMAGE_INFO);
        position = getArguments().getInt(EXTRA_POSITION);
        // load returns null when no row exists for the id, and then imageInfo is left unchanged.
        Image image = DaoManager.getInstance().getDaoSession().getImageDao().load(imageInfo.getId());
        if (image != null) {
            String imagePath = image.getImageName();
            File file = new File(imagePath);
            if (!file.exists()) {
                // A row whose file no longer exists is deleted, so later lookups for this id find
                // nothing.
                DaoManager.getInstance().getDaoSession().getImageDao().delete(image);
            } else {
                imageInfo.setLocalPath(image.getImageName());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_big_image_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = (PhotoView) view.findViewById(R.id.big_image_photoview);
        loadingBar = (ProgressBar) view.findViewById(R.id.big_image_loading_bar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // photoView comes from onViewCreated, which runs before onActivityCreated, so it is set by
        // this point.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.setOnPhotoTapListener(new PhotoTapListener());
        loadingBar.setVisibility(View.VISIBLE);
        String imageUrl = imageInfo.getPath();
        // Only paths starting with "http" are treated as remote. They are rewritten with
        // OssImageUrl.appendMfit960Url before loading, and only they trigger the true report.
        if (imageUrl.startsWith("http")) {
            imageUrl = OssImageUrl.appendMfit960Url(imageUrl);
            if (loadListener != null) {
                loadListener.onLoadStateChanged(position, true);
            }
        }
        requestManager = Glide.with(this);
        // thumbnail(0.2f) first shows a copy at 20% of full size. Both listener methods return
        // false, so Glide still sets the resource or the error drawable on the view.
        requestManager
                .load(imageUrl)
                .fitCenter()
                .thumbnail(0.2f)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .error(R.drawable.ic_image_error)
                .into(photoView);
    }

    /**
     * Uses the same "http" prefix test as the load and save code, so "https" paths count as remote
     * too.
     */
    public boolean isRemoteImage() {
        return imageInfo.getPath().startsWith("http");
    }

    public void downloadImage() {
        // The original path is downloaded, not the rewritten URL that onActivityCreated loads.
        final String imageUrl = imageInfo.getPath();
        loadingBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().createCommonApi().downloadFile(imageUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) {
                        // The name is the last path segment without its extension, plus ".o".
                        // Example: ".../img/abc123.png" gives "abc123.o".
                        String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.lastIndexOf("."))
                                + ".o";
                        return StoragePaths.saveResponseToFile(StoragePaths.getImageDirPath(), name, responseBody);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                onDownloaded((String) o);
            }

            @Override
            public void onError(Throwable e) {
                Logger.withCallerInfo(e.getMessage());
                // On failure the bar is hidden and nothing is recorded or reported.
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }

            public void onDownloaded(String filePath) {
                Logger.withCallerInfo("filePath=" + filePath);
                loadingBar.setVisibility(View.GONE);
                if (filePath == null) return;

                // The saved row ties the image id to the file, so the next onCreate for this id
                // finds the local copy.
                Image image = new Image();
                image.setImageId(imageInfo.getId());
                image.setImageName(filePath);

                image.save();
                imageInfo.setLocalPath(filePath);
                if (loadListener != null) {
                    loadListener.onLoadStateChanged(position, false);
                }
                // Skipped once onDestroy has nulled requestManager. The reload uses the local
                // file, without a thumbnail.
                if (requestManager != null) {
                    requestManager.load(filePath)
                            .fitCenter()
                            .into(photoView);
                }
            }
        });
    }

    public void savePhoto() {
        if (!imageInfo.getPath().startsWith("http")) {
            String imageDirPath = StoragePaths.getImageDirPath();
            File imageDir = new File(imageDirPath);
            // The failure toast appears only when the directory is missing and mkdirs also fails.
            if (!imageDir.exists() && !imageDir.mkdirs()) {
                ToastUtils.showToast(getContext(), "访问存储失败");
            } else {
                // The timestamp in the name keeps repeated saves from overwriting each other,
                // except for two saves in the same millisecond.
                String imagePath = imageDirPath
                        + "/photo_" + System.currentTimeMillis()
                        + ".jpg";
                if (FileUtils.copyFile(imageInfo.getPath(), imagePath)) {
                    ToastUtils.showToast(getContext(), "保存图片成功");
                    PhoneUtils.scanMediaFile(getContext(), imagePath);
                } else {
                    ToastUtils.showToast(getContext(), "保存图片失败");
                }
            }
        } else {
            ToastUtils.showToast(getContext(),"开始保存...");
            // Remote images are downloaded from the original path to a new timestamped name,
            // separately from any copy made by downloadImage.
            ApiClient.getInstance().createCommonApi().downloadFile(imageInfo.getPath())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(ResponseBody responseBody) {
                            String name = "photo_" + System.currentTimeMillis() + ".jpg";
                            return StoragePaths.saveResponseToFile(StoragePaths.getImageDirPath(), name, responseBody);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    onSaved((String) o);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.withCallerInfo(e.getMessage());
                    // The exception's own message is shown to the user.
                    ToastUtils.showToast(getContext(), e.getMessage());
                }

                @Override
                public void onComplete() {

                }

                public void onSaved(String filePath) {
                    Logger.withCallerInfo("filePath=" + filePath);
                    if (filePath != null) {
                        // Skips the toast and the scan when the fragment is no longer attached by
                        // the time the download ends.
                        if (getContext() != null) {
                            ToastUtils.showToast(getContext(), "保存图片成功");
                            PhoneUtils.scanMediaFile(getContext(), filePath);
                        }
                    } else {
                        ToastUtils.showToast(getContext(), "保存失败");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            // Releasing Glide's requests here and nulling the field stops a late download callback
            // from reloading into this view.
            requestManager.onDestroy();
            requestManager = null;
        }
    }

    /**
     * position is the page that reported; state is true when a remote load starts and false once a
     * downloaded copy is saved.
     */
    interface PhotoLoadListener {
        void onLoadStateChanged(int position, boolean state);
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // A tap on the photo acts like Back in the hosting activity; a tap outside the photo
            // does nothing.
            getActivity().onBackPressed();
        }

        @Override
        public void onOutsidePhotoTap() {

        }
    }
}
