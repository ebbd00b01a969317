// Stand-in for the app's servers: the endpoints of the timeline jobs
// (com.ralroria.dilemu.http.api.TimelineApi), on the "timelines", "timelineLikes" and "timelineComments"
// tables; a caller sees the timelines of the families ("families".members) it belongs to.
// Timeline types (Constants.TimelineType): 2 user photos ("photos" URLs), 3 user video ("videoUrl",
// "videoPreviewUrl"), 4 child memorabilia ("memorabiliaType", "customDescription", "photos").
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TimelineApiHandlers {

    static final int USER_PHOTO = 2;
    static final int USER_VIDEO = 3;
    static final int CHILD_MEMORABILIA = 4;
    /** Comments a timeline of the list carries (the rest through comment/list2side). */
    static final int LIST_COMMENTS = 10;

    private TimelineApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("timeline/family/list2side", TimelineApiHandlers::list);
        api.on("timeline/family/like/add", TimelineApiHandlers::like);
        api.on("timeline/family/like/delete", TimelineApiHandlers::unlike);
        api.on("timeline/family/comment/add", TimelineApiHandlers::addComment);
        api.on("timeline/family/comment/list2side", TimelineApiHandlers::listComments);
        api.on("timeline/family/delete", TimelineApiHandlers::delete);
        api.on("timeline/userphoto/uploadparam", call -> MainApi.uploadParam(call, "timeline/photo", ""));
        api.on("timeline/userphoto/add", TimelineApiHandlers::addPhotos);
        api.on("timeline/uservideo/uploadparam", call -> MainApi.uploadParam(call, "timeline/video", ""));
        api.on("timeline/uservideo/add", TimelineApiHandlers::addVideo);
        api.on("timeline/childmemorabilia/uploadparam", call -> MainApi.uploadParam(call, "timeline/memorabilia", ""));
        api.on("timeline/childmemorabilia/add", TimelineApiHandlers::addMemorabilia);
    }

    /**
     * TimelineListRequest {familyId, childId, timelineType, side, id, pageSize}: the family's
     * timelines newest first; childId 0 is the whole family; timelineType -1 or 0 every type, 1 the
     * photos and videos, 2 the memorabilia, another value that type. id 0 is the first page, side 1
     * the timelines newer than id, any other side the older ones. Posts of visibility 1 are the
     * author's alone.
     */
    private static JsonObject list(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject family = family(call, user, call.lng("familyId"));
        long childId = call.lng("childId");
        int timelineType = call.integer("timelineType");
        long id = call.lng("id");
        int side = call.integer("side");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : newestFirst(call.store.where("timelines", "familyId", Store.lng(family, "id")))) {
            int type = Store.integer(t, "type");
            boolean typeShown = timelineType <= 0 || (timelineType == 1 ? type <= USER_VIDEO
                    : timelineType == 2 ? type >= CHILD_MEMORABILIA : type == timelineType);
            boolean sideShown = id == 0 || (side == 1 ? Store.lng(t, "id") > id : Store.lng(t, "id") < id);
            // visibility 1 ("only me") shows a post to its author alone
            boolean visible = Store.integer(t, "visibility") != 1 || Store.lng(t, "userId") == Store.lng(user, "id");
            if (typeShown && sideShown && visible && (childId == 0 || Store.lng(t, "childId") == childId)) {
                rows.add(t);
            }
        }
        int pageSize = call.integer("pageSize");
        if (side == 1 && id != 0) {
            // the newer ones next to id
            rows = rows.subList(Math.max(0, rows.size() - pageSize), rows.size());
        } else if (pageSize > 0 && rows.size() > pageSize) {
            rows = rows.subList(0, pageSize);
        }
        JsonArray timelines = new JsonArray();
        for (JsonObject t : rows) {
            timelines.add(timeline(call.store, t, user));
        }
        JsonObject out = new JsonObject();
        out.add("timelines", timelines);
        out.addProperty("side", side);
        return out;
    }

    /** TimelineFamilyLikeRequest {familyTimelineId}: the caller likes it (once). */
    private static JsonObject like(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject timeline = timelineOf(call, user);
        if (likeOf(call.store, timeline, user) != null) {
            throw new Failure("已经点过赞了");
        }
        JsonObject like = new JsonObject();
        like.addProperty("timelineId", Store.lng(timeline, "id"));
        like.addProperty("userId", Store.lng(user, "id"));
        like.addProperty("time", Store.now());
        call.store.insert("timelineLikes", like);
        return null;
    }

    /** TimelineFamilyLikeRequest {familyTimelineId}: takes the caller's like back. */
    private static JsonObject unlike(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject like = likeOf(call.store, timelineOf(call, user), user);
        if (like == null) {
            throw new Failure("还没有点赞");
        }
        call.store.delete("timelineLikes", Store.lng(like, "id"));
        return null;
    }

    /** TimelineCommentAddRequest {familyTimelineId, text}: TimelineCommentAddResponse {id}. */
    private static JsonObject addComment(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject timeline = timelineOf(call, user);
        String text = call.required("text", "评论");
        JsonObject comment = new JsonObject();
        comment.addProperty("timelineId", Store.lng(timeline, "id"));
        comment.addProperty("userId", Store.lng(user, "id"));
        comment.addProperty("text", text);
        comment.addProperty("time", Store.now());
        call.store.insert("timelineComments", comment);
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.lng(comment, "id"));
        return out;
    }

    /**
     * TimelineCommentListRequest {familyTimelineId, side, id, pageSize}: comments newest first, as
     * the comment screens show them; side 0 those after id (all for id 0), side 1 those before id;
     * at most pageSize, the newest of them.
     */
    private static JsonObject listComments(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject timeline = timelineOf(call, user);
        JsonObject family = call.store.row("families", Store.lng(timeline, "familyId"));
        long id = call.lng("id");
        int side = call.integer("side");
        int pageSize = call.integer("pageSize");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = comments(call.store, timeline);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i);
            if ((side == 1 ? Store.lng(c, "id") < id : Store.lng(c, "id") > id)
                    && (pageSize <= 0 || rows.size() < pageSize)) {
                rows.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            list.add(comment(c, family));
        }
        JsonObject out = new JsonObject();
        out.add("comments", list);
        out.addProperty("side", side);
        return out;
    }

    /** TimelineDeleteRequest {familyTimelineId}: the poster or the family's creator deletes it. */
    private static JsonObject delete(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject timeline = timelineOf(call, user);
        JsonObject family = call.store.row("families", Store.lng(timeline, "familyId"));
        long userId = Store.lng(user, "id");
        if (Store.lng(timeline, "userId") != userId && Store.lng(family, "creatorId") != userId) {
            throw new Failure("只能删除自己发布的内容");
        }
        long timelineId = Store.lng(timeline, "id");
        call.store.delete("timelines", timelineId);
        for (JsonObject like : call.store.where("timelineLikes", "timelineId", timelineId)) {
            call.store.delete("timelineLikes", Store.lng(like, "id"));
        }
        for (JsonObject comment : call.store.where("timelineComments", "timelineId", timelineId)) {
            call.store.delete("timelineComments", Store.lng(comment, "id"));
        }
        return null;
    }

    /**
     * UserPhotoUploadRequest {familyId, text, time, visibility, location, photoObjectKeys}: {id}; a
     * text alone is a post too.
     */
    private static JsonObject addPhotos(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject family = family(call, user, call.lng("familyId"));
        JsonArray photos = urls(call, user, call.str("text").trim().isEmpty() ? "请输入内容" : null);
        JsonObject t = post(call, user, Store.lng(family, "id"), 0, USER_PHOTO, call.lng("time"));
        t.add("photos", photos);
        return idOf(call.store.insert("timelines", t));
    }

    /**
     * VideoUploadRequest {familyId, time, location, text, videoObjectKey, videoPreviewObjectKey,
     * visibility}: {id}.
     */
    private static JsonObject addVideo(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject family = family(call, user, call.lng("familyId"));
        String videoKey = call.str("videoObjectKey");
        if (!issuedTo(user, videoKey)) {
            throw new Failure("请上传视频");
        }
        String previewKey = call.str("videoPreviewObjectKey");
        JsonObject t = post(call, user, Store.lng(family, "id"), 0, USER_VIDEO, call.lng("time"));
        t.addProperty("videoUrl", MainApi.ossUrl(videoKey));
        t.addProperty("videoPreviewUrl", issuedTo(user, previewKey) ? MainApi.ossUrl(previewKey) : "");
        return idOf(call.store.insert("timelines", t));
    }

    /**
     * MemorabiliaAddRequest {childId, memorabiliaTime, location, photoObjectKeys, text, type,
     * customDescription, visibility}: {id}; the child's family must be the caller's; a text alone is
     * an entry too.
     */
    private static JsonObject addMemorabilia(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonObject child = call.store.rowOrFail("children", call.lng("childId"), "孩子");
        JsonObject family = family(call, user, Store.lng(child, "familyId"));
        JsonArray photos = urls(call, user, call.str("text").trim().isEmpty() ? "请输入内容" : null);
        JsonObject t = post(call, user, Store.lng(family, "id"), Store.lng(child, "id"), CHILD_MEMORABILIA,
                call.lng("memorabiliaTime"));
        t.addProperty("memorabiliaType", call.integer("type"));
        t.addProperty("customDescription", call.str("customDescription"));
        t.add("photos", photos);
        return idOf(call.store.insert("timelines", t));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /**
     * The family of that id if the caller is one of its members; for 0 the caller's own family,
     * else the first one joined (as family/view answers 0).
     */
    private static JsonObject family(MainApi.Call call, JsonObject user, long familyId) {
        long userId = Store.lng(user, "id");
        JsonObject joined = null;
        for (JsonObject f : call.store.rows("families")) {
            if (member(f, userId) == null) {
                continue;
            }
            if (familyId != 0 ? Store.lng(f, "id") == familyId : Store.lng(f, "creatorId") == userId) {
                return f;
            }
            joined = joined == null ? f : joined;
        }
        if (familyId == 0 && joined != null) {
            return joined;
        }
        throw Failure.notFound("家庭");
    }

    private static JsonObject member(JsonObject family, long userId) {
        for (JsonElement m : Store.array(family, "members")) {
            if (Store.lng(m.getAsJsonObject(), "userId") == userId) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The timeline of familyTimelineId, in a family of the caller. */
    private static JsonObject timelineOf(MainApi.Call call, JsonObject user) {
        JsonObject timeline = call.store.rowOrFail("timelines", call.lng("familyTimelineId"), "时光轴");
        JsonObject family = call.store.row("families", Store.lng(timeline, "familyId"));
        if (family == null || member(family, Store.lng(user, "id")) == null) {
            throw Failure.notFound("时光轴");
        }
        return timeline;
    }

    private static JsonObject likeOf(Store store, JsonObject timeline, JsonObject user) {
        for (JsonObject like : store.where("timelineLikes", "timelineId", Store.lng(timeline, "id"))) {
            if (Store.lng(like, "userId") == Store.lng(user, "id")) {
                return like;
            }
        }
        return null;
    }

    private static List<JsonObject> comments(Store store, JsonObject timeline) {
        List<JsonObject> rows = new ArrayList<>(store.where("timelineComments", "timelineId", Store.lng(timeline, "id")));
        rows.sort(Comparator.comparingLong(c -> Store.lng(c, "id")));
        return rows;
    }

    /** A key the upload params gave this user ("folder/userId/..."). */
    private static boolean issuedTo(JsonObject user, String key) {
        return key.startsWith("timeline/") && key.contains("/" + Store.lng(user, "id") + "/");
    }

    /**
     * The URLs of photoObjectKeys; a Failure when a key is foreign, or with the message (unless
     * null) when there is none.
     */
    private static JsonArray urls(MainApi.Call call, JsonObject user, String message) {
        JsonArray urls = new JsonArray();
        for (JsonElement key : Store.array(call.body, "photoObjectKeys")) {
            if (!issuedTo(user, key.getAsString())) {
                throw new Failure("上传参数无效");
            }
            urls.add(MainApi.ossUrl(key.getAsString()));
        }
        if (urls.size() == 0 && message != null) {
            throw new Failure(message);
        }
        return urls;
    }

    /** A new timeline row of the caller (time 0: now) with text, location and visibility of the request. */
    private static JsonObject post(MainApi.Call call, JsonObject user, long familyId, long childId, int type, long time) {
        JsonObject t = new JsonObject();
        t.addProperty("familyId", familyId);
        t.addProperty("userId", Store.lng(user, "id"));
        t.addProperty("childId", childId);
        t.addProperty("type", type);
        t.addProperty("time", time == 0 ? Store.now() : Store.time(time));
        t.addProperty("createTime", Store.now());
        t.addProperty("text", call.str("text"));
        t.addProperty("location", call.str("location"));
        t.addProperty("visibility", call.integer("visibility"));
        return t;
    }

    private static JsonObject idOf(JsonObject row) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.lng(row, "id"));
        return out;
    }

    /** Rows by their "time", newest first (ties: larger id first). */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject r) -> Store.millis(r, "time"))
                .thenComparingLong(r -> Store.lng(r, "id")).reversed());
        return sorted;
    }

    /** HttpTimeline of a row as the caller sees it. */
    private static JsonObject timeline(Store store, JsonObject t, JsonObject user) {
        long id = Store.lng(t, "id");
        JsonObject family = store.row("families", Store.lng(t, "familyId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("time", MainApi.time(t, "time"));
        List<JsonObject> likes = store.where("timelineLikes", "timelineId", id);
        JsonArray likeUsers = new JsonArray();
        boolean liked = false;
        for (JsonObject like : likes) {
            likeUsers.add(Store.lng(like, "userId"));
            liked |= Store.lng(like, "userId") == Store.lng(user, "id");
        }
        item.addProperty("likeCount", likes.size());
        item.addProperty("isLiked", liked);
        item.add("likeUsers", likeUsers);
        List<JsonObject> comments = comments(store, t);
        JsonArray commentList = new JsonArray();
        for (JsonObject c : comments.subList(0, Math.min(LIST_COMMENTS, comments.size()))) {
            commentList.add(comment(c, family));
        }
        item.addProperty("commentCount", comments.size());
        item.add("comments", commentList);
        item.addProperty("userId", Store.lng(t, "userId"));
        item.addProperty("visibility", Store.integer(t, "visibility"));
        int type = Store.integer(t, "type");
        item.addProperty("type", type);

        JsonObject detail = new JsonObject();
        detail.addProperty("id", id);
        detail.addProperty("text", Store.str(t, "text"));
        detail.addProperty("createTime", t.has("createTime") ? MainApi.time(t, "createTime") : MainApi.time(t, "time"));
        detail.addProperty("time", MainApi.time(t, "time"));
        if (type == USER_VIDEO) {
            JsonObject video = new JsonObject();
            video.addProperty("id", id);
            video.addProperty("videoUrl", Store.str(t, "videoUrl"));
            video.addProperty("videoPreviewUrl", Store.str(t, "videoPreviewUrl"));
            detail.add("userVideo", video);
            item.add("userVideoTimeline", detail);
        } else {
            JsonArray photos = new JsonArray();
            JsonArray urls = Store.array(t, "photos");
            for (int i = 0; i < urls.size(); i++) {
                JsonObject photo = new JsonObject();
                photo.addProperty("id", id * 100 + i + 1);
                photo.addProperty("imageUrl", urls.get(i).getAsString());
                photos.add(photo);
            }
            if (type == CHILD_MEMORABILIA) {
                detail.addProperty("type", Store.integer(t, "memorabiliaType"));
                detail.addProperty("customDescription", Store.str(t, "customDescription"));
                detail.add("photos", photos);
                item.add("childMemorabiliaTimeline", detail);
            } else {
                detail.add("userPhotos", photos);
                item.add("userPhotoTimeline", detail);
            }
        }
        return item;
    }

    /** HttpComment; roleName is the commenter's role in the family. */
    private static JsonObject comment(JsonObject c, JsonObject family) {
        JsonObject m = member(family, Store.lng(c, "userId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(c, "id"));
        item.addProperty("text", Store.str(c, "text"));
        item.addProperty("userId", Store.lng(c, "userId"));
        item.addProperty("time", MainApi.time(c, "time"));
        item.addProperty("roleName", m == null ? "" : Store.str(m, "roleName"));
        return item;
    }
}
