/*
 * Connects BabyDetailActivity's six view fields to the views with matching ids in the given root
 * view, and clears them again. The constructor finds each id through Utils.findRequiredViewAsType,
 * which fails when a view is missing or has the wrong type. unbind sets every field and the target
 * back to null.
 */
package com.ralroria.dilemu.mine.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

public class BabyDetailActivity_ViewBinding<T extends BabyDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BabyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBabyNameView = Utils.findRequiredViewAsType(source, R.id.siv_baby_name, "field 'mBabyNameView'", SettingItemView.class);
    target.mBabyBirthdayView = Utils.findRequiredViewAsType(source, R.id.siv_baby_birthday, "field 'mBabyBirthdayView'", SettingItemView.class);
    target.mBabyGenderView = Utils.findRequiredViewAsType(source, R.id.siv_baby_gender, "field 'mBabyGenderView'", SettingItemView.class);
    target.mHWeightView = Utils.findRequiredViewAsType(source, R.id.siv_baby_hweight, "field 'mHWeightView'", SettingItemView.class);
    target.mVaccinationView = Utils.findRequiredViewAsType(source, R.id.siv_baby_vaccination, "field 'mVaccinationView'", SettingItemView.class);
    target.mBabyHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_hear_avatar, "field 'mBabyHeadImg'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBabyNameView = null;
    target.mBabyBirthdayView = null;
    target.mBabyGenderView = null;
    target.mHWeightView = null;
    target.mVaccinationView = null;
    target.mBabyHeadImg = null;

    // Clearing target is what makes a later unbind call fail the check above.
    this.target = null;
  }
}
