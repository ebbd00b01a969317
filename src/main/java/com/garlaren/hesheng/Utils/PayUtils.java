package com.garlaren.hesheng.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付. The order string from order_pay is paid with Alipay off the main thread; the result goes
 * back to the pay screens as the "发送广播" broadcast, whose extra "type" is "1" when the order is
 * paid (resultStatus "9000") and "0" otherwise.
 */
public class PayUtils {
    private static final String ACTION_NAME = "发送广播";
    private static final String RESULT_PAID = "9000";

    public void payV2(final Activity activity, final String orderInfo, String order_id, String shop_ids, String flag, String id) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ACTION_NAME);
                        intent.putExtra("type", RESULT_PAID.equals(result.get("resultStatus")) ? "1" : "0");
                        activity.sendBroadcast(intent);
                    }
                });
            }
        }).start();
    }
}
