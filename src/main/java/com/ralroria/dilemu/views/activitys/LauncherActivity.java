/*
 * Splash screen that shows a day or night image, asks for storage and phone-state permissions, and
 * then moves on to the guide or the main screen. Only a grant starts the timed flow: a background
 * login for a stored user, a standards import, a message at 2.5 s to leave full screen, and one at
 * 3 s to navigate. Timing runs through LaunchHandler, which holds the activity weakly and is
 * cleared in onDestroy. A denial ends in a dialog whose two buttons both finish the activity, and
 * the back key is ignored throughout.
 */
package com.ralroria.dilemu.views.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.dao.HeightWeightStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.mine.userinfo.UserInfoModel;
import com.ralroria.dilemu.user.UserProfile;
import com.ralroria.dilemu.utils.AppHelper;
import com.garlaren.hesheng.ShopManager;
import com.yanzhenjie.permission.PermissionListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class LauncherActivity extends BaseActivity {

    private static final int MSG_GO_MAIN = 0;
    private static final int MSG_EXIT_FULL_SCREEN = 1;

    private Bitmap splashBitmap;
    private LaunchHandler handler = null;

    /**
     * Holds the activity through a WeakReference, so a queued delayed message does not keep it
     * alive, and a message that arrives after it is collected is dropped.
     */
    private static class LaunchHandler extends Handler {
        private WeakReference<LauncherActivity> activityRef;

        LaunchHandler(LauncherActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LauncherActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GO_MAIN:
                    activity.navigateNext();
                    break;
                case MSG_EXIT_FULL_SCREEN:
                    activity.exitFullScreen();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch that carries intent data still shows the splash, even inside an existing task.
        if (!isTaskRoot() && null == getIntent().getData()) {
            // Already running in an existing task: do not show the splash again
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Translucent navigation bar
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            setContentView(R.layout.activity_launcher);
            // Created before requestPermissions, because the grant callback posts delayed messages
            // to it.
            handler = new LaunchHandler(this);
            ImageView splashImageView = (ImageView) findViewById(R.id.iv_start_page);
            splashBitmap = loadSplashImage();
            // A null bitmap falls back to the day drawable, whatever the time of day.
            if (splashBitmap == null) {
                splashImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.start_page_day));
            } else {
                splashImageView.setImageBitmap(splashBitmap);
            }
            requestPermissions();
        }
    }

    private void requestPermissions(){
        // Request code 200 is passed to both callbacks, and neither callback reads it.
        com.yanzhenjie.permission.AndPermission.with(this).requestCode(200)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        startDelayedNavigation();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        BaseDialog baseDialog = new BaseDialog(LauncherActivity.this);
                        baseDialog.setMessage(getString(R.string.launcher_need_permission));
                        baseDialog.setCancelable(false);
                        // Opens this app's system settings page and closes the splash, so the app
                        // has to be launched again after permissions are granted.
                        baseDialog.setRightButton("去设置", new BaseDialog.ButtonListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                PhoneUtils.openAppSettings(LauncherActivity.this, "com.ralroria.dilemu");
                                dialog.cancel();
                                finish();
                            }
                        });
                        baseDialog.setLeftButtonRes(R.string.cancel, new BaseDialog.ButtonListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.cancel();
                                finish();
                            }
                        });
                        baseDialog.show();
                    }
                }).start();
    }

    private void startDelayedNavigation() {
        // The login runs asynchronously; navigation is scheduled whatever its outcome, so
        // MainActivity can open before the login completes.
        if(UserChildHelper.hasCurrentUser()) {
            autoLogin();
        }
        // Full-screen exit fires at 2500 ms, 500 ms before navigation at 3000 ms.
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 3000);
        handler.sendEmptyMessageDelayed(MSG_EXIT_FULL_SCREEN, 2500);
        HeightWeightStore.importStandards(this);
    }

    private void autoLogin() {
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.loadUserInfo(new DataCallback<HttpUserInfo>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onTokenInvalid(@org.jetbrains.annotations.NotNull String errorCode) {
                // An invalid token clears the in-memory token, the stored login info, the current
                // user and all families.
                MyApplication.userToken = null;
                AppInstallChecker.clearLoginInfo(LauncherActivity.this.getApplicationContext());
                UserChildHelper.clearUser();
                FamilyStore.clearAllFamilies();
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull String errorCode) {
                Logger.withCallerInfo(errorCode);
            }

            @Override
            public void onSuccess(HttpUserInfo userInfo) {
                // Passes the profile to ShopManager, sets the push alias "dlm_user_" plus the id
                // (id 42 gives "dlm_user_42") and saves the returned user info.
                UserProfile userProfile = new UserProfile(userInfo.id, userInfo.userToken,
                        userInfo.phone, userInfo.nickname, userInfo.avatarUrl);
                ShopManager.getInstance().onLogin(LauncherActivity.this.getApplicationContext(), userProfile);
                JPushInterface.setAlias(LauncherActivity.this.getApplicationContext(),
                        "dlm_user_" + userInfo.id, null);
                UserChildHelper.saveUser(userInfo);
            }
        });
    }

    private void navigateNext() {
        // The guide shows until GuideActivity stores true under this key; the default false covers
        // the first launch.
        if (!PreferenceUtils.getValue(this, GuideActivity.EXTRA_HAS_CLICK_GUIDE, false)) {
            ActivityNavigator.startActivity(this, GuideActivity.class);
            finish();
        } else {
            Intent intent = getIntent();
            // Any extras on the launching intent are forwarded to MainActivity unchanged.
            if(intent == null || intent.getExtras() == null) {
                ActivityNavigator.startActivity(this, MainActivity.class);
            } else {
                ActivityNavigator.startActivity(this, MainActivity.class, intent.getExtras());
            }
            finish();
        }
    }

    private void exitFullScreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // FLAG_FORCE_NOT_FULLSCREEN brings the status bar back, while FLAG_LAYOUT_NO_LIMITS lets
        // the layout keep extending past the screen edges.
        lp.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private static Bitmap loadSplashBitmap(Context context) {
        int resourceId;
        if (AppHelper.isDaytime()) {
            resourceId = R.drawable.start_page_day;
        } else {
            resourceId = R.drawable.start_page_night;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, which configureDecodeOptions
        // compares with the screen width.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId,
                    configureDecodeOptions(context, options));
        } catch (OutOfMemoryError e) {
            options.inSampleSize = options.inSampleSize + 1;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId,
                    configureDecodeOptions(context, options));
        }
        return bitmap;
    }

    private static BitmapFactory.Options configureDecodeOptions(Context context, BitmapFactory.Options options) {
        // Images wider than the screen decode as RGB_565, which uses two bytes per pixel instead
        // of the default four.
        if (context.getResources().getDisplayMetrics().widthPixels < options.outWidth) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        // Must be cleared, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return options;
    }

    private Bitmap loadSplashImage() {
        return loadSplashBitmap(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed for the whole life of the splash; the only exits are navigation and the
        // permission dialog's buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null when onCreate finished early; clearing pending messages stops
        // navigateNext or exitFullScreen from running after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
    }
}
