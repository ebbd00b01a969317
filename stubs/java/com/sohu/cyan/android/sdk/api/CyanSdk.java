// Stand-in for the Sohu Changyan comment SDK's CyanSdk. Topics, comments and accounts live in the
// app's own SQLite database "cyan_sdk.db"; the logged-in account is kept in the app's
// SharedPreferences "cyan_sdk". The work is done at once, and each answer is posted to its listener
// on the main looper. Reads no setting.
package com.sohu.cyan.android.sdk.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;

import java.util.ArrayList;
import java.util.List;

public class CyanSdk {

    public enum CommentActionType {
        DING
    }

    private static final int ERROR_NOT_LOGGED_IN = 10001;
    private static final int ERROR_BAD_ACCOUNT = 10002;
    private static final int ERROR_NO_TOPIC = 10003;
    private static final int ERROR_NO_COMMENT = 10004;
    private static final int ERROR_EMPTY_CONTENT = 10005;

    private static final String PREFS = "cyan_sdk";
    private static final String KEY_ACCOUNT_ID = "account_id";

    /** Columns read by readComment, in this order; the last one counts the replies. */
    private static final String COMMENT_QUERY = "SELECT c.comment_id, c.reply_id, c.content, c.attachment,"
            + " c.from_id, c.score, c.metadata, c.create_time, c.support_count,"
            + " a.account_id, a.isv_refer_id, a.nickname, a.img_url,"
            + " (SELECT COUNT(*) FROM comment r WHERE r.reply_id = c.comment_id)"
            + " FROM comment c JOIN account a ON a.account_id = c.account_id";
    private static final String WHERE_LATEST = " WHERE c.topic_id = ? ORDER BY c.comment_id DESC";
    private static final String WHERE_HOT = " WHERE c.topic_id = ? AND c.support_count > 0"
            + " ORDER BY c.support_count DESC, c.comment_id DESC";
    private static final String WHERE_ID = " WHERE c.comment_id = ?";

    private static CyanSdk instance;

    private final Context context;
    private final SQLiteOpenHelper store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CyanSdk(Context context) {
        this.context = context;
        this.store = new Store(context);
    }

