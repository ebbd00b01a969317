/*
 * Connects InviteCodeActivity to its layout. The constructor looks up the two TextViews and the
 * share button by id, fills the activity's fields and routes clicks on the button to sendWeChat.
 * unbind undoes all of this and may run only once per binding.
 */
package com.ralroria.dilemu.family.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class InviteCodeActivity_ViewBinding<T extends InviteCodeActivity> implements Unbinder {
  protected T target;

  private View wechatView;

  @UiThread
  public InviteCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mCodeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_invite_content, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'sendWeChat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendWeChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCodeTv = null;
    target.mContentTv = null;

    wechatView.setOnClickListener(null);
    wechatView = null;

    this.target = null;
  }
}
