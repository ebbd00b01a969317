package com.ralroria.dilemu.http;

import static org.junit.Assert.assertEquals;

import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.bean.homebean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.request.SettingRequest;
import com.ralroria.dilemu.http.request.user.PwdLoginRequest;
import com.ralroria.dilemu.http.response.SettingResponse;
import com.ralroria.dilemu.http.response.user.UserInfoResponse;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.user.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The "dilemu.server" setting points the app's http layer at the stand-in server (stubs/server),
 * which answers from its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @After
    public void logOut() {
        MyApplication.userToken = null;
        ShopManager.getInstance().onLogout();
    }

    @Test
    public void mainAndShopApiReachTheStandIn() throws Exception {
        StubServer server = StubServer.startForTests();

        // main API, through ApiClient's Retrofit services: log in a seed user, then read the user back
        UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
        PwdLoginRequest login = new PwdLoginRequest();
        login.phone = "13800000001";
        login.password = "wrong";
        assertEquals(1, userApi.loginWithPassword(login).blockingFirst().header.resultCode);
        login.password = "mama1234";
        MyApplication.userToken = userApi.loginWithPassword(login).blockingFirst().userInfo.userToken;
        UserInfoResponse info = userApi.getUserInfo(new BaseRequest()).blockingFirst();
        assertEquals(0, info.header.resultCode);
        assertEquals("小雨妈妈", info.userInfo.nickname);
        // the newest Android (platform 0) version in the seed
        SettingResponse version = ApiClient.getInstance().createCommonApi().getSettings(new SettingRequest()).blockingFirst();
        assertEquals("1.6.0", version.appVersion.version);

        // shop API, through ApiManager with the shop logged in as this user
        ShopManager.getInstance().onLogin(RuntimeEnvironment.getApplication(), new UserProfile(
                info.userInfo.id, MyApplication.userToken, info.userInfo.phone, info.userInfo.nickname, null));
        Map<String, String> noParams = new HashMap<>();
        BaseResult<String> count = ApiManager.getService().goods_cart_num(noParams).toBlocking().first();
        // the seed cart of user 1: one picture book and two boxes of bricks
        assertEquals("true", count.success);
        assertEquals("3", count.data);
        BaseResult<homebean> home = ApiManager.getService().index(noParams).toBlocking().first();
        // four top classes; the newest goods of the first one (picture books)
        assertEquals(4, home.data.getClasses().size());
        assertEquals("洞洞书三册", home.data.getNewGoods().get(0).getGoods().getGoods_name());
        assertEquals(server.url(), System.getProperty(StubServer.SETTING));
    }
}
