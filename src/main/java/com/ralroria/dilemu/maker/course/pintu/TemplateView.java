/*
 * A RelativeLayout that holds a ModelView filling it and, optionally, one overlay view placed next
 * to a puzzle layer. setModel and getResult pass straight through to the ModelView. onLayout
 * records the current size that positionOverlay uses to clamp the overlay. addOverlay must run
 * before positionOverlay, because positioning reads the overlay's layout params.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TemplateView extends RelativeLayout {

  private ModelView modelView;
  private View overlayView;
  private RelativeLayout.LayoutParams modelLayoutParams, overlayLayoutParams;

  private int viewWidth, viewHeight;

  public TemplateView(Context context) {
    super(context);
    initModelView();
  }

  public TemplateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initModelView();
  }

  private void initModelView() {
    modelView = new ModelView(getContext());
    modelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    addView(modelView, modelLayoutParams);
  }

  public void addOverlay(View overlayView, int width, int height) {
    this.overlayView = overlayView;
    overlayLayoutParams = new RelativeLayout.LayoutParams(width, height);
    addView(this.overlayView, overlayLayoutParams);
    // The overlay starts hidden; only positionOverlay makes it visible.
    overlayView.setVisibility(View.GONE);
  }

  public void hideOverlay() {
    if (overlayView != null) {
      overlayView.setVisibility(View.GONE);
    }
  }

  public void positionOverlay(PinTuLayer layer) {
    PinTuLayer.LayerPosition layerPosition =
        layer.edgeAt(getHeight(), overlayLayoutParams.height);
    PointF point = layerPosition.point;
    // Keep the overlay inside the right edge
    if (point.x + overlayLayoutParams.width >= viewWidth) {
      // With viewWidth 720 and an overlay 200 wide, an anchor x of 600 would end at 800, so x
      // becomes 520.
      point.x = viewWidth - overlayLayoutParams.width;
    }
    // Place the overlay above the anchor point
    if (layerPosition.position == 1) {
      point.y -= overlayLayoutParams.height;
    }
    // The left and top margins put the overlay's top-left corner at the adjusted point inside this
    // layout.
    overlayLayoutParams.setMargins((int) point.x, (int) point.y, 0, 0);
    overlayView.setLayoutParams(overlayLayoutParams);
    if (overlayView != null) {
      overlayView.setVisibility(View.VISIBLE);
    }
  }

  public void setModel(PuzzleBoard board) {
    if (modelView != null) {
      modelView.setModel(board);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Refreshed on every layout pass for positionOverlay's right-edge check.
    viewWidth = getWidth();
    viewHeight = getHeight();
  }

  public ModelView getModelView() {
    return modelView;
  }

  public Bitmap getResult() {
    return modelView.getResult();
  }
}
