/*
 * Binds FeedBackActivity's three view fields and its submit button by resource id, and clears them
 * again in unbind. The constructor needs the layout already set, since each lookup is a required
 * one.
 */
package com.ralroria.dilemu.mine.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  private View commitButton;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.mCounterTV = Utils.findRequiredViewAsType(view, R.id.tv_text_num, "field 'mCounterTV'", TextView.class);
    target.mFeedBackET = Utils.findRequiredViewAsType(view, R.id.et_feedback, "field 'mFeedBackET'", EditText.class);
    target.mPhoneET = Utils.findRequiredViewAsType(view, R.id.et_feedback_phone, "field 'mPhoneET'", EditText.class);
    // The view parameter is reused for the button; commitButton keeps it so unbind can remove the
    // listener.
    view = Utils.findRequiredView(view,R.id.btn_feedback, "method 'commitFeedBack'");
    commitButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.commitFeedBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCounterTV = null;
    target.mFeedBackET = null;
    target.mPhoneET = null;

    commitButton.setOnClickListener(null);
    commitButton = null;

    this.target = null;
  }
}
