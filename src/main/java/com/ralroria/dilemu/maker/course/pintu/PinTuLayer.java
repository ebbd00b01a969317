/*
 * One puzzle piece: a bitmap clipped to a polygon path and scaled to cover the path's bounding
 * box, which the user can drag, pinch-scale and rotate. Build the path with addPoint calls and
 * then finishPath, or pass a ready path to setPath. Then set a state listener and call initialize
 * before draw, onTouch or contains, because those read bounds, scaledBitmap and stateListener. The
 * displayed scaledBitmap is regenerated from pendingBitmap when present, else from sourceBitmap,
 * at the current scale. Changes in touch state go to the listeners so the owning board can track
 * which piece moves and which is hovered.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ImageSaver;

/**
 * 拼图项目
 * - 显示
 * - 对图片进行放大
 * - 拖动
 */

public class PinTuLayer {
    /**
     * Limits for pinch scaling, as multiples of the cover scale set in initialize: a piece can
     * shrink to half or grow to double that size.
     */
    private static final float MAX_SCALE_FACTOR = 2F;
    private static final float MIN_SCALE_FACTOR = 0.5F;
    private static final float DRAG_SCALE_FACTOR = 0.3F;
    /**
     * Slack in pixels used by edgeAt when it chooses a corner.
     */
    private static final int EDGE_THRESHOLD = 20;

    private static final int OUTLINE_COLOR = Color.parseColor("#FF3E96");

    private Path shapePath;
    private Bitmap sourceBitmap;
    private Bitmap pendingBitmap;
    private Bitmap scaledBitmap;
    private Paint bitmapPaint;

    private Paint outlinePaint;

    /**
     * Size of the bitmap most recently scaled. It holds the source size after finishPath, setPath
     * or setBitmaps, and the scaled size after initialize or applyScale. applyScale needs it to
     * hold the previous scaled size so it can recentre.
     */
    private int width;
    private int height;

    /**
     * Canvas position of the scaled bitmap's top-left corner. Dragging changes only this, so the
     * image pans under a clip path that stays in place.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Bounding box of the scaled path, computed on the first initialize. It is the touch hit area
     * and the outline the board draws, and dragging does not move it.
     */
    public RectF bounds;
    private float centerX;
    private float centerY;

    private float scale;//真实的缩放率
    /**
     * Clamp limits for scale, fixed in initialize from the cover scale.
     */
    private float minScale;
    private float maxScale;
    private float initialOffsetX;
    private float initialOffsetY;

    private int previewWidth;
    private int previewHeight;

    /**
     * Position of pointer 0 at the previous drag event, so each move translates by the step since
     * then rather than since the press.
     */
    private float downX;
    private float downY;
    /**
     * Position of pointer 0 at the press. It and midPoint stay fixed during a pinch, so rotation
     * follows only the second finger.
     */
    private PointF downPoint;
    private PointF secondPoint;
    private PointF midPoint;
    private float startSpread;
    private float startAngle;
    private long downTime;
    /**
     * Cumulative spread ratio at the last move, so each applyScale call gets only the step. For
     * example, spreads 100, 150 and 180 give ratios 1.5 and then 1.8, and calls with 1.5 and then
     * 1.2, for a total of 1.8.
     */
    private float lastScaleRatio;

    private int rotation = 0;
    private PieceTouchListener touchListener;
    private PieceStateListener stateListener;
    /**
     * Set once the piece is dragged or pinched; the board leaves such pieces out of its normal
     * draw pass.
     */
    public boolean moving = false;
    private boolean tapped = false;
    private boolean selected = false;
    private boolean enabled = true;
    private boolean touching = false;
    private boolean pinching = false;
    private PaintFlagsDrawFilter drawFilter;

    public PinTuLayer(Bitmap sourceBitmap, int rotation) {
        this.downPoint = new PointF();
        this.midPoint = new PointF();
        this.secondPoint = new PointF();
        this.scale = 1f;
        this.sourceBitmap = sourceBitmap;
        this.rotation = rotation;
    }

    /**
     * The first call starts the path at the point, and each later call adds a straight edge to it.
     */
    public PinTuLayer addPoint(float x, float y) {
        if (shapePath == null) {
            shapePath = new Path();
            shapePath.moveTo(x, y);
        } else {
            shapePath.lineTo(x, y);
        }
        return this;
    }

