package com.ralroria.dilemu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garlaren.hesheng.ShopManager;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.request.user.PwdLoginRequest;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.GuideActivity;
import com.ralroria.dilemu.views.activitys.LauncherActivity;
import com.ralroria.dilemu.views.activitys.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test support for the job tests: starts the app the way a returning user does (stand-in server,
 * permissions granted, the guide already seen), optionally with a stored login, and follows the
 * screens it opens.
 */
public final class AppRun {

    private static StubServer server;
    /** The controllers of the screens that open created since the last start, to turn them. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private AppRun() {
    }

    /** The stand-in server of the last start, to read or set its state. */
    public static StubServer server() {
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until done holds (server answers come on background threads), 20 s at
     * most: a busy machine answers slowly.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The start for a user who has seen the guide and is not logged in: LauncherActivity to MainActivity. */
    public static MainActivity start() {
        server = StubServer.startForTests();
        return launch();
    }

    private static MainActivity launch() {
        CONTROLLERS.clear();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        PreferenceUtils.putValue(app(), GuideActivity.EXTRA_HAS_CLICK_GUIDE, true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = next(MainActivity.class);
        await(() -> UserChildHelper.hasCurrentUser() == ShopManager.getInstance().isLogin());
        return main;
    }

    /**
     * The start for a user who logged in earlier with this phone and password: the stored user is
     * refreshed by the launcher and the shop logged in, as on a phone that kept the login.
     */
    public static MainActivity startLoggedIn(String phone, String password) {
        server = StubServer.startForTests();
        PwdLoginRequest login = new PwdLoginRequest();
        login.phone = phone;
        login.password = password;
        UserChildHelper.saveUser(ApiClient.getInstance().createService(UserApi.class)
                .loginWithPassword(login).blockingFirst().userInfo);
        MainActivity main = launch();
        await(() -> ShopManager.getInstance().isLogin());
        return main;
    }

    /** The next screen the app started, which must be of this type, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), intent);
        return open(type, intent);
    }

    /** Creates and shows a screen for this intent (as the system does for a started intent). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Destroys a finished screen as the system does: onDestroy runs and its window is removed. */
    public static void destroy(Activity screen) {
        CONTROLLERS.remove(screen).destroy();
    }

    /** Turns the phone: the screen is destroyed and built again from its saved state, which is returned. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(T screen) {
        ActivityController<T> controller = (ActivityController<T>) CONTROLLERS.remove(screen);
        controller.recreate();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }
}
