/*
 * Generated ButterKnife binding that finds the avatar and name views in a child-choice item and
 * stores them in the holder's fields, then clears those fields on unbind.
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

public class ChildChooseActivity$ChooseAdapter$ChooseHolder_ViewBinding<T extends ChildChooseActivity.ChooseAdapter.ChooseHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChildChooseActivity$ChooseAdapter$ChooseHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, naming the field in the
    // message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_child_choose_avatar, "field 'imageView'", CircleImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_child_choose_name, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.textView = null;

    this.target = null;
  }
}
