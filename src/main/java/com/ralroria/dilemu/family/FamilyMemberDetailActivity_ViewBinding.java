/*
 * Wires FamilyMemberDetailActivity's view fields and click handlers to a layout through
 * ButterKnife. The constructor looks up each required view under source, assigns it to the
 * target's field, and attaches debouncing listeners that call deleteMember and onShowSelectPop on
 * the target. unbind undoes this by nulling every field, detaching both listeners and dropping the
 * target, so it runs once, after the constructor.
 */
package com.ralroria.dilemu.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class FamilyMemberDetailActivity_ViewBinding<T extends FamilyMemberDetailActivity>
    implements Unbinder
{
  protected T target;
  
  /**
   * Kept only so unbind can remove the listener; the anonymous listener captures target, so
   * leaving it attached would keep the activity reachable from the view.
   */
  private View deleteMemberView;
  private View roleSelectView;
  
  @UiThread
  public FamilyMemberDetailActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    
    target.mRoleModifyTipTV = Utils.findRequiredViewAsType(source, R.id.tv_role_modify_tip, "field 'mRoleModifyTipTV'", TextView.class);
    target.mRoleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_roleName, "field 'mRoleNameTv'", TextView.class);
    target.mMemberNameTv = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberNameTv'", TextView.class);
    target.mRoleHeaIv = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'mRoleHeaIv'", ImageView.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the id is absent.
    View view = Utils.findRequiredView(source, R.id.btn_delete_family_member, "field 'mDeleteBtn' and method 'deleteMember'");
    target.mDeleteBtn = Utils.castView(view, R.id.btn_delete_family_member, "field 'mDeleteBtn'", Button.class);
    deleteMemberView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is dispatched,
    // so a quick double tap calls deleteMember once.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.deleteMember();
      }
      
    });
    view = Utils.findRequiredView(source, R.id.ll_role_select, "field 'mRoleSelectLine' and method 'onShowSelectPop'");
    target.mRoleSelectLine = Utils.castView(view, R.id.ll_role_select, "field 'mRoleSelectLine'", LinearLayout.class);
    roleSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onShowSelectPop();
      }
      
    });
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.iv_drop_arrow, "field 'mArrowView'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind(){
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.mRoleModifyTipTV = null;
    target.mRoleNameTv = null;
    target.mMemberNameTv = null;
    target.mRoleHeaIv = null;
    target.mDeleteBtn = null;
    target.mRoleSelectLine = null;
    target.mArrowView = null;
    
    deleteMemberView.setOnClickListener(null);
    deleteMemberView = null;
    roleSelectView.setOnClickListener(null);
    roleSelectView = null;
    
    this.target = null;
  }
}
