/*
 * Connects BookActivity's bound fields and click methods to the inflated layout. The constructor
 * finds each required view by id, casts it and stores it on the target. It wires the commit button
 * to attemptCommit and the baby-error label to agenGetBabyList through debouncing listeners, which
 * drop rapid repeat clicks. unbind reverses all of this, and a binding can be unbound only once.
 */
package com.ralroria.dilemu.mine.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.InputItemView;

public class BookActivity_ViewBinding<T extends BookActivity> implements Unbinder {
  protected T target;

  private View commitView;

  private View babyErrorView;

  @UiThread
  public BookActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBookCounterTV = Utils.findRequiredViewAsType(source, R.id.tv_book_counter, "field 'mBookCounterTV'", TextView.class);
    target.mBabyRecyclerView = Utils.findRequiredViewAsType(source, R.id.baby_recyclerview, "field 'mBabyRecyclerView'", RecyclerView.class);
    target.mBabyLoadFailView = Utils.findRequiredViewAsType(source, R.id.tv_baby_error, "field 'mBabyLoadFailView'", TextView.class);
    target.mBookdateView = Utils.findRequiredViewAsType(source, R.id.iiv_book_date, "field 'mBookdateView'", InputItemView.class);
    target.mParentNameView = Utils.findRequiredViewAsType(source, R.id.iiv_book_parent_name, "field 'mParentNameView'", InputItemView.class);
    target.mParentPhoneView = Utils.findRequiredViewAsType(source, R.id.iiv_book_parent_phone, "field 'mParentPhoneView'", InputItemView.class);
    target.mFamilyAddressView = Utils.findRequiredViewAsType(source, R.id.iiv_book_family_address, "field 'mFamilyAddressView'", InputItemView.class);
    // tv_baby_error is bound both as a field and as a click target. The extra View references let
    // unbind detach the listeners.
    commitView = Utils.findRequiredView(source, R.id.btn_book_commit, "method 'attemptCommit'");
    commitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.attemptCommit();
      }
    });
    babyErrorView = Utils.findRequiredView(source, R.id.tv_baby_error, "method 'agenGetBabyList'");
    babyErrorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.agenGetBabyList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBookCounterTV = null;
    target.mBabyRecyclerView = null;
    target.mBabyLoadFailView = null;
    target.mBookdateView = null;
    target.mParentNameView = null;
    target.mParentPhoneView = null;
    target.mFamilyAddressView = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    commitView.setOnClickListener(null);
    commitView = null;
    babyErrorView.setOnClickListener(null);
    babyErrorView = null;

    this.target = null;
  }
}
