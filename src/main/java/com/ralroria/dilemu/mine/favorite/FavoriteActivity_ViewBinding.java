/*
 * Connects FavoriteActivity's view fields and its delete-click handler to views looked up by id in
 * a source view, and undoes this on unbind. The constructor fills the three fields and puts a
 * debouncing listener on the delete view that calls onCancelFavoriteClick. unbind clears those
 * fields and removes the listener.
 */
package com.ralroria.dilemu.mine.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class FavoriteActivity_ViewBinding<T extends FavoriteActivity> implements Unbinder {
  protected T target;

  private View deleteClickSource;

  @UiThread
  public FavoriteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_favorite, "field 'mPullRecycler'", PullRecycler.class);
    View deleteView = Utils.findRequiredView(source, R.id.tv_favorite_delete, "field 'mDeleteView' and method 'onCancelFavoriteClick'");
    target.mDeleteView = Utils.castView(deleteView, R.id.tv_favorite_delete, "field 'mDeleteView'", TextView.class);
    // Kept so that unbind can remove the click listener later.
    deleteClickSource = deleteView;
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelFavoriteClick();
      }
    });
    target.mDividerView = Utils.findRequiredView(source, R.id.view_favorite_divider, "field 'mDividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRecycler = null;
    target.mDeleteView = null;
    target.mDividerView = null;

    deleteClickSource.setOnClickListener(null);
    deleteClickSource = null;

    this.target = null;
  }
}
