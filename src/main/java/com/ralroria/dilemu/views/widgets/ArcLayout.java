/*
 * Lays its children out along an arc around an anchor point that sits 24 dp in from the right edge
 * and is vertically centred. In the collapsed state all children sit on that point; in the
 * expanded state they sit on a circle of computed radius. onMeasure derives the radius from the
 * arc span and child count and sizes the view to fit, and onLayout places the children for the
 * current mExpanded value. toggle() starts translate animations towards the other state, and the
 * child that is last in animation order calls finishToggle(), which clears the animations, flips
 * mExpanded and requests layout. mAnimationReady blocks a second toggle while one is running.
 */
package com.ralroria.dilemu.views.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DensityUtils;

public class ArcLayout extends ViewGroup {


    /**
     * Default start angle in degrees.
     */
    public static final float DEFAULT_START_ANGLE = 270f;

    /**
     * Default end angle in degrees.
     */
    public static final float DEFAULT_END_ANGLE = 360f;

    /**
     * Lower bound for the radius, converted to pixels in onMeasure.
     */
    private static final int DEFAULT_RADIUS_DP = 90;
    private static final int RIGHT_MARGIN_DP = 24;
    private float mStartAngle = DEFAULT_START_ANGLE;
    private float mEndAngle = DEFAULT_END_ANGLE;
    /**
     * Child width and height in pixels; onMeasure measures every child exactly at this size.
     */
    private int mChildSize;
    private int mRadius;
    private boolean mExpanded = false;
    /**
     * False from the start of a toggle with children until finishToggle runs.
     */
    private boolean mAnimationReady = true;


    private int mItemSpacing = 5;
    private int mPadding = 10;

    public ArcLayout(final Context context) {
        super(context);
    }


