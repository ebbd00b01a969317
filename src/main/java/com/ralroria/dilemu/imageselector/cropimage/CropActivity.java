/*
 * Shows the image whose path arrives in the launching intent inside a CropView and returns the
 * part under the viewport as JPEG bytes. onCreate reads the path and calls setupCropView, which
 * waits until the view has a size before loadImage reads the viewport size. Glide decodes the file
 * and scales it with ViewportCropTransform so it covers that viewport, then shows it in the crop
 * view. Submitting captures the viewport, compresses it at quality 70 and finishes with RESULT_OK,
 * the bytes stored under EXTRA_CROP_RESULT.
 */
package com.ralroria.dilemu.imageselector.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ralroria.dilemu.imageselector.BaseActivity;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.cropimage.crop.CropView;
import com.ralroria.dilemu.lib.util.ImageSaver;

import java.io.IOException;

public class CropActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_INFO = "imageInfo";
    public static final String EXTRA_CROP_RESULT = "cropResult";
    private CropView cropView;

    /**
     * Path of the source image, read from EXTRA_IMAGE_INFO in onCreate and handed to Glide as the
     * load source.
     */
    private String imagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_INFO);

        cropView = (CropView) findViewById(R.id.crop_view);

        setTitleText("裁剪");
        setSubmitText("完成", true);
        setupCropView();
    }

    @Override
    protected void onSubmit() {
        cropAndReturn();
    }

    // Loads the image once the crop view has been laid out
    void setupCropView() {
        // Zero width and height mean no layout pass has run yet; the listener removes itself in
        // its first callback, so loadImage runs once, after the view has been measured.
        if (cropView.getWidth() == 0 && cropView.getHeight() == 0) {
            // Not yet laid out
            if (cropView.getViewTreeObserver().isAlive())
                cropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (cropView.getViewTreeObserver().isAlive())
                            cropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        loadImage();
                    }
                });
        } else {
            loadImage();
        }
    }

    private void loadImage() {
        // The viewport size is read at load time and fixed in the transform. The memory cache is
        // skipped and DiskCacheStrategy.SOURCE keeps only the source data on disk, so the scaling
        // is redone on every load.
        Glide.with(getApplicationContext()).load(imagePath).asBitmap().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new ViewportCropTransform(Glide.get
                (getApplicationContext()).getBitmapPool(), cropView.getViewportWidth(), cropView
                .getViewportHeight())).into(cropView);
    }

    private void returnCroppedImage(byte[] data) {
        final Intent resultData = new Intent();
        resultData.putExtra(EXTRA_CROP_RESULT, data);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }


    private void cropAndReturn() {
        try {
            // When capture returns null, nothing is returned and the activity stays open; an
            // IOException from compression is only printed, with the same outcome.
            Bitmap bitmap = new CropView.ViewportBitmapCapture(cropView).capture();
            if (null != bitmap) {
                returnCroppedImage(ImageSaver.compressToBytes(bitmap, Bitmap.CompressFormat.JPEG, 70));
                // finish() does not end this method, so the bitmap is recycled here, after its
                // bytes are already in the result intent.
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties Glide's application-wide memory cache when this screen is destroyed.
        Glide.get(getApplicationContext()).clearMemory();
    }

    /**
     * Scales the loaded bitmap proportionally so that it covers the viewport, ignoring the
     * outWidth and outHeight Glide requests; nothing is cut off.
     */
    static class ViewportCropTransform extends BitmapTransformation {
        private final int viewportWidth;
        private final int viewportHeight;

        public ViewportCropTransform(BitmapPool pool, int viewportWidth, int viewportHeight) {
            super(pool);
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Rect scaledRect = computeScaledRect(toTransform.getWidth(), toTransform.getHeight(), viewportWidth,
                    viewportHeight);
            return Bitmap.createScaledBitmap(toTransform, scaledRect.width(), scaledRect.height(), true);
        }

        @Override
        public String getId() {
            // The id is the class name alone, so it is the same for every viewport size.
            return getClass().getName();
        }

        /**
         * 根据视图宽高计算图片等比例缩放后的尺寸，使图片铺满视图
         */
        Rect computeScaledRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
            Rect dstRect;
            if (srcWidth == dstWidth && srcHeight == dstHeight) {
                dstRect = new Rect(0, 0, dstWidth, dstHeight);
            } else {
                float scale;
                // Cross-multiplying compares aspect ratios without dividing: a relatively wider
                // source is fitted by height, otherwise by width, so both sides reach at least the
                // target. For a 2000x1000 source and a 500x500 target, 1,000,000 > 500,000, so
                // scale is 0.5 and the result is 1000x500. Adding 0.5f before the int cast rounds
                // to the nearest pixel.
                if (srcWidth * dstHeight > dstWidth * srcHeight) {
                    scale = (float) dstHeight / srcHeight;
                } else {
                    scale = (float) dstWidth / srcWidth;
                }
                dstRect = new Rect(0, 0, (int) (srcWidth * scale + 0.5f), (int) (scale * srcHeight + 0.5f));
            }
            return dstRect;
        }
    }
}
