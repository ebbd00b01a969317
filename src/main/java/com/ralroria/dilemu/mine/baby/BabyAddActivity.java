/*
 * Collects a new child's name, gender, birthday and optional avatar, sends the child through
 * ChildAddPresenterImpl, then mirrors the result in the local store. The presenter answers with
 * onChildAdded and, only when an avatar was picked, with onAvatarUploaded or onAvatarUploadFailed;
 * both paths end in onAddFinished. When the server reports a family id, family and member records
 * are also written and ChildRelationshipActivity runs before finishing; otherwise an AddBabyEvent
 * is posted and the activity finishes at once.
 */
package com.ralroria.dilemu.mine.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.AddBabyEvent;
import com.ralroria.dilemu.data.events.TimelineTabEvent;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.child.ChildAddResponse;
import com.ralroria.dilemu.imageselector.AlbumConfig;
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.mine.baby.presenter.ChildAddPresenterImpl;
import com.ralroria.dilemu.mine.baby.presenter.ChildContract;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.DateTimePickerDialog;
import com.ralroria.dilemu.views.dialog.GenderPickerDialog;
import com.ralroria.dilemu.views.dialog.ModifyNameDialog;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

import org.greenrobot.eventbus.EventBus;

public class BabyAddActivity extends BaseTitleActivity<ChildAddPresenterImpl> implements ChildContract.AddChildView {

	/**
	 * Must differ from ImageSelector.REQUEST_ALBUM, because onActivityResult tests the album code
	 * first.
	 */
	private static final int REQUEST_CHILD_RELATIONSHIP = 1;
	@BindView(R.id.civ_baby_head)
	CircleImageView mAvatarImageView;

	@BindView(R.id.ll_default_head)
	View mDefaultHeadView;

	@BindView(R.id.siv_baby_name)
	SettingItemView mNameView;

	@BindView(R.id.siv_baby_gender)
	SettingItemView mGenderView;

	@BindView(R.id.siv_baby_birthday)
	SettingItemView mBirthdayView;

