/*
 * A custom View that draws a PuzzleBoard, forwards touches to it and can capture itself as a
 * Bitmap. setModel links the board and the view both ways and requests a redraw. The first onDraw
 * with a nonzero width sizes the board to that width. onMeasure fits the view into the offered
 * space with height equal to width times aspectRatio.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ModelView extends View {

  private PuzzleBoard board;
  /**
   * Cleared after the first draw with a nonzero width, and nothing sets it back, so board.resize
   * runs at most once per ModelView.
   */
  private boolean pendingInit = true;
  /**
   * The height-to-width ratio used by onMeasure; at 1.5 the view is half again as tall as it is
   * wide.
   */
  private float aspectRatio = 1.5f;

  private Bitmap resultBitmap;

  public ModelView(Context context) {
    super(context);
  }

  public ModelView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setModel(PuzzleBoard board) {
    this.board = board;
    // The board keeps a back reference to this view, and invalidate schedules the draw in which
    // the board is first sized.
    board.setModelView(this);
    invalidate();
  }

  // Fits the view into the available space while keeping height = width * aspectRatio
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthSize;
    int heightSize;
    if (aspectRatio != 0) {
      setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
          getDefaultSize(0, heightMeasureSpec));
      widthSize = getMeasuredWidth();
      heightSize = getMeasuredHeight();
      int finalWidth;
      int finalHeight;
      // Offered 1000x1200, the ratio is 1.2 < 1.5, so height limits and the width becomes 1200/1.5
      // = 800. Offered 600x1200, the ratio is 2.0, so the width stays 600 and the height becomes
      // 900.
      if (aspectRatio > ((float) heightSize / widthSize)) {
        finalWidth = (int) ((heightSize / aspectRatio) * 1f);
        finalHeight = heightSize;
      } else {
        finalWidth = widthSize;
        finalHeight = (int) ((widthSize * aspectRatio) * 1f);
      }
      int widthMeasureSpecF = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
      int heightMeasureSpecF = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
      // Measuring again with EXACTLY specs makes the fitted size the measured dimensions.
      super.onMeasure(widthMeasureSpecF, heightMeasureSpecF);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (board != null && getWidth() != 0) {
      if (pendingInit) {
        board.resize(getWidth());
        pendingInit = false;
      }

      board.draw(canvas);
    }
  }

  public void clear() {
    if (board != null) {
      board.resetLayers();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    if (board != null) {
      handled = board.onTouch(event);
      // Redraws after every event, whether or not the board handled it, so drags show at once.
      invalidate();
    } else {
      handled = super.onTouchEvent(event);
    }
    return handled;
  }

  public Bitmap getResult() {
    // resetLayers runs before the capture so no piece is drawn selected in the snapshot;
    // the bitmap matches the view's current size.
    board.resetLayers();
    invalidate();
    resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    // draw renders synchronously into the bitmap, while invalidate only schedules the on-screen
    // redraw.
    draw(new Canvas(resultBitmap));
    return resultBitmap;
  }

  public void setOnLayerSelectListener(PieceTouchListener listener) {
    // With no board yet, the listener is dropped, so this must be called after setModel.
    if (board != null) {
      board.setTouchListener(listener);
    }
  }
}
