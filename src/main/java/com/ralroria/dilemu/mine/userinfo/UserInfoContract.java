/*
 * Declares the profile screen's view, presenter and model roles. The presenter methods take plain
 * values and a Context. The model methods report through BaseResponseCallback for updates and
 * DataCallback<HttpUserInfo> for loading, while the view's showUserInfo takes a User, so the
 * presenter sits between the two types.
 */
package com.ralroria.dilemu.mine.userinfo;

import android.content.Context;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.User;

/**
 * 个人信息的MVP契约类
 */

public interface UserInfoContract {
    interface UserInfoView extends MessageView {

        /**
         * Receives the full user after a load; UserInfoActivity redraws every row from it.
         */
        void showUserInfo(User user);

        void onUpdateResult(boolean success);

        void onPhoneBound(boolean success);

        void onBirthdayUpdated(boolean success);

        /**
         * Implemented by UserInfoActivity: it clears the session, notifies listeners and opens the
         * login screen.
         */
        void logout();

    }

    abstract class BaseUserInfoPresenter extends BasePresenter<UserInfoView, UserModel> {
        public BaseUserInfoPresenter(UserInfoView view) {
            // Each presenter builds its own UserInfoModel; the view cannot supply another.
            super(view, new UserInfoModel());
        }

        /**
         * The gender value is an int code; UserInfoActivity treats 1 as "男" and 2 as "女".
         */
        abstract void updateGender(int gender);

        /**
         * UserInfoActivity passes itself as the Context.
         */
        abstract void loadUserInfo(Context context);

        abstract void updateNickname(String nickname);

        /**
         * The birthday is passed as the string the view already stored and displayed.
         */
        abstract void updateBirthday(String birthday);
    }

    abstract class UserModel extends BaseModel {
        abstract void updateGender(int gender, BaseResponseCallback callback);

        /**
         * The load yields an HttpUserInfo through DataCallback, unlike the updates, which use
         * BaseResponseCallback.
         */
        abstract void loadUserInfo(DataCallback<HttpUserInfo> callback);

        abstract void updateNickname(String nickName, BaseResponseCallback callback);

        abstract void updateBirthday(String birthday, BaseResponseCallback callback);
    }
}
