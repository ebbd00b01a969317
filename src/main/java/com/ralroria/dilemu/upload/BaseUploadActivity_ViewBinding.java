package com.ralroria.dilemu.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.views.widgets.CustomScrollEditText;

/**
 * Connects BaseUploadActivity's annotated fields and click handlers to a view hierarchy. The
 * constructor looks up the four required views, assigns them to the target, and routes clicks on
 * the three setting rows to showDateDialog, showVisibilityDialog and recordLocation. unbind
 * reverses this by nulling the fields and listeners, and it may run only once per binding.
 */
public class BaseUploadActivity_ViewBinding<T extends BaseUploadActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View dateView;
  private View visibilityView;
  private View locationView;

  @UiThread
  public BaseUploadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type makes these lookups throw, with the
    // field named in the message.
    target.mCommentEditText = Utils.findRequiredViewAsType(source, R.id.et_upload_text,
        "field 'mCommentEditText'", CustomScrollEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.siv_record_date, "field 'mDateItemView' and method 'showDateDialog'");
    target.mDateItemView = Utils.castView(view, R.id.siv_record_date, "field 'mDateItemView'", SettingItemView.class);
    dateView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_range_visible, "field 'mRangeItemView' and method 'showVisibilityDialog'");
    target.mRangeItemView = Utils.castView(view, R.id.siv_range_visible, "field 'mRangeItemView'", SettingItemView.class);
    visibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showVisibilityDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_record_location, "field 'mLocationItemView' and method 'recordLocation'");
    target.mLocationItemView = Utils.castView(view, R.id.siv_record_location, "field 'mLocationItemView'", SettingItemView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, after target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentEditText = null;
    target.mDateItemView = null;
    target.mRangeItemView = null;
    target.mLocationItemView = null;

    dateView.setOnClickListener(null);
    dateView = null;
    visibilityView.setOnClickListener(null);
    visibilityView = null;
    locationView.setOnClickListener(null);
    locationView = null;

    this.target = null;
  }
}