    /**
     * Needs at least one addPoint call before it. Closes the path, records the source size that
     * initialize needs, and prepares the paints.
     */
    public PinTuLayer finishPath() {
        shapePath.close();
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
        Logger.withCallerInfo("bitmap.width:" + width + ",height:" + height);
        RectF temp = new RectF();
        shapePath.computeBounds(temp, false);
        Logger.withCallerInfo("temp.left:" + temp.left + ",top:" + temp.top + ",right:" + temp.right + ",botton:" +
                temp.bottom);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(OUTLINE_COLOR);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(6f);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        return this;
    }

    /**
     * Uses the given path as it is, without closing it or creating the outline paint.
     */
    public PinTuLayer setPath(Path path) {
        this.shapePath = path;
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        return this;
    }

    /**
     * ratio maps path coordinates to view pixels. Only the first call scales the path and computes
     * bounds, so a later call, as after a swap, keeps the shape and only rebuilds the bitmap for
     * the current images.
     */
    public void initialize(float ratio) {
        if (bounds == null) {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(ratio, ratio);
            shapePath.transform(scaleMatrix);
            //根据移动图层的区域，初始化图片
            //这个RectF定义了移动图层的区域
            //图片初始化，初始化，必须要铺满这个区域
            bounds = new RectF();
            shapePath.computeBounds(bounds, false);
            centerX = bounds.centerX();
            centerY = bounds.centerY();
            Logger.withCallerInfo("LayerRect.left:" + bounds.left + ",top:" + bounds.top + ",right:" + bounds.right +
                    ",botton:" + bounds.bottom);
            Logger.withCallerInfo("moveLayerCenterx:" + centerX + ",moveLayerCenterY:" + centerY);
        }

        // The cover scale comes from width and height, which must hold the unscaled image size at
        // this point.
        scale = GestureMath.fitRatio(width, height, (int) bounds.width(), (int) bounds.height());
        Bitmap oldScaledBitmap = scaledBitmap;
        if (pendingBitmap != null) {
            scaledBitmap = ImageSaver.scaleBitmap(pendingBitmap, scale);
        } else {
            scaledBitmap = ImageSaver.scaleBitmap(sourceBitmap, scale);
        }
        // The old scaled bitmap is recycled unless scaleBitmap returned that same object.
        if (oldScaledBitmap != scaledBitmap) {
            ImageSaver.recycle(oldScaledBitmap);
        }
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();
        Logger.withCallerInfo("====width:" + width + ",height:" + height);

        // Centres the bitmap over bounds; cover scaling keeps both paddings at zero or above. For
        // example, bounds 300x300 at (100, 50) and a 450x300 bitmap give paddings 75 and 0, so the
        // offset is (25, 50).
        float widthPadding = (width - bounds.width()) / 2;
        float heightPadding = (height - bounds.height()) / 2;
        setOffsetX(bounds.left - widthPadding);
        setOffsetY(bounds.top - heightPadding);

        maxScale = MAX_SCALE_FACTOR * scale;

        minScale = MIN_SCALE_FACTOR * scale;
        initialOffsetX = offsetX;
        initialOffsetY = offsetY;

        previewWidth = (int) (scaledBitmap.getWidth() * 0.7F);
        previewHeight = (int) (scaledBitmap.getHeight() * 0.7F);
    }

