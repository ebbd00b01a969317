// Stand-in for the Umeng social SDK's entry point (com.umeng.socialize.UMShareAPI): third-party
// login. No WeChat, QQ or Weibo app is reachable here, so doOauthVerify and getPlatformInfo answer
// onStart, then onError, unless a test has handed a user with setAuthUser: then they answer
// onComplete with that user's data. Answers come at once, so onActivityResult has nothing to finish.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action the callbacks name: 0 is the authorization step (LoginActivity relies on it). */
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static Map<String, String> authUser;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Set by a test: the user data (uid, name, iconurl, ...) that authorization and profile
     * requests answer with until it is set back to null.
     */
    public static synchronized void setAuthUser(Map<String, String> user) {
        authUser = user == null ? null : new HashMap<>(user);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request has been answered already.
    }

    public void release() {
        // Holds nothing for an activity.
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = authUser == null ? null : new HashMap<>(authUser);
        }
        listener.onStart(platform);
        if (user == null) {
            listener.onError(platform, action,
                    new IllegalStateException("the app of " + platform + " is not installed"));
        } else {
            listener.onComplete(platform, action, user);
        }
    }
}
