/*
 * Wires TimelineTabFragment's annotated views and click handlers: the constructor finds each
 * required view in source, stores it in the fragment's fields, and attaches click listeners that
 * call familyNum and selectFamily. unbind reverses this by clearing the fields and listeners, and
 * it can succeed only once, because it clears target and a second call throws
 * IllegalStateException.
 */
package com.ralroria.dilemu.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.ArcMenu;
import com.ralroria.dilemu.views.widgets.RevealBackgroundView;

public class TimelineTabFragment_ViewBinding<T extends TimelineTabFragment> implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the sign that the bindings are already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener attached to this view.
   */
  private View viewFamilyNum;

  private View viewSelectFamily;

  @UiThread
  public TimelineTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent; the same view serves both
    // as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_friends, "field 'mFamilyNumTv' and method 'familyNum'");
    target.mFamilyNumTv = Utils.castView(view, R.id.tv_friends, "field 'mFamilyNumTv'", TextView.class);
    viewFamilyNum = view;
    // Repeated taps in quick succession are filtered out before familyNum runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.familyNum();
      }
    });
    target.mArcMenu = Utils.findRequiredViewAsType(source, R.id.arc_menu_2, "field 'mArcMenu'", ArcMenu.class);
    target.mArcMenuLayout = Utils.findRequiredView(source, R.id.fl_arcmenu, "field 'mArcMenuLayout'");
    target.mRevealBackgroundView = Utils.findRequiredViewAsType(source, R.id.revealBackgroundView, "field 'mRevealBackgroundView'", RevealBackgroundView.class);
    // This view is only a click target, so no fragment field is set for it.
    view = Utils.findRequiredView(source, R.id.tv_select_family, "method 'selectFamily'");
    viewSelectFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectFamily();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding views after unbinding.
    target.mFamilyNumTv = null;
    target.mArcMenu = null;
    target.mArcMenuLayout = null;
    target.mRevealBackgroundView = null;

    viewFamilyNum.setOnClickListener(null);
    viewFamilyNum = null;
    viewSelectFamily.setOnClickListener(null);
    viewSelectFamily = null;

    this.target = null;
  }
}
