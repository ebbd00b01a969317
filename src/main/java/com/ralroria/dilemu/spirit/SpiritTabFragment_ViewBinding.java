/*
 * Finds R.id.btn_to_spirit in the fragment's layout and routes its clicks to toSpititOnClick
 * through a debouncing listener. unbind removes the listener and drops both references.
 */
package com.ralroria.dilemu.spirit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class SpiritTabFragment_ViewBinding<T extends SpiritTabFragment> implements Unbinder {
  protected T target;

  private View toSpiritView;

  @UiThread
  public SpiritTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_to_spirit, "method 'toSpititOnClick'");
    toSpiritView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap does not start the
    // activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSpititOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    toSpiritView.setOnClickListener(null);
    toSpiritView = null;
    this.target = null;
  }
}
