/*
 * Puzzle canvas that owns the piece layers and a board bitmap drawn over them. Through a shared
 * state listener it tracks which piece is being moved (selectedLayer) and which piece lies under
 * the finger (targetLayer). Touches go to the layers in list order. When a moved piece is released
 * over a marked target, the two pieces exchange images. Call resize with the view width before
 * draw, because resize creates the board bitmap and initializes every layer.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ralroria.dilemu.lib.util.ImageSaver;

import java.util.List;

public class PuzzleBoard {
    private static final String TAG = "Model";
    private static final int OUTLINE_COLOR = Color.parseColor("#FF3E96");

    private Bitmap sourceBitmap;
    private Bitmap board;
    private Paint outlinePaint;
    private List<PinTuLayer> layers;
    private PinTuLayer selectedLayer;
    private PinTuLayer targetLayer;
    private ModelView modelView;

    private int width;
    private int height;
    private float scaleRatio;
    private int targetWidth;

    private int baseWidth = 720;

    /**
     * Given to every layer by the constructor. Deactivation and untargeting clear a field only
     * when it refers to the reporting layer, so a callback from another piece leaves the current
     * one in place.
     */
    PieceStateListener stateListener = new PieceStateListener() {
        @Override
        public void onPieceActivated(PinTuLayer pinTuLayer) {
            selectedLayer = pinTuLayer;
        }

        @Override
        public void onPieceDeactivated(PinTuLayer pinTuLayer) {
            if (selectedLayer == pinTuLayer) {
                selectedLayer = null;
            }
        }

        @Override
        public void onPieceTargeted(PinTuLayer pinTuLayer) {
            targetLayer = pinTuLayer;
        }

        @Override
        public void onPieceUntargeted(PinTuLayer pinTuLayer) {
            if (targetLayer == pinTuLayer) {
                targetLayer = null;
            }
        }
    };

    public PuzzleBoard(Bitmap bitmap, List<PinTuLayer> layers) {
        this.sourceBitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.layers = layers;
        for (PinTuLayer layer : layers) {
            layer.setStateListener(stateListener);
        }
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(OUTLINE_COLOR);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(6f);
    }

    /**
     * Scales from the current width, so a second call measures against the size already resized.
     * For example, a 1080x1620 image at targetWidth 720 gives ratio 0.667 and a size of 720x1080.
     * Layers get targetWidth / baseWidth, mapping path points given for a baseWidth-wide board
     * onto targetWidth.
     */
    public void resize(int targetWidth) {
        this.targetWidth = targetWidth;
        scaleRatio = 1f * targetWidth / width;
        // 这一步是计算真实的宽和高
        width = targetWidth;
        height = (int) (height * scaleRatio);
        board = ImageSaver.scaleBitmap(sourceBitmap, scaleRatio);
        // 初始化的时候，要根据当前的显示位图的宽和高进行初始化
        for (PinTuLayer layer : layers) {
            layer.initialize(1f * targetWidth / baseWidth);
        }
    }

    /**
     * Order matters. Idle pieces come first, then the target, then the moved piece on top of it,
     * then the board bitmap over all layers. Last comes the outline of the target, or of the moved
     * piece when there is no target.
     */
    public void draw(Canvas canvas) {
        for (PinTuLayer layer : layers) {
            if (!layer.moving && !layer.isSelected()) {
                layer.draw(canvas);
            }
        }
        if (selectedLayer != null && targetLayer == null) {
            selectedLayer.setEnabled(true);
            selectedLayer.draw(canvas);
        } else if (selectedLayer != null && targetLayer != null) {
            targetLayer.setEnabled(false);
            targetLayer.draw(canvas);//先画target 然后在画move，这样move就在最上层了
            selectedLayer.setEnabled(false);
            selectedLayer.draw(canvas);
            canvas.drawRect(targetLayer.bounds, outlinePaint);
        }
        canvas.drawBitmap(board, 0, 0, null);
        if (selectedLayer != null) {
            if (targetLayer != null) {
                canvas.drawRect(targetLayer.bounds, outlinePaint);
            } else {
                canvas.drawRect(selectedLayer.bounds, outlinePaint);
            }
        }
    }

    public void recycle() {
        ImageSaver.recycle(sourceBitmap);
        ImageSaver.recycle(board);
        for (PinTuLayer layer : layers) {
            layer.recycle();
        }
    }

    /**
     * A release while a piece is moving, over another piece marked as target, swaps the two and
     * returns before any layer sees the release.
     */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX(0);
        float y = event.getY(0);

        //需要移动到的目标图层的判断
        if (selectedLayer != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (PinTuLayer layer : layers) {
                    if (layer != selectedLayer) {
                        if (layer.isSelected()) {
                            swapLayers(selectedLayer, layer);
                            return true;
                        }
                    }
                }
            }
        }

        // The first layer that reports holding the gesture stops dispatch. Every other layer is
        // then marked as target when pointer 0 lies in its bounds, and unmarked otherwise.
        for (PinTuLayer layer : layers) {
            if (layer.onTouch(event)) {
                for (PinTuLayer override : layers) {
                    if (override != layer) {
                        if (override.contains(x, y)) {
                            override.setSelected(true);
                        } else {
                            override.setSelected(false);
                        }
                    }
                }
                break;
            }
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Exchanges only the source and pending images, then re-initializes both pieces, which keep
     * their own shapes because bounds already exist. The selection is then cleared and modelView,
     * if set, is invalidated.
     */
    private void swapLayers(PinTuLayer sourceMoved, PinTuLayer targetMoved) {
        //交换的只是源文件
        //交换后，原图要重置一下
        Bitmap sourceBmp = sourceMoved.getSourceBitmap();
        Bitmap sourcePendingBmp = sourceMoved.getPendingBitmap();

        sourceMoved.setBitmaps(targetMoved.getSourceBitmap(), targetMoved.getPendingBitmap());
        targetMoved.setBitmaps(sourceBmp, sourcePendingBmp);

        sourceMoved.initialize(1f * targetWidth / baseWidth);
        targetMoved.initialize(1f * targetWidth / baseWidth);

        selectedLayer = null;
        targetLayer = null;

        if (modelView != null) {
            modelView.invalidate();
        }
    }

    public void setTouchListener(PieceTouchListener touchListener) {
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).setTouchListener(touchListener);
        }
    }

    public void setModelView(ModelView modelView) {
        this.modelView = modelView;
    }

    /**
     * Each layer reports release and deactivation, so a touch listener must be set first.
     */
    public void resetLayers() {
        for (PinTuLayer layer : layers) {
            layer.reset();
        }
    }
}
