// Stand-in for the app's servers: the endpoints of the parenting content jobs: behaviour
// articles (Behavior2Api, BehaviorApi), videos (VideoApi but the search and favourite-list calls), the
// daily share task (TaskApi), expert and video questions (QaApi, VideoQaApi) and the eight-intelligence
// extras of CommonApi (books, experts, pictures). Tables: "behaviorTypes", "behaviors", "behaviorReads",
// "behaviorComments", "videoSeries", "videos", "videoLikes", "videoFavorites", "videoShares", "qas"
// (each with its "sessions": type 0 a question of the user, 1 an answer, read 0 until the user reads it),
// "books", "experts", "pictures".
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ParentingApiHandlers {

    /** Names of the eight intelligences, by the numbers majorIntelli and minorIntelli hold (1-8, as the search topics map them). */
    static final String[] INTELLIGENCES = {"", "语言智能", "逻辑数学智能", "人际智能", "身体运动智能",
            "内省智能", "空间智能", "音乐智能", "自然观察智能"};
    /** Where a video's share page lives (BaseVideoExtraFragment shares the same page). */
    static final String VIDEO_SHARE_URL = "http://www.share-host.example/videoshare/videoshare_2.html?vid=";
    /** Videos per intelligence in a detail's recommendations. */
    static final int RECOMMENDED_VIDEOS = 4;

    private ParentingApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("behavior2/type/list", ParentingApiHandlers::behaviorTypes2);
        api.on("behavior2/list", call -> behaviors(call, true));
        api.on("behavior2/read/add", ParentingApiHandlers::addBehaviorRead);
        api.on("behavior/type/list", ParentingApiHandlers::behaviorTypes);
        api.on("behavior/list", call -> behaviors(call, false));
        api.on("behavior/comment/add", ParentingApiHandlers::addBehaviorComment);
        api.on("behavior/comment/list/user", ParentingApiHandlers::behaviorComments);
        api.on("behavior/comment/delete/user", ParentingApiHandlers::deleteBehaviorComment);

        api.on("video/series/list", ParentingApiHandlers::seriesList);
        api.on("video/list/series", ParentingApiHandlers::seriesVideos);
        api.on("video/daily", ParentingApiHandlers::dailyVideos);
        api.on("video/list/inteli", call -> intelliVideos(call, false));
        api.on("video/list/inteli-major-minor", call -> intelliVideos(call, true));
        api.on("video/view", ParentingApiHandlers::videoDetail);
        api.on("video/play/auth", ParentingApiHandlers::playAuth);
        api.on("video/playcount", ParentingApiHandlers::addPlayCount);
        api.on("video/like/add", ParentingApiHandlers::likeVideo);
        api.on("video/favorite/add", ParentingApiHandlers::favoriteVideo);
        api.on("task/video/share", ParentingApiHandlers::shareVideoTask);

        api.on("qa/list/user", call -> questions(call, false));
        api.on("qa/view/user", call -> sessions(call, false));
        api.on("qa/q/add", call -> addQuestion(call, false));
        api.on("qa/unreadanswer", call -> unreadAnswer(call, false));
        api.on("qa/read", call -> markRead(call, false));
        api.on("video/qa/", call -> addQuestion(call, true));
        api.on("video/qa/list/video", ParentingApiHandlers::videoQuestions);
        api.on("video/qa/list/user", call -> questions(call, true));
        api.on("video/qa/session/user", call -> sessions(call, true));
        api.on("video/qa/read", call -> markRead(call, true));
        api.on("video/qa/unreadanswer", call -> unreadAnswer(call, true));

        api.on("book/list", call -> plainList(call, "books", "books"));
        api.on("expert2/list", call -> plainList(call, "experts", "experts"));
        api.on("picture/single/get", ParentingApiHandlers::picture);
    }

    // ---- behaviours ------------------------------------------------------------------------------

    /** Enabled behaviour types by sequence. */
    private static List<JsonObject> behaviorTypeRows(Store store) {
        List<JsonObject> types = store.where("behaviorTypes", "status", 1);
        types.sort(Comparator.comparingInt(t -> Store.integer(t, "sequence")));
        return types;
    }

    /** BaseListRequest: BehaviorType2ListResponse, each type with its newest behaviours. */
    private static JsonObject behaviorTypes2(MainApi.Call call) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject t : call.page(behaviorTypeRows(call.store), out)) {
            JsonArray shown = new JsonArray();
            for (JsonObject b : publishedBehaviors(call.store, Store.lng(t, "id"))) {
                if (shown.size() < HomeApiHandlers.HOME_BEHAVIORS) {
                    shown.add(HomeApiHandlers.behavior(call.store, b, call.user()));
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(t, "id"));
            item.addProperty("name", Store.str(t, "name"));
            item.addProperty("imageUrl", Store.str(t, "imageUrl"));
            item.addProperty("status", Store.str(t, "status"));
            item.add("behaviors", shown);
            list.add(item);
        }
        out.add("behaviorTypes", list);
        return out;
    }

    /** BehaviorTypeListRequest: BehaviorTypeListResponse (the older screens' type fields). */
    private static JsonObject behaviorTypes(MainApi.Call call) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject t : call.page(behaviorTypeRows(call.store), out)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(t, "id"));
            item.addProperty("name", Store.str(t, "name"));
            item.addProperty("text", Store.str(t, "text"));
            item.addProperty("imageUrlDetail", Store.str(t, "imageUrlDetail"));
            item.addProperty("imageUrlList", Store.str(t, "imageUrlList"));
            item.addProperty("status", Store.integer(t, "status"));
            list.add(item);
        }
        out.add("behaviorTypes", list);
        return out;
    }

    private static List<JsonObject> publishedBehaviors(Store store, long typeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : HomeApiHandlers.newestFirst(store.where("behaviors", "typeId", typeId))) {
            if (Store.integer(b, "status") == 1) {
                rows.add(b);
            }
        }
        return rows;
    }

    private static JsonObject behaviorType(MainApi.Call call, long typeId) {
        JsonObject type = call.store.row("behaviorTypes", typeId);
        if (type == null || Store.integer(type, "status") != 1) {
            throw Failure.notFound("行为类型");
        }
        return type;
    }

    /** BehaviorListRequest {behaviorTypeId}: one page of the type's behaviours, newest first. */
    private static JsonObject behaviors(MainApi.Call call, boolean paged) {
        long typeId = behaviorType(call, call.lng("behaviorTypeId")).get("id").getAsLong();
        List<JsonObject> rows = publishedBehaviors(call.store, typeId);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject b : paged ? call.page(rows, out) : rows) {
            list.add(HomeApiHandlers.behavior(call.store, b, call.user()));
        }
        if (!paged) {
            out.addProperty("totalCount", rows.size());
            out.addProperty("pageIndex", 0);
        }
        out.add("behaviors", list);
        return out;
    }

    /** BehaviorReadAddRequest {behaviorId}: one more read of the behaviour (by the user, 0 when logged out). */
    private static JsonObject addBehaviorRead(MainApi.Call call) {
        JsonObject behavior = call.store.rowOrFail("behaviors", call.lng("behaviorId"), "文章");
        JsonObject user = call.user();
        JsonObject read = new JsonObject();
        read.addProperty("userId", user == null ? 0 : Store.lng(user, "id"));
        read.addProperty("behaviorId", Store.lng(behavior, "id"));
        read.addProperty("time", Store.now());
        call.store.insert("behaviorReads", read);
        return null;
    }

    /** BehaviorCommentRequest {behaviorTypeId, comment}: the user's new comment, {id}. */
    private static JsonObject addBehaviorComment(MainApi.Call call) {
        JsonObject user = call.requireUser();
        behaviorType(call, call.lng("behaviorTypeId"));
        String text = call.required("comment", "评论内容");
        JsonObject comment = new JsonObject();
        comment.addProperty("userId", Store.lng(user, "id"));
        comment.addProperty("behaviorTypeId", call.lng("behaviorTypeId"));
        comment.addProperty("comment", text);
        comment.addProperty("time", Store.now());
        call.store.insert("behaviorComments", comment);
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.lng(comment, "id"));
        return out;
    }

    /** BehaviorCommentRequest {behaviorTypeId}: the user's comments on the type, newest first. */
    private static JsonObject behaviorComments(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        behaviorType(call, call.lng("behaviorTypeId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : call.store.where("behaviorComments", "behaviorTypeId", call.lng("behaviorTypeId"))) {
            if (Store.lng(c, "userId") == userId) {
                rows.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : HomeApiHandlers.newestFirst(rows)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(c, "id"));
            item.addProperty("time", MainApi.time(c, "time"));
            item.addProperty("comment", Store.str(c, "comment"));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("comments", list);
        return out;
    }

    /** DeleteCommentRequest {id}: deletes one of the user's own comments. */
    private static JsonObject deleteBehaviorComment(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        JsonObject comment = call.store.row("behaviorComments", call.lng("id"));
        if (comment == null || Store.lng(comment, "userId") != userId) {
            throw Failure.notFound("评论");
        }
        call.store.delete("behaviorComments", Store.lng(comment, "id"));
        return null;
    }

    // ---- videos ----------------------------------------------------------------------------------

    /** HttpVideoListItem; productStatus is the product's status, 0 ("无材料包") without a product. */
    static JsonObject videoItem(JsonObject v) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(v, "id"));
        item.addProperty("title", Store.str(v, "title"));
        item.addProperty("titleEnglish", Store.str(v, "titleEnglish"));
        item.addProperty("imageUrl", Store.str(v, "imageUrl"));
        item.addProperty("videoUrl", Store.str(v, "videoUrl"));
        item.addProperty("duration", Store.integer(v, "duration"));
        item.addProperty("contentType", Store.integer(v, "contentType"));
        item.addProperty("majorIntelli", Store.integer(v, "majorIntelli"));
        item.add("minorIntelli", Store.array(v, "minorIntelli").deepCopy());
        item.addProperty("ageGroup", Store.integer(v, "ageGroup"));
        item.addProperty("playCount", Store.integer(v, "playCount"));
        item.addProperty("guessType", Store.integer(v, "guessType"));
        item.addProperty("vodID", Store.str(v, "vodID"));
        JsonElement product = v.get("product");
        item.addProperty("productStatus", product != null && product.isJsonObject()
                ? Store.integer(product.getAsJsonObject(), "status") : 0);
        return item;
    }

    /** {videos, totalCount, pageIndex} of one page of the rows. */
    private static JsonObject videoPage(MainApi.Call call, List<JsonObject> rows) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject v : call.page(rows, out)) {
            list.add(videoItem(v));
        }
        out.add("videos", list);
        return out;
    }

    private static JsonObject video(MainApi.Call call) {
        return call.store.rowOrFail("videos", call.lng("videoId"), "视频");
    }

    /** BaseListRequest: the series by sequence. */
    private static JsonObject seriesList(MainApi.Call call) {
        List<JsonObject> rows = call.store.rows("videoSeries");
        rows.sort(Comparator.comparingInt(s -> Store.integer(s, "sequence")));
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject s : call.page(rows, out)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(s, "id"));
            item.addProperty("title", Store.str(s, "title"));
            item.addProperty("text", Store.str(s, "text"));
            item.addProperty("intelli", Store.integer(s, "intelli"));
            item.addProperty("imageUrl", Store.str(s, "imageUrl"));
            list.add(item);
        }
        out.add("videoSeries", list);
        return out;
    }

    /** VideoListSeriesRequest {seriesId}: the series' videos, newest first. */
    private static JsonObject seriesVideos(MainApi.Call call) {
        JsonObject series = call.store.rowOrFail("videoSeries", call.lng("seriesId"), "系列");
        return videoPage(call, HomeApiHandlers.newestFirst(call.store.where("videos", "seriesId", Store.lng(series, "id"))));
    }

    /** BaseListRequest: the videos of the day, the latest day first. */
    private static JsonObject dailyVideos(MainApi.Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : call.store.rows("videos")) {
            if (!Store.str(v, "daily").isEmpty()) {
                rows.add(v);
            }
        }
        rows.sort(Comparator.comparing((JsonObject v) -> Store.str(v, "daily")).reversed());
        return videoPage(call, rows);
    }

    /**
     * GetVideoListRequest {inteliType, contentType}: videos whose major intelligence is inteliType
     * (or, for major-minor, a minor one too); contentType 0 or inteliType 0 leave that filter out.
     */
    private static JsonObject intelliVideos(MainApi.Call call, boolean minorToo) {
        int intelli = call.integer("inteliType");
        int contentType = minorToo ? 0 : call.integer("contentType");
        if (intelli < 0 || intelli >= INTELLIGENCES.length) {
            throw new Failure("智能类型不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : HomeApiHandlers.newestFirst(call.store.rows("videos"))) {
            boolean match = intelli == 0 || Store.integer(v, "majorIntelli") == intelli
                    || minorToo && Store.array(v, "minorIntelli").contains(new com.google.gson.JsonPrimitive(intelli));
            if (match && (contentType == 0 || Store.integer(v, "contentType") == contentType)) {
                rows.add(v);
            }
        }
        return videoPage(call, rows);
    }

    private static boolean has(Store store, String table, long userId, long videoId) {
        for (JsonObject r : store.where(table, "videoId", videoId)) {
            if (Store.lng(r, "userId") == userId) {
                return true;
            }
        }
        return false;
    }

    /** VideoDetailRequest {videoId}: HttpVideoDetailItem, liked and favorite for the caller. */
    private static JsonObject videoDetail(MainApi.Call call) {
        JsonObject v = video(call);
        JsonObject user = call.user();
        long userId = user == null ? -1 : Store.lng(user, "id");
        long id = Store.lng(v, "id");
        JsonObject item = videoItem(v);
        item.remove("productStatus");
        item.addProperty("favorite", has(call.store, "videoFavorites", userId, id));
        item.addProperty("liked", has(call.store, "videoLikes", userId, id));
        item.addProperty("knowledgeText", Store.str(v, "knowledgeText"));
        item.addProperty("theoryText", Store.str(v, "theoryText"));
        item.addProperty("text", Store.str(v, "text"));
        item.add("keywords", Store.array(v, "keywords").deepCopy());
        item.addProperty("majorIntelliText", INTELLIGENCES[Store.integer(v, "majorIntelli")]);
        StringBuilder minor = new StringBuilder();
        for (JsonElement m : Store.array(v, "minorIntelli")) {
            minor.append(minor.length() == 0 ? "" : "、").append(INTELLIGENCES[m.getAsInt()]);
        }
        item.addProperty("minorIntelliText", minor.toString());
        item.addProperty("shareUrl", VIDEO_SHARE_URL + id);
        if (v.has("product")) {
            item.add("product", v.get("product").deepCopy());
        }
        // the other videos of its major intelligence, then of each minor one
        JsonArray recommend = new JsonArray();
        List<Integer> intellis = new ArrayList<>();
        intellis.add(Store.integer(v, "majorIntelli"));
        for (JsonElement m : Store.array(v, "minorIntelli")) {
            intellis.add(m.getAsInt());
        }
        for (int intelli : intellis) {
            JsonArray videos = new JsonArray();
            for (JsonObject other : HomeApiHandlers.newestFirst(call.store.where("videos", "majorIntelli", intelli))) {
                if (Store.lng(other, "id") != id && videos.size() < RECOMMENDED_VIDEOS) {
                    videos.add(videoItem(other));
                }
            }
            if (videos.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("intelli", intelli);
                group.add("videos", videos);
                recommend.add(group);
            }
        }
        item.add("recommend", recommend);
        JsonObject out = new JsonObject();
        out.add("video", item);
        return out;
    }

    /** VideoPlayAuthRequest {vodId}: a play credential for the video that has this vodID. */
    private static JsonObject playAuth(MainApi.Call call) {
        JsonObject v = call.store.first("videos", "vodID", call.str("vodId"));
        if (v == null || call.str("vodId").isEmpty()) {
            throw Failure.notFound("视频");
        }
        JsonObject out = new JsonObject();
        out.addProperty("playAuth", java.util.Base64.getEncoder().encodeToString(
                (Store.str(v, "vodID") + ":" + System.currentTimeMillis()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return out;
    }

    /** VideoDetailRequest {videoId}: one more play. */
    private static JsonObject addPlayCount(MainApi.Call call) {
        JsonObject v = video(call);
        v.addProperty("playCount", Store.integer(v, "playCount") + 1);
        return null;
    }

    /** VideoDetailRequest {videoId}: the user likes the video (once). */
    private static JsonObject likeVideo(MainApi.Call call) {
        return addUserVideo(call, "videoLikes", "已经赞过了");
    }

    /** VideoFavoriteAddRequest {videoId}: the video goes into the user's favourites (once). */
    private static JsonObject favoriteVideo(MainApi.Call call) {
        return addUserVideo(call, "videoFavorites", "已经收藏过了");
    }

    private static JsonObject addUserVideo(MainApi.Call call, String table, String already) {
        long userId = Store.lng(call.requireUser(), "id");
        long videoId = Store.lng(video(call), "id");
        if (has(call.store, table, userId, videoId)) {
            throw new Failure(already);
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("videoId", videoId);
        row.addProperty("time", Store.now());
        call.store.insert(table, row);
        return null;
    }

    /** BaseRequest: the user has shared a video today (the daily task; no video id is sent). */
    private static JsonObject shareVideoTask(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        String today = Store.now().substring(0, 10);
        for (JsonObject s : call.store.where("videoShares", "userId", userId)) {
            if (Store.str(s, "time").startsWith(today)) {
                return null;
            }
        }
        JsonObject share = new JsonObject();
        share.addProperty("userId", userId);
        share.addProperty("videoId", 0);
        share.addProperty("time", Store.now());
        call.store.insert("videoShares", share);
        return null;
    }

    // ---- questions -------------------------------------------------------------------------------

    /** The user's questions of one kind (video ones have a videoId), newest first. */
    private static List<JsonObject> userQuestions(MainApi.Call call, boolean video) {
        long userId = Store.lng(call.requireUser(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : call.store.where("qas", "userId", userId)) {
            if ((Store.lng(q, "videoId") > 0) == video) {
                rows.add(q);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject q) -> Store.millis(q, "createTime"))
                .thenComparingLong(q -> Store.lng(q, "id")).reversed());
        return rows;
    }

    private static JsonObject userQuestion(MainApi.Call call, boolean video) {
        long qaId = call.lng("qaId");
        for (JsonObject q : userQuestions(call, video)) {
            if (Store.lng(q, "id") == qaId) {
                return q;
            }
        }
        throw Failure.notFound("问题");
    }

    private static boolean unread(JsonObject q) {
        for (JsonElement e : Store.array(q, "sessions")) {
            JsonObject s = e.getAsJsonObject();
            if (Store.integer(s, "type") != 0 && Store.integer(s, "read") == 0) {
                return true;
            }
        }
        return false;
    }

    /** HttpQAItem / HttpVideoQAItem of a question row. */
    private static JsonObject questionItem(Store store, JsonObject q, boolean video) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(q, "id"));
        item.addProperty("question", Store.str(q, "question"));
        item.addProperty("hasUnreadAnswer", unread(q));
        JsonArray sessions = Store.array(q, "sessions");
        JsonObject last = sessions.size() == 0 ? null : sessions.get(sessions.size() - 1).getAsJsonObject();
        item.addProperty("lastSessionTime", last == null ? 0 : MainApi.time(last, "time"));
        item.addProperty("lastSessionType", last == null ? 0 : Store.integer(last, "type"));
        item.addProperty("createTime", MainApi.time(q, "createTime"));
        if (video) {
            item.addProperty("videoId", Store.lng(q, "videoId"));
            return item;
        }
        JsonObject type = store.row("behaviorTypes", Store.lng(q, "behaviorTypeId"));
        if (type != null) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.lng(type, "id"));
            t.addProperty("name", Store.str(type, "name"));
            item.add("behaviorType", t);
        }
        JsonObject behavior = store.row("behaviors", Store.lng(q, "behaviorId"));
        if (behavior != null) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.lng(behavior, "id"));
            b.addProperty("name", Store.str(behavior, "name"));
            item.add("behavior", b);
        }
        return item;
    }

    /** BaseListRequest: one page of the user's questions. */
    private static JsonObject questions(MainApi.Call call, boolean video) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject q : call.page(userQuestions(call, video), out)) {
            list.add(questionItem(call.store, q, video));
        }
        out.add("qas", list);
        return out;
    }

    /** VideoQARequest {videoId}: every question asked about the video, newest first. */
    private static JsonObject videoQuestions(MainApi.Call call) {
        long videoId = Store.lng(video(call), "id");
        List<JsonObject> rows = call.store.where("qas", "videoId", videoId);
        rows.sort(Comparator.comparingLong((JsonObject q) -> Store.millis(q, "createTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject q : rows) {
            list.add(questionItem(call.store, q, true));
        }
        JsonObject out = new JsonObject();
        out.add("qas", list);
        out.addProperty("totalCount", rows.size());
        out.addProperty("pageIndex", 0);
        return out;
    }

    /** QuaRequest {qaId}: the question's sessions (HttpQASession), oldest first. */
    private static JsonObject sessions(MainApi.Call call, boolean video) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.array(userQuestion(call, video), "sessions")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(s, "id"));
            item.addProperty("text", Store.str(s, "text"));
            item.addProperty("time", MainApi.time(s, "time"));
            item.addProperty("type", Store.integer(s, "type"));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("sessions", list);
        return out;
    }

    /**
     * QuestionAddRequest {qaId, question, behaviorTypeId, behavior} or VideoQuestionAddRequest
     * {qaId, question, videoId}: qaId 0 asks a new question, else adds a follow-up to the user's own.
     */
    private static JsonObject addQuestion(MainApi.Call call, boolean video) {
        JsonObject user = call.requireUser();
        String text = call.required("question", "问题内容");
        JsonObject q;
        if (call.lng("qaId") > 0) {
            q = userQuestion(call, video);
        } else {
            q = new JsonObject();
            q.addProperty("userId", Store.lng(user, "id"));
            q.addProperty("videoId", video ? Store.lng(video(call), "id") : 0);
            q.addProperty("behaviorTypeId", video ? 0 : call.lng("behaviorTypeId"));
            q.addProperty("behaviorId", video ? 0 : call.lng("behavior"));
            q.addProperty("question", text);
            q.addProperty("createTime", Store.now());
            q.add("sessions", new JsonArray());
            call.store.insert("qas", q);
        }
        long sessionId = 0;
        for (JsonObject other : call.store.rows("qas")) {
            for (JsonElement e : Store.array(other, "sessions")) {
                sessionId = Math.max(sessionId, Store.lng(e.getAsJsonObject(), "id"));
            }
        }
        JsonObject session = new JsonObject();
        session.addProperty("id", sessionId + 1);
        session.addProperty("type", 0);
        session.addProperty("text", text);
        session.addProperty("time", Store.now());
        session.addProperty("read", 1);
        q.getAsJsonArray("sessions").add(session);
        JsonObject out = new JsonObject();
        out.addProperty("qaId", Store.lng(q, "id"));
        return out;
    }

    /** BaseRequest: whether an answer to one of the user's questions is still unread. */
    private static JsonObject unreadAnswer(MainApi.Call call, boolean video) {
        boolean unread = false;
        for (JsonObject q : userQuestions(call, video)) {
            unread |= unread(q);
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasUnreadAnswer", unread);
        return out;
    }

    /** QuaRequest {qaId}: the question's answers are read. */
    private static JsonObject markRead(MainApi.Call call, boolean video) {
        for (JsonElement e : Store.array(userQuestion(call, video), "sessions")) {
            e.getAsJsonObject().addProperty("read", 1);
        }
        return null;
    }

    // ---- books, experts, pictures -----------------------------------------------------------------

    /** BaseListRequest: one page of a table by id, its rows as they are, under the given key. */
    private static JsonObject plainList(MainApi.Call call, String table, String key) {
        List<JsonObject> rows = call.store.rows(table);
        rows.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "id")).reversed());
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject r : call.page(rows, out)) {
            list.add(r.deepCopy());
        }
        out.add(key, list);
        return out;
    }

    /** GetPictureRequest {key}: the picture's url. */
    private static JsonObject picture(MainApi.Call call) {
        JsonObject picture = call.store.first("pictures", "key", call.str("key"));
        if (picture == null) {
            throw Failure.notFound("图片");
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", Store.str(picture, "url"));
        return out;
    }
}
