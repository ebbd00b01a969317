/*
 * Connects a CentersFragment's view fields to the views in its layout and detaches them again. The
 * constructor looks up each view by id under the given root and assigns it to its field, failing
 * when a required view is absent. unbind nulls the same fields and then drops the target, so a
 * second unbind is rejected. A field added to one method must be added to the other.
 */
package com.ralroria.dilemu.centers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.views.widgets.BannerViewPager;
import com.ralroria.dilemu.views.widgets.CircleFlowIndicator;

public class CentersFragment_ViewBinding<T extends CentersFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is made under source, so source must be the inflated layout that holds all of
   * these ids.
   */
  @UiThread
  public CentersFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view is
    // not a TextView.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'mTitleView'", TextView.class);
    target.mFavitiesView = Utils.findRequiredViewAsType(source, R.id.tv_center_facities, "field 'mFavitiesView'", TextView.class);
    target.mServicesView = Utils.findRequiredViewAsType(source, R.id.tv_center_services, "field 'mServicesView'", TextView.class);
    target.mTeacherRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_teacher, "field 'mTeacherRecyclerView'", RecyclerView.class);
    target.mCourseRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_course, "field 'mCourseRecyclerView'", RecyclerView.class);
    target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_center, "field 'mBannerViewPager'", BannerViewPager.class);
    target.mFlowIndicator = Utils.findRequiredViewAsType(source, R.id.center_flow_indicator, "field 'mFlowIndicator'", CircleFlowIndicator.class);
    target.mAddressItemView = Utils.findRequiredViewAsType(source, R.id.center_item_address, "field 'mAddressItemView'", SettingItemView.class);
    target.mPhoneItemView = Utils.findRequiredViewAsType(source, R.id.center_item_phone, "field 'mPhoneItemView'", SettingItemView.class);
    // These three are looked up without a type check, so any View subclass satisfies them.
    target.mContentView = Utils.findRequiredView(source, R.id.center_content, "field 'mContentView'");
    target.mLoadFailView = Utils.findRequiredView(source, R.id.ll_net_error, "field 'mLoadFailView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, because its last step clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mFavitiesView = null;
    target.mServicesView = null;
    target.mTeacherRecyclerView = null;
    target.mCourseRecyclerView = null;
    target.mBannerViewPager = null;
    target.mFlowIndicator = null;
    target.mAddressItemView = null;
    target.mPhoneItemView = null;
    target.mContentView = null;
    target.mLoadFailView = null;
    target.mLoadingView = null;

    // Cleared last so the fields above are nulled while the target is still known.
    this.target = null;
  }
}
