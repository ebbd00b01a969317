/*
 * Fills MineFragment's annotated view fields from a root view and clears them again on unbind.
 * ButterKnife.bind in onViewCreated creates this binding; each lookup names its field so a missing
 * view can be traced to it.
 */
package com.ralroria.dilemu.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.lib.widgets.ProgressImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source; the AsType variant also casts the
    // view to the given class.
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_login_avatar, "field 'mAvatarImageView'", CircleImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_login_username, "field 'mUserNameView'", TextView.class);
    target.mUnLoginView = Utils.findRequiredView(source, R.id.rl_unlogin, "field 'mUnLoginView'");
    target.mLoginView = Utils.findRequiredView(source, R.id.ll_login, "field 'mLoginView'");
    target.mBabyLayout = Utils.findRequiredViewAsType(source, R.id.ll_baby, "field 'mBabyLayout'", LinearLayout.class);
    target.mBabyLoadFailView = Utils.findRequiredView(source, R.id.ll_baby_load_fail, "field 'mBabyLoadFailView'");
    target.mLoadingBabyView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingBabyView'", ProgressImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarImageView = null;
    target.mUserNameView = null;
    target.mUnLoginView = null;
    target.mLoginView = null;
    target.mBabyLayout = null;
    target.mBabyLoadFailView = null;
    target.mLoadingBabyView = null;

    // Dropping target marks the bindings cleared for that check.
    this.target = null;
  }
}
