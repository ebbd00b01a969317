/*
 * Binds FamilyMemberListActivity's seven view fields and three row click handlers through
 * ButterKnife. The constructor resolves each id under source and attaches debouncing listeners on
 * the mom, dad and invite-other rows. These listeners call onMomViewClick, onDadViewClick and
 * onInviteOtherClick. unbind nulls the fields, detaches the listeners and clears the target, and
 * may run only once.
 */
package com.ralroria.dilemu.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class FamilyMemberListActivity_ViewBinding<T extends FamilyMemberListActivity>
    implements Unbinder
{
  protected T target;
  
  /**
   * The three rows are held only so unbind can detach their listeners, which capture target and
   * would otherwise keep the activity reachable from its views.
   */
  private View momRow;
  private View dadRow;
  private View inviteOtherRow;
  
  @UiThread
  public FamilyMemberListActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.member_list_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // mRootView is kept as a plain View, so it needs no cast; the other fields go through
    // findRequiredViewAsType, which casts to the given class.
    target.mRootView = Utils.findRequiredView(source, R.id.fm_root_view, "field 'mRootView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_invite, "field 'mRecyclerView'", RecyclerView.class);
    target.mMomTv = Utils.findRequiredViewAsType(source, R.id.tv_mom, "field 'mMomTv'", TextView.class);
    target.mFatherTv = Utils.findRequiredViewAsType(source, R.id.tv_father, "field 'mFatherTv'", TextView.class);
    target.mMomIv = Utils.findRequiredViewAsType(source, R.id.iv_mom_head, "field 'mMomIv'", ImageView.class);
    target.mFatherIv = Utils.findRequiredViewAsType(source, R.id.iv_father_head, "field 'mFatherIv'", ImageView.class);
    // These rows bind only a method, with no field on the target, so the view is kept only in the
    // row fields above for later unbinding.
    View view = Utils.findRequiredView(source, R.id.rl_mom, "method 'onMomViewClick'");
    momRow = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onMomViewClick();
      }
      
    });
    view = Utils.findRequiredView(source, R.id.rl_dad, "method 'onDadViewClick'");
    dadRow = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onDadViewClick();
      }
      
    });
    view = Utils.findRequiredView(source, R.id.fl_invite_other, "method 'onInviteOtherClick'");
    inviteOtherRow = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onInviteOtherClick();
      }
      
    });
  }
  
  @Override
  @CallSuper
  public void unbind(){
    T target = this.target;
    // Throws on a second call because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.mRefreshLayout = null;
    target.mRootView = null;
    target.mRecyclerView = null;
    target.mMomTv = null;
    target.mFatherTv = null;
    target.mMomIv = null;
    target.mFatherIv = null;
    
    momRow.setOnClickListener(null);
    momRow = null;
    dadRow.setOnClickListener(null);
    dadRow = null;
    inviteOtherRow.setOnClickListener(null);
    inviteOtherRow = null;
    
    this.target = null;
  }
}
