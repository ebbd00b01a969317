package com.garlaren.hesheng.Utils.Photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garlaren.hesheng.R;

/**
 * 圆角图片: an ImageView whose four corners are cut round (goods pictures in the shop grids).
 */
public class RoundAngleImageView extends ImageView {

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outsidePath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = getResources().getDimension(R.dimen.ipd_round_angle_radius);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Everything outside the rounded rectangle is what gets cleared.
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        bounds.set(0, 0, width, height);
        outsidePath.reset();
        outsidePath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The image is drawn into a layer first, so clearing the corners affects only the image.
        int saved = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(outsidePath, clearPaint);
        canvas.restoreToCount(saved);
    }
}
