// Stand-in for the Alipay SDK (not served by any registry): PayTask, which pays an order. Billing:
// it answers "not paid" (resultStatus "4000"); only a test's own call to setPaid(true) makes it
// answer "paid" (resultStatus "9000") for an order that is not empty. A paid order is reported, as
// Alipay does, by posting {out_trade_no, total_amount, trade_status} to the order string's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
        if (done) {
            notifyPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", done ? "9000" : "4000");
        result.put("memo", done ? "" : "not paid");
        return result;
    }

    /** Posts the notice of payment to the order's notify_url (as Alipay's servers do, before the app hears). */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> fields = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JSONObject biz = new JSONObject(fields.get("biz_content"));
            String body = "out_trade_no=" + URLEncoder.encode(biz.getString("out_trade_no"), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(biz.getString("total_amount"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection connection = (HttpURLConnection) new URL(fields.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            connection.getResponseCode();
        } catch (JSONException | IOException | RuntimeException e) {
            android.util.Log.w("PayTask", "notify_url not reached", e);
        }
    }
}
