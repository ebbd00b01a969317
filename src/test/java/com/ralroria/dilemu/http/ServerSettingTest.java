package com.ralroria.dilemu.http;

import static org.junit.Assert.assertEquals;

import com.garlaren.hesheng.http.BaseResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.request.SettingRequest;
import com.ralroria.dilemu.http.request.user.PwdLoginRequest;
import com.ralroria.dilemu.http.response.SettingResponse;
import com.ralroria.dilemu.http.response.user.UserInfoResponse;
import com.ralroria.dilemu.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The "dilemu.server" setting points the app's http layer at the stand-in server (stubs/server),
 * which answers from its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @After
    public void logOut() {
        MyApplication.userToken = null;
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
        SettingResponse version = ApiClient.getInstance().createCommonApi().getAppVersion(new SettingRequest()).blockingFirst();
        assertEquals("1.6.0", version.appVersion.version);

        // shop API (ApiManager does not compile yet: a plain form POST to the same base URL)
        OkHttpClient client = new OkHttpClient();
        Request cartCount = new Request.Builder()
                .url(System.getProperty(StubServer.SETTING) + "hsshop/api/goods_cart_num.htm")
                .header("userToken", MyApplication.userToken)
                .post(new FormBody.Builder().build())
                .build();
        try (Response response = client.newCall(cartCount).execute()) {
            BaseResult<String> count = new Gson().fromJson(response.body().string(),
                    new TypeToken<BaseResult<String>>() { }.getType());
            // the seed cart of user 1: one picture book and two boxes of bricks
            assertEquals("true", count.success);
            assertEquals("3", count.data);
        }
        Request index = new Request.Builder()
                .url(System.getProperty(StubServer.SETTING) + "hsshop/api/index.htm")
                .post(new FormBody.Builder().build())
                .build();
        try (Response response = client.newCall(index).execute()) {
            BaseResult<JsonObject> home = new Gson().fromJson(response.body().string(),
                    new TypeToken<BaseResult<JsonObject>>() { }.getType());
            // four top classes; the newest goods of the first one (picture books)
            assertEquals(4, home.data.getAsJsonArray("classes").size());
            assertEquals("洞洞书三册", home.data.getAsJsonArray("newGoods").get(0).getAsJsonObject()
                    .getAsJsonObject("goods").get("goods_name").getAsString());
        }
        assertEquals(server.url(), System.getProperty(StubServer.SETTING));
    }
}
