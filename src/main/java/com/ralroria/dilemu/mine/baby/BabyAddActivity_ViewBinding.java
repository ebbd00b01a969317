/*
 * Binds BabyAddActivity's views: the constructor finds each view by id in the source view, stores
 * it in the activity's field, and attaches a DebouncingOnClickListener that forwards clicks to the
 * matching handler method. It also keeps its own reference to each clickable view, so unbind can
 * remove the listeners and clear the activity's fields. unbind may run only once.
 */
package com.ralroria.dilemu.mine.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

public class BabyAddActivity_ViewBinding<T extends BabyAddActivity> implements Unbinder {
	protected T target;

	private View avatarView;
	private View defaultHeadView;
	private View nameView;
	private View genderView;
	private View birthdayView;
	private View addButtonView;

	@UiThread
	public BabyAddActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the quoted description when the id is missing from the
		// layout, and castView checks the type. A layout mismatch therefore surfaces at bind time
		// instead of as a later null or cast error.
		view = Utils.findRequiredView(source, R.id.civ_baby_head, "field 'mAvatarImageView' and method 'onAvatarClick'");
		target.mAvatarImageView = Utils.castView(view, R.id.civ_baby_head, "field 'mAvatarImageView'", CircleImageView.class);
		avatarView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onAvatarClick();
			}
		});

		// The placeholder is stored as a plain View and shares onAvatarClick with the avatar
		// image, so tapping either one opens the image selector.
		view = Utils.findRequiredView(source, R.id.ll_default_head, "field 'mDefaultHeadView' and method 'onAvatarClick'");
		target.mDefaultHeadView = view;
		defaultHeadView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onAvatarClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.siv_baby_name, "field 'mNameView' and method 'onUserNameClick'");
		target.mNameView = Utils.castView(view, R.id.siv_baby_name, "field 'mNameView'", SettingItemView.class);
		nameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onUserNameClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.siv_baby_gender, "field 'mGenderView' and method 'showGenderDialog'");
		target.mGenderView = Utils.castView(view, R.id.siv_baby_gender, "field 'mGenderView'", SettingItemView.class);
		genderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.showGenderDialog();
			}
		});

		view = Utils.findRequiredView(source, R.id.siv_baby_birthday, "field 'mBirthdayView' and method 'showBirthdayDialog'");
		target.mBirthdayView = Utils.castView(view, R.id.siv_baby_birthday, "field 'mBirthdayView'", SettingItemView.class);
		birthdayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.showBirthdayDialog();
			}
		});

		// The add button has no field in the activity; it is held here only so unbind can remove
		// its listener.
		view = Utils.findRequiredView(source, R.id.btn_add_baby, "method 'onAddButtonClick'");
		addButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onAddButtonClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws here instead of failing on the already-cleared views below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mAvatarImageView = null;
		target.mDefaultHeadView = null;
		target.mNameView = null;
		target.mGenderView = null;
		target.mBirthdayView = null;

		avatarView.setOnClickListener(null);
		avatarView = null;
		defaultHeadView.setOnClickListener(null);
		defaultHeadView = null;
		nameView.setOnClickListener(null);
		nameView = null;
		genderView.setOnClickListener(null);
		genderView = null;
		birthdayView.setOnClickListener(null);
		birthdayView = null;
		addButtonView.setOnClickListener(null);
		addButtonView = null;

		// Clearing target last is what lets the check above reject a repeat call.
		this.target = null;
	}
}
