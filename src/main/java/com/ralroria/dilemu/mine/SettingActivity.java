/*
 * Settings screen with about, feedback, version check and logout entries. On creation it runs one
 * settings request through SettingPresenter and records the result in mVersionState. The version
 * row uses that state to choose between retrying, showing the update dialog or reporting that the
 * app is current. Logout wipes stored user, family and child data and posts a LoginEvent carrying
 * null, which MyAccountFragment handles by switching to its logged-out layout.
 */
package com.ralroria.dilemu.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.LoginEvent;
import com.ralroria.dilemu.http.response.SettingResponse;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.mine.about.AboutActivity;
import com.ralroria.dilemu.mine.feedback.FeedBackActivity;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.garlaren.hesheng.ShopManager;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseTitleActivity {
    @BindView(R.id.setting_item_version_check) SettingItemView mCheckVersionView;
    /**
     * Starts at 0, which equals STATE_HAS_UPDATE. Until the startup check answers, a tap on the
     * version row finds mNewAppVersion null and does nothing.
     */
    private int mVersionState;
    private static final int STATE_HAS_UPDATE = 0;
    private static final int STATE_CHECK_FAILED = 1;
    private static final int STATE_LATEST = 2;

    /**
     * Set only when the startup check finds a newer version; read by onVersionCheckClick.
     */
    private SettingResponse.AppVersion mNewAppVersion;
    private SettingPresenter mVersionChecker;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setTitleText("设置");
        Button exitBtn = (Button)findViewById(R.id.btn_exit);
        // The logout button is shown only when a user is stored.
        if (UserChildHelper.hasCurrentUser()) {
            exitBtn.setVisibility(View.VISIBLE);
        } else {
            exitBtn.setVisibility(View.GONE);
        }

        mVersionChecker = new SettingPresenter();
        mVersionChecker.loadSettings(new ResponseCallback<SettingResponse>() {

            @Override public void onError(@NotNull String errorMsg) {
                mVersionState = STATE_CHECK_FAILED;
                Logger.withCallerInfo(errorMsg);
            }

            @Override public void onSuccess(SettingResponse response) {
                // Assumes an update first, then switches to STATE_LATEST when the server version
                // is not newer. Otherwise it keeps the new version and marks the row as having an
                // update.
                mVersionState = STATE_HAS_UPDATE;
                Logger.withCallerInfo("1.5.1 " + "  " + response.appVersion.version);;
                if (AppHelper.isVersionNotNewer(response.appVersion)) {
                    mVersionState = STATE_LATEST;
                } else {
                    mNewAppVersion = response.appVersion;
                    mCheckVersionView.setHasNew(true);
                }
            }
        });
    }

    private void checkForUpdate() {
        showProgressDialog("检测更新...");
        // Reports through a toast or the update dialog but leaves mVersionState unchanged, so
        // after a failed startup check every tap sends a new request.
        mVersionChecker.loadSettings(new ResponseCallback<SettingResponse>() {
            @Override public void onError(@NotNull String errorMsg) {
                dismissProgress();
                Logger.withCallerInfo(errorMsg);
                ToastUtils.show(getApplicationContext(), "检查更新失败！请重试");
            }

            @Override public void onSuccess(SettingResponse response) {
                dismissProgress();
                Logger.withCallerInfo("1.5.1 " + "  " + response.appVersion.version);
                if (AppHelper.isVersionNotNewer(response.appVersion)) {
                    ToastUtils.show(getApplicationContext(), "已是最新版本");
                } else {
                    showUpdateDialog(response.appVersion.version, response.appVersion.content);
                }
            }
        });
    }

    private void showUpdateDialog(String version, String msg) {
        BaseDialog dialog = new BaseDialog(this);
        // The dialog cannot be cancelled by back or an outside touch; the right button closes it
        // and opens the app store page.
        dialog.setTitleText("版本更新").setMessage("新版本：" + version + "\n\n" + msg)
            .setGravity(Gravity.LEFT).setDialogCancelable(false).setRightButton("立即更新", new BaseDialog.ButtonListener() {
            @Override public void onClick(Dialog dialog) {
                dialog.dismiss();
                AppHelper.openAppStore(SettingActivity.this);
            }
        }).setLeftButton("取消", null).show();
    }

    @OnClick(R.id.setting_item_about) public void onAboutClick() {
        ActivityNavigator.startActivity(this, AboutActivity.class);
    }

    @OnClick(R.id.setting_item_version_check) public void onVersionCheckClick() {
        // The tap follows the startup result. A failed check runs a new check with a progress
        // dialog, a found update shows the dialog from the stored version, and a current app shows
        // a toast.
        switch (mVersionState) {
            case STATE_CHECK_FAILED:
                checkForUpdate();
                break;
            case STATE_HAS_UPDATE:
                if (mNewAppVersion != null) {
                    showUpdateDialog(mNewAppVersion.version, mNewAppVersion.content);
                }
                break;
            case STATE_LATEST:
                ToastUtils.show(getApplicationContext(), "已是最新版本");
                break;
        }
    }

    @OnClick(R.id.setting_item_feedback) public void onFeedBackClick() {
        ActivityNavigator.startActivity(this, FeedBackActivity.class);
    }

    @OnClick(R.id.btn_exit) public void onExitClick() {
        BaseDialog baseDialog = new BaseDialog(this);
        baseDialog.setMessage(getString(R.string.account_exit_tip))
            .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                @Override public void onClick(Dialog dialog) {
                    //清空用户状态
                    MyApplication.userToken = null;
                    AppInstallChecker.clearLoginInfo(getApplicationContext());
                    //清空所有家庭
                    FamilyStore.clearAllFamilies();
                    //清空当前家庭信息
                    AppHelper.saveCurrentFamilyId(context, 0);
                    //清空用户和宝宝信息
                    UserChildHelper.clearUser();
                    UserChildHelper.clearChildren();
                    // Local data is cleared before the LoginEvent is posted, so the logout takes
                    // effect in storage before the account tab reacts.
                    ShopManager.getInstance().onLogout();
                    //退出登录
                    EventBus.getDefault().post(new LoginEvent(null));
                    // The dialog is cancelled and the screen closed only after the logout event
                    // has been posted.
                    dialog.cancel();
                    finish();
                }
            }).setLeftButtonRes(R.string.cancel, null).show();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's pending work. mVersionChecker is then null, so nothing may use
        // it after onDestroy.
        mVersionChecker.dispose();
        mVersionChecker = null;
    }
}
