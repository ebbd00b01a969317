// Stand-in for the app's servers: the main API's common endpoints (com.ralroria.dilemu.http.api.CommonApi).
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers feedback/send and appversion/view on MainApi. Feedback content must be non-empty after
 * trimming, and the row is stored with userId 0 when no user is signed in. The version lookup
 * picks the highest dotted version for the platform, counting missing parts as zero, so "1.2"
 * equals "1.2.0".
 */
final class CommonApiHandlers {

    private CommonApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("appversion/view", CommonApiHandlers::appVersion);
        api.on("feedback/send", CommonApiHandlers::sendFeedback);
    }

    /** FeedBackRequest {feedback: {content, device, system, phone}}: kept in "feedbacks" with the sender. */
    private static JsonObject sendFeedback(MainApi.Call call) {
        JsonElement f = call.body.get("feedback");
        JsonObject feedback = f != null && f.isJsonObject() ? f.getAsJsonObject() : new JsonObject();
        String content = Store.str(feedback, "content").trim();
        if (content.isEmpty()) {
            throw new Failure("请输入反馈内容");
        }
        JsonObject user = call.user();
        JsonObject row = new JsonObject();
        row.addProperty("userId", user == null ? 0 : Store.lng(user, "id"));
        row.addProperty("content", content);
        row.addProperty("device", Store.str(feedback, "device"));
        row.addProperty("system", Store.str(feedback, "system"));
        row.addProperty("phone", Store.str(feedback, "phone"));
        row.addProperty("time", Store.now());
        call.store.insert("feedbacks", row);
        return null;
    }

    /** SettingRequest {platform}: the newest release of "appVersions" for that platform, as SettingResponse. */
    private static JsonObject appVersion(MainApi.Call call) {
        JsonObject newest = null;
        for (JsonObject v : call.store.where("appVersions", "platform", call.integer("platform"))) {
            if (newest == null || compareVersions(Store.str(v, "version"), Store.str(newest, "version")) > 0) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new Failure("暂无版本信息");
        }
        JsonObject version = new JsonObject();
        version.addProperty("version", Store.str(newest, "version"));
        version.addProperty("content", Store.str(newest, "content"));
        version.addProperty("appFileUrl", Store.str(newest, "appFileUrl"));
        version.addProperty("platform", Store.str(newest, "platform"));
        version.addProperty("versionIgnore", Store.str(newest, "versionIgnore"));
        JsonObject out = new JsonObject();
        out.add("appVersion", version);
        return out;
    }

    /** "1.10.0" against "1.9.2", number by number. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
