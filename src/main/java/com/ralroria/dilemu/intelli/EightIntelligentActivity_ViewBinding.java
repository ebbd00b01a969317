/*
 * Wires five views of the EightIntelligentActivity layout into the activity's fields, and unbind
 * clears them again. The constructor finds each view by id in the source view and fails if one is
 * missing or, for the four typed fields, of the wrong type. A binding can be cleared only once,
 * because a second unbind finds target null and throws.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.HeadZoomScrollView;

public class EightIntelligentActivity_ViewBinding<T extends EightIntelligentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EightIntelligentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_eight_intelli, "field 'mRecyclerView'", RecyclerView.class);
    target.mBooksRecycler = Utils.findRequiredViewAsType(source, R.id.rl_books, "field 'mBooksRecycler'", RecyclerView.class);
    target.mZoomScrollView = Utils.findRequiredViewAsType(source, R.id.zoom_scrollview, "field 'mZoomScrollView'", HeadZoomScrollView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadView'", ImageView.class);
    // This field is looked up without a type check, so any View carrying this id is accepted.
    target.mTuiJianBookView = Utils.findRequiredView(source, R.id.ll_tuijian_books, "field 'mTuiJianBookView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBooksRecycler = null;
    target.mZoomScrollView = null;
    target.mHeadView = null;
    target.mTuiJianBookView = null;

    this.target = null;
  }
}
