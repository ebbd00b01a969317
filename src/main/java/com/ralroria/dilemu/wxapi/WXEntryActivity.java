/*
 * Activity that takes all its behavior from WXCallbackActivity unchanged.
 */
package com.ralroria.dilemu.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
