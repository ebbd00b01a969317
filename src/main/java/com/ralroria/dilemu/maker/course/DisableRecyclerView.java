/*
 * A RecyclerView whose touch handling can be switched off. While `enableScroll` is false,
 * `dispatchTouchEvent` reports every event as consumed without passing it on, so neither scrolling
 * nor taps on child rows happen. The default, true, behaves like a plain RecyclerView.
 */
package com.ralroria.dilemu.maker.course;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableRecyclerView extends RecyclerView{
  private boolean enableScroll = true;

  public DisableRecyclerView(Context context) {
    super(context);
  }

  public DisableRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DisableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    // Swallow all touch events while scrolling is disabled
    if(!enableScroll) {
      return true;
    }else {
      return super.dispatchTouchEvent(event);
    }
  }

  /**
   * Takes effect from the next touch event, so a gesture that has already started is cut off
   * mid-way.
   */
  public void setEnableScroll(boolean enableScroll) {
    this.enableScroll = enableScroll;
  }
}