    public ArcLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
        // attribute indices: 0 = child size, 1 = start angle, 2 = end angle
        mStartAngle = typedArray.getFloat(1, DEFAULT_START_ANGLE);
        mEndAngle = typedArray.getFloat(2, DEFAULT_END_ANGLE);
        // The dimension is turned into whole dp and then passed through DensityUtils.dpToPx, so
        // the stored size moves in whole-dp steps; negative values become 0.
        mChildSize = Math.max(Math.round(typedArray.getDimension(0, 0) / getResources().getDisplayMetrics().density), 0);
        Logger.withCallerInfo("" + mChildSize);
        mChildSize = DensityUtils.dpToPx(getContext(), mChildSize);
        Logger.withCallerInfo("" + mChildSize);
        typedArray.recycle();
    }

    private static int computeRadius(final float arcDegrees, final int childCount, final int childSize, final int childPadding, final int minRadius) {
        if (childCount < 2) {
            return minRadius; // radius makes no sense with less than 2 childs
        }

        // (360 / N)° = x (angle child)
        // a = x/2 (angle triangle isosceles)
        // diameter / 2 = vertex / sin(a)
        // d = b / sin(a / 2)
        // r = d / 2
        final double diameter = ((childSize + childPadding) / 2) / Math.sin(Math.toRadians((arcDegrees / (childCount - 1)) / 2));
        return Math.max((int) diameter, minRadius);
    }

    private static Rect computeChildRect(final int parentCenterX, final int parentCenterY, final int parentRadius, final float angleDeg, final int childSize) {
        // Angles follow screen axes, where y grows downward: at 270° with centre (1000, 500),
        // radius 200 and size 100, the child centre is (1000, 300) and its rect is (950, 250,
        // 1050, 350).
        final double childCenterX = parentCenterX + (parentRadius * Math.cos(Math.toRadians(angleDeg)));
        final double childCenterY = parentCenterY + (parentRadius * Math.sin(Math.toRadians(angleDeg)));

        return new Rect((int) (childCenterX - (childSize / 2)), (int) (childCenterY - (childSize / 2)), (int) (childCenterX + (childSize / 2)), (int) (childCenterY + (childSize / 2)));
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int childSize = mChildSize;
        mRadius = computeRadius(Math.abs(mEndAngle - mStartAngle), getChildCount(), childSize, mItemSpacing, DensityUtils.dpToPx(getContext(), DEFAULT_RADIUS_DP));
        int radius = mRadius;
        // The parent's measure specs are ignored: with radius 200, child 100, spacing 5 and
        // padding 10, the view is 400 + 100 + 5 + 20 = 525 px square.
        final int targetDiameter = radius * 2 + childSize + mItemSpacing + mPadding * 2;

        setMeasuredDimension(targetDiameter, targetDiameter);

        // let's measure our childs
        for (int i = 0, count = getChildCount(), s = childSize; i < count; i++) {
            final View child = getChildAt(i);

            child.measure(MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // animateChild uses the same anchor, so its animated end positions line up with the
        // positions laid out here.
        final int parentCenterX = getWidth() - DensityUtils.dpToPx(getContext(), RIGHT_MARGIN_DP);
        final int parentCenterY = getHeight() / 2;
        // When collapsed, every child gets radius 0 and they stack on the anchor point.
        final int parentRadius = mExpanded ? mRadius : 0;

        // let's position our childs
        final int childCount = getChildCount();
        // The span is split into childCount - 1 equal gaps, so the first child sits at mStartAngle
        // and the last at mEndAngle.
        final float step = (mEndAngle - mStartAngle) / (childCount - 1);
        float angleDeg = mStartAngle;

        for (int i = 0; i < childCount; i++, angleDeg += step) {

            final View child = getChildAt(i);

            final Rect childRect = computeChildRect(parentCenterX, parentCenterY, parentRadius, angleDeg, mChildSize);

            child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
        }
    }


    private static int computeIndex(final boolean expanded, final int childCount, final int index) {
        // The order is reversed when collapsing, so the child at the far end of the arc moves
        // first.
        return (expanded) ? (childCount - 1 - index) : index;
    }

    private static long computeDelay(final int childCount, final boolean expanded, final int index, final float delayPercent, final long duration, final Interpolator interpolator) {
        // Example with duration 300, percent 0.1 and 4 children: the unit is 30 ms and the window
        // is 120 ms. Order index 2 gives 60 / 120 = 0.5, which AccelerateInterpolator maps to
        // 0.25, so the delay is 30 ms.
        final long delayAddition = (long) (computeIndex(expanded, childCount, index) * (duration * delayPercent));
        return (long) ((duration * delayPercent * childCount) * interpolator.getInterpolation(delayAddition / (duration * delayPercent * childCount)));
    }


    private static Animation createTranslateAnimation(
            final float startXOffset, final float endXOffset,
            final float startYOffset, final float endYOffset,
            final long delay, final long duration, final Interpolator interpolator) {
        // The child moves from its laid-out position by the end offsets, and fillAfter keeps it
        // there until finishToggle clears the animation.
        final TranslateAnimation animation = new TranslateAnimation(0, endXOffset, 0, endYOffset);
        animation.setStartOffset(delay);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        animation.setFillAfter(true);
        return animation;
    }


    private static Animation createTranslateRotateAnimation(
            final float startXOffset, final float endXOffset,
            final float startYOffset, final float endYOffset,
            final long delay, final long duration, final Interpolator interpolator) {

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);

        // The move runs for duration minus half of it, for example 150 ms out of 300, and starts
        // after the stagger delay.
        long rotationDuration = duration / 2;
        Animation rotateAnimation = new RotateMoveAnimation(0, endXOffset,
                0, endYOffset, 360, 360 * 2);
        rotateAnimation.setStartOffset(delay);
        rotateAnimation.setDuration(duration - rotationDuration);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setFillAfter(true);

        animationSet.addAnimation(rotateAnimation);

        return animationSet;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void animateChild(final View child, final int index, final long duration, final boolean animated) {

        final boolean expanded = mExpanded;
        // obtain the final child location after the animation ends: we need that in order to animate using translation
        final int childSize = mChildSize;
        final int parentCenterX = getWidth() - DensityUtils.dpToPx(getContext(), RIGHT_MARGIN_DP);
        final int parentCenterY = getHeight() / 2;
        // The target uses the radius of the opposite state: collapsed children aim for the arc,
        // and expanded ones aim for the anchor point.
        final int parentRadius = expanded ? 0 : mRadius;
        final int childCount = getChildCount();
        final float step = (mEndAngle - mStartAngle) / (childCount - 1);
        final float angleDeg = (index == 0) ? mStartAngle : mStartAngle + step * index;
        final Rect childRect = computeChildRect(parentCenterX, parentCenterY, parentRadius, angleDeg, childSize);
        // Translation is relative, so the offset runs from the child's current layout position to
        // the target rect.
        final int diffX = childRect.left - child.getLeft();
        final int diffY = childRect.top - child.getTop();

        // we'll animate using a translateAnimation
        final long safeDuration = (animated) ? duration : 0;
        // Collapsing accelerates away; expanding overshoots with a tension of 1.5 before settling.
        final BaseInterpolator interpolator = mExpanded ? new AccelerateInterpolator() : new OvershootInterpolator(1.5f);
        final long delay = computeDelay(childCount, expanded, index, 0.1f, safeDuration, interpolator);

        Animation animation;
        if (mExpanded) {
            animation = createTranslateRotateAnimation(0, diffX, 0, diffY, delay, safeDuration, interpolator);
        } else {
            animation = createTranslateAnimation(0, diffX, 0, diffY, delay, safeDuration, interpolator);
        }
        child.setAnimation(animation);
        final int lastChildIndex = childCount - 1;
        // Only the child that is last in animation order schedules finishToggle, so the state
        // flips once per toggle.
        final boolean lastIndex = computeIndex(expanded, childCount, index) == lastChildIndex;

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (lastIndex) {
                    // Posting with no delay runs finishToggle after this callback has returned.
                    ArcLayout.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishToggle();
                        }
                    }, 0);
                }
            }
        });
    }


    public void setExpanded(final boolean expanded) {
        // Only the flag changes here; the positions follow at the next layout pass.
        mExpanded = expanded;
    }

    public boolean isExpanded() {
        return mExpanded;
    }


    public void setAngleRange(final float from, final float to) {
        // A changed range requests layout, which reruns onMeasure and so recomputes the radius.
        if ((mStartAngle != from) || (mEndAngle != to)) {
            mStartAngle = from;
            mEndAngle = to;
            requestLayout();
        }
    }


    public void setChildSize(final int dimen) {
        // Negative and unchanged sizes are ignored.
        if ((mChildSize != dimen) && (dimen >= 0)) {
            mChildSize = dimen;
            requestLayout();
        }
    }

    public int getChildSize() {
        return mChildSize;
    }


    /**
     * Returns false while a toggle is running. mAnimationReady becomes true again in finishToggle,
     * or stays true when there is no child to animate.
     */
    public boolean toggle(final boolean showAnimation) {
        if (mAnimationReady) {
            final int childCount = getChildCount();
            // With no children nothing would call finishToggle, so the flag stays true and
            // mExpanded does not change.
            mAnimationReady = childCount == 0;
            for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                final View child = getChildAt(childIndex);
                animateChild(child, childIndex, 300, showAnimation);
            }
            invalidate();
            return true;
        }
        return false;
    }

    private void finishToggle() {
        final int childCount = getChildCount();
        for (int childIndex = 0; childIndex < childCount; ++childIndex) {
            final View child = getChildAt(childIndex);
            child.clearAnimation();
        }

        // Because the flip happens only after the animations end, animateChild computes its
        // targets from the state before the toggle.
        mExpanded = !mExpanded;
        mAnimationReady = true;
        requestLayout();
    }
}
