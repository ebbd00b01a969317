package com.garlaren.hesheng.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付. The order_pay data is the JSON of a WeChat app payment (appid, partnerid, prepayid,
 * package, noncestr, timestamp, sign); it is sent to WeChat as a PayReq. WeChat answers through
 * the app's WXPayEntryActivity. When the request cannot be sent (bad data, WeChat missing), the pay
 * screens get the "发送广播" broadcast with "type" "0" at once.
 */
public class WeChatUtils {
    private static final String ACTION_NAME = "发送广播";

    public void genPayReq(Context context, String json) {
        boolean sent = false;
        try {
            JSONObject data = new JSONObject(json);
            PayReq req = new PayReq();
            req.appId = data.getString("appid");
            req.partnerId = data.getString("partnerid");
            req.prepayId = data.getString("prepayid");
            req.packageValue = data.getString("package");
            req.nonceStr = data.getString("noncestr");
            req.timeStamp = data.getString("timestamp");
            req.sign = data.getString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(req.appId);
            sent = api.sendReq(req);
        } catch (JSONException e) {
            Log.e("WeChatUtils", "bad pay data: " + json, e);
        }
        if (!sent) {
            Intent intent = new Intent(ACTION_NAME);
            intent.putExtra("type", "0");
            context.sendBroadcast(intent);
        }
    }
}