    /**
     * One instance per application; a new application (as in each test) gets a new one.
     */
    public static synchronized CyanSdk getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.store.close();
            }
            instance = new CyanSdk(app);
        }
        return instance;
    }

    /**
     * Logs the account in: it is created on first use (by isv_refer_id) and its nickname and avatar
     * are updated. An account without isv_refer_id or nickname is refused.
     */
    public void setAccountInfo(AccountInfo info, final CallBack callBack) {
        if (info == null || TextUtils.isEmpty(info.isv_refer_id) || TextUtils.isEmpty(info.nickname)) {
            final CyanException e = new CyanException(ERROR_BAD_ACCOUNT, "账号信息不完整");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.error(e);
                }
            });
            return;
        }
        SQLiteDatabase db = store.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nickname", info.nickname);
        values.put("img_url", info.img_url);
        long accountId = findId(db, "SELECT account_id FROM account WHERE isv_refer_id = ?", info.isv_refer_id);
        if (accountId < 0) {
            values.put("isv_refer_id", info.isv_refer_id);
            accountId = db.insert("account", null, values);
        } else {
            db.update("account", values, "account_id = ?", new String[]{String.valueOf(accountId)});
        }
        prefs().edit().putLong(KEY_ACCOUNT_ID, accountId).apply();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.success();
            }
        });
    }

    /**
     * Answers the logged-in account; throws when none is logged in.
     */
    public void getUserInfo(CyanRequestListener<UserInfoResp> listener) throws CyanException {
        long accountId = requireAccount();
        Cursor cursor = store.getReadableDatabase().rawQuery(
                "SELECT nickname, img_url FROM account WHERE account_id = ?", new String[]{String.valueOf(accountId)});
        try {
            if (!cursor.moveToFirst()) {
                throw new CyanException(ERROR_NOT_LOGGED_IN, "用户未登录");
            }
            UserInfoResp resp = new UserInfoResp();
            resp.user_id = accountId;
            resp.nickname = cursor.getString(0);
            resp.img_url = cursor.getString(1);
            succeed(listener, resp);
        } finally {
            cursor.close();
        }
    }

    public void logOut() throws CyanException {
        prefs().edit().remove(KEY_ACCOUNT_ID).apply();
    }

    /**
     * Creates the topic of srcId on first use, then answers its id, comment count, the first page of
     * the latest comments and up to hotSize liked comments (most likes first).
     */
    public void loadTopic(String srcId, String url, String title, String category, int pageSize, int hotSize,
                          String orderBy, String style, int depth, int subSize,
                          CyanRequestListener<TopicLoadResp> listener) {
        if (TextUtils.isEmpty(srcId)) {
            fail(listener, ERROR_NO_TOPIC, "话题不存在");
            return;
        }
        SQLiteDatabase db = store.getWritableDatabase();
        long topicId = findId(db, "SELECT topic_id FROM topic WHERE source_id = ?", srcId);
        if (topicId < 0) {
            ContentValues values = new ContentValues();
            values.put("source_id", srcId);
            values.put("url", url);
            values.put("title", title);
            values.put("category", category);
            topicId = db.insert("topic", null, values);
        }
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topicId;
        resp.cmt_sum = countComments(db, topicId);
        resp.comments = readComments(db, WHERE_LATEST, topicId, 0, pageSize, subSize);
        resp.hots = readComments(db, WHERE_HOT, topicId, 0, hotSize, subSize);
        succeed(listener, resp);
    }

    /**
     * Page pageNo (from 1) of the topic's comments, latest first.
     */
    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String style, int depth,
                                 int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        SQLiteDatabase db = store.getReadableDatabase();
        if (!topicExists(db, topicId)) {
            fail(listener, ERROR_NO_TOPIC, "话题不存在");
            return;
        }
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.topic_id = topicId;
        resp.cmt_sum = countComments(db, topicId);
        resp.comments = readComments(db, WHERE_LATEST, topicId, (Math.max(pageNo, 1) - 1) * pageSize, pageSize, subSize);
        succeed(listener, resp);
    }

    /**
     * Counts the comments of topicId, or of the topic of srcId when topicId is not a valid id; an
     * unknown topic has none.
     */
    public void getCommentCount(String srcId, String url, long topicId, CyanRequestListener<TopicCountResp> listener) {
        SQLiteDatabase db = store.getReadableDatabase();
        long id = topicId;
        if (id <= 0) {
            id = srcId == null ? -1 : findId(db, "SELECT topic_id FROM topic WHERE source_id = ?", srcId);
        }
        TopicCountResp resp = new TopicCountResp();
        resp.count = id < 0 ? 0 : countComments(db, id);
        succeed(listener, resp);
    }

    /**
     * Posts a comment of the logged-in account (throws when none is); replyId 0 is a top-level
     * comment, otherwise the id of the comment answered. attachPath, if given, is kept as its attachment.
     */
    public void submitComment(long topicId, String content, long replyId, String attachPath, int from, int score,
                              String metadata, CyanRequestListener<SubmitResp> listener) throws CyanException {
        long accountId = requireAccount();
        SQLiteDatabase db = store.getWritableDatabase();
        if (!topicExists(db, topicId)) {
            fail(listener, ERROR_NO_TOPIC, "话题不存在");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            fail(listener, ERROR_EMPTY_CONTENT, "评论内容为空");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("topic_id", topicId);
        values.put("reply_id", replyId);
        values.put("account_id", accountId);
        values.put("content", content);
        values.put("attachment", attachPath);
        values.put("from_id", String.valueOf(from));
        values.put("score", score);
        values.put("metadata", metadata);
        values.put("create_time", System.currentTimeMillis());
        SubmitResp resp = new SubmitResp();
        resp.id = db.insert("comment", null, values);
        succeed(listener, resp);
    }

    /**
     * DING adds one like to the comment and answers its new like count.
     */
    public void commentAction(long topicId, long commentId, CommentActionType type,
                              CyanRequestListener<CommentActionResp> listener) throws CyanException {
        SQLiteDatabase db = store.getWritableDatabase();
        String[] args = {String.valueOf(commentId), String.valueOf(topicId)};
        db.execSQL("UPDATE comment SET support_count = support_count + 1 WHERE comment_id = ? AND topic_id = ?", args);
        Cursor cursor = db.rawQuery("SELECT support_count FROM comment WHERE comment_id = ? AND topic_id = ?", args);
        try {
            if (!cursor.moveToFirst()) {
                fail(listener, ERROR_NO_COMMENT, "评论不存在");
                return;
            }
            CommentActionResp resp = new CommentActionResp();
            resp.count = cursor.getInt(0);
            succeed(listener, resp);
        } finally {
            cursor.close();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private long requireAccount() throws CyanException {
        long accountId = prefs().getLong(KEY_ACCOUNT_ID, -1);
        if (accountId < 0) {
            throw new CyanException(ERROR_NOT_LOGGED_IN, "用户未登录");
        }
        return accountId;
    }

    private static long findId(SQLiteDatabase db, String sql, String arg) {
        Cursor cursor = db.rawQuery(sql, new String[]{arg});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static boolean topicExists(SQLiteDatabase db, long topicId) {
        return findId(db, "SELECT topic_id FROM topic WHERE topic_id = ?", String.valueOf(topicId)) >= 0;
    }

    private static int countComments(SQLiteDatabase db, long topicId) {
        return (int) findId(db, "SELECT COUNT(*) FROM comment WHERE topic_id = ?", String.valueOf(topicId));
    }

    /**
     * Up to limit comments from position offset; each gets in comments the chain of comments it
     * answers, nearest first, at most subSize long.
     */
    private static List<Comment> readComments(SQLiteDatabase db, String where, long topicId, int offset, int limit,
                                              int subSize) {
        List<Comment> list = query(db, where, String.valueOf(topicId), offset, limit);
        for (Comment comment : list) {
            comment.comments = new ArrayList<>();
            long parentId = comment.reply_id;
            while (parentId != 0 && comment.comments.size() < subSize) {
                List<Comment> parent = query(db, WHERE_ID, String.valueOf(parentId), 0, 1);
                if (parent.isEmpty()) {
                    break;
                }
                comment.comments.add(parent.get(0));
                parentId = parent.get(0).reply_id;
            }
        }
        return list;
    }

    private static List<Comment> query(SQLiteDatabase db, String where, String arg, int offset, int limit) {
        List<Comment> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(COMMENT_QUERY + where, new String[]{arg});
        try {
            if (limit > 0 && cursor.moveToPosition(offset)) {
                do {
                    list.add(readComment(cursor));
                } while (list.size() < limit && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Comment readComment(Cursor cursor) {
        Comment comment = new Comment();
        comment.comment_id = cursor.getLong(0);
        comment.reply_id = cursor.getLong(1);
        comment.content = cursor.getString(2);
        comment.attachments = new ArrayList<>();
        if (!cursor.isNull(3)) {
            comment.attachments.add(cursor.getString(3));
        }
        comment.from = cursor.getString(4);
        comment.score = cursor.getInt(5);
        comment.metadata = cursor.getString(6);
        comment.create_time = cursor.getLong(7);
        comment.support_count = cursor.getInt(8);
        comment.reply_count = cursor.getInt(13);
        Passport passport = new Passport();
        passport.passport_id = cursor.getLong(9);
        passport.user_id = cursor.getLong(9);
        passport.isv_refer_id = cursor.getString(10);
        passport.nickname = cursor.getString(11);
        passport.img_url = cursor.getString(12);
        comment.passport = passport;
        return comment;
    }

    private <T> void succeed(final CyanRequestListener<T> listener, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(result);
            }
        });
    }

    private void fail(final CyanRequestListener<?> listener, int code, String msg) {
        final CyanException e = new CyanException(code, msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }

    private static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "cyan_sdk.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE topic (topic_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " source_id TEXT NOT NULL UNIQUE, url TEXT, title TEXT, category TEXT)");
            db.execSQL("CREATE TABLE account (account_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " isv_refer_id TEXT NOT NULL UNIQUE, nickname TEXT, img_url TEXT)");
            db.execSQL("CREATE TABLE comment (comment_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " topic_id INTEGER NOT NULL, reply_id INTEGER NOT NULL, account_id INTEGER NOT NULL,"
                    + " content TEXT, attachment TEXT, from_id TEXT, score INTEGER, metadata TEXT,"
                    + " create_time INTEGER, support_count INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
