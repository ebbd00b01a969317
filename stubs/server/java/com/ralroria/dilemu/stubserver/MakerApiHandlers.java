// Stand-in for the app's servers: the maker courses (com.ralroria.dilemu.http.api.MakerCourseApi), on the
// "courses" table (each with its "sections"; a section is "free" or not, and "yule" ones make the second
// list) and "userCourses" (the courses a user owns). Free sections are for everyone, the others only for
// an owner.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MakerApiHandlers {

    private MakerApiHandlers() {
    }

    static void register(MainApi api) {
        api.on("maker-course/list/user", MakerApiHandlers::userCourses);
        api.on("maker-course/section/list", call -> sections(call, false));
        api.on("maker-course/section/list-free-id", call -> sections(call, true));
        api.on("maker-course/view/qrcode", MakerApiHandlers::courseByCode);
    }

    /** BaseListRequest: CourseListResponse, one page of the courses the user owns, newest first. */
    private static JsonObject userCourses(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject uc : call.store.where("userCourses", "userId", userId)) {
            owned.add(0, call.store.row("courses", Store.lng(uc, "courseId")));
        }
        JsonObject out = new JsonObject();
        JsonArray courses = new JsonArray();
        for (JsonObject c : call.page(owned, out)) {
            courses.add(course(c));
        }
        out.add("courses", courses);
        return out;
    }

    /**
     * CourseDetailRequest {courseId}: CourseSectionListResponse, the sections in "sections" and the
     * "yule" ones in "sections2". An owner gets them all; anyone else (and every caller of the free
     * list) only the free ones.
     */
    private static JsonObject sections(MainApi.Call call, boolean freeOnly) {
        JsonObject course = call.store.rowOrFail("courses", call.lng("courseId"), "课程");
        boolean all = false;
        if (!freeOnly) {
            JsonObject user = call.requireUser();
            for (JsonObject uc : call.store.where("userCourses", "userId", Store.lng(user, "id"))) {
                all |= Store.lng(uc, "courseId") == Store.lng(course, "id");
            }
        }
        JsonArray sections = new JsonArray();
        JsonArray sections2 = new JsonArray();
        for (JsonElement e : Store.array(course, "sections")) {
            JsonObject s = e.getAsJsonObject();
            if (all || Store.bool(s, "free")) {
                JsonObject shown = new JsonObject();
                shown.addProperty("id", Store.lng(s, "id"));
                shown.addProperty("name", Store.str(s, "name"));
                shown.addProperty("sequence", Store.integer(s, "sequence"));
                shown.add("contents", Store.array(s, "contents").deepCopy());
                (Store.bool(s, "yule") ? sections2 : sections).add(shown);
            }
        }
        JsonObject out = new JsonObject();
        out.add("sections", sections);
        out.add("sections2", sections2);
        return out;
    }

    /** CourseViewQRCodeRequest {code}: the course whose product code was scanned. */
    private static JsonObject courseByCode(MainApi.Call call) {
        call.requireUser();
        JsonObject course = call.store.first("courses", "code", call.required("code", "课程码"));
        if (course == null) {
            throw new Failure("无效的课程码");
        }
        JsonObject out = new JsonObject();
        out.add("course", course(course));
        return out;
    }

    /** A course as HttpCourse. */
    private static JsonObject course(JsonObject c) {
        JsonObject course = new JsonObject();
        course.addProperty("id", Store.lng(c, "id"));
        course.addProperty("code", Store.str(c, "code"));
        course.addProperty("name", Store.str(c, "name"));
        course.addProperty("nameEnglish", Store.str(c, "nameEnglish"));
        course.addProperty("previewImage", Store.str(c, "previewImage"));
        course.addProperty("status", Store.integer(c, "status"));
        return course;
    }
}
