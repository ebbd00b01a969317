// Stand-in for PhotoView 1.3's attacher (uk.co.senab.photoview.PhotoViewAttacher): reports taps on an
// ImageView. A tap (a click; its point is the last touch-up, or the view's centre) inside the shown
// image goes to onPhotoTap with the point as fractions of the image's width and height; a tap beside
// the image goes to onOutsidePhotoTap. No zooming.
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    private OnPhotoTapListener photoTapListener;
    private boolean touched;
    private float touchX;
    private float touchY;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touched = true;
                    touchX = event.getX();
                    touchY = event.getY();
                }
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    private void onTap() {
        float x = touched ? touchX : imageView.getWidth() / 2f;
        float y = touched ? touchY : imageView.getHeight() / 2f;
        touched = false;
        if (photoTapListener == null) {
            return;
        }
        RectF shown = getDisplayRect();
        // A view not laid out yet has nothing beside the image.
        if (!shown.isEmpty() && !shown.contains(x, y)) {
            photoTapListener.onOutsidePhotoTap();
            return;
        }
        float fx = shown.width() > 0 ? (x - shown.left) / shown.width() : 0f;
        float fy = shown.height() > 0 ? (y - shown.top) / shown.height() : 0f;
        photoTapListener.onPhotoTap(imageView, fx, fy);
    }

    /** Where the image is drawn in the view; the whole view when the image has no size of its own. */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }
}
