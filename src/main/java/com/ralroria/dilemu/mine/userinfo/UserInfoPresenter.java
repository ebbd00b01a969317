/*
 * Presenter for the user-info screen that passes calls to the model and turns its callbacks into
 * view updates. A loaded profile is saved through UserChildHelper before it is shown, and an API
 * error logs the user out. Any other load failure falls back to the locally stored current user.
 * Update results reach the view only as a true or false flag.
 */
package com.ralroria.dilemu.mine.userinfo;

import android.content.Context;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.model.User;

public class UserInfoPresenter extends UserInfoContract.BaseUserInfoPresenter {

    UserInfoPresenter(UserInfoContract.UserInfoView view) {
        super(view);
    }

    @Override
    public void loadUserInfo(Context context) {
        getModel().loadUserInfo(new DataCallback<HttpUserInfo>() {
            @Override
            public void onSuccess(HttpUserInfo data) {
                // What gets shown is the User returned by saveUser, not the raw HttpUserInfo. The
                // view may be gone by the time the response arrives, hence the null check.
                User user = UserChildHelper.saveUser(data);
                if (getView() != null) {
                    getView().showUserInfo(user);
                }
            }

            @Override
            public void onApiError(@org.jetbrains.annotations.NotNull String error) {
                if (getView() != null) {
                    // An API-level error leads to logout rather than a message, and the error text
                    // is dropped.
                    getView().logout();
                }
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull String error) {
                // Any other failure, including an unreachable host, shows the user that
                // UserChildHelper already holds locally.
                User user = UserChildHelper.getCurrentUser();
                if (getView() != null) {
                    getView().showUserInfo(user);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void updateNickname(String nickname) {
        getModel().updateNickname(nickname, new BaseResponseCallback() {
            @Override
            public void onDone() {
                // onDone is the model's success path, so it reports true.
                getView().onUpdateResult(true);
            }

            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull String error) {
                // The error text is dropped; the view only learns that the update failed.
                getView().onUpdateResult(false);
            }
        });
    }


    @Override
    void updateGender(final int gender) {
        getModel().updateGender(gender, new BaseResponseCallback() {

            @Override
            public void onDone() {
                getView().onUpdateResult(true);
            }

            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull String error) {
                getView().onUpdateResult(false);
            }
        });
    }

    @Override
    void updateBirthday(String birthday) {
        getModel().updateBirthday(birthday, new BaseResponseCallback() {
            @Override
            public void onDone() {
                // Birthday results use onBirthdayUpdated instead of onUpdateResult, so the view
                // can handle them separately from nickname and gender.
                getView().onBirthdayUpdated(true);
            }

            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull String error) {
                getView().onBirthdayUpdated(false);
            }
        });
    }
}
