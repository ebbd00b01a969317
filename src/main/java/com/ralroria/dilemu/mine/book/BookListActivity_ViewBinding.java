/*
 * Binds BookListActivity's PullRecycler field to the rv_mine_book view of the given layout, and
 * clears it again in unbind, which throws if called a second time.
 */
package com.ralroria.dilemu.mine.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class BookListActivity_ViewBinding<T extends BookListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mine_book, "field 'mRecyclerView'", PullRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
