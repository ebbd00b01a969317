/*
 * Wires CharityDetailFragment to its inflated view. The constructor fills the fragment's title,
 * date, phase, count, tab, head, root and background fields and attaches the two tab click
 * handlers, and unbind clears them again.
 */
package com.ralroria.dilemu.charity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class CharityDetailFragment_ViewBinding<T extends CharityDetailFragment> implements Unbinder {
  protected T target;

  private View viewDetailProgress;

  private View viewLove;

  @UiThread
  public CharityDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is absent or the view has the wrong type, naming the
    // field in the message, so the layout and the fields must stay in step.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_charity_title, "field 'mTitleView'", TextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.tv_charity_date, "field 'mDateView'", TextView.class);
    target.mPhaseView = Utils.findRequiredViewAsType(source, R.id.tv_charity_phase, "field 'mPhaseView'", TextView.class);
    target.mBlessGoalTV = Utils.findRequiredViewAsType(source, R.id.tv_bless_goal, "field 'mBlessGoalTV'", TextView.class);
    target.mBlessNowTV = Utils.findRequiredViewAsType(source, R.id.tv_bless_now, "field 'mBlessNowTV'", TextView.class);
    target.mRemainDayTV = Utils.findRequiredViewAsType(source, R.id.tv_remain_day, "field 'mRemainDayTV'", TextView.class);
    // The progress tab view is both a field and a click target. It is looked up once, then cast
    // with castView before the listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_detail_progress, "field 'mProgressTv' and method 'onProgressOnclick'");
    target.mProgressTv = Utils.castView(view, R.id.tv_detail_progress, "field 'mProgressTv'", TextView.class);
    viewDetailProgress = view;
    // Clicks reach onProgressOnclick through the debouncing listener, which ignores repeat clicks
    // until its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onProgressOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_love, "field 'mLoveTv' and method 'onLoveOnclick'");
    target.mLoveTv = Utils.castView(view, R.id.tv_love, "field 'mLoveTv'", TextView.class);
    viewLove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onLoveOnclick();
      }
    });
    // mHeadLl is cast to MyLinearLayout, so the view with this id must be of that type.
    target.mHeadLl = Utils.findRequiredViewAsType(source, R.id.ll_charity_head, "field 'mHeadLl'", MyLinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mRootView'", ConstraintLayout.class);
    target.mBgView = Utils.findRequiredView(source, R.id.iv_charity_bg, "field 'mBgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null lets the fragment's views be released once its view is destroyed.
    // After this, any use of those fields gives a NullPointerException.
    target.mTitleView = null;
    target.mDateView = null;
    target.mPhaseView = null;
    target.mBlessGoalTV = null;
    target.mBlessNowTV = null;
    target.mRemainDayTV = null;
    target.mProgressTv = null;
    target.mLoveTv = null;
    target.mHeadLl = null;
    target.mRootView = null;
    target.mBgView = null;

    // Only the two tab views hold listeners, so only they are detached.
    viewDetailProgress.setOnClickListener(null);
    viewDetailProgress = null;
    viewLove.setOnClickListener(null);
    viewLove = null;

    this.target = null;
  }
}
