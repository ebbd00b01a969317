/*
 * Generated ButterKnife binding for the fragment's grid items; it looks up the avatar and name
 * views into the holder's fields and nulls them on unbind.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;

public class ChildChooseFragment$ChooseAdapter$ChooseHolder_ViewBinding<T extends ChildChooseFragment.ChooseAdapter.ChooseHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChildChooseFragment$ChooseAdapter$ChooseHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if a view is missing or has the wrong type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_child_choose_avatar, "field 'imageView'", CircleImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_child_choose_name, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.textView = null;

    this.target = null;
  }
}
