// Stand-in for the app's servers: the state both stand-in APIs work on. It lives in memory, starts as
// a copy of the seed file stubserver/seed.json (on the class path) and goes back to it on reset().
// Every key of the seed holding an array of objects is a table of rows with an "id"; other keys are
// plain values. Handlers read and change rows in place; nothing is written back to the file.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public final class Store {

    /** Class-path name of the seed file (stubs/server/resources). */
    public static final String SEED = "stubserver/seed.json";
    /** The zone of every time in the seed and in the answers. */
    public static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    private final JsonObject seed;
    private final Random random = new Random();
    private JsonObject data;

    public Store() {
        seed = loadSeed();
        reset();
    }

    /** Drops every change: the state is the seed again, and no token or verify code is valid. */
    public synchronized void reset() {
        data = seed.deepCopy();
    }

    private static JsonObject loadSeed() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    // ---- tables --------------------------------------------------------------------------------

    private JsonArray table(String name) {
        JsonElement t = data.get(name);
        if (t == null) {
            t = new JsonArray();
            data.add(name, t);
        }
        return t.getAsJsonArray();
    }

    /** The rows of a table (a new list of the live rows). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The rows whose field has the given value (compared as text, so 3 matches "3"). */
    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        String wanted = String.valueOf(value);
        for (JsonObject row : rows(table)) {
            if (str(row, field).equals(wanted)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized JsonObject first(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JsonObject row(String table, long id) {
        return first(table, "id", id);
    }

    /** The row, or a Failure "<what>不存在". */
    public synchronized JsonObject rowOrFail(String table, long id, String what) {
        JsonObject row = row(table, id);
        if (row == null) {
            throw Failure.notFound(what);
        }
        return row;
    }

    public synchronized long nextId(String table) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            max = Math.max(max, lng(row, "id"));
        }
        return max + 1;
    }

    /** Adds the row, giving it the next id unless it has one. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, long id) {
        for (Iterator<JsonElement> it = table(table).iterator(); it.hasNext(); ) {
            if (lng(it.next().getAsJsonObject(), "id") == id) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** A plain (non-table) value of the seed, e.g. "groupBanner" or "hotWords"; null if absent. */
    public synchronized JsonElement value(String key) {
        return data.get(key);
    }

    // ---- users, tokens, verify codes -------------------------------------------------------------

    /** The user a token was issued to by log in or register; null for a missing or unknown token. */
    public synchronized JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject t = first("tokens", "token", token);
        return t == null ? null : row("users", lng(t, "userId"));
    }

    /** A new token for the user; earlier tokens stay valid (app and shop share one). */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("userId", lng(user, "id"));
        t.addProperty("time", now());
        insert("tokens", t);
        return token;
    }

    /** Makes a 4-digit code for the phone and purpose ("register", "login", ...), as an SMS would carry. */
    public synchronized String issueVerifyCode(String phone, String purpose) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        c.addProperty("purpose", purpose);
        c.addProperty("code", code);
        c.addProperty("used", false);
        c.addProperty("time", now());
        insert("verifyCodes", c);
        System.out.println("[stub server] verify code for " + purpose + " to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone for the purpose (what the user reads in the SMS); null if none. */
    public synchronized String lastVerifyCode(String phone, String purpose) {
        JsonObject last = latestCode(phone, purpose);
        return last == null ? null : str(last, "code");
    }

    /** True (and the code is spent) when it is the last unused code sent to the phone for the purpose. */
    public synchronized boolean useVerifyCode(String phone, String purpose, String code) {
        JsonObject last = latestCode(phone, purpose);
        if (last == null || bool(last, "used") || !str(last, "code").equals(code)) {
            return false;
        }
        last.addProperty("used", true);
        return true;
    }

    private JsonObject latestCode(String phone, String purpose) {
        JsonObject last = null;
        for (JsonObject c : where("verifyCodes", "phone", phone)) {
            if (str(c, "purpose").equals(purpose)) {
                last = c;
            }
        }
        return last;
    }

    // ---- field helpers ---------------------------------------------------------------------------

    /** The field as text; "" when missing or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long lng(JsonObject o, String field) {
        String s = str(o, field);
        return s.isEmpty() ? 0 : new BigDecimal(s).longValue();
    }

    public static int integer(JsonObject o, String field) {
        return (int) lng(o, field);
    }

    public static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    public static boolean bool(JsonObject o, String field) {
        return Boolean.parseBoolean(str(o, field));
    }

    public static BigDecimal money(JsonObject o, String field) {
        String s = str(o, field);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /** Money as the shop shows it: "12.50". */
    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static JsonArray array(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" to epoch milliseconds; 0 for "". */
    public static long millis(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return format(time.length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + time, e);
        }
    }

    public static long millis(JsonObject o, String field) {
        return millis(str(o, field));
    }

    /** Epoch milliseconds to "yyyy-MM-dd HH:mm:ss". */
    public static String time(long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(ZONE);
        f.setLenient(false);
        return f;
    }
}
