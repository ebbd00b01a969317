/*
 * Binds the avatar image and role name views of one member cell to a
 * FamilyMemberAdapter.MemberHolder. The lookups fail at once if an id is missing or has the wrong
 * view type. unbind nulls both fields and the holder, and a second call throws.
 */
package com.ralroria.dilemu.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class FamilyMemberAdapter$MemberHolder_ViewBinding<T extends FamilyMemberAdapter.MemberHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FamilyMemberAdapter$MemberHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvFmHead = Utils.findRequiredViewAsType(source, R.id.iv_fm_head, "field 'mIvFmHead'", ImageView.class);
    target.mTvFmRoleName = Utils.findRequiredViewAsType(source, R.id.tv_fm_role_name, "field 'mTvFmRoleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The holder is null only after an earlier unbind, so a repeated call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvFmHead = null;
    target.mTvFmRoleName = null;

    this.target = null;
  }
}
