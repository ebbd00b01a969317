/*
 * Runs the app's account flows end to end under Robolectric against an in-process StubServer, with
 * each test relaunching through start or startLoggedIn so the server's Store is reset and kept in
 * a static field for direct checks. Small helpers wrap the UI steps: click performs a click and
 * idles the main looper, toastAfter and requestCode wait through AppRun.await for a new toast or a
 * code recorded by the server, and mineTab pages to the mine fragment. Each test compares what the
 * screens show with the rows the Store holds. Where one screen waits on another's result, the test
 * hands the result back itself through Robolectric shadows. tearDown clears the social login
 * profile set on UMShareAPI so it cannot carry over into the next test.
 */
package com.ralroria.dilemu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garlaren.hesheng.ShopManager;
import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.api.TaskApi;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.mine.MineFragment;
import com.ralroria.dilemu.mine.SettingActivity;
import com.ralroria.dilemu.mine.about.AboutActivity;
import com.ralroria.dilemu.mine.baby.BabyAddActivity;
import com.ralroria.dilemu.mine.favorite.FavoriteActivity;
import com.ralroria.dilemu.mine.feedback.FeedBackActivity;
import com.ralroria.dilemu.mine.invite.InviteListActivity;
import com.ralroria.dilemu.mine.invite.MyInviteCodeActivity;
import com.ralroria.dilemu.mine.task.MyTaskActivity;
import com.ralroria.dilemu.mine.userinfo.UserInfoActivity;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.upload.AvatarPreviewActivity;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The account jobs, each from the start against the stand-in server, on the seed's
 * accounts 13800000001/mama1234 (小雨妈妈), 13800000002/baba5678 and 13800000003/nainai99.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The QQ, WeChat and Weibo tests set a profile on UMShareAPI, and clearing it after each test
     * keeps a later test from picking up a leftover third-party login.
     */
    @After
    public void tearDown() {
        UMShareAPI.setAuthUser(null);
    }

    /** The stand-in's state (one Store for the run: startForTests resets it in place). */
    private static Store state;

    /**
     * Resets the stub server before launching, so the app starts from the seed data with no user
     * logged in; state is assigned here and must be set before requestCode or any Store assertion
     * runs.
     */
    private static MainActivity start() {
        state = StubServer.startForTests().store();
        return AppRun.start();
    }

    /**
     * Resets the server the same way, then lets AppRun log the given seed account in, so the test
     * starts past the login screen.
     */
    private static MainActivity startLoggedIn(String phone, String password) {
        state = StubServer.startForTests().store();
        return AppRun.startLoggedIn(phone, password);
    }

    /** Shows the mine tab and returns its view. */
    private static View mineTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(4, false);
        // Idling lets the non-animated page switch settle so the mine fragment's view exists
        // before the fragments are searched.
        AppRun.idle();
        // The fragment manager holds every page the pager has added, so the loop picks out the
        // MineFragment among them and returns the first one found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        // Fails loudly instead of returning null when no MineFragment was added, so later
        // findViewById calls do not fail with a less clear error.
        throw new AssertionError("no mine tab");
    }

    /**
     * The cast means the id must name a CustomEditText; tests that fill a plain EditText, such as
     * the feedback fields, call setText themselves.
     */
    private static void type(Activity screen, int id, String text) {
        ((CustomEditText) screen.findViewById(id)).setText(text);
    }

    private static String shown(View root, int id) {
        // Looks the id up under the given root, so it can read a row inside a list item or dialog
        // as well as a whole screen's decor view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a view and lets the main looper run (ButterKnife's click debouncing re-enables clicks there). */
    private static void click(View view) {
        view.performClick();
        // Without this idle, a second click on the same view in a test could be swallowed while
        // the debounce is still pending.
        AppRun.idle();
    }

    /** The rows a list shows, once the frame after its change is drawn. */
    private static int rows(RecyclerView list) {
        // Advancing the looper clock by 50 ms runs the layout pass that follows an adapter change;
        // getChildCount then counts laid-out rows, not adapter items, so a list longer than the
        // screen would report only its visible rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildCount();
    }

    /** The button of a CustomEditText in verify code mode. */
    private static View codeButton(Activity screen) {
        // The first lookup finds the verify code field and the second its send-code text inside
        // that field, so the button of another CustomEditText on the same screen cannot match.
        return screen.findViewById(R.id.ce_verify_code).findViewById(R.id.tv_ce_verify_code);
    }

    /** Clicks a view and returns the toast it leads to (after the server answered, if it is asked). */
    private static String toastAfter(View view) {
        // Counting toasts before the click keeps an older toast from being taken as the answer:
        // with 2 already shown, the wait ends only once a third appears.
        int before = ShadowToast.shownToastCount();
        click(view);
        AppRun.await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a code with the field's button and returns the code the server sent to the phone. */
    private static String requestCode(Activity screen, String phone, String purpose) {
        // The code is read back from the Store rather than from the screen, so the test later
        // types exactly the code the server will check; the purpose must match the one the screen
        // requests, such as "bind", "register" or "password".
        click(codeButton(screen));
        // Polls until the server has recorded a code for this phone and purpose, which happens
        // only after the request made by the button reaches it.
        AppRun.await(() -> state.lastVerifyCode(phone, purpose) != null);
        return state.lastVerifyCode(phone, purpose);
    }

    private static void clickDialogButton(int id) {
        // The latest dialog is the one opened by the previous click; the extra idle after click
        // lets work posted by the button's handler run as well.
        click(ShadowDialog.getLatestDialog().findViewById(id));
        AppRun.idle();
    }

    private static LoginActivity loginFromMine(View mine) {
        // Tapping the logged-out avatar is the mine tab's way into the login screen, and
        // AppRun.next expects LoginActivity to be the activity started next.
        click(mine.findViewById(R.id.iv_unlogin_avatar));
        return AppRun.next(LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.ce_phone, phone);
        type(login, R.id.ce_password, password);
        click(login.findViewById(R.id.btn_login));
        // The wait ends only when the login screen finishes, so this helper suits credentials the
        // Store accepts; failed attempts are checked with toastAfter instead.
        AppRun.await(login::isFinishing);
    }

    @Test
    public void logInWithPhoneAndPasswordFromTheMineTab() {
        // A fresh start has no user, so the mine tab shows its logged-out layout.
        View mine = mineTab(start());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_unlogin).getVisibility());
        // the favourites ask for a login first
        click(mine.findViewById(R.id.setting_item_favorite));
        // The favourites row needs an account, so a logged-out tap leads to LoginActivity instead
        // of the list.
        LoginActivity login = AppRun.next(LoginActivity.class);
        logIn(login, "13800000001", "mama1234");
        assertTrue(login.isFinishing());
        // RESULT_OK is what tells the screen that opened login that the login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1L, (long) UserChildHelper.getCurrentUser().getUserId());
        // The token held in MyApplication maps back to user 1 in the Store, showing the app keeps
        // the token the server issued.
        assertEquals(state.userByToken(MyApplication.userToken).get("id").getAsLong(), 1L);
        String storedToken = DaoManager.getInstance().getDaoSession().getUserDao().loadAll().get(0).getUserToken();
        // The token row saved through the DAO differs from the in-memory token, which the message
        // attributes to the stored copy being encrypted.
        assertNotEquals("kept encrypted", MyApplication.userToken, storedToken);
        // The push alias is built from the user id, so user 1 gives "dlm_user_1" in the "jpush"
        // preferences.
        assertEquals("dlm_user_1", login.getSharedPreferences("jpush", 0).getString("alias", null));
        assertTrue(ShopManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_login).getVisibility());
        assertEquals("小雨妈妈", shown(mine, R.id.tv_login_username));
        // and the family's children, kept for later
        ViewGroup babies = (ViewGroup) mine.findViewById(R.id.ll_baby);
        // The baby row ends up with three views while UserChildHelper keeps two children, so the
        // test checks the texts of the first two views only.
        AppRun.await(() -> babies.getChildCount() == 3);
        assertTrue(texts(babies.getChildAt(0)).startsWith("小雨 "));
        assertTrue(texts(babies.getChildAt(1)).startsWith("小宝 "));
        assertEquals(2, UserChildHelper.getCurrentUserChildren().size());
    }

    /** The texts a view shows, in order, each followed by a space. */
    private static String texts(View view) {
        // A TextView adds its text plus a space, and an empty one adds nothing; for example, texts
        // "A" and "B" in one row give "A B ", so startsWith with a trailing space matches a whole
        // first word.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            return text.isEmpty() ? "" : text + " ";
        }
        StringBuilder all = new StringBuilder();
        // Other views recurse depth-first into their children in order; a view that is neither
        // TextView nor ViewGroup contributes an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void theShopsLoginActionReachesLoginActivity() {
        MainActivity main = start();
        // The shop module's login action is read from the default preferences under
        // "action_login", and resolving an Intent built from it shows the manifest routes that
        // action to LoginActivity.
        Intent shopLogin = new Intent(PreferenceManager.getDefaultSharedPreferences(main).getString("action_login", null));
        ResolveInfo target = main.getPackageManager().resolveActivity(shopLogin, 0);
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
        // Setting the resolved class name makes the intent explicit so AppRun.open can launch the
        // same activity the action resolved to.
        LoginActivity login = AppRun.open(LoginActivity.class, shopLogin.setClassName(main, target.activityInfo.name));
        logIn(login, "13800000002", "baba5678");
        assertEquals(2L, (long) UserChildHelper.getCurrentUser().getUserId());
        assertTrue(ShopManager.getInstance().isLogin());
        // Reading the mine tab afterwards checks that the main screen picked up the login made
        // from a separately opened login screen.
        assertEquals("小雨爸爸", shown(mineTab(main), R.id.tv_login_username));
    }

    @Test
    public void loginShowsTheCodesMessages() {
        // The checks run in a fixed order: empty phone first, even with a password typed, then a
        // malformed phone, then an empty password, and only then the server's answer.
        LoginActivity login = loginFromMine(mineTab(start()));
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.ce_password, "mama1234");
        assertEquals(login.getString(R.string.phone_null_tip), toastAfter(button));
        // Ten digits are refused locally with the phone error text before anything is sent.
        type(login, R.id.ce_phone, "1380000000");
        assertEquals(login.getString(R.string.phone_error_tip), toastAfter(button));
        type(login, R.id.ce_phone, "13800000001");
        type(login, R.id.ce_password, "");
        assertEquals(login.getString(R.string.password_null_tip), toastAfter(button));
        // A real password belonging to another account reaches the server, which answers with its
        // own message; the screen stays open and no user is set.
        type(login, R.id.ce_password, "baba5678");
        assertEquals("手机号或密码错误", toastAfter(button));
        assertFalse(login.isFinishing());
        assertFalse(UserChildHelper.hasCurrentUser());
    }

    @Test
    public void qqLogInMakesAnAccountThatBindsAPhone() {
        View mine = mineTab(start());
        // QQ profiles use the keys uid, name, iconurl and gender, and the server stores gender "女"
        // as 2 while the WeChat test shows "男" stored as 1.
        Map<String, String> qqUser = new HashMap<>();
        qqUser.put("uid", "QQ-OPEN-1");
        qqUser.put("name", "QQ妈妈");
        qqUser.put("iconurl", "https://qq.example/1.jpg");
        qqUser.put("gender", "女");
        UMShareAPI.setAuthUser(qqUser);
        LoginActivity login = loginFromMine(mine);
        click(login.findViewById(R.id.tv_qq));
        AppRun.await(() -> UserChildHelper.hasCurrentUser());
        // The account the QQ login created is found by its qqOpenId, which equals the uid passed
        // in the profile.
        JsonObject user = state.first("users", "qqOpenId", "QQ-OPEN-1");
        assertEquals("QQ妈妈", Store.str(user, "nickname"));
        assertEquals(2, Store.integer(user, "gender"));
        assertTrue(ShopManager.getInstance().isLogin());

        // no bound phone yet: the bind screen follows, then the login screen closes
        BindPhoneActivity bind = AppRun.next(BindPhoneActivity.class);
        // A phone that already belongs to a seed account is refused when the code is requested, so
        // no code is sent for it.
        type(bind, R.id.ce_phone, "13800000002");
        assertEquals("该手机号已被绑定", toastAfter(codeButton(bind)));
        type(bind, R.id.ce_phone, "13900000007");
        String code = requestCode(bind, "13900000007", "bind");
        // Picks a wrong code that can never equal the real one: "1111" when the server sent
        // "0000", otherwise "0000".
        type(bind, R.id.ce_verify_code, "0000".equals(code) ? "1111" : "0000");
        assertEquals("验证码错误", toastAfter(bind.findViewById(R.id.btn_bind)));
        type(bind, R.id.ce_verify_code, code);
        click(bind.findViewById(R.id.btn_bind));
        AppRun.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000007", Store.str(user, "phoneBind"));
        // The login screen started binding for a result, and Robolectric does not deliver it by
        // itself; handing RESULT_OK back is what closes the login screen.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals("QQ妈妈", shown(mine, R.id.tv_login_username));
    }

    @Test
    public void weChatAndWeiboLogInsMayLeaveTheBindingForLater() {
        View mine = mineTab(start());
        Map<String, String> weChatUser = new HashMap<>();
        weChatUser.put("unionid", "WX-UNION-1");
        weChatUser.put("name", "微信爸爸");
        weChatUser.put("gender", "男");
        UMShareAPI.setAuthUser(weChatUser);
        LoginActivity login = loginFromMine(mine);
        // WeChat profiles are keyed by unionid rather than uid, as the Store lookup by
        // wechatUnionId shows.
        click(login.findViewById(R.id.tv_wechat));
        AppRun.await(() -> UserChildHelper.hasCurrentUser());
        JsonObject user = state.first("users", "wechatUnionId", "WX-UNION-1");
        assertEquals(1, Store.integer(user, "gender"));
        assertEquals(Store.lng(user, "id"), (long) UserChildHelper.getCurrentUser().getUserId());
        BindPhoneActivity bind = AppRun.next(BindPhoneActivity.class);
        // The title menu skips binding: the screen finishes with RESULT_CANCELED and the account's
        // phoneBind stays an empty string.
        click(bind.findViewById(R.id.fl_title_menu_1));
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
        assertEquals("", Store.str(user, "phoneBind"));
        assertEquals("微信爸爸", shown(mine, R.id.tv_login_username));

        // the profile offers the binding again; once bound, it shows the phone
        click(mine.findViewById(R.id.iv_login_avatar));
        UserInfoActivity info = AppRun.next(UserInfoActivity.class);
        SettingItemView phone = (SettingItemView) info.findViewById(R.id.siv_user_phone);
        // The profile's phone row reads "绑定手机" while no phone is bound, and the wait covers the
        // profile loading from the server.
        AppRun.await(() -> "绑定手机".equals(phone.getTitle()));
        click(phone);
        BindPhoneActivity later = AppRun.next(BindPhoneActivity.class);
        type(later, R.id.ce_phone, "13900000008");
        type(later, R.id.ce_verify_code, requestCode(later, "13900000008", "bind"));
        click(later.findViewById(R.id.btn_bind));
        AppRun.await(later::isFinishing);
        // Passes the binding screen's own result code back to the profile, which then retitles the
        // row.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(later).getResultCode(), null);
        AppRun.await(() -> "手机".equals(phone.getTitle()));
        // The summary masks the middle of the number, keeping the first three and last four
        // digits, so 13900000008 shows as 139****0008.
        assertEquals("139****0008", shown(phone, R.id.tv_setting_summary));

        Map<String, String> weiboUser = new HashMap<>();
        weiboUser.put("uid", "WB-1");
        weiboUser.put("name", "微博奶奶");
        weiboUser.put("avatar_large", "https://weibo.example/1.jpg");
        UMShareAPI.setAuthUser(weiboUser);
        // A new login screen is opened directly while the WeChat account is still logged in, to
        // check that another login replaces it.
        LoginActivity again = AppRun.open(LoginActivity.class, new Intent(AppRun.app(), LoginActivity.class));
        click(again.findViewById(R.id.tv_weibo));
        // The wait ends once the current user's id differs from the WeChat account's id, meaning
        // the Weibo login has taken over.
        AppRun.await(() -> UserChildHelper.getCurrentUser().getUserId() != Store.lng(user, "id"));
        // Weibo's avatar_large field is what the server stores as the new account's avatarUrl.
        assertEquals("https://weibo.example/1.jpg", Store.str(state.first("users", "weiboId", "WB-1"), "avatarUrl"));
        assertEquals("微博奶奶", shown(mine, R.id.tv_login_username));
    }

    @Test
    public void registerWithAnInviteCodeLogsIn() {
        View mine = mineTab(start());
        LoginActivity login = loginFromMine(mine);
        click(login.findViewById(R.id.btn_quick_register));
        RegisterActivity register = AppRun.next(RegisterActivity.class);
        View button = register.findViewById(R.id.btn_register);
        type(register, R.id.ce_phone, "13800000001");
        // A phone already registered is refused at the code request, before any form checks.
        assertEquals("该手机号已注册", toastAfter(codeButton(register)));

        type(register, R.id.ce_phone, "13900000001");
        // "abc12" fails the password format while "abc123" passes it, which moves the next failure
        // on to the empty verify code.
        type(register, R.id.ce_password, "abc12");
        assertEquals("密码格式不正确", toastAfter(button));
        type(register, R.id.ce_password, "abc123");
        assertEquals(register.getString(R.string.verify_code_null_tip), toastAfter(button));
        String code = requestCode(register, "13900000001", "register");
        type(register, R.id.ce_verify_code, code);
        type(register, R.id.ce_invite_code, "yuma");
        // A malformed invite code and a well-formed unknown one give different messages; the
        // lowercase "yumama" is then accepted as account 1's code, as invitedBy shows below.
        assertEquals("请输入正确的邀请码", toastAfter(button));
        type(register, R.id.ce_invite_code, "nocode");
        assertEquals("邀请码不存在", toastAfter(button));
        type(register, R.id.ce_invite_code, "yumama");
        click(button);
        AppRun.await(register::isFinishing);
        // The extra idle lets the login screen, which opened registration, also finish after a
        // successful registration.
        AppRun.idle();

        JsonObject user = state.first("users", "phone", "13900000001");
        assertEquals(1L, Store.lng(user, "invitedBy"));
        assertEquals(Store.lng(user, "id"), (long) UserChildHelper.getCurrentUser().getUserId());
        assertTrue(ShopManager.getInstance().isLogin());
        assertTrue(login.isFinishing());
        assertEquals("用户0001", shown(mine, R.id.tv_login_username));

        // a new account has no child yet: its task opens the baby form
        MyTaskActivity tasks = tasks(mine);
        // A new account has no child, so its baby task still reads "去完成" and tapping it opens the
        // baby form.
        assertEquals("去完成", shown(tasks.getWindow().getDecorView(), R.id.tv_baby_task));
        click(tasks.findViewById(R.id.tv_baby_task));
        AppRun.next(BabyAddActivity.class);
    }

    @Test
    public void resetThePasswordThenOnlyTheNewOneLogsIn() {
        View mine = mineTab(start());
        LoginActivity login = loginFromMine(mine);
        click(login.findViewById(R.id.btn_find_pwd));
        VerifyIdentityActivity verify = AppRun.next(VerifyIdentityActivity.class);
        type(verify, R.id.ce_phone, "13900000009");
        // An unregistered phone is refused when the code is requested, so the reset cannot start
        // for it.
        assertEquals("该手机号码没有注册, 请先注册", toastAfter(codeButton(verify)));

        type(verify, R.id.ce_phone, "13800000003");
        String code = requestCode(verify, "13800000003", "password");
        // A two-character code is refused locally with the verify_code_error text, while a wrong
        // full code goes to the server and gets its message.
        type(verify, R.id.ce_verify_code, "12");
        assertEquals(verify.getString(R.string.verify_code_error), toastAfter(verify.findViewById(R.id.btn_check)));
        type(verify, R.id.ce_verify_code, "0000".equals(code) ? "1111" : "0000");
        assertEquals("验证码错误", toastAfter(verify.findViewById(R.id.btn_check)));
        type(verify, R.id.ce_verify_code, code);
        click(verify.findViewById(R.id.btn_check));
        // The wait watches the app-wide queue of started activities; the intent is then taken from
        // the verify screen's shadow as a started-for-result intent, so it carries what that
        // screen passed on.
        AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivityForResult().intent;
        ModifyPasswordActivity modify = AppRun.open(ModifyPasswordActivity.class, next);
        type(modify, R.id.ce_new_password, "nainai2020");
        type(modify, R.id.ce_confirm_password, "nainai2021");
        assertEquals("两次密码不一致", toastAfter(modify.findViewById(R.id.btn_modify)));
        type(modify, R.id.ce_confirm_password, "nainai2020");
        assertEquals("密码修改成功！", toastAfter(modify.findViewById(R.id.btn_modify)));
        assertTrue(modify.isFinishing());
        // Handing the modify screen's result back is what closes the verify screen.
        shadowOf(verify).receiveResult(next, shadowOf(modify).getResultCode(), null);
        assertTrue(verify.isFinishing());

        type(login, R.id.ce_phone, "13800000003");
        type(login, R.id.ce_password, "nainai99");
        // After the reset the old password is refused by the server, and only the new one logs in.
        assertEquals("手机号或密码错误", toastAfter(login.findViewById(R.id.btn_login)));
        logIn(login, "13800000003", "nainai2020");
        assertEquals("乐乐奶奶", shown(mine, R.id.tv_login_username));
    }

    @Test
    public void logOutFromTheSettings() {
        // Starts logged in, so the settings' exit button is reachable at once.
        View mine = mineTab(startLoggedIn("13800000002", "baba5678"));
        assertEquals("小雨爸爸", shown(mine, R.id.tv_login_username));
        click(mine.findViewById(R.id.iv_setting));
        SettingActivity setting = AppRun.next(SettingActivity.class);
        click(setting.findViewById(R.id.btn_exit));
        // The exit button only asks for confirmation; the dialog's right button performs the
        // logout.
        clickDialogButton(R.id.btn_right);
        assertTrue(setting.isFinishing());
        assertFalse(UserChildHelper.hasCurrentUser());
        // Logging out clears the in-memory token, the shop login and the stored user, and the mine
        // tab switches back to its logged-out layout.
        assertNull(MyApplication.userToken);
        assertFalse(ShopManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_unlogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void editTheProfileAndAvatar() throws Exception {
        View mine = mineTab(startLoggedIn("13800000003", "nainai99"));
        click(mine.findViewById(R.id.iv_login_avatar));
        UserInfoActivity info = AppRun.next(UserInfoActivity.class);
        // Waiting for "ID:3" makes sure the profile has loaded from the server before the Store
        // row for user 3 is taken.
        AppRun.await(() -> shown(info.findViewById(R.id.tv_user_id), R.id.tv_user_id).equals("ID:3"));
        JsonObject user = state.row("users", 3);

        click(info.findViewById(R.id.siv_username));
        Dialog name = ShadowDialog.getLatestDialog();
        ((CustomEditText) name.findViewById(R.id.ce_name)).setText("乐乐姥姥");
        click(name.findViewById(R.id.btn_confirm));
        // Waits until the server has stored the nickname from the dialog, since the confirm click
        // answers asynchronously.
        AppRun.await(() -> Store.str(user, "nickname").equals("乐乐姥姥"));
        assertEquals("乐乐姥姥", Store.str(user, "nickname"));

        click(info.findViewById(R.id.siv_user_gender));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_item_man));
        AppRun.await(() -> Store.integer(user, "gender") == 1);
        assertEquals(1, Store.integer(user, "gender"));

        click(info.findViewById(R.id.siv_user_birthday));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The first NumberPicker found depth-first in the dialog is taken as the year wheel, which
        // opens at the stored 1958.
        NumberPicker year = firstNumberPicker(picker);
        int oldYear = year.getValue();
        assertEquals("the picker opens at the stored birthday", 1958, oldYear);
        year.setValue(oldYear - 2);
        // setValue does not call the change listener, so the test calls it through the shadow to
        // let the other wheels update as a real scroll would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, oldYear, oldYear - 2);
        ViewGroup wheels = (ViewGroup) year.getParent();
        // Month and day are read from the year wheel's siblings at indexes 1 and 2 and formatted
        // with Locale.ROOT to two digits, so year 1956, month 3 and day 7 give "1956-03-07".
        String picked = String.format(java.util.Locale.ROOT, "%d-%02d-%02d", oldYear - 2,
                ((NumberPicker) wheels.getChildAt(1)).getValue(), ((NumberPicker) wheels.getChildAt(2)).getValue());
        click(confirmView(picker));
        AppRun.await(() -> Store.str(user, "birthday").equals(picked));
        assertEquals(picked, Store.str(user, "birthday"));

        click(info.findViewById(R.id.civ_user_head));
        AvatarPreviewActivity preview = AppRun.next(AvatarPreviewActivity.class);
        click(preview.findViewById(R.id.fl_title_menu_1));
        // The title menu opens a choice dialog, and choosing from the album starts a picker for a
        // result instead of uploading at once.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_choose));
        Intent album = shadowOf(preview).getNextStartedActivityForResult().intent;
        // a real picture, 8 x 2, which the preview then shows from the uploaded bytes
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 2 PNG is written in memory so the upload carries real image bytes the preview
        // can decode.
        ImageIO.write(new BufferedImage(8, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent cropped = new Intent().putExtra("cropResult", png.toByteArray());
        // The crop result arrives under "cropResult" as raw PNG bytes, and receiving it starts the
        // upload to the server.
        shadowOf(preview).receiveResult(album, Activity.RESULT_OK, cropped);
        AppRun.await(() -> Store.str(user, "avatarUrl").contains("/avatar/3/"));
        assertTrue(Store.str(user, "avatarUrl").contains("/avatar/3/"));
        ImageView photo = preview.findViewById(R.id.iv_photo);
        AppRun.await(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // The shown bitmap keeps the 4:1 shape of the 8 by 2 picture even if Glide scaled it,
        // which shows the preview decoded the uploaded image.
        assertEquals(4 * shown.getHeight(), shown.getWidth());
        AppRun.await(() -> shadowOf(preview).getResultIntent() != null);
        // The preview hands the new URL back under EXTRA_AVATAR_URL, and the same URL is saved on
        // the current user.
        assertEquals(Store.str(user, "avatarUrl"), shadowOf(preview).getResultIntent().getStringExtra("EXTRA_AVATAR_URL"));
        assertEquals(Store.str(user, "avatarUrl"), UserChildHelper.getCurrentUser().getAvatarUrl());
        assertEquals("乐乐姥姥", shown(mine, R.id.tv_login_username));

        // a phone account changes its password from here
        click(info.findViewById(R.id.siv_user_phone));
        VerifyIdentityActivity verify = AppRun.next(VerifyIdentityActivity.class);
        // For an account with a phone, the phone row leads to identity checking with the number
        // filled in, not to binding.
        assertEquals("13800000003", ((CustomEditText) verify.findViewById(R.id.ce_phone)).getText());
    }

    private static NumberPicker firstNumberPicker(View view) {
        // Searches depth-first through the view tree and returns the first NumberPicker it meets,
        // or null when there is none.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstNumberPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The date picker's confirm text: the last text of its bar. */
    private static View confirmView(ViewGroup content) {
        // Depends on the dialog's layout: the content's first child is the picker, its first child
        // the bar, and the bar's last child the confirm text.
        ViewGroup picker = (ViewGroup) content.getChildAt(0);
        ViewGroup bar = (ViewGroup) picker.getChildAt(0);
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    @Test
    public void updateCheckFeedbackAndAboutFromTheSettings() {
        View mine = mineTab(startLoggedIn("13800000001", "mama1234"));
        click(mine.findViewById(R.id.iv_setting));
        SettingActivity setting = AppRun.next(SettingActivity.class);
        AppRun.idle();
        // The dialog shown before the click is remembered so the wait ends only on a new dialog,
        // even if one was shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        click(setting.findViewById(R.id.setting_item_version_check));
        AppRun.await(() -> ShadowDialog.getLatestDialog() != before);
        String update = shown(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_message),
                R.id.tv_custom_dialog_message);
        // The update dialog's message starts with the version the server reports, and the left
        // button dismisses it.
        assertTrue(update, update.startsWith("新版本：1.6.0"));
        clickDialogButton(R.id.btn_left);

        click(setting.findViewById(R.id.setting_item_feedback));
        FeedBackActivity feedback = AppRun.next(FeedBackActivity.class);
        View send = feedback.findViewById(R.id.btn_feedback);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        assertEquals(feedback.getString(R.string.feedback_null_tip), toastAfter(send));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("视频能不能下载？");
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13800000001");
        click(send);
        AppRun.await(feedback::isFinishing);
        // The sent feedback is the Store's first feedbacks row, tied to user 1 and the phone typed
        // in the form.
        JsonObject row = state.rows("feedbacks").get(0);
        assertEquals("视频能不能下载？", Store.str(row, "content"));
        assertEquals(1L, Store.lng(row, "userId"));
        assertEquals("13800000001", Store.str(row, "phone"));

        click(setting.findViewById(R.id.setting_item_about));
        AppRun.next(AboutActivity.class);
    }

    @Test
    public void inviteCodeAndTheAccountsItBrought() {
        View mine = mineTab(startLoggedIn("13800000001", "mama1234"));
        click(mine.findViewById(R.id.setting_item_invite));
        MyInviteCodeActivity code = AppRun.next(MyInviteCodeActivity.class);
        assertEquals("YUMAMA", shown(code.getWindow().getDecorView(), R.id.tv_invite_code));
        // the shared link carries her code (to WeChat, installed)
        PackageInfo weixin = new PackageInfo();
        // Installing a package named com.tencent.mm makes the share dialog treat WeChat as
        // present, and its first item shares there.
        weixin.packageName = "com.tencent.mm";
        shadowOf(AppRun.app().getPackageManager()).installPackage(weixin);
        click(code.findViewById(R.id.btn_invite));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The shared link ends with the account's invite code as a query parameter.
        assertEquals("https://www.app.example/invite/invite.html?inviteCode=YUMAMA", ShareAction.getLastShare().url);
        click(code.findViewById(R.id.btn_invite_list));
        InviteListActivity list = AppRun.next(InviteListActivity.class);
        RecyclerView invitees = ((PullRecycler) list.findViewById(R.id.pullRecycler)).getRecyclerView();
        // Invitees are listed with masked phones, account 3 above account 2.
        AppRun.await(() -> rows(invitees) >= 2);
        String first = shown(invitees.getChildAt(0), R.id.tv_invite_info);
        String second = shown(invitees.getChildAt(1), R.id.tv_invite_info);
        assertTrue(first, first.endsWith("138****0003"));
        assertTrue(second, second.endsWith("138****0002"));
    }

    /** Opens the tasks from the mine tab and waits for them. */
    private static MyTaskActivity tasks(View mine) {
        // Waits until the daily task's text is filled in, which happens once the task status has
        // come back from the server.
        click(mine.findViewById(R.id.setting_item_task));
        MyTaskActivity tasks = AppRun.next(MyTaskActivity.class);
        AppRun.await(() -> !shown(tasks.getWindow().getDecorView(), R.id.tv_everyday_task).isEmpty());
        return tasks;
    }

    @Test
    public void tasksShowWhatIsDoneAndOpenTheRest() {
        MainActivity main = startLoggedIn("13800000003", "nainai99");
        View mine = mineTab(main);
        MyTaskActivity tasks = tasks(mine);
        View root = tasks.getWindow().getDecorView();
        // For account 3 the profile task is open, the baby task is done and the daily task is
        // open.
        assertEquals("去完成", shown(root, R.id.tv_user_task));
        assertEquals("已完成", shown(root, R.id.tv_baby_task));
        assertEquals("去完成", shown(root, R.id.tv_everyday_task));
        // The profile task closes the task list and opens the profile screen.
        click(root.findViewById(R.id.tv_user_task));
        assertTrue(tasks.isFinishing());
        AppRun.next(UserInfoActivity.class);

        // the daily task leads to the parenting tab
        MyTaskActivity again = tasks(mine);
        // The daily task closes the list and moves the main pager to item 1.
        click(again.findViewById(R.id.tv_everyday_task));
        assertTrue(again.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        // back on the behaviour sub-tab, then turned sideways: the main screen is built again, and
        // the daily task opens the video sub-tab
        ((RadioGroup) main.findViewById(R.id.rg_parenting)).check(R.id.rb_behavior_tab);
        // AppRun.turn rebuilds the main screen as a rotation would; after it the daily task still
        // lands on item 1 of the parenting pager, though the behaviour sub-tab was checked before
        // the turn.
        MainActivity turned = AppRun.turn(main);
        click(tasks(mineTab(turned)).findViewById(R.id.tv_everyday_task));
        assertEquals(1, ((ViewPager) turned.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, ((ViewPager) turned.findViewById(R.id.vp_parenting)).getCurrentItem());
    }

    @Test
    public void aSharedVideoCompletesTheDailyTask() {
        View mine = mineTab(startLoggedIn("13800000001", "mama1234"));
        // a video shared today (what the parenting screens send when a share succeeds)
        ApiClient.getInstance().createService(TaskApi.class).shareVideoTask(new BaseRequest()).blockingFirst();
        // A share reported to the server today marks both the profile task and the daily task as
        // done for account 1.
        View root = tasks(mine).getWindow().getDecorView();
        assertEquals("已完成", shown(root, R.id.tv_user_task));
        assertEquals("已完成", shown(root, R.id.tv_everyday_task));
    }

    @Test
    public void deletedFavouritesLeaveTheList() {
        View mine = mineTab(startLoggedIn("13800000001", "mama1234"));
        // A third favourite for user 1 is inserted straight into the Store before the list opens,
        // so it is loaded with the seeded ones.
        JsonObject third = new JsonObject();
        third.addProperty("userId", 1);
        third.addProperty("videoId", 5);
        third.addProperty("time", "2019-05-04 21:00:00");
        state.insert("videoFavorites", third);
        click(mine.findViewById(R.id.setting_item_favorite));
        FavoriteActivity favorites = AppRun.next(FavoriteActivity.class);
        RecyclerView list = ((PullRecycler) favorites.findViewById(R.id.recycler_favorite)).getRecyclerView();
        // Waits until three rows are laid out, since the list loads from the server.
        AppRun.await(() -> rows(list) >= 3);
        assertEquals(3, rows(list));
        assertEquals("小熊不刷牙", shown(list.getChildAt(1), R.id.tv_video_title));
        // the delete bar shows in edit mode only, and is enabled only while a video is ticked
        TextView delete = (TextView) favorites.findViewById(R.id.tv_favorite_delete);
        // The delete bar stays hidden outside edit mode and is disabled until a video is ticked.
        assertEquals(View.GONE, delete.getVisibility());
        click(favorites.findViewById(R.id.fl_title_menu_1));
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("删除", delete.getText().toString());
        assertFalse(delete.isEnabled());
        // Ticking the first two rows and confirming the dialog deletes both on the server.
        click(list.getChildAt(0).findViewById(R.id.cb_favorite));
        assertTrue(delete.isEnabled());
        click(list.getChildAt(1).findViewById(R.id.cb_favorite));
        click(delete);
        clickDialogButton(R.id.btn_right);
        // The wait checks both the Store and the toast, since the list and the toast change only
        // after the server's answer.
        AppRun.await(() -> state.where("videoFavorites", "userId", 1).size() == 1
                && "取消视频收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));
        // The one favourite left for user 1 is video 2, and the list shows just its row.
        assertEquals(2L, Store.lng(state.where("videoFavorites", "userId", 1).get(0), "videoId"));
        assertEquals("取消视频收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("彩虹牛奶", shown(list.getChildAt(0), R.id.tv_video_title));
        // After deleting, the screen leaves edit mode and the delete bar is hidden again.
        assertEquals(View.GONE, delete.getVisibility());
    }
}
