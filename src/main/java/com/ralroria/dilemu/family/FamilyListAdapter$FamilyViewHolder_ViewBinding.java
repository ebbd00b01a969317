/*
 * Binds the views of one family list row to a FamilyListAdapter.FamilyViewHolder and later
 * releases them. The constructor looks up each view by id inside the row view and stores it on the
 * holder. This includes three lists of four views each, for the child slots. unbind nulls every
 * one of those fields and then drops the holder, so the binding can be released only once.
 */
package com.ralroria.dilemu.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;

public class FamilyListAdapter$FamilyViewHolder_ViewBinding<T extends FamilyListAdapter.FamilyViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled in; it stays set until unbind clears it, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public FamilyListAdapter$FamilyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing from the row layout or the view has another
    // type, so a layout change surfaces here rather than as a null field later.
    target.userAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_family_user_avatar, "field 'userAvatarView'", CircleImageView.class);
    target.creatorNameView = Utils.findRequiredViewAsType(source, R.id.tv_family_creator, "field 'creatorNameView'", TextView.class);
    target.creatorRoleView = Utils.findRequiredViewAsType(source, R.id.tv_family_creator_role, "field 'creatorRoleView'", TextView.class);
    target.timelineCountView = Utils.findRequiredViewAsType(source, R.id.tv_timeline_count, "field 'timelineCountView'", TextView.class);
    // List order follows the ids 1 to 4, so index i of each child list is slot i in the row;
    // bindItem relies on all three lists lining up this way.
    target.mChildLayouts = Utils.listOf(Utils.findRequiredView(source, R.id.ll_child_1, "field 'mChildLayouts'"), Utils.findRequiredView(source, R.id.ll_child_2, "field 'mChildLayouts'"), Utils.findRequiredView(source, R.id.ll_child_3, "field 'mChildLayouts'"), Utils.findRequiredView(source, R.id.ll_child_4, "field 'mChildLayouts'"));
    target.mChildAvatarViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.iv_child_avatar_1, "field 'mChildAvatarViews'", CircleImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_child_avatar_2, "field 'mChildAvatarViews'", CircleImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_child_avatar_3, "field 'mChildAvatarViews'", CircleImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_child_avatar_4, "field 'mChildAvatarViews'", CircleImageView.class));
    target.mChildInfoViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.tv_child_info_1, "field 'mChildInfoViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_child_info_2, "field 'mChildInfoViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_child_info_3, "field 'mChildInfoViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_child_info_4, "field 'mChildInfoViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatarView = null;
    target.creatorNameView = null;
    target.creatorRoleView = null;
    target.timelineCountView = null;
    target.mChildLayouts = null;
    target.mChildAvatarViews = null;
    target.mChildInfoViews = null;

    // Dropping the reference lets the holder be released and marks this binding as used up.
    this.target = null;
  }
}
