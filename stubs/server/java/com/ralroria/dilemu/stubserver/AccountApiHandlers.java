// Stand-in for the app's servers: the endpoints of the account jobs: the user's tasks
// (TaskApi task/list) and favourite videos (VideoApi video/favorite/list and delete), on the
// "users", "families", "children", "videoShares", "videoFavorites" and "videos" tables.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AccountApiHandlers {

    private AccountApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("task/list", AccountApiHandlers::taskList);
        api.on("video/favorite/list", AccountApiHandlers::favoriteList);
        api.on("video/favorite/delete", AccountApiHandlers::favoriteDelete);
    }

    /**
     * BaseRequest: TaskListResponse, each flag true when its task is done: userInfo when nickname,
     * avatar, gender and birthday are all set; childInfo when a family of the user has a child;
     * videoShare (the daily task) when the user shared a video today (task/video/share).
     */
    private static JsonObject taskList(MainApi.Call call) {
        JsonObject user = call.requireUser();
        long userId = Store.lng(user, "id");
        JsonObject out = new JsonObject();
        out.addProperty("userInfo", !Store.str(user, "nickname").isEmpty() && !Store.str(user, "avatarUrl").isEmpty()
                && Store.integer(user, "gender") != 0 && !Store.str(user, "birthday").isEmpty());
        boolean childInfo = false;
        for (JsonObject family : call.store.rows("families")) {
            for (int i = 0; i < Store.array(family, "members").size(); i++) {
                JsonObject member = Store.array(family, "members").get(i).getAsJsonObject();
                if (Store.lng(member, "userId") == userId
                        && !call.store.where("children", "familyId", Store.lng(family, "id")).isEmpty()) {
                    childInfo = true;
                }
            }
        }
        out.addProperty("childInfo", childInfo);
        String today = Store.now().substring(0, 10);
        boolean videoShare = false;
        for (JsonObject share : call.store.where("videoShares", "userId", userId)) {
            videoShare |= Store.str(share, "time").startsWith(today);
        }
        out.addProperty("videoShare", videoShare);
        return out;
    }

    /** VideoFavoriteListRequest {pageIndex, pageSize}: VideoListResponse of the user's favourites, newest first. */
    private static JsonObject favoriteList(MainApi.Call call) {
        JsonObject user = call.requireUser();
        List<JsonObject> favorites = call.store.where("videoFavorites", "userId", Store.lng(user, "id"));
        favorites.sort(Comparator.comparing((JsonObject f) -> Store.str(f, "time"))
                .thenComparing(f -> Store.lng(f, "id")).reversed());
        JsonObject out = new JsonObject();
        JsonArray videos = new JsonArray();
        for (JsonObject f : call.page(favorites, out)) {
            JsonObject video = call.store.row("videos", Store.lng(f, "videoId"));
            if (video != null) {
                videos.add(ParentingApiHandlers.videoItem(video));
            }
        }
        out.add("videos", videos);
        return out;
    }

    /** VideoFavoriteDeleteRequest {videoIds}: every id must be a favourite of the user. */
    private static JsonObject favoriteDelete(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonArray ids = Store.array(call.body, "videoIds");
        if (ids.size() == 0) {
            throw new Failure("请选择要删除的视频");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject row = null;
            for (JsonObject f : call.store.where("videoFavorites", "userId", Store.lng(user, "id"))) {
                if (Store.lng(f, "videoId") == ids.get(i).getAsLong()) {
                    row = f;
                }
            }
            if (row == null) {
                throw Failure.notFound("收藏");
            }
            rows.add(row);
        }
        for (JsonObject row : rows) {
            call.store.delete("videoFavorites", Store.lng(row, "id"));
        }
        return null;
    }
}
