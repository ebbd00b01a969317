/*
 * Binds four views of the IntelliTabFragment layout and routes taps on the error view to
 * onLoadFailClick. The constructor finds each view by id and fails if one is missing or of the
 * wrong type. It also keeps its own reference to the error view, so that unbind can remove the
 * click listener after nulling the fragment's fields. unbind works once; a second call throws
 * because target is already null.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.LoadingView;
import com.ralroria.dilemu.views.widgets.LoadMoreRecyclerView;

public class IntelliTabFragment_ViewBinding<T extends IntelliTabFragment> implements Unbinder {
  protected T target;

  private View loadFailView;

  @UiThread
  public IntelliTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIntelliRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_intelli, "field 'mIntelliRecyclerView'", LoadMoreRecyclerView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadImg'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    View view = Utils.findRequiredView(source, R.id.ll_net_error, "field 'mLoadFailView' and method 'onLoadFailClick'");
    target.mLoadFailView = view;
    (this.loadFailView = view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadFailClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIntelliRecyclerView = null;
    target.mHeadImg = null;
    target.mLoadingView = null;
    target.mLoadFailView = null;

    // Clearing the listener stops the view from holding the anonymous listener, which captures
    // target.
    this.loadFailView.setOnClickListener(null);
    this.loadFailView = null;

    this.target = null;
  }
}
