/*
 * Wraps one view for chained, null-tolerant property changes and builds
 * `ViewPropertyAnimatorCompat` animations through a fluent builder. Setters return the wrapper and
 * do nothing when the view is null. `animate` creates an `AnimationBuilder` that records target
 * values on the view's animator. The builder keeps start, end, cancel and update callbacks in
 * fields. Adapter classes read those fields when each animator event fires, so a callback set
 * after configuration still runs. `runOnPreDraw` defers work until layout is done, when sizes and
 * positions are known.
 */
package com.ralroria.dilemu.maker.course;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

public class ViewWrapper {

  /**
   * The wrapped view may be replaced through `setView`. Property setters guard against null, but
   * `runOnPreDraw`, `getGlobalTop` and `getX` do not.
   */
  View view;

  public ViewWrapper(View view) {
    this.view = view;
  }

  public static ViewWrapper wrap(View view) {
    return new ViewWrapper(view);
  }

  public ViewWrapper setView(View view) {
    this.view = view;
    return this;
  }

  /**
   * The listener removes itself before calling back, so `onReady` runs at most once. Returning
   * false cancels that one draw pass, which lets the callback set start values before anything is
   * shown.
   */
  public void runOnPreDraw(AnimatorCallbacks.ReadyListener listener) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
        if (view != null) {
          ViewTreeObserver prdo = view.getViewTreeObserver();
          prdo.removeOnPreDrawListener(this);
          if (listener != null) {
            listener.onReady(ViewWrapper.this);
          }
        }
        return false;
      }
    });
  }

  public float getGlobalTop() {
    Rect r = new Rect();
    // The top of the view's visible rectangle in root-view coordinates, so a partly clipped view
    // reports the top of its visible part.
    view.getGlobalVisibleRect(r);
    return r.top;
  }

  public float getX() {
    return ViewCompat.getX(view);
  }

  public ViewWrapper setAlpha(float value) {
    if (view != null) {
      ViewCompat.setAlpha(view, value);
    }
    return this;
  }

  public ViewWrapper setScaleX(float value) {
    if (view != null) {
      ViewCompat.setScaleX(view, value);
    }
    return this;
  }

  public ViewWrapper setScaleY(float value) {
    if (view != null) {
      ViewCompat.setScaleY(view, value);
    }
    return this;
  }

  public ViewWrapper setScale(float value) {
    if (view != null) {
      ViewCompat.setScaleX(view, value);
      ViewCompat.setScaleY(view, value);
    }
    return this;
  }

  public ViewWrapper setTranslationX(float value) {
    if (view != null) {
      ViewCompat.setTranslationX(view, value);
    }
    return this;
  }

  public ViewWrapper setTranslationY(float value) {
    if (view != null) {
      ViewCompat.setTranslationY(view, value);
    }
    return this;
  }

  public ViewWrapper setTranslation(float x, float y) {
    if (view != null) {
      ViewCompat.setTranslationX(view, x);
      ViewCompat.setTranslationY(view, y);
    }
    return this;
  }

  public ViewWrapper setPivotX(float value) {
    if (view != null) {
      // Takes a fraction of the current width: 0.5 on a 200 px view puts the pivot at 100. Before
      // layout the width is 0, so the pivot is 0.
      ViewCompat.setPivotX(view, view.getWidth() * value);
    }
    return this;
  }

  public ViewWrapper setPivotY(float value) {
    if (view != null) {
      ViewCompat.setPivotY(view, view.getHeight() * value);
    }
    return this;
  }

  public ViewWrapper show() {
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
    return this;
  }

  public ViewWrapper invisible() {
    if (view != null) {
      view.setVisibility(View.INVISIBLE);
    }
    return this;
  }

  public ViewWrapper gone() {
    if (view != null) {
      view.setVisibility(View.GONE);
    }
    return this;
  }

  public AnimationBuilder animate() {
    return new AnimationBuilder(this);
  }

  public static class AnimatorCallbacks {

    public interface EndListener {
      void onEnd();
    }

    public interface StartListener {
      void onStart();
    }

    public interface CancelListener {
      void onCancel();
    }

    public interface UpdateListener {
      void onUpdate();
    }

    public interface ReadyListener {
      void onReady(ViewWrapper wrapper);
    }
  }

  public static class AnimationBuilder {

    /**
     * No `start` call exists, because a view property animator begins on its own on the next frame
     * once values are queued.
     */
    final ViewPropertyAnimatorCompat animator;
    final ViewWrapper wrapper;
    AnimatorCallbacks.StartListener startListener;
    AnimatorCallbacks.EndListener endListener;
    AnimatorCallbacks.UpdateListener updateListener;
    AnimatorCallbacks.CancelListener cancelListener;

    AnimationBuilder(ViewWrapper wrapper) {
      this.animator = ViewCompat.animate(wrapper.view);
      this.wrapper = wrapper;
      // One listener adapter is installed per builder. Callbacks are looked up on the builder when
      // events fire, so their setters may be called in any order.
      this.animator.setListener(new AnimatorListenerAdapter(this));
    }

    public AnimationBuilder alpha(float value) {
      animator.alpha(value);
      return this;
    }

    public AnimationBuilder alphaFromTo(float start, float end) {
      // The FromTo variants set the start value immediately on the view and then queue the end
      // value, so the jump to `start` shows even before any delay runs.
      wrapper.setAlpha(start);
      return alpha(end);
    }

    public AnimationBuilder scaleX(float value) {
      animator.scaleX(value);
      return this;
    }

    public AnimationBuilder scaleXFromTo(float start, float end) {
      wrapper.setScaleX(start);
      return scaleX(end);
    }

    public AnimationBuilder scaleY(float value) {
      animator.scaleY(value);
      return this;
    }

    public AnimationBuilder scaleYFromTo(float start, float end) {
      wrapper.setScaleY(start);
      return scaleY(end);
    }

    public AnimationBuilder scale(float value) {
      animator.scaleX(value);
      animator.scaleY(value);
      return this;
    }

    public AnimationBuilder scaleFromTo(float start, float end) {
      wrapper.setScale(start);
      return scale(end);
    }

    public AnimationBuilder translationX(float value) {
      animator.translationX(value);
      return this;
    }

    public AnimationBuilder translationXFromTo(float start, float end) {
      wrapper.setTranslationX(start);
      return translationX(end);
    }

    public AnimationBuilder translationY(float value) {
      animator.translationY(value);
      return this;
    }

    public AnimationBuilder translationYFromTo(float start, float end) {
      wrapper.setTranslationY(start);
      return translationY(end);
    }

    public AnimationBuilder translation(float x, float y) {
      animator.translationX(x);
      animator.translationY(y);
      return this;
    }

    public AnimationBuilder rotation(float value) {
      animator.rotation(value);
      return this;
    }

    public AnimationBuilder duration(long value) {
      animator.setDuration(value);
      return this;
    }

    public AnimationBuilder startDelay(long value) {
      animator.setStartDelay(value);
      return this;
    }

    public AnimationBuilder interpolator(Interpolator value) {
      animator.setInterpolator(value);
      return this;
    }

    public AnimationBuilder setEndListener(AnimatorCallbacks.EndListener listener) {
      endListener = listener;
      return this;
    }

    public AnimationBuilder setUpdateListener(AnimatorCallbacks.UpdateListener listener) {
      updateListener = listener;
      // The update adapter is installed only here, so builders without an update listener add no
      // per-frame callback.
      animator.setUpdateListener(new ViewWrapper.AnimatorUpdateAdapter(this));
      return this;
    }

    public AnimationBuilder setStartListener(AnimatorCallbacks.StartListener listener) {
      startListener = listener;
      return this;
    }

    public AnimationBuilder setCancelListener(AnimatorCallbacks.CancelListener listener) {
      cancelListener = listener;
      return this;
    }

    public ViewWrapper getWrapper() {
      return wrapper;
    }

    /**
     * Chains a new view to begin after this animation ends. With a delay of 100 and a duration of
     * 300 it starts at 400, so call it after `duration` and `startDelay` are set.
     */
    public AnimationBuilder thenOn(View view) {
      AnimationBuilder builder = new ViewWrapper(view).animate();
      builder.startDelay(animator.getStartDelay() + animator.getDuration());
      return builder;
    }

    public AnimationBuilder alsoOn(View view) {
      ViewWrapper viewWrapper = new ViewWrapper(view);
      viewWrapper.animate().startDelay(animator.getStartDelay());
      return viewWrapper.animate();
    }
  }

  /**
   * Passes each frame update on to the builder's `updateListener` when one is set.
   */
  static class AnimatorUpdateAdapter implements ViewPropertyAnimatorUpdateListener {

    AnimationBuilder builder;

    public AnimatorUpdateAdapter(AnimationBuilder builder) {
      this.builder = builder;
    }

    @Override public void onAnimationUpdate(View view) {
      if (builder != null && builder.updateListener != null) {
        builder.updateListener.onUpdate();
      }
    }
  }

  /**
   * Passes animator start, end and cancel events to the matching builder callbacks and skips any
   * that are unset.
   */
  static class AnimatorListenerAdapter implements ViewPropertyAnimatorListener {

    AnimationBuilder builder;

    public AnimatorListenerAdapter(AnimationBuilder builder) {
      this.builder = builder;
    }

    @Override public void onAnimationStart(View view) {
      if (builder != null && builder.startListener != null) {
        builder.startListener.onStart();
      }
    }

    @Override public void onAnimationEnd(View view) {
      if (builder != null && builder.endListener != null) {
        builder.endListener.onEnd();
      }
    }

    @Override public void onAnimationCancel(View view) {
      if (builder != null && builder.cancelListener != null) {
        builder.cancelListener.onCancel();
      }
    }
  }
}
