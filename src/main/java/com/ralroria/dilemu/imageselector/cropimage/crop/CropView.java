package com.ralroria.dilemu.imageselector.cropimage.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows an image behind a viewport in the middle of the view; the area outside the viewport is
 * covered by the overlay colour. One finger moves the image, two fingers zoom it (CropGestureHandler),
 * and ViewportBitmapCapture cuts out what the viewport shows.
 */
public class CropView extends ImageView {

    private final CropViewConfig config;
    private final CropGestureHandler gestureHandler;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Matrix transform = new Matrix();
    private Bitmap bitmap;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = CropViewConfig.fromAttributes(context, attrs);
        gestureHandler = new CropGestureHandler(2, config);
        overlayPaint.setColor(config.getOverlayColor());
        overlayPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    private void updateBitmap() {
        Drawable drawable = getDrawable();
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        configure();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        configure();
    }

    /**
     * Without an image the viewport is fitted as for an image of the view's own shape, so that
     * getViewportWidth/Height are known once the view is laid out.
     */
    private void configure() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (bitmap != null) {
            gestureHandler.configure(bitmap.getWidth(), bitmap.getHeight(), width, height);
        } else {
            gestureHandler.configure(width, height, width, height);
        }
    }

    public int getViewportWidth() {
        return gestureHandler.getViewportWidth();
    }

    public int getViewportHeight() {
        return gestureHandler.getViewportHeight();
    }

    /**
     * The viewport centred in the view.
     */
    private Rect getViewportRect() {
        int left = (getWidth() - getViewportWidth()) / 2;
        int top = (getHeight() - getViewportHeight()) / 2;
        return new Rect(left, top, left + getViewportWidth(), top + getViewportHeight());
    }

    private void drawImage(Canvas canvas) {
        transform.reset();
        gestureHandler.applyToMatrix(transform);
        canvas.drawBitmap(bitmap, transform, bitmapPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        drawImage(canvas);

        Rect viewport = getViewportRect();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, viewport.top, overlayPaint);
        canvas.drawRect(0, viewport.bottom, width, height, overlayPaint);
        canvas.drawRect(0, viewport.top, viewport.left, viewport.bottom, overlayPaint);
        canvas.drawRect(viewport.right, viewport.top, width, viewport.bottom, overlayPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        gestureHandler.onTouchEvent(event);
        invalidate();
        return true;
    }

    /**
     * Cuts out the part of the image inside the viewport, at the size the viewport has on screen.
     */
    public static class ViewportBitmapCapture {
        private final CropView cropView;

        public ViewportBitmapCapture(CropView cropView) {
            this.cropView = cropView;
        }

        /**
         * Null while the view has no image.
         */
        public Bitmap capture() throws IOException {
            Bitmap source = cropView.bitmap;
            if (source == null || source.isRecycled()) {
                return null;
            }
            if (cropView.getViewportWidth() <= 0 || cropView.getViewportHeight() <= 0) {
                throw new IOException("viewport has no size");
            }
            Rect viewport = cropView.getViewportRect();
            Bitmap result = Bitmap.createBitmap(viewport.width(), viewport.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.translate(-viewport.left, -viewport.top);
            cropView.drawImage(canvas);
            return result;
        }
    }
}
