/*
 * Wires CharityDetailActivity to its layout. The constructor finds the banner, indicator and
 * bottom bar for the activity's fields and connects the send-wish, back and invite-share buttons
 * to their handler methods. unbind undoes all of it.
 */
package com.ralroria.dilemu.charity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.BannerViewPager;
import com.ralroria.dilemu.views.widgets.CircleFlowIndicator;

public class CharityDetailActivity_ViewBinding<T extends CharityDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The three click views are kept so that unbind can detach their listeners.
   */
  private View viewSendWish;

  private View viewBack;

  private View viewInviteSendWish;

  @UiThread
  public CharityDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing from the
    // layout, so the layout must contain every bound id.
    target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_charity_detail, "field 'mBannerViewPager'", BannerViewPager.class);
    target.mFlowIndicator = Utils.findRequiredViewAsType(source, R.id.charity_detail_flow_indicator, "field 'mFlowIndicator'", CircleFlowIndicator.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.ll_charity_detail_bottom, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.btn_charity_detail_send_wish, "method 'sendBenediction'");
    viewSendWish = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts after the
    // first click has run, so a fast double tap reaches sendBenediction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.sendBenediction();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_charity_detail_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charity_detail_invite_send_wish, "method 'onInviteShareClick'");
    viewInviteSendWish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onInviteShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBannerViewPager = null;
    target.mFlowIndicator = null;
    target.mBottomView = null;

    // Detaching the listeners drops their references to the activity.
    viewSendWish.setOnClickListener(null);
    viewSendWish = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInviteSendWish.setOnClickListener(null);
    viewInviteSendWish = null;

    this.target = null;
  }
}