    /**
     * The clip is set before the translate, so the path stays in view coordinates while the bitmap
     * moves and turns beneath it. Rotation is about the bitmap's centre in its translated frame.
     * restoreToCount drops the clip and transforms so the next piece starts clean.
     */
    public void draw(Canvas canvas) {
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            int saved = canvas.save(Canvas.ALL_SAVE_FLAG);
            if (moving && !tapped && !selected) {
                canvas.clipPath(shapePath);
                bitmapPaint.setAlpha(255);
            } else {
                canvas.clipPath(shapePath);
                bitmapPaint.setAlpha(255);
            }
            canvas.translate(offsetX, offsetY);
            canvas.rotate(rotation, scaledBitmap.getWidth() / 2, scaledBitmap.getHeight() / 2);
            canvas.drawBitmap(scaledBitmap, 0, 0, bitmapPaint);
            canvas.setDrawFilter(drawFilter);
            canvas.restoreToCount(saved);
        }
    }

    /**
     * Returns whether this piece holds the gesture; the board stops offering the event to later
     * pieces once one returns true. stateListener must be set, since presses and releases notify
     * it.
     */
    public boolean onTouch(MotionEvent ev) {
        float x = ev.getX(0);
        float y = ev.getY(0);
        switch (ev.getActionMasked()) {
            // Each piece that receives a press drops any earlier state and reports itself
            // deactivated and released. Only a press inside bounds starts tracking.
            case MotionEvent.ACTION_DOWN:
                selected = false;
                tapped = false;
                moving = false;
                stateListener.onPieceDeactivated(this);
                if (null != touchListener) {
                    touchListener.onPieceReleased(this);
                }
                if (contains(x, y)) {
                    startAngle = 0;
                    downX = x;
                    downY = y;
                    downPoint.set(x, y);
                    touching = true;
                    downTime = ev.getEventTime();
                }
                break;
            // A second finger during tracking turns the gesture into a pinch, capturing the start
            // spread, midpoint and angle.
            case MotionEvent.ACTION_POINTER_DOWN:
                float pinchX = ev.getX(1);
                float pinchY = ev.getY(1);
                if (touching == true) {
                    moving = true;
                    stateListener.onPieceActivated(this);
                    pinching = true;
                    startSpread = GestureMath.spread(ev);
                    lastScaleRatio = 1f;
                    secondPoint.set(pinchX, pinchY);
                    midPoint = GestureMath.midPoint(ev);
                    startAngle = GestureMath.angle(downPoint, secondPoint, midPoint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching == true) {
                    // Movement of more than 5 pixels on either axis from the press marks the piece
                    // as moving.
                    if (Math.abs(x - downPoint.x) > 5 || Math.abs(y - downPoint.y) > 5) {
                        moving = true;
                        stateListener.onPieceActivated(this);
                    }
                    if (pinching == true) {
                        float moveX = ev.getX(1);
                        float moveY = ev.getY(1);
                        secondPoint.set(moveX, moveY);
                        // Rotation follows the second finger's angular step around the fixed
                        // midpoint, at 0.7 times: a 10-degree step adds 7. The int cast drops
                        // steps under about 1.43 degrees, because startAngle still advances.
                        float angle = GestureMath.angle(downPoint, secondPoint, midPoint);
                        float deltaAngle = startAngle - angle;
                        rotation += (int) (deltaAngle * 0.7F);
                        startAngle = angle;
                        float scaleRatio = GestureMath.spread(ev) / startSpread;
                        applyScale(scaleRatio / lastScaleRatio);
                        lastScaleRatio = scaleRatio;
                    } else {
                        translate(ev.getX(0) - downX, ev.getY(0) - downY);
                        downX = x;
                        downY = y;
                    }
                }
                break;
            // A release inside bounds within 200 ms of the press counts as a tap. It re-activates
            // the piece, which makes it the board's selected layer, and reports a click. A slower
            // release reports only a release.
            case MotionEvent.ACTION_UP:
                touching = false;
                moving = false;
                pinching = false;
                stateListener.onPieceDeactivated(this);
                if (contains(x, y)) {
                    if (ev.getEventTime() - downTime < 200) {
                        tapped = true;
                        stateListener.onPieceActivated(this);
                        if (null != touchListener) {
                            touchListener.onPieceClick(this);
                        }
                    } else {
                        tapped = false;
                        if (null != touchListener) {
                            touchListener.onPieceReleased(this);
                        }
                    }
                }
                break;
            // Lifting either finger ends both pinch and drag, so the remaining finger does nothing
            // until a new press.
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                touching = false;
                break;
        }
        return touching;
    }

    /**
     * centerX and centerY shift with the offsets, while bounds and the clip path stay where they
     * are.
     */
    protected void translate(float deltaX, float deltaY) {
        offsetX += deltaX;
        offsetY += deltaY;
        centerX += deltaX;
        centerY += deltaY;
    }

    /**
     * Always rescales from the unscaled image, not from the previous result, and recycles the old
     * scaled bitmap. The offsets shift by half the size change so the image grows about its
     * centre. For example, a width change from 400 to 440 gives borderLeft 20, so offsetX moves 20
     * left.
     */
    protected void applyScale(float ratio) {
        scale *= ratio;//真实的放大率
        if (scale >= maxScale) {
            scale = maxScale;
        }
        if (scale <= minScale) {
            scale = minScale;
        }
        Bitmap tempBitmap;

        if (pendingBitmap != null) {
            tempBitmap = ImageSaver.scaleBitmap(pendingBitmap, scale);
        } else {
            tempBitmap = ImageSaver.scaleBitmap(sourceBitmap, scale);
        }
        ImageSaver.recycle(scaledBitmap);
        scaledBitmap = tempBitmap;

        int borderLeft = (scaledBitmap.getWidth() - width) / 2;
        int borderTop = (scaledBitmap.getHeight() - height) / 2;
        setOffsetX(offsetX - borderLeft);
        setOffsetY(offsetY - borderTop);

        this.width = scaledBitmap.getWidth();
        this.height = scaledBitmap.getHeight();
    }

    /**
     * Multiplies every edge by ratio, which scales about the origin rather than about the rect's
     * centre.
     */
    protected RectF scaleRect(float ratio, RectF rect) {
        return new RectF(rect.left * 1f * ratio, rect.top * 1f * ratio, rect.right * 1f * ratio, rect.bottom * 1f *
                ratio);
    }

    protected void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    protected void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Hit test against the bounding box, not the polygon.
     */
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    /**
     * Picks the top-left corner, tagged 1, when x minus EDGE_THRESHOLD is below bounds.bottom plus
     * y; otherwise it picks the bottom-left corner, tagged 0. With bounds.bottom 300 and y 0, x
     * 100 gives 80 and the top-left, while x 350 gives 330 and the bottom-left.
     */
    public LayerPosition edgeAt(int x, int y) {
        PointF point = new PointF();
        LayerPosition position;
        if (x - EDGE_THRESHOLD < bounds.bottom + y) {
            point.set(bounds.left, bounds.top);
            position = new LayerPosition(1, point);
        } else {
            point.set(bounds.left, bounds.bottom);
            position = new LayerPosition(0, point);
        }
        return position;
    }

    /**
     * Width and height return to the source size so the next initialize computes a cover scale for
     * the new image. The current scaled bitmap stays until initialize replaces and recycles it.
     */
    public void setBitmaps(Bitmap sourceBitmap, Bitmap pendingBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.pendingBitmap = pendingBitmap;
        this.width = sourceBitmap.getWidth();
        this.height = sourceBitmap.getHeight();

        this.tapped = false;

        touching = false;
        moving = false;
        pinching = false;
        selected = false;
    }

    /**
     * applyScale(1f) redraws the new image at the current scale, recentred by the change in size.
     */
    public void setPendingBitmap(Bitmap pendingBitmap) {
        this.pendingBitmap = pendingBitmap;
        applyScale(1f);
    }

    public void clearPendingBitmap() {
        this.pendingBitmap = null;
        applyScale(1f);
    }

    public void recycle() {
        ImageSaver.recycle(sourceBitmap);
        ImageSaver.recycle(scaledBitmap);
        ImageSaver.recycle(pendingBitmap);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Marks or unmarks the piece as a drop target and tells the state listener either way.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            stateListener.onPieceTargeted(this);
        } else {
            stateListener.onPieceUntargeted(this);
        }
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public Bitmap getPendingBitmap() {
        return pendingBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /**
     * position 1: anchored at the top-left corner, 0: at the bottom-left corner
     */
    public static class LayerPosition {
        int position;
        PointF point;

        public LayerPosition(int position, PointF point) {
            this.position = position;
            this.point = point;
        }
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setTouchListener(PieceTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setStateListener(PieceStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Clears all interaction flags and reports release and deactivation, so both listeners must be
     * set.
     */
    public void reset() {
        tapped = false;
        moving = false;
        touching = false;
        pinching = false;
        selected = false;
        touchListener.onPieceReleased(this);
        stateListener.onPieceDeactivated(this);
    }
}
