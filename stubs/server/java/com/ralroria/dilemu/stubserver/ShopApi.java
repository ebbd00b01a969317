// Stand-in for the app's servers: the shared handling of the shop API (com.garlaren.hesheng.http.ApiService).
// The shop POSTs form fields to <base>hsshop/api/<name>.htm (goodsClass.htm may get a JSON body instead),
// with the user's token in the "userToken" header (OkHttpUtils) or a "userToken"/"token" field. The
// answer is a BaseResult / Base2Result: {success:"true"|"false", msg, error, data[, data2, data3]}.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class ShopApi {

    /** Path of the shop API under the server root: ApiManager's base URL ends in "/hsshop/api/". */
    public static final String PREFIX = "/hsshop/api/";

    /** Answers one path: returns what goes into "data" (null for none), or throws Failure. */
    public interface Handler {
        JsonElement handle(Call call);
    }

    /** One request to the shop API. */
    public static final class Call {
        public final Store store;
        /** The form fields (for a JSON body: its top-level values as text). */
        public final Map<String, String> params;
        private final String token;
        /** Goes into "msg" on success ("" unless a handler sets it; ShopFragment shows a non-empty one). */
        public String msg = "";
        public String data2;
        public String data3;

        Call(Store store, StubRequest request) {
            this.store = store;
            this.params = params(request);
            String t = request.header("userToken");
            if (t == null || t.isEmpty()) {
                t = params.containsKey("userToken") ? params.get("userToken") : params.get("token");
            }
            this.token = t == null ? "" : t;
        }

        private static Map<String, String> params(StubRequest request) {
            String type = request.header("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/json")) {
                Map<String, String> fields = new LinkedHashMap<>();
                JsonObject body = new JsonParser().parse(request.bodyText()).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    fields.put(e.getKey(), Store.str(body, e.getKey()));
                }
                return fields;
            }
            return request.form();
        }

        /** The logged-in user, or null. */
        public JsonObject user() {
            return store.userByToken(token);
        }

        /** The logged-in user, or a Failure "请先登录". */
        public JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) {
                throw Failure.notLoggedIn();
            }
            return user;
        }

        /** The field, "" when absent. */
        public String str(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public long lng(String name, long missing) {
            String value = str(name);
            return value.isEmpty() ? missing : Long.parseLong(value);
        }

        public int integer(String name, int missing) {
            return (int) lng(name, missing);
        }

        /**
         * One page of rows as the shop's page beans hold it: {pageNumber, pageSize, totalPage,
         * totalRecord, recordList}; currentPage counts from 1, pageSize defaults to 10.
         */
        public JsonObject page(List<JsonObject> rows, Function<JsonObject, JsonElement> shown) {
            int pageNumber = Math.max(1, integer("currentPage", 1));
            int pageSize = integer("pageSize", 10);
            if (pageSize <= 0) {
                pageSize = 10;
            }
            int from = Math.min(rows.size(), (pageNumber - 1) * pageSize);
            int to = Math.min(rows.size(), from + pageSize);
            JsonArray list = new JsonArray();
            for (JsonObject row : rows.subList(from, to)) {
                list.add(shown.apply(row));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNumber", String.valueOf(pageNumber));
            page.addProperty("pageSize", String.valueOf(pageSize));
            page.addProperty("totalPage", String.valueOf((rows.size() + pageSize - 1) / pageSize));
            page.addProperty("totalRecord", String.valueOf(rows.size()));
            page.add("recordList", list);
            return page;
        }
    }

    private final StubServer server;

    ShopApi(StubServer server) {
        this.server = server;
    }

    /** Serves PREFIX + path (e.g. "index.htm", as written in ApiService). */
    public void on(String path, Handler handler) {
        server.route(PREFIX + path, request -> answer(request, handler));
    }

    private StubResponse answer(StubRequest request, Handler handler) {
        Call call = new Call(server.store(), request);
        JsonObject out = new JsonObject();
        try {
            JsonElement data = handler.handle(call);
            out.addProperty("success", "true");
            out.addProperty("msg", call.msg);
            out.addProperty("error", "");
            if (data != null) {
                out.add("data", data);
            }
            if (call.data2 != null) {
                out.addProperty("data2", call.data2);
            }
            if (call.data3 != null) {
                out.addProperty("data3", call.data3);
            }
        } catch (Failure f) {
            out = new JsonObject();
            out.addProperty("success", "false");
            out.addProperty("msg", f.getMessage());
            out.addProperty("error", String.valueOf(f.code));
        }
        return StubResponse.json(StubServer.GSON.toJson(out));
    }

    // ---- goods as the shop beans show them -------------------------------------------------------

    /** The class and all classes below it (goodsClasses.parentId). */
    public static List<Long> classTree(Store store, long classId) {
        List<Long> ids = new ArrayList<>();
        ids.add(classId);
        for (int i = 0; i < ids.size(); i++) {
            for (JsonObject c : store.where("goodsClasses", "parentId", ids.get(i))) {
                ids.add(Store.lng(c, "id"));
            }
        }
        return ids;
    }

    /** A goods as goodslistbean / recordListbean (list rows of index, listGoods, search, footmark ...). */
    public static JsonObject goodsItem(Store store, JsonObject goods) {
        JsonObject c = store.row("goodsClasses", Store.lng(goods, "classId"));
        JsonObject course = store.row("courses", Store.lng(goods, "courseId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(goods, "id"));
        item.addProperty("goods_name", Store.str(goods, "goods_name"));
        item.addProperty("goods_price", Store.str(goods, "goods_price"));
        item.addProperty("store_price", Store.str(goods, "goods_price"));
        item.addProperty("goods_current_price", Store.str(goods, "goods_current_price"));
        item.addProperty("goods_salenum", Store.str(goods, "goods_salenum"));
        item.addProperty("goods_click", Store.str(goods, "goods_click"));
        item.addProperty("goods_seller_time", Store.str(goods, "addTime"));
        item.addProperty("store_recommend", Store.bool(goods, "recommend") ? "1" : "0");
        item.addProperty("mainPhotoPath", Store.str(goods, "mainPhotoPath"));
        item.addProperty("summary", Store.str(goods, "summary"));
        item.addProperty("listTxt", Store.str(goods, "listTxt"));
        item.addProperty("showTxt", Store.bool(goods, "showTxt"));
        item.addProperty("alphaNum", Store.dbl(goods, "alphaNum"));
        item.addProperty("jumpFlag", Store.str(goods, "jumpFlag"));
        item.addProperty("courseId", Store.integer(goods, "courseId"));
        item.addProperty("courseName", Store.str(course, "name"));
        item.addProperty("classId", Store.str(goods, "classId"));
        item.addProperty("className", Store.str(c, "className"));
        return item;
    }
}
