// Stand-in for the Umeng social SDK's WeChat callback screen (com.umeng.weixin.callback.WXCallbackActivity),
// the base of the app's WXEntryActivity classes. WeChat never answers here, so there is nothing to
// hand on: the screen closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
