/*
 * Displays the current user's profile (avatar, id, nickname, birthday, gender and phone) and lets
 * each row be edited. onCreate takes the stored user from UserChildHelper and asks
 * UserInfoPresenter to reload it; showUserInfo then replaces userModel and redraws every row.
 * Name, birthday and gender edits change userModel and the row at once, then hand the new value to
 * the presenter. Avatar and phone changes go through other activities and return in
 * onActivityResult. Nickname and avatar changes are also posted as a UserInfoChangeEvent, and
 * logout clears the token and stored data before opening LoginActivity.
 */
package com.ralroria.dilemu.mine.userinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.LoginEvent;
import com.ralroria.dilemu.data.events.MusicLoginEvent;
import com.ralroria.dilemu.data.events.UserInfoChangeEvent;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.widgets.CircleImageView;
import com.ralroria.dilemu.login.BindPhoneActivity;
import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.login.VerifyIdentityActivity;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.upload.AvatarPreviewActivity;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.dialog.DateTimePickerDialog;
import com.ralroria.dilemu.views.dialog.GenderDialog;
import com.ralroria.dilemu.views.dialog.ModifyNameDialog;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个人信息界面
 */

public class UserInfoActivity extends BaseTitleActivity<UserInfoPresenter> implements
        UserInfoContract.UserInfoView {

    /**
     * Request codes that tell the avatar result apart from the bind-phone result in
     * onActivityResult.
     */
    private static final int REQUEST_AVATAR = 2;
    private static final int REQUEST_BIND_PHONE = 3;

    @BindView(R.id.civ_user_head)
    CircleImageView mAvatarImageView;

    @BindView(R.id.tv_user_id)
    TextView mUserIdView;

    @BindView(R.id.siv_username)
    SettingItemView mUserNameView;

    @BindView(R.id.siv_user_birthday)
    SettingItemView mUserBirthdayView;

    @BindView(R.id.siv_user_gender)
    SettingItemView mUserGenderView;

    @BindView(R.id.siv_user_phone)
    SettingItemView mUserPhoneNumberView;

    /**
     * Starts as the stored user, is replaced by each showUserInfo, and is changed in place by the
     * dialog callbacks.
     */
    private User userModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.activity_title_user_info));
        // The stored user is read first, so the click handlers have a model before the reload
        // reaches showUserInfo. The rows themselves stay unfilled until that happens.
        userModel = UserChildHelper.getCurrentUser();
        showContent();
        setPresenter(new UserInfoPresenter(this));
        presenter.loadUserInfo(this);
    }

    @OnClick(R.id.civ_user_head)
    public void onHeadClick() {
        Intent intent = new Intent(this, AvatarPreviewActivity.class);
        // The current URL goes out under "EXTRA_AVATAR_URL", the same key onActivityResult reads
        // the new URL from.
        intent.putExtra("EXTRA_AVATAR_URL", userModel.getAvatarUrl());
        startActivityForResult(intent, REQUEST_AVATAR);
    }

    @OnClick(R.id.siv_username)
    public void onUserNameClick() {
        ModifyNameDialog nameDialog = new ModifyNameDialog(this, userModel.getUserName(), "昵称");
        nameDialog.setMaxLength(20);
        nameDialog.setChineseOnly(true);
        nameDialog.setListener(new ModifyNameDialog.OnNameConfirmedListener() {
            @Override
            public void onNameConfirmed(String newName) {
                // The model and the row change before the server call. The row keeps the new name
                // whatever the update returns, because onUpdateResult only logs.
                userModel.setUserName(newName);
                mUserNameView.setSummaryText(newName);
                presenter.updateNickname(newName);
                // Only nickName is set on the event; listeners receive no other profile field from
                // it.
                UserInfoChangeEvent event = new UserInfoChangeEvent();
                event.nickName = newName;
                EventBus.getDefault().post(event);
            }
        });
        nameDialog.show();
    }

    @OnClick(R.id.siv_user_birthday)
    public void onBirthdayItemClick() {
        // The stored birthday is parsed as yyyy-MM-dd. For example, "2015-03-08" becomes that
        // day's midnight in the device time zone, and that value is where the picker opens. If the
        // text does not parse, millis keeps the current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long millis = System.currentTimeMillis();
        try {
            Date date = format.parse(userModel.getBirthday());
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateTimePickerDialog birthdayDialog = new DateTimePickerDialog(this, millis, "请选择生日");

        birthdayDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(long millis) {
                // The picked millis are turned into a string by DateUtils.formatDate, and that
                // same string is stored, shown and sent.
                String birthday = DateUtils.formatDate(millis);
                userModel.setBirthday(birthday);
                mUserBirthdayView.setSummaryText(birthday);
                presenter.updateBirthday(birthday);
            }
        });
        birthdayDialog.show();
    }


    @OnClick(R.id.siv_user_gender)
    public void onGenderItemClick() {
        GenderDialog genderDialog = new GenderDialog(this, userModel.getGender());
        genderDialog.setOnGenderSelectedListener(new GenderDialog.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int selectedGender) {
                setMenu1Enabled(true);
                userModel.setGender(selectedGender);
                // Here any value other than 1 shows "女". showUserInfo instead shows "未知" for
                // values other than 1 and 2.
                if (selectedGender == 1) {
                    mUserGenderView.setSummaryText("男");
                } else {
                    mUserGenderView.setSummaryText("女");
                }
                presenter.updateGender(selectedGender);
            }
        });
        genderDialog.show();
    }

    @OnClick(R.id.siv_user_phone)
    public void onPhoneItemClick() {

        // Without a user there is no phone or registration state to act on, so the tap is only
        // logged.
        if (userModel == null) {
            Logger.withCallerInfo("user is null");
            return;
        }
        // A registered user goes to BindPhoneActivity for a result, and RESULT_OK there reloads
        // the user. Otherwise VerifyIdentityActivity opens with the account phone under
        // "extra_phone", and no result is expected.
        if (userModel.isRegistered()) {
            BindPhoneActivity.start(this, false, REQUEST_BIND_PHONE);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extra_phone", userModel.getPhone());
            ActivityNavigator.startActivity(context, VerifyIdentityActivity.class, bundle);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showUserInfo(User user) {
        // The presenter's user replaces the local model, and every row below is redrawn from it.
        userModel = user;
        showContent();

        // An empty or null nickname shows the "nickname not set" string resource instead.
        if (TextUtils.isEmpty(userModel.getUserName())) {
            mUserNameView.setSummaryText(getString(R.string.nickname_not_set));
        } else {
            mUserNameView.setSummaryText(userModel.getUserName());
        }

        // Without an avatar URL the default head drawable is loaded. Glide.with throws
        // IllegalArgumentException for a destroyed activity, and that exception is logged instead
        // of being thrown.
        if (!TextUtils.isEmpty(userModel.getAvatarUrl())) {
            loadAvatar(userModel.getAvatarUrl());
        } else {
            try {
                Glide.with(this)
                        .load(R.drawable.ic_head_default_big)
                        .into(mAvatarImageView);
            } catch (IllegalArgumentException e) {
                Logger.withCallerInfo(e.toString());
            }
        }

        // For example, user id 1024 is shown as "ID:1024".
        mUserIdView.setText("ID:" + userModel.getUserId());

        // Gender codes: 1 shows "男", 2 shows "女", and any other value shows "未知".
        if (userModel.getGender() == 1) {
            mUserGenderView.setSummaryText("男");
        } else if (userModel.getGender() == 2) {
            mUserGenderView.setSummaryText("女");
        } else {
            mUserGenderView.setSummaryText("未知");
        }

        // The title and summary match onPhoneItemClick. A registered user sees "绑定手机" with no
        // bound phone, or "手机" with the masked bound phone. An unregistered user sees the masked
        // account phone in the title and "修改密码" as the summary.
        if (userModel.isRegistered()) {
            if (TextUtils.isEmpty(user.getBindPhone())) {
                mUserPhoneNumberView.setTitle("绑定手机");
            } else {
                mUserPhoneNumberView.setTitle("手机");
                mUserPhoneNumberView.setSummaryText(PhoneUtils.maskPhone(user.getBindPhone()));
            }
        } else {
            mUserPhoneNumberView.setTitle("账号" + PhoneUtils.maskPhone(user.getPhone()));
            mUserPhoneNumberView.setSummaryText("修改密码");
        }

        // An empty birthday shows "未设置"; otherwise the stored string is shown as it is.
        if (TextUtils.isEmpty(userModel.getBirthday())) {
            mUserBirthdayView.setSummaryText("未设置");
        } else {
            mUserBirthdayView.setSummaryText(userModel.getBirthday());
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void loadAvatar(String avatarUrl) {
        // The view binding's unbind nulls this field, so a call that arrives after unbinding skips
        // the load.
        if (mAvatarImageView != null) {
            try {
                Glide.with(this)
                        .load(avatarUrl)
                        .placeholder(R.drawable.default_white_place_holder)
                        .dontAnimate()
                        .into(mAvatarImageView);
            } catch (IllegalArgumentException e) {
                Logger.withCallerInfo(e.toString());
            }
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void logout() {
        // The token and stored user data are cleared first. Then the music service and other
        // listeners are told about the logout, and only after that is LoginActivity opened and
        // this screen closed.
        MyApplication.userToken = null;
        AppInstallChecker.clearUserData(getApplicationContext());
        //退出登录的时候,通知music service退出
        EventBus.getDefault().post(new MusicLoginEvent(MusicLoginEvent.TYPE_LOGOUT));
        EventBus.getDefault().post(new LoginEvent(null));
        ActivityNavigator.startActivity(this, LoginActivity.class);
        finish();
    }

    @Override
    public void onUpdateResult(boolean success) {
        // Only logs the outcome; edits already shown are left in place whether it succeeded or
        // failed.
        Logger.withCallerInfo("success=" + success);
    }

    @Override
    public void onPhoneBound(boolean success) {

    }

    @Override
    public void onBirthdayUpdated(boolean success) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code; a cancelled result for either code changes
        // nothing.
        if (REQUEST_AVATAR == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The new URL is broadcast to other screens, then shown here with the same
                // placeholder used on first load.
                String avatarUrl = data.getStringExtra("EXTRA_AVATAR_URL");
                UserInfoChangeEvent event = new UserInfoChangeEvent();
                event.avatarUrl = avatarUrl;
                EventBus.getDefault().post(event);
                loadAvatar(avatarUrl);
            }
        } else if (REQUEST_BIND_PHONE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // After a phone is bound, the user is reloaded. An API error there logs the user out.
                presenter.loadUserInfo(this);
            }
        }
    }
}