	/**
	 * Filled by the pickers and later by the server reply (id, avatar URL); it feeds both
	 * validation and the local Child record.
	 */
	private HttpChild child;
	/**
	 * Family id from the add reply; 0 means no family was created and selects the non-family path
	 * in onAddFinished.
	 */
	private long familyId;
	/**
	 * Null until an avatar is picked; when set, onChildAdded uploads it instead of finishing right
	 * away.
	 */
	private byte[] avatarBytes;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_baby);
		ButterKnife.bind(this);
		setTitleText(getString(R.string.activity_title_add_baby));
		child = new HttpChild();
		setPresenter(new ChildAddPresenterImpl(this));
		// Leaving before a successful add reports RESULT_CANCELED; onChildAdded switches the
		// result to RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
	}

	@OnClick({R.id.civ_baby_head, R.id.ll_default_head})
	public void onAvatarClick() {
		ImageSelector imageSelector = ImageSelector.getInstance();
		imageSelector.selectMode(AlbumConfig.MODE_SINGLE);
		imageSelector.showCamera(true);
		imageSelector.open(this);
	}

	@OnClick(R.id.siv_baby_name)
	public void onUserNameClick() {
		ModifyNameDialog nameDialog = new ModifyNameDialog(this, child.name, "宝宝的姓名");
		nameDialog.setMaxLength(20);
		nameDialog.setListener(new ModifyNameDialog.OnNameConfirmedListener() {
			@Override
			public void onNameConfirmed(String modifiedName) {
				child.name = modifiedName;
				mNameView.setSummaryText(modifiedName);
			}
		});
		nameDialog.show();
	}

	@OnClick(R.id.siv_baby_birthday)
	public void showBirthdayDialog() {
		// The picker opens at the current time; the chosen millis are kept only as the
		// DateUtils.formatDate string.
		DateTimePickerDialog dateTimePicker = new DateTimePickerDialog(this, System.currentTimeMillis(), "请选择宝宝的生日");
		dateTimePicker.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
			@Override
			public void onDateTimeSelected(long timeMillis) {
				String birthday = DateUtils.formatDate(timeMillis);
				child.birthday = birthday;
				mBirthdayView.setSummaryText(birthday);
				Logger.withCallerInfo(birthday);
			}
		});
		dateTimePicker.show();
	}

	@OnClick(R.id.siv_baby_gender)
	public void showGenderDialog() {
		GenderPickerDialog genderDialog = new GenderPickerDialog(this);
		genderDialog.setListener(new GenderPickerDialog.OnGenderSelectedListener() {
			@Override
			public void onGenderSelected(int gender) {
				setMenu1Enabled(true);
				child.gender = gender;
				mGenderView.setSummaryText(PhoneUtils.getGenderText(context, gender));
			}
		});

		genderDialog.show();
	}

	@OnClick(R.id.btn_add_baby)
	public void onAddButtonClick() {
		submitForm();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: empty name, name
	 * rejected by PhoneUtils.isValidName, empty birthday, then gender still 0, which counts as not
	 * chosen. The avatar is not checked.
	 */
	public void submitForm() {
		if (TextUtils.isEmpty(child.name)) {
			ToastUtils.show(getApplicationContext(), R.string.baby_name_null_tip);
		}
		else if (!PhoneUtils.isValidName(child.name)) {
			ToastUtils.show(getApplicationContext(), "宝宝姓名只能输入汉字或字母");
		}
		else if (TextUtils.isEmpty(child.birthday)) {
			ToastUtils.show(getApplicationContext(), R.string.input_baby_birthday);
		}
		else if (child.gender == 0) {
			ToastUtils.show(getApplicationContext(), R.string.input_baby_gender);
		}
		else {
			submitChild();
		}
	}

	private void submitChild() {
		// The progress dialog stays up until onAvatarUploaded, onAvatarUploadFailed, showMessage
		// or the no-avatar branch of onChildAdded dismisses it.
		showProgressDialog(getString(R.string.add_baby_message));
		presenter.addChild(child);
	}

	private void showAvatar() {
		if (avatarBytes != null) {
			mAvatarImageView.setVisibility(View.VISIBLE);
			mDefaultHeadView.setVisibility(View.GONE);
			Glide.with(this).load(avatarBytes).dontAnimate().into(mAvatarImageView);
		}
	}

	@Override
	public void onChildAdded(ChildAddResponse addResponse) {
		Logger.withCallerInfo("familyId:" + addResponse.familyId + ",childId:" + addResponse.childId);
		familyId = addResponse.familyId;
		child.id = addResponse.childId;
		// The result is OK once the server has the child, even if the avatar upload or the local
		// save fails afterwards.
		setResult(Activity.RESULT_OK);
		if (avatarBytes != null) {
			presenter.uploadAvatar(context, addResponse.childId, avatarBytes);
		}
		else {
			dismissProgress();
			onAddFinished();
		}
	}

	@Override
	public void onAvatarUploaded(String imageUrl) {
		dismissProgress();
		child.avatarUrl = imageUrl;
		onAddFinished();
	}

	@Override
	public void onAvatarUploadFailed(String msg) {
		dismissProgress();
		onAddFinished();
	}

	@Override
	public void showMessage(String msg) {
		dismissProgress();
		ToastUtils.show(getApplicationContext(), msg);
	}

	private void onAddFinished() {
		Logger.withCallerInfo("familyId:" + familyId);
		// A non-zero family id means the server created a family for this child
		boolean isBabyMember = familyId != 0L;
		User currentUser = UserChildHelper.getCurrentUser();
		// With no current user nothing is stored and the activity stays open, though its result is
		// already RESULT_OK.
		if (currentUser == null) {
			return;
		}
		Child oldChild = UserChildHelper.getChildById(child.id);
		if (oldChild != null) {
			oldChild.delete();
		}
		Child newChild = new Child();
		newChild.setUserId(currentUser.getUserId().longValue());
		newChild.fromHttpChild(child);
		// syncTime takes the family id and dirty marks whether a family exists; for a child
		// without a family they stay 0 and false.
		newChild.syncTime = familyId;
		newChild.dirty = isBabyMember;
		newChild.save();

		if (isBabyMember) {
			// Any member record for the current user in this family is replaced by one with role
			// 0, an empty role name and authority 0.
			FamilyMember oldFamilyMember = FamilyStore.findMember(familyId, currentUser.getUserId().longValue());
			if (oldFamilyMember != null) {
				oldFamilyMember.delete();
			}
			FamilyMember babyMember = new FamilyMember();
			babyMember.setMemberId(currentUser.getUserId().longValue());
			babyMember.setName(currentUser.getUserName());
			babyMember.setAvatarUrl(currentUser.getAvatarUrl());
			babyMember.setRole(0);
			babyMember.setRoleName("");
			babyMember.setFamilyId(familyId);
			babyMember.setAuthority(0);
			// The member must be saved first, because the family stores its database id from
			// getId.
			babyMember.save();

			Family oldFamily = FamilyStore.getFamily(familyId);
			if (oldFamily != null) {
				oldFamily.delete();
			}
			Family family = new Family();
			family.setId(Long.valueOf(familyId));
			family.setCreator(true);
			family.setCreateMemberDbId(babyMember.getId().longValue());
			family.save();

			// The new family becomes current only when no current family id above 0 is stored, so
			// an existing choice is kept.
			if (AppHelper.getCurrentFamilyId(context) <= 0L) {
				AppHelper.saveCurrentFamilyId(context, familyId);
			}

			Bundle b = new Bundle();
			b.putLong("extra_family_id", familyId);
			// Finishing waits for this screen; if it returns anything other than RESULT_OK, this
			// activity stays open.
			ActivityNavigator.startActivityForResult(this, ChildRelationshipActivity.class, b, REQUEST_CHILD_RELATIONSHIP);
		}
		else {
			EventBus.getDefault().post(new AddBabyEvent(newChild));
			finishWithChild();
		}
	}

	private void finishWithChild() {
		Intent data = new Intent();
		data.putExtra("extra_child_id", child.id);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_ALBUM returns the cropped avatar bytes under "cropResult". They are only kept in
		// memory until the child exists on the server.
		if (ImageSelector.REQUEST_ALBUM == requestCode) {
			if (resultCode == RESULT_OK) {
				avatarBytes = data.getByteArrayExtra("cropResult");
				showAvatar();
			}
		}
		else if (requestCode == REQUEST_CHILD_RELATIONSHIP) {
			if (resultCode == RESULT_OK) {
				EventBus.getDefault().post(new TimelineTabEvent(TimelineTabEvent.FAMILY_CREATE_CODE));
				EventBus.getDefault().post(new AddBabyEvent(UserChildHelper.getChildById(child.id)));
				finishWithChild();
			}
		}
	}
}
