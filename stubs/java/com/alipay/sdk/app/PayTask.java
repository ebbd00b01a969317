// Stand-in for the Alipay SDK (not served by any registry): PayTask, which pays an order. Billing:
// it answers "not paid" (resultStatus "4000"); only a test's own call to setPaid(true) makes it
// answer "paid" (resultStatus "9000") for an order that is not empty.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: what the next payments answer. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean done = paid && !TextUtils.isEmpty(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", done ? "9000" : "4000");
        result.put("memo", done ? "" : "not paid");
        return result;
    }
}
