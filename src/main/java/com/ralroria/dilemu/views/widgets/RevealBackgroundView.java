/*
 * Fills the view with a circle that grows to cover it (reveal) and shrinks back (hide). An
 * ObjectAnimator drives the "currentRadius" property through setCurrentRadius, which invalidates
 * on each step, and onDraw paints the circle or a full rectangle once the state is OPENED. The
 * state goes from CLOSED to ANIMATING to OPENED and back, and each change is reported to the
 * listener; while OPENED, touches go to onFilledTouch.
 */
package com.ralroria.dilemu.views.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

public final class RevealBackgroundView extends View  {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_ANIMATING = 1;
    public static final int STATE_OPENED = 2;

    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private OnStateChangeListener stateListener;

    private Paint paint;

    private int state = STATE_CLOSED;

    private ObjectAnimator animator;
    private int centerX;
    private int centerY;
    /**
     * Current circle radius, written by the animator through setCurrentRadius.
     */
    private int radius;

    private int animDuration = 500;

    public RevealBackgroundView(Context context) {
        super(context);
        initPaint();
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RevealBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.reveal_color));
    }

    public void setFillPaintColor(int color) {
        // Takes a color resource id and resolves it through ContextCompat.
        paint.setColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled;

        // Every event while OPENED is consumed and passed to the listener, which must be set
        // because it is called without a null check.
        if (state == STATE_OPENED) {
            stateListener.onFilledTouch();
            handled = true;
        } else {
            handled = super.onTouchEvent(motionEvent);
        }
        return handled;
    }

    /**
     * Unlike hide, this does not cancel an animator that is already running.
     */
    public void reveal() {
        setState(STATE_ANIMATING);
        centerX = getWidth() - DensityUtils.dpToPx(getContext(), 20f);
        centerY = getHeight() - DensityUtils.dpToPx(getContext(), 100f);
        // The end radius is the view's diagonal (for example, about 2203 for 1080 by 1920), which
        // covers the view from any centre inside it. The property name must match the public
        // setCurrentRadius setter, or the animator cannot set the radius.
        animator = ObjectAnimator.ofInt(RevealBackgroundView.this, "currentRadius", 0, (int) Math.hypot(getHeight(),
            getWidth()));
        animator.setInterpolator(INTERPOLATOR);
        animator.setDuration(animDuration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(STATE_OPENED);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    public void hide() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel also ends the animation and
            // would otherwise let the reveal's end callback set OPENED after this hide begins.
            animator.removeAllListeners();
            animator.cancel();
        }
        // When opened, the centre and radius are recomputed to the full size, since showFilled
        // leaves them unchanged; a hide during a reveal shrinks from the current radius.
        if (state == STATE_OPENED) {
            centerX = getWidth() - DensityUtils.dpToPx(getContext(), 20f);
            centerY = getHeight() - DensityUtils.dpToPx(getContext(), 100f);
            radius = (int) Math.hypot(getHeight(), getWidth());
        }
        setState(STATE_ANIMATING);
        animator = ObjectAnimator.ofInt(RevealBackgroundView.this, "currentRadius", radius, 0);
        animator.setInterpolator(INTERPOLATOR);
        animator.setDuration(animDuration);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(STATE_CLOSED);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    public void showFilled() {
        // Jumps straight to the filled state with no animation.
        setState(STATE_OPENED);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full rectangle covers the view even when radius is stale, as it is after showFilled.
        if (state == STATE_OPENED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    public void setState(int state) {
        // The listener is notified on every call, even when the state does not change.
        this.state = state;

        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void setCurrentRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public interface OnStateChangeListener {

        void onStateChanged(int state);

        void onFilledTouch();

    }
}
