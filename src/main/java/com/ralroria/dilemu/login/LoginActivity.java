/*
 * Signs a user in with phone and password, or through WeChat, QQ or Weibo via the Umeng social
 * API, leaving the server calls to LoginPresenter. Third-party login is a two-step exchange,
 * authorization then usually a user-info request, and one shared authListener plus the
 * isFetchingUserInfo flag handle both steps. Success arrives in onLoginSuccess or as a
 * RegisterEvent from the event bus, and either sets an OK result carrying the user token and id. A
 * registered user without a bound phone is sent to BindPhoneActivity once per user id, and this
 * screen finishes when that returns.
 */
package com.ralroria.dilemu.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.LoginEvent;
import com.ralroria.dilemu.data.events.RegisterEvent;
import com.ralroria.dilemu.http.request.user.QQRequest;
import com.ralroria.dilemu.http.request.user.WechatLoginRequest;
import com.ralroria.dilemu.http.request.user.WeiboLoginRequest;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.login.account.LoginContract;
import com.ralroria.dilemu.login.account.LoginPresenter;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseTitleActivity<LoginPresenter> implements LoginContract.LoginView {

	/**
	 * Preference flags that a QQ or Weibo account has logged in before. onLoginSuccess sets them,
	 * and onComplete then skips the user-info request for that platform.
	 */
	private static final String	   KEY_QQ_LOGINED   = "key_qq_logined";
	private static final String	   KEY_SINA_LOGINED = "key_sina_logined";
	/**
	 * Request code for BindPhoneActivity. onActivityResult finishes this screen when a request
	 * with this code returns.
	 */
	public final static int REQUEST_CODE = 0;

	@BindView(R.id.ce_phone)
	CustomEditText mPhoneEditText;
	@BindView(R.id.ce_password)
	CustomEditText mPasswordEditText;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		setupListeners();
		setTitleText(getString(R.string.activity_title_activity_login));
		EventBus.getDefault().register(this);
		setPresenter(new LoginPresenter(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug();
		// Dismissed on each resume, so a third-party loading dialog does not stay up after the
		// user comes back from the other app.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * As on the bind screen, later checks overwrite hintMsg, so a phone error is shown over an
	 * empty-password error when both apply.
	 */
	@OnClick(R.id.btn_login)
	public void onLoginClick() {
		boolean hasError = false;
		String hintMsg = "";
		String phoneNum = mPhoneEditText.getText();
		String password = mPasswordEditText.getText();

		if (TextUtils.isEmpty(password)) {
			hintMsg = getString(R.string.password_null_tip);
			hasError = true;
		}
		if (TextUtils.isEmpty(phoneNum)) {
			hintMsg = getString(R.string.phone_null_tip);
			hasError = true;
		} else if (!PhoneUtils.isPhoneNumber(phoneNum)) {
			hasError = true;
			hintMsg = getString(R.string.phone_error_tip);
		}

		if (hasError) {
			ToastUtils.show(getApplicationContext(), hintMsg);
		} else {
			KeyboardUtils.setSoftInputVisible(getApplicationContext(), mPasswordEditText, false);
			login(phoneNum, password);
		}
	}

	private void login(String phone, String password) {
		presenter.loginByPassword(context, phone, password);
	}


	protected void setupListeners() {

		findViewById(R.id.btn_quick_register)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityNavigator.startActivity(LoginActivity.this, RegisterActivity.class);
					}
				});
		findViewById(R.id.tv_wechat)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						authorize(SHARE_MEDIA.WEIXIN);
					}
				});
		findViewById(R.id.tv_qq)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// build type compared with the internal test build type
						if ("release".equals("debugTest")) {
							ToastUtils.show(getApplicationContext(), "内测版本暂不支持QQ登陆，请使用其他登陆方式");

						} else {
							authorize(SHARE_MEDIA.QQ);
						}
					}
				});
		findViewById(R.id.tv_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorize(SHARE_MEDIA.SINA);
			}
		});
		findViewById(R.id.btn_find_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startActivity(context, VerifyIdentityActivity.class);
			}
		});
	}


	/**
	 * false during the authorization step and true during the user-info request. onStart reads it
	 * to choose the dialog text.
	 */
	private boolean isFetchingUserInfo = false;

	/**
	 * Deletes any stored authorization first, so each tap runs a fresh OAuth round. The flag is
	 * cleared so onStart shows the jump-to-app message.
	 */
	private void authorize(SHARE_MEDIA platform) {
		Logger.withCallerInfo("platform:" + platform);
		isFetchingUserInfo = false;
		final UMShareAPI umShareAPI = UMShareAPI.get(LoginActivity.this);
		umShareAPI.deleteOauth(LoginActivity.this, platform, null);
		umShareAPI.doOauthVerify(LoginActivity.this, platform, authListener);
	}

	/* 请求获取第三方用户信息 */
	private void fetchUserInfo(SHARE_MEDIA platform) {
		Logger.withCallerInfo("platform:" + platform);
		// Set before the call so onStart labels the dialog as fetching user info. The reply comes
		// back through the same onComplete.
		isFetchingUserInfo = true;
		UMShareAPI.get(LoginActivity.this)
				.getPlatformInfo(LoginActivity.this, platform, authListener);
	}

	//第三方回调
	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			Logger.withCallerInfo("platform=" + platform);
			// The dialog is created lazily on the first callback and then reused. A platform
			// outside the listed ones keeps whatever message was set before.
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog(context);
			}
			if (isFetchingUserInfo) {
				loadingDialog.setProgressMessage("获取用户信息...");
			} else {
				if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
					loadingDialog.setProgressMessage("跳转到微信...");
				} else if (platform == SHARE_MEDIA.SINA) {
					loadingDialog.setProgressMessage("跳转到微博...");
				} else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
					loadingDialog.setProgressMessage("跳转到QQ...");
				}
			}
			loadingDialog.show();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Logger.withCallerInfo("platform=" + platform + ",action=" + action);

			// action 0 is the authorization step, after which the user info is requested
			if (platform == SHARE_MEDIA.QQ) {
				showProgress("登录中...");
				Logger.withCallerInfo("islogin:" + isQqLogined());
				// A QQ user who has logged in before skips the info request, so the authorization
				// data goes straight to loginWithQQ. Weibo follows the same rule with its own key.
				if (action == 0 && !isQqLogined()) {
					fetchUserInfo(platform);
				} else {
					loginWithQQ(data);
				}
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				showProgress("登录中...");
				// WeChat has no remembered-login shortcut: action 0 always fetches user info, and
				// any other action logs in with the returned data.
				if (action == 0) {
					fetchUserInfo(platform);
				} else {
					loginWithWechat(data);
				}
			} else if (platform == SHARE_MEDIA.SINA) {
				showProgress("登录中...");
				Logger.withCallerInfo("islogin:" + isSinaLogined());
				if (action == 0 && !isSinaLogined()) {
					fetchUserInfo(platform);
				} else {
					loginWithWeibo(data);
				}
			}
			// Closes the loading dialog after every completion, whether it led to a login or to a
			// new info request.
			loadingDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Logger.withCallerInfo("platform=" + platform);
			// Both failure callbacks toast a message and close both the base progress dialog and
			// the third-party loading dialog.
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
			dismissProgress();
			loadingDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Logger.withCallerInfo("platform=" + platform);
			Toast.makeText(getApplicationContext(), "用户取消登录", Toast.LENGTH_SHORT).show();
			dismissProgress();
			loadingDialog.dismiss();
		}
	};

	private void loginWithWechat(Map<String, String> data) {
		Logger.debug();
		WechatLoginRequest request = new WechatLoginRequest();
		// Fields are copied from the platform info map by key, and a key absent from the map
		// leaves that request field null.
		request.unionid = data.get("unionid");
		request.nickname = data.get("name");
		request.headimgurl = data.get("iconurl");
		String gender = data.get("gender");
		// Platform gender text maps to 1 for "男", 2 for "女", and 0 for anything else, including a
		// missing value. For example, "女" gives sex = 2.
		if ("男".equals(gender)) {
			request.sex = 1;
		} else if ("女".equals(gender)) {
			request.sex = 2;
		} else {
			request.sex = 0;
		}
		request.city = data.get("city");
		request.province = data.get("province");
		Logger.withCallerInfo(request.toString());
		presenter.loginByWechat(LoginActivity.this, request);
	}

	private void loginWithQQ(Map<String, String> data) {
		Logger.debug();
		QQRequest request = new QQRequest();
		// The QQ openId comes from the "uid" entry, and gender uses the same 1/2/0 mapping as
		// WeChat.
		request.openId = data.get("uid");
		request.nickname = data.get("name");
		request.headImageUrl = data.get("iconurl");
		String gender = data.get("gender");
		if ("男".equals(gender)) {
			request.gender = 1;
		} else if ("女".equals(gender)) {
			request.gender = 2;
		} else {
			request.gender = 0;
		}
		request.unionId = data.get("unionid");
		Logger.withCallerInfo(request.toString());
		presenter.loginByQQ(LoginActivity.this, request);
	}

	private void loginWithWeibo(Map<String, String> data) {
		Logger.debug();
		WeiboLoginRequest request = new WeiboLoginRequest();
		// The Weibo id comes from "uid" and the avatar from "avatar_large". Gender maps the same
		// way as the other platforms.
		request.weiboId = data.get("uid");
		request.nickname = data.get("name");
		request.avatar = data.get("avatar_large");
		String gender = data.get("gender");
		if ("男".equals(gender)) {
			request.gender = 1;
		} else if ("女".equals(gender)) {
			request.gender = 2;
		} else {
			request.gender = 0;
		}
		request.location = data.get("location");
		presenter.loginByWeibo(LoginActivity.this, request);
	}

	private void navigateAfterLogin(String userToken, long userId) {

		// The preference key is the user id as text (user 42 uses key "42") and defaults to true.
		// The flag is stored as false before the bind screen opens, so the prompt appears only on
		// that user's first such login.
		boolean needShowBindTip = PreferenceUtils.getValue(context, String.valueOf(userId), true);
		if (needShowBindTip) {
			PreferenceUtils.putValue(context,String.valueOf(userId),false);
			// Started with REQUEST_CODE, so this screen finishes when binding returns.
			// The login result set earlier is kept.
			BindPhoneActivity.start(LoginActivity.this, true, REQUEST_CODE);
		} else {
			finish();
		}
	}


	@Subscribe
	public void onRegisterEvent(RegisterEvent event) {
		// A registration completes login directly: the result comes from the event's user info,
		// and no phone-binding check is made.
		Logger.debug();
		//注册成功
		setLoginResult(event.userInfo.getUserToken(), event.userInfo.getUserId());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Umeng needs the activity result forwarded to finish its OAuth flow, so the forwarding
		// runs for every request code before the bind check.
		UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			finish();
		}

	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void showProgress(String msg) {
		Logger.debug();
		showProgressCancelable(msg, false);
	}

	@Override
	public void hideProgress() {
		dismissProgress();
	}

	@Override
	public void onLoginSuccess(User user) {
		Logger.withCallerInfo(user.toString());
		// The LoginEvent is posted before the result is set. Register type 2 marks QQ and 3 marks
		// Weibo as logged in, which lets onComplete skip the info request later. Registered users
		// with no bound phone go through navigateAfterLogin, and all others finish at once.
		EventBus.getDefault().post(new LoginEvent(user));
		setLoginResult(user.getUserToken(), user.getUserId());
		Logger.withCallerInfo("registerType:" + user.getRegisterType());
		if (user.getRegisterType() == 2) {
			PreferenceUtils.putValue(context, KEY_QQ_LOGINED, true);
		} else if (user.getRegisterType() == 3) {
			PreferenceUtils.putValue(context, KEY_SINA_LOGINED, true);
		}
		if (user.isRegistered() && !user.hasBindPhone()) {
			//未绑定手机号，跳转完善信息界面
			navigateAfterLogin(user.getUserToken(), user.getUserId());
		} else {
			finish();
		}
	}

	private void setLoginResult(String userToken, long userId) {
		Logger.withCallerInfo("userId=" + userId);
		// Packs the token and id under the extras "userToken" and "userId" with RESULT_OK. A later
		// setResult call on this activity replaces it.
		Intent intent = new Intent();
		intent.putExtra("userToken", userToken);
		intent.putExtra("userId", userId);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void showLoginError(String err) {
		ToastUtils.show(getApplicationContext(), err);
	}

	private boolean isQqLogined() {
		return PreferenceUtils.getValue(LoginActivity.this, KEY_QQ_LOGINED, false);
	}

	private boolean isSinaLogined() {
		return PreferenceUtils.getValue(LoginActivity.this, KEY_SINA_LOGINED, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so no bus events reach a destroyed activity, and cancels the loading dialog
		// so it is not left attached to a finished window.
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

}
