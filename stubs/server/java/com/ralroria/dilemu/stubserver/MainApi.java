// Stand-in for the app's servers: the shared handling of the main API (com.ralroria.dilemu.http.api.*).
// The app POSTs a JSON body {header:{userToken, clientVersion, ...}, ...fields of the request class}
// to <base>app/<path>; the answer is a JSON object {header:{resultCode, resultText}, ...fields of the
// response class}, resultCode 0 on success (ResponseHeader.SUCCESS), 1 when refused (FAIL).
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MainApi {

    /** Path of the main API under the server root: ApiClient's base URL ends in "/app/". */
    public static final String PREFIX = "/app/";

    /** Answers one path: returns the response fields (header is added), or throws Failure. */
    public interface Handler {
        JsonObject handle(Call call);
    }

    /** One request to the main API. */
    public static final class Call {
        public final Store store;
        /** The JSON body, {} when empty. */
        public final JsonObject body;
        /** body.header (RequestHeader), {} when absent. */
        public final JsonObject header;

        Call(Store store, JsonObject body) {
            this.store = store;
            this.body = body;
            JsonElement h = body.get("header");
            this.header = h != null && h.isJsonObject() ? h.getAsJsonObject() : new JsonObject();
        }

        public String token() {
            return Store.str(header, "userToken");
        }

        /** The logged-in user, or null. */
        public JsonObject user() {
            return store.userByToken(token());
        }

        /** The logged-in user, or a Failure "请先登录". */
        public JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) {
                throw Failure.notLoggedIn();
            }
            return user;
        }

        public String str(String field) {
            return Store.str(body, field);
        }

        /** A text field that must not be empty, else a Failure naming it. */
        public String required(String field, String name) {
            String value = str(field).trim();
            if (value.isEmpty()) {
                throw new Failure("请输入" + name);
            }
            return value;
        }

        public long lng(String field) {
            return Store.lng(body, field);
        }

        public int integer(String field) {
            return Store.integer(body, field);
        }

        /**
         * One page of rows (given newest first) for a BaseListRequest-style body: pageIndex counts
         * from 0; pageSize 0 means all; a firstId other than 0 leaves out rows with a larger id (added
         * after the first page was read). Sets totalCount and pageIndex on out.
         */
        public List<JsonObject> page(List<JsonObject> rows, JsonObject out) {
            long firstId = lng("firstId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject row : rows) {
                if (firstId == 0 || Store.lng(row, "id") <= firstId) {
                    all.add(row);
                }
            }
            int pageIndex = Math.max(0, integer("pageIndex"));
            int pageSize = integer("pageSize");
            int from = pageSize <= 0 ? 0 : Math.min(all.size(), pageIndex * pageSize);
            int to = pageSize <= 0 ? all.size() : Math.min(all.size(), from + pageSize);
            out.addProperty("totalCount", all.size());
            out.addProperty("pageIndex", pageIndex);
            return all.subList(from, to);
        }
    }

    private final StubServer server;

    MainApi(StubServer server) {
        this.server = server;
    }

    /** Serves PREFIX + path (e.g. "appuser/info", as written in the Retrofit interface). */
    public void on(String path, Handler handler) {
        server.route(PREFIX + path, request -> answer(request, handler));
    }

    private StubResponse answer(StubRequest request, Handler handler) {
        String text = request.bodyText().trim();
        JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        JsonObject out = new JsonObject();
        try {
            JsonObject fields = handler.handle(new Call(server.store(), body));
            out.add("header", header(0, "成功"));
            if (fields != null) {
                for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                    out.add(e.getKey(), e.getValue());
                }
            }
        } catch (Failure f) {
            out = new JsonObject();
            out.add("header", header(f.code, f.getMessage()));
        }
        return StubResponse.json(StubServer.GSON.toJson(out));
    }

    private static JsonObject header(int resultCode, String resultText) {
        JsonObject h = new JsonObject();
        h.addProperty("resultCode", resultCode);
        h.addProperty("resultText", resultText);
        return h;
    }

    /** Endpoint and bucket that upload params name; the app's OSS client reaches OssStore through the proxy setting. */
    public static final String OSS_ENDPOINT = "http://oss-cn-shanghai.aliyuncs.com";
    public static final String OSS_BUCKET = "dilemu";

    /**
     * UploadParamResponse fields for one upload of the logged-in user: STS credentials for the OSS
     * stand-in and a new object key "folder/userId/uuid" + extension.
     */
    public static JsonObject uploadParam(Call call, String folder, String extension) {
        JsonObject user = call.requireUser();
        JsonObject out = new JsonObject();
        out.addProperty("endpoint", OSS_ENDPOINT);
        out.addProperty("accessKey", "STS." + java.util.UUID.randomUUID().toString().replace("-", ""));
        out.addProperty("secretKey", java.util.UUID.randomUUID().toString().replace("-", ""));
        out.addProperty("securityToken", java.util.UUID.randomUUID().toString());
        out.addProperty("bucketName", OSS_BUCKET);
        out.addProperty("objectKey", folder + "/" + Store.lng(user, "id") + "/"
                + java.util.UUID.randomUUID().toString().replace("-", "") + extension);
        return out;
    }

    /** The URL an uploaded object is read from (what the servers keep after a "modify" call). */
    public static String ossUrl(String objectKey) {
        return "http://" + OSS_BUCKET + ".oss-cn-shanghai.aliyuncs.com/" + objectKey;
    }

    /** "yyyy-MM-dd HH:mm:ss" field of a row as the epoch milliseconds the main API sends. */
    public static long time(JsonObject row, String field) {
        return Store.millis(row, field);
    }
}
