// Stand-in for the app's servers: the endpoints of the family and growth jobs: children
// (ChildApi), families and their members (FamilyApi), centres and trial bookings (CenterApi,
// CenterCourseApi) and charity campaigns (CharityApi), on the "families" (members {userId, role,
// roleName, authority 0 = creator}), "familyInvites", "children", "growthRecords", "centers",
// "bookings", "charities", "charityProgresses" and "charityBlesses" tables.
package com.ralroria.dilemu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

final class FamilyApiHandlers {

    /** How long an invite code stays valid. */
    static final long INVITE_VALID_MILLIS = 7L * 24 * 3600 * 1000;
    /** Booking status of a finished trial class (HttpBookInfo.status; 0 = booked). */
    static final int BOOKING_FINISHED = 1;

    /**
     * One generator shared by every inviteCode call, used only to draw invite code characters.
     */
    private static final Random RANDOM = new Random();

    private FamilyApiHandlers() {
    }

    /**
     * Binds each request path to its handler; a path string here must match what the app posts,
     * and a handler bound twice would depend on MainApi.on's handling of duplicates.
     */
    static void register(MainApi api) {
        api.on("child/userlist", FamilyApiHandlers::childList);
        api.on("child/add", FamilyApiHandlers::addChild);
        api.on("child/view", FamilyApiHandlers::viewChild);
        api.on("child/name/modify", FamilyApiHandlers::modifyChildName);
        api.on("child/birthday/modify", FamilyApiHandlers::modifyChildBirthday);
        api.on("child/gender/modify", FamilyApiHandlers::modifyChildGender);
        api.on("child/delete", FamilyApiHandlers::deleteChild);
        api.on("child/avatar/uploadparam", FamilyApiHandlers::childAvatarUploadParam);
        api.on("child/avatar/modify", FamilyApiHandlers::modifyChildAvatar);
        api.on("child/growthrecord/list", FamilyApiHandlers::growthRecordList);
        api.on("child/growthrecord/add", FamilyApiHandlers::addGrowthRecord);

        api.on("family/userlist", FamilyApiHandlers::familyList);
        api.on("family/view", FamilyApiHandlers::viewFamily);
        api.on("family/invite/getcode", FamilyApiHandlers::inviteCode);
        api.on("family/member/add", FamilyApiHandlers::addMember);
        api.on("family/member/delete", FamilyApiHandlers::deleteMember);
        api.on("family/member/modify", FamilyApiHandlers::modifyMember);

        api.on("center/list", FamilyApiHandlers::centerList);
        api.on("center/view", FamilyApiHandlers::viewCenter);
        api.on("center/nearest", FamilyApiHandlers::nearestCenter);
        api.on("center-course/booking/available", FamilyApiHandlers::bookingAvailable);
        api.on("center-course/booking/add", FamilyApiHandlers::addBooking);
        api.on("center-course/booking/userlist", FamilyApiHandlers::bookingList);
        api.on("center-course/booking/delete", FamilyApiHandlers::deleteBooking);

        api.on("charity/list/publish", FamilyApiHandlers::charityList);
        api.on("charity/detail", FamilyApiHandlers::charityDetail);
        api.on("charity/progress/list", FamilyApiHandlers::charityProgressList);
        api.on("charity/progress/list/user", FamilyApiHandlers::charityFootprints);
        api.on("charity/bless/list/charity", FamilyApiHandlers::blessList);
        api.on("charity/bless/add", FamilyApiHandlers::addBless);
    }

    // ---- families --------------------------------------------------------------------------------

    /** The user's member entry in the family, or null. */
    private static JsonObject member(JsonObject family, long userId) {
        // Linear scan of the members array; the first entry with that userId wins, and a family
        // without members gives null.
        for (JsonElement m : Store.array(family, "members")) {
            if (Store.lng(m.getAsJsonObject(), "userId") == userId) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The families the user belongs to, by id. */
    private static List<JsonObject> familiesOf(Store store, long userId) {
        // Keeps the order of store.rows, which decides which family viewFamily picks as the first
        // joined one.
        List<JsonObject> families = new ArrayList<>();
        for (JsonObject f : store.rows("families")) {
            if (member(f, userId) != null) {
                families.add(f);
            }
        }
        return families;
    }

    /** The family the user created, or null. */
    private static JsonObject ownFamily(Store store, long userId) {
        // Only creatorId is checked, so a user counts as owning the first family row whose
        // creatorId matches, whatever his member entry says.
        return store.first("families", "creatorId", userId);
    }

    /** The family, which the user must belong to. */
    private static JsonObject memberFamily(MainApi.Call call, long familyId) {
        // Login is checked before the family lookup, so an anonymous caller gets the login failure
        // rather than a missing-family one.
        JsonObject user = call.requireUser();
        JsonObject family = call.store.rowOrFail("families", familyId, "家庭");
        // A family that exists but lacks the user refuses with its own text, unlike memberChild,
        // which hides such rows as not found.
        if (member(family, Store.lng(user, "id")) == null) {
            throw new Failure("您不是该家庭的成员");
        }
        return family;
    }

    /** HttpFamily of the family as the user sees it. */
    private static JsonObject httpFamily(Store store, JsonObject family, long userId) {
        long familyId = Store.lng(family, "id");
        JsonObject out = new JsonObject();
        out.addProperty("familyId", familyId);
        out.addProperty("isCreator", Store.lng(family, "creatorId") == userId);
        // updateTime stays 0 when the family has no timeline rows; otherwise it is the largest
        // time among them, e.g. rows at 1000 and 2500 ms give 2500 with count 2.
        long updateTime = 0;
        List<JsonObject> timelines = store.where("timelines", "familyId", familyId);
        for (JsonObject t : timelines) {
            updateTime = Math.max(updateTime, Store.millis(t, "time"));
        }
        JsonObject timelineInfo = new JsonObject();
        timelineInfo.addProperty("updateTime", updateTime);
        timelineInfo.addProperty("count", timelines.size());
        out.add("timelineInfo", timelineInfo);
        JsonArray members = new JsonArray();
        for (JsonElement e : Store.array(family, "members")) {
            JsonObject m = e.getAsJsonObject();
            // Name and avatar come from the user's row while role, roleName and authority come
            // from the member entry, so renaming a user shows in every family at once.
            JsonObject u = store.row("users", Store.lng(m, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(m, "userId"));
            item.addProperty("name", Store.str(u, "nickname"));
            item.addProperty("avatarUrl", Store.str(u, "avatarUrl"));
            item.addProperty("role", Store.integer(m, "role"));
            item.addProperty("roleName", Store.str(m, "roleName"));
            item.addProperty("authority", Store.integer(m, "authority"));
            members.add(item);
        }
        out.add("members", members);
        JsonArray children = new JsonArray();
        for (JsonObject c : store.where("children", "familyId", familyId)) {
            children.add(httpChild(c));
        }
        out.add("children", children);
        return out;
    }

    /** BaseRequest: FamilyListResponse of every family the user belongs to. */
    private static JsonObject familyList(MainApi.Call call) {
        // Each family is rendered from this user's point of view, so isCreator differs between the
        // members of one family.
        long userId = Store.lng(call.requireUser(), "id");
        JsonArray families = new JsonArray();
        for (JsonObject f : familiesOf(call.store, userId)) {
            families.add(httpFamily(call.store, f, userId));
        }
        JsonObject out = new JsonObject();
        out.add("families", families);
        return out;
    }

    /**
     * FamilyViewRequest {familyId}: that family, or for 0 the user's own (else the first joined);
     * for 0 and a user in no family, an answer without a family (as MemorabiliaRemoteSource reads it).
     */
    private static JsonObject viewFamily(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        JsonObject family;
        JsonObject out = new JsonObject();
        // familyId 0 is the app's way of asking for "my family": first the family the user
        // created, then the first one he joined in row order.
        if (call.lng("familyId") == 0) {
            family = ownFamily(call.store, userId);
            if (family == null) {
                List<JsonObject> joined = familiesOf(call.store, userId);
                if (joined.isEmpty()) {
                    // An empty object, with no "family" key at all, tells the app the user belongs
                    // to no family.
                    return out;
                }
                family = joined.get(0);
            }
        } else {
            // Any non-zero id must be a family the user belongs to, else memberFamily throws.
            family = memberFamily(call, call.lng("familyId"));
        }
        out.add("family", httpFamily(call.store, family, userId));
        return out;
    }

    /** FamilyInviteCodeRequest {familyId, role, roleName}: a new code that joins its holder in that role. */
    private static JsonObject inviteCode(MainApi.Call call) {
        // Only members may invite, since memberFamily refuses anyone else.
        JsonObject family = memberFamily(call, call.lng("familyId"));
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            }
            code = b.toString();
        } while (call.store.first("familyInvites", "code", code) != null);
        long validTime = System.currentTimeMillis() + INVITE_VALID_MILLIS;
        JsonObject invite = new JsonObject();
        invite.addProperty("code", code);
        invite.addProperty("familyId", Store.lng(family, "id"));
        // call.user() is safe to dereference here because memberFamily already required a login.
        invite.addProperty("inviterId", Store.lng(call.user(), "id"));
        invite.addProperty("role", call.integer("role"));
        invite.addProperty("roleName", call.str("roleName"));
        // The end is kept as formatted text in the row but answered as epoch milliseconds.
        invite.addProperty("validTime", Store.time(validTime));
        call.store.insert("familyInvites", invite);
        JsonObject out = new JsonObject();
        out.addProperty("inviteCode", code);
        out.addProperty("validTime", validTime);
        return out;
    }

    /** FamilyMemberAddRequest {inviteCode}: the user joins the code's family in the code's role. */
    private static JsonObject addMember(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        // Codes are made of upper-case characters only, so upper-casing lets a code typed as
        // "ab3k9z" match "AB3K9Z".
        String code = call.required("inviteCode", "邀请码").toUpperCase(java.util.Locale.ROOT);
        JsonObject invite = call.store.first("familyInvites", "code", code);
        if (invite == null) {
            throw new Failure("邀请码不存在");
        }
        // An invite is checked for expiry before its family, so an expired code for a deleted
        // family reports expiry.
        if (Store.millis(invite, "validTime") < System.currentTimeMillis()) {
            throw new Failure("邀请码已过期");
        }
        JsonObject family = call.store.rowOrFail("families", Store.lng(invite, "familyId"), "家庭");
        if (member(family, userId) != null) {
            throw new Failure("您已是该家庭的成员");
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("role", Store.integer(invite, "role"));
        m.addProperty("roleName", Store.str(invite, "roleName"));
        // Authority 1 marks a joined member; 0 is kept for the creator, whom deleteMember refuses
        // to remove.
        m.addProperty("authority", 1);
        // The append to the shared members array happens under the store's monitor, the same one
        // deleteMember holds while it removes entries.
        synchronized (call.store) {
            family.getAsJsonArray("members").add(m);
        }
        return null;
    }

    /** The member of the family with this user id, or a Failure "成员不存在". */
    private static JsonObject memberOrFail(JsonObject family, long userId) {
        JsonObject m = member(family, userId);
        if (m == null) {
            throw Failure.notFound("成员");
        }
        return m;
    }

    /** Only the member himself or the family's creator may change a member, else a Failure with this text. */
    private static void requireSelfOrCreator(MainApi.Call call, JsonObject family, long userId, String refusal) {
        // The caller is either the member named by userId, which lets a member leave or rename his
        // own role, or the family's creator.
        long self = Store.lng(call.user(), "id");
        if (userId != self && Store.lng(family, "creatorId") != self) {
            throw new Failure(refusal);
        }
    }

    /** FamilyMemberDeleteRequest {familyId, userId}: the creator removes a member, or a member leaves. */
    private static JsonObject deleteMember(MainApi.Call call) {
        JsonObject family = memberFamily(call, call.lng("familyId"));
        long userId = call.lng("userId");
        JsonObject m = memberOrFail(family, userId);
        // The creator's entry is refused before the permission check, so not even the creator
        // himself can leave this way.
        if (Store.integer(m, "authority") == 0) {
            throw new Failure("不能移除家庭创建者");
        }
        requireSelfOrCreator(call, family, userId, "只有创建者可以移除成员");
        synchronized (call.store) {
            // Every entry with that userId is removed, not only the first, and the removal runs
            // under the store's monitor like addMember's append.
            for (Iterator<JsonElement> it = family.getAsJsonArray("members").iterator(); it.hasNext(); ) {
                if (Store.lng(it.next().getAsJsonObject(), "userId") == userId) {
                    it.remove();
                }
            }
        }
        return null;
    }

    /** FamilyModifyRequest {familyId, userId, role, roleName}: the creator or the member sets the role. */
    private static JsonObject modifyMember(MainApi.Call call) {
        JsonObject family = memberFamily(call, call.lng("familyId"));
        long userId = call.lng("userId");
        JsonObject m = memberOrFail(family, userId);
        // The permission is checked before roleName is read, so an unpermitted caller sees the
        // refusal rather than a missing-field failure.
        requireSelfOrCreator(call, family, userId, "只有创建者可以修改成员关系");
        String roleName = call.required("roleName", "关系");
        // Role and roleName are written straight onto the member entry inside the family row, with
        // no separate save.
        m.addProperty("role", call.integer("role"));
        m.addProperty("roleName", roleName);
        return null;
    }

    // ---- children --------------------------------------------------------------------------------

    static JsonObject httpChild(JsonObject c) {
        // Shared outline of a child, used for family views, the child list and child/view.
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(c, "id"));
        item.addProperty("name", Store.str(c, "name"));
        item.addProperty("gender", Store.integer(c, "gender"));
        item.addProperty("birthday", Store.str(c, "birthday"));
        item.addProperty("avatarUrl", Store.str(c, "avatarUrl"));
        return item;
    }

    /** The child of a family the user belongs to. */
    private static JsonObject memberChild(MainApi.Call call) {
        // Reads childId from the request itself, so every handler using this needs a childId
        // field.
        JsonObject user = call.requireUser();
        JsonObject child = call.store.rowOrFail("children", call.lng("childId"), "宝宝");
        JsonObject family = call.store.row("families", Store.lng(child, "familyId"));
        // A child of a family the user is not in, or of a deleted family, answers the same "宝宝不存在"
        // as an unknown id.
        if (family == null || member(family, Store.lng(user, "id")) == null) {
            throw Failure.notFound("宝宝");
        }
        return child;
    }

    private static String name(MainApi.Call call) {
        String name = call.required("name", "宝宝的姓名");
        // Length counts Java chars, so a 20-character Chinese name passes and a 21-character one
        // is refused.
        if (name.length() > 20) {
            throw new Failure("宝宝姓名不能超过20个字");
        }
        return name;
    }

    private static String birthday(MainApi.Call call) {
        String birthday = call.required("birthday", "宝宝的生日");
        long millis;
        try {
            // Only a 10-character string, the length of yyyy-MM-dd, is parsed as sent; any other
            // length is parsed as "x" instead, and a parse that throws IllegalArgumentException
            // becomes the format failure.
            millis = Store.millis(birthday.length() == 10 ? birthday : "x");
        } catch (IllegalArgumentException e) {
            throw new Failure("生日格式不正确");
        }
        // A birthday of today passes because its day start is not after the current time;
        // tomorrow's is refused.
        if (millis > System.currentTimeMillis()) {
            throw new Failure("生日不能晚于今天");
        }
        return birthday;
    }

    private static int gender(MainApi.Call call) {
        int gender = call.integer("gender");
        // Only 1 and 2 are accepted; 0 or a missing gender read as 0 asks the user to choose.
        if (gender != 1 && gender != 2) {
            throw new Failure("请选择宝宝的性别");
        }
        return gender;
    }

    /** BaseRequest: ChildListResponse, the children of every family the user belongs to. */
    private static JsonObject childList(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        JsonArray children = new JsonArray();
        for (JsonObject f : familiesOf(call.store, userId)) {
            // Children are grouped by family in the order of familiesOf, so a user in two families
            // sees both sets.
            for (JsonObject c : call.store.where("children", "familyId", Store.lng(f, "id"))) {
                children.add(httpChild(c));
            }
        }
        JsonObject out = new JsonObject();
        out.add("children", children);
        return out;
    }

    /**
     * ChildAddRequest {name, avatarUrl, gender, birthday}: the child joins the family the user
     * created; a user without one gets a new family, whose id is answered (0 otherwise).
     */
    private static JsonObject addChild(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        // All three fields are checked before any family is made, so a refused request leaves no
        // new family behind.
        String name = name(call);
        int gender = gender(call);
        String birthday = birthday(call);
        long createdFamilyId = 0;
        JsonObject family = ownFamily(call.store, userId);
        // A user who only joined others' families still gets his own family here; the child never
        // goes into a joined family.
        if (family == null) {
            family = new JsonObject();
            family.addProperty("creatorId", userId);
            family.addProperty("inviteCode", "");
            JsonArray members = new JsonArray();
            JsonObject m = new JsonObject();
            m.addProperty("userId", userId);
            m.addProperty("role", 0);
            m.addProperty("roleName", "");
            // Authority 0 and creatorId on the row both mark this user as the creator; role 0 with
            // an empty roleName is what a new creator starts with.
            m.addProperty("authority", 0);
            members.add(m);
            family.add("members", members);
            call.store.insert("families", family);
            // The id is read only after insert, the point at which the new row carries it.
            createdFamilyId = Store.lng(family, "id");
        }
        JsonObject child = new JsonObject();
        child.addProperty("familyId", Store.lng(family, "id"));
        child.addProperty("name", name);
        child.addProperty("gender", gender);
        child.addProperty("birthday", birthday);
        child.addProperty("avatarUrl", call.str("avatarUrl"));
        call.store.insert("children", child);
        JsonObject out = new JsonObject();
        // 0 tells the app no family was created; a non-zero value is the id of the family just
        // made.
        out.addProperty("familyId", createdFamilyId);
        out.addProperty("childId", Store.lng(child, "id"));
        return out;
    }

    /** ChildViewRequest {childId}: ChildResponse. */
    private static JsonObject viewChild(MainApi.Call call) {
        JsonObject out = new JsonObject();
        out.add("child", httpChild(memberChild(call)));
        return out;
    }

    private static JsonObject modifyChildName(MainApi.Call call) {
        JsonObject child = memberChild(call);
        // name(call) validates before the write, so a refused name leaves the stored one
        // unchanged.
        child.addProperty("name", name(call));
        return null;
    }

    private static JsonObject modifyChildBirthday(MainApi.Call call) {
        JsonObject child = memberChild(call);
        child.addProperty("birthday", birthday(call));
        return null;
    }

    private static JsonObject modifyChildGender(MainApi.Call call) {
        JsonObject child = memberChild(call);
        child.addProperty("gender", gender(call));
        return null;
    }

    /** ChildDeleteRequest {childId}: the child and its growth records go. */
    private static JsonObject deleteChild(MainApi.Call call) {
        JsonObject child = memberChild(call);
        long childId = Store.lng(child, "id");
        // The child's growth records are deleted first, so no record is left behind pointing at
        // the removed child id.
        for (JsonObject r : call.store.where("growthRecords", "childId", childId)) {
            call.store.delete("growthRecords", Store.lng(r, "id"));
        }
        call.store.delete("children", childId);
        return null;
    }

    /** ChildAvatarUploadParamRequest {childId}: UploadParamResponse for a "child/" object. */
    private static JsonObject childAvatarUploadParam(MainApi.Call call) {
        // Called only for its checks: the user must be logged in and the child must belong to one
        // of his families.
        memberChild(call);
        return MainApi.uploadParam(call, "child", ".jpg");
    }

    /** AvatarModifyRequest {childId, avatarObjectKey}: the uploaded object becomes the avatar. */
    private static JsonObject modifyChildAvatar(MainApi.Call call) {
        JsonObject child = memberChild(call);
        String key = call.required("avatarObjectKey", "头像");
        // The key must sit under this user's child folder, e.g. user 42 needs a key starting
        // "child/42/", so a key made for another user is refused.
        if (!key.startsWith("child/" + Store.lng(call.user(), "id") + "/")) {
            throw new Failure("头像上传参数无效");
        }
        child.addProperty("avatarUrl", MainApi.ossUrl(key));
        JsonObject out = new JsonObject();
        out.addProperty("avatarUrl", Store.str(child, "avatarUrl"));
        return out;
    }

    /** ChildHWListRequest {childId, pageSize, pageIndex}: the child's records, newest first. */
    private static JsonObject growthRecordList(MainApi.Call call) {
        JsonObject child = memberChild(call);
        JsonObject out = new JsonObject();
        JsonArray records = new JsonArray();
        for (JsonObject r : call.page(HomeApiHandlers.newestFirst(
                call.store.where("growthRecords", "childId", Store.lng(child, "id"))), out)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(r, "id"));
            item.addProperty("time", Store.millis(r, "time"));
            item.addProperty("height", Store.dbl(r, "height"));
            item.addProperty("weight", Store.dbl(r, "weight"));
            records.add(item);
        }
        out.add("growthRecords", records);
        return out;
    }

    /** ChildHWAddRequest {childId, time, height, weight}: one of height and weight is needed. */
    private static JsonObject addGrowthRecord(MainApi.Call call) {
        JsonObject child = memberChild(call);
        double height = Store.dbl(call.body, "height");
        double weight = Store.dbl(call.body, "weight");
        // && binds tighter than ||, so this refuses a negative value or both values 0; height 0
        // with weight 12.5 is accepted.
        if (height < 0 || weight < 0 || height == 0 && weight == 0) {
            throw new Failure("请输入身高或体重");
        }
        long time = call.lng("time");
        // The record time must fall between the child's birthday and now, e.g. a birthday of
        // 2020-05-01 refuses a time before that day's start.
        if (time < Store.millis(child, "birthday") || time > System.currentTimeMillis()) {
            throw new Failure("记录日期不正确");
        }
        JsonObject r = new JsonObject();
        r.addProperty("childId", Store.lng(child, "id"));
        r.addProperty("time", Store.time(time));
        r.addProperty("height", height);
        r.addProperty("weight", weight);
        call.store.insert("growthRecords", r);
        return null;
    }

    // ---- centres and bookings --------------------------------------------------------------------

    /** BaseRequest: CenterListResponse {centers: [{id, name}]}. */
    private static JsonObject centerList(MainApi.Call call) {
        JsonArray centers = new JsonArray();
        for (JsonObject c : call.store.rows("centers")) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(c, "id"));
            item.addProperty("name", Store.str(c, "name"));
            centers.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("centers", centers);
        return out;
    }

    /** CenterDetailResponse {centerInfo} of a centre row (its booking rules stay on the server). */
    private static JsonObject centerDetail(JsonObject c) {
        // A deep copy is trimmed so that removing the booking fields leaves the stored centre row
        // intact.
        JsonObject info = c.deepCopy();
        info.remove("bookingHours");
        info.remove("capacity");
        JsonObject out = new JsonObject();
        out.add("centerInfo", info);
        return out;
    }

    /** CenterDetailRequest {centerId}. */
    private static JsonObject viewCenter(MainApi.Call call) {
        return centerDetail(call.store.rowOrFail("centers", call.lng("centerId"), "中心"));
    }

    /** CenterNearestRequest {city, province, addressLongitude, addressLatitude}: the closest centre. */
    private static JsonObject nearestCenter(MainApi.Call call) {
        String lat = call.str("addressLatitude");
        String lng = call.str("addressLongitude");
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject c : call.store.rows("centers")) {
            double d;
            // Without both coordinates only the city counts: 0 for the same city, 1 otherwise, so
            // the first centre in the city wins, else the first centre of all.
            if (lat.isEmpty() || lng.isEmpty()) {
                d = Store.str(c, "city").equals(call.str("city")) ? 0 : 1;
            } else {
                double dy = Double.parseDouble(lat) - Store.dbl(c, "addressLatitude");
                double dx = Double.parseDouble(lng) - Store.dbl(c, "addressLongitude");
                // Squared difference in degrees, not a distance on the globe: a user at (31.2,
                // 121.5) and a centre at (31.0, 121.3) give 0.04 + 0.04 = 0.08.
                d = dx * dx + dy * dy;
            }
            // Strict less-than keeps the earlier row on a tie.
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        // Only an empty centres table leaves nearest null, since any finite d beats
        // Double.MAX_VALUE.
        if (nearest == null) {
            throw Failure.notFound("中心");
        }
        return centerDetail(nearest);
    }

    /** "yyyy-MM-dd" in the server's zone of a day's epoch milliseconds. */
    private static String day(long millis) {
        // The first ten characters of Store.time's text are taken as the day, so a device midnight
        // in another zone can fall on a different server day.
        return Store.time(millis).substring(0, 10);
    }

    /**
     * Free places of a centre's course type on a day and hour (-1: by the day): its capacity less
     * the bookings held; 0 for an hour the centre does not offer.
     */
    private static int available(Store store, JsonObject center, int courseType, String day, int hour) {
        // Hour -1 asks by the day and is always offered; other hours must appear in the centre's
        // bookingHours.
        boolean offered = hour == -1;
        for (JsonElement h : Store.array(center, "bookingHours")) {
            offered |= h.getAsInt() == hour;
        }
        if (!offered) {
            return 0;
        }
        int taken = 0;
        for (JsonObject b : store.where("bookings", "centerId", Store.lng(center, "id"))) {
            // Only bookings of the same course type, day and hour count, so a by-day request
            // counts only bookings stored with hour -1.
            if (Store.integer(b, "courseType") == courseType && Store.str(b, "bookingDate").equals(day)
                    && Store.integer(b, "bookingHour") == hour) {
                taken++;
            }
        }
        // E.g. capacity 5 with 2 matching bookings gives 3; lowering capacity below the bookings
        // held gives 0 rather than a negative number.
        return Math.max(0, Store.integer(center, "capacity") - taken);
    }

    /** BookAvailableRequest {centerId, courseType, bookingDate, bookingHour}: BookAvailableResponse. */
    private static JsonObject bookingAvailable(MainApi.Call call) {
        JsonObject center = call.store.rowOrFail("centers", call.lng("centerId"), "中心");
        JsonObject out = new JsonObject();
        out.addProperty("available", available(call.store, center, call.integer("courseType"),
                day(call.lng("bookingDate")), call.integer("bookingHour")));
        return out;
    }

    /** BookAddRequest {bookingInfo: HttpBookInfo}: takes one free place. */
    private static JsonObject addBooking(MainApi.Call call) {
        JsonObject user = call.requireUser();
        JsonElement e = call.body.get("bookingInfo");
        if (e == null || !e.isJsonObject()) {
            throw new Failure("请填写预约信息");
        }
        JsonObject info = e.getAsJsonObject();
        JsonObject center = call.store.rowOrFail("centers", Store.lng(info, "centerId"), "中心");
        // Each required field is trimmed first, so a phone of spaces only answers "请输入手机号"; the
        // first empty field in this order is the one reported.
        for (String[] field : new String[][] {{"parentName", "家长姓名"}, {"parentPhone", "手机号"},
                {"familyAddress", "家庭住址"}, {"childName", "宝宝"}}) {
            if (Store.str(info, field[0]).trim().isEmpty()) {
                throw new Failure("请输入" + field[1]);
            }
        }
        long date = Store.lng(info, "bookingDate");
        // One day of slack lets the device's midnight for today pass later in that day, e.g. sent
        // at 23:00 it is 23 hours back.
        if (date < System.currentTimeMillis() - 24 * 3600 * 1000L) {
            throw new Failure("请选择预约日期");
        }
        int courseType = Store.integer(info, "courseType");
        int hour = Store.integer(info, "bookingHour");
        // The free-place count and the insert happen under one lock on the store, so two bookings
        // made at once cannot both take the last place.
        synchronized (call.store) {
            if (available(call.store, center, courseType, day(date), hour) <= 0) {
                throw new Failure("该时段已约满");
            }
            JsonObject b = new JsonObject();
            b.addProperty("userId", Store.lng(user, "id"));
            b.addProperty("centerId", Store.lng(center, "id"));
            b.addProperty("courseType", courseType);
            b.addProperty("bookingDate", day(date));
            b.addProperty("bookingHour", hour);
            b.addProperty("status", 0);
            b.addProperty("parentName", Store.str(info, "parentName"));
            b.addProperty("parentPhone", Store.str(info, "parentPhone"));
            b.addProperty("familyAddress", Store.str(info, "familyAddress"));
            b.addProperty("childName", Store.str(info, "childName"));
            b.addProperty("childGender", Store.integer(info, "childGender"));
            b.addProperty("childBirthday", day(Store.lng(info, "childBirthday")));
            // the device's own day starts, answered back as sent
            b.addProperty("bookingTime", date);
            // The raw device value is kept beside the server-day text so bookingList can answer
            // exactly what was sent.
            b.addProperty("childBirthdayTime", Store.lng(info, "childBirthday"));
            b.addProperty("commitTime", Store.now());
            call.store.insert("bookings", b);
        }
        return null;
    }

    /** BookListRequest {pageIndex, pageSize, isPaged}: the user's bookings, newest first. */
    private static JsonObject bookingList(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        List<JsonObject> rows = call.store.where("bookings", "userId", userId);
        rows.sort(Comparator.comparingLong((JsonObject b) -> Store.millis(b, "commitTime"))
                .thenComparingLong(b -> Store.lng(b, "id")).reversed());
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject b : call.page(rows, out)) {
            JsonObject center = call.store.row("centers", Store.lng(b, "centerId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(b, "id"));
            item.addProperty("status", Store.integer(b, "status"));
            item.addProperty("familyAddress", Store.str(b, "familyAddress"));
            item.addProperty("centerAddress", Store.str(center, "address"));
            item.addProperty("parentName", Store.str(b, "parentName"));
            item.addProperty("parentPhone", Store.str(b, "parentPhone"));
            item.addProperty("childName", Store.str(b, "childName"));
            item.addProperty("childGender", Store.integer(b, "childGender"));
            // Rows without the raw millis fall back to the day start parsed from the stored day
            // text.
            item.addProperty("childBirthday", b.has("childBirthdayTime") ? Store.lng(b, "childBirthdayTime")
                    : Store.millis(b, "childBirthday"));
            item.addProperty("centerId", Store.lng(b, "centerId"));
            item.addProperty("courseType", Store.integer(b, "courseType"));
            item.addProperty("bookingDate", b.has("bookingTime") ? Store.lng(b, "bookingTime")
                    : Store.millis(b, "bookingDate"));
            item.addProperty("bookingHour", Store.integer(b, "bookingHour"));
            item.addProperty("commitTime", Store.millis(b, "commitTime"));
            list.add(item);
        }
        out.add("bookingInfos", list);
        return out;
    }

    /** BookCancelRequest {orderId}: the user's booking goes and its place is free again. */
    private static JsonObject deleteBooking(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        JsonObject b = call.store.row("bookings", call.lng("orderId"));
        // Someone else's booking answers "预约不存在" just like an unknown id.
        if (b == null || Store.lng(b, "userId") != userId) {
            throw Failure.notFound("预约");
        }
        if (Store.integer(b, "status") == BOOKING_FINISHED) {
            throw new Failure("已完成的预约不能取消");
        }
        // Deleting the row frees its place, because available counts booking rows each time it is
        // asked.
        call.store.delete("bookings", Store.lng(b, "id"));
        return null;
    }

    // ---- charity ---------------------------------------------------------------------------------

    /** HttpCharityListItem fields (HttpCharityDetail adds videos and shareUrl). */
    private static JsonObject charity(Store store, JsonObject c) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(c, "id"));
        item.addProperty("title", Store.str(c, "title"));
        item.addProperty("content", Store.str(c, "content"));
        item.addProperty("imageUrl", Store.str(c, "imageUrl"));
        item.addProperty("phase", Store.integer(c, "phase"));
        item.addProperty("status", Store.integer(c, "status"));
        item.addProperty("publishStatus", Store.integer(c, "publishStatus"));
        item.addProperty("startTime", Store.millis(c, "startTime"));
        item.addProperty("endTime", Store.millis(c, "endTime"));
        item.addProperty("blessingGoal", Store.integer(c, "blessingGoal"));
        // The count is of all blessing rows for the campaign, so it rises with each addBless and
        // matches blessList's total.
        item.addProperty("blessingNow", store.where("charityBlesses", "charityId", Store.lng(c, "id")).size());
        return item;
    }

    private static JsonObject charityRow(MainApi.Call call) {
        // Reads charityId from the request, so every handler using this needs that field.
        return call.store.rowOrFail("charities", call.lng("charityId"), "公益活动");
    }

    /** CharityListRequest {firstId, pageIndex, pageSize}: the campaigns, newest start first. */
    private static JsonObject charityList(MainApi.Call call) {
        List<JsonObject> rows = call.store.rows("charities");
        // Sorts by start time only, reversed, so the campaign that starts latest comes first.
        rows.sort(Comparator.comparingLong((JsonObject c) -> Store.millis(c, "startTime")).reversed());
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : call.page(rows, out)) {
            list.add(charity(call.store, c));
        }
        out.add("charities", list);
        return out;
    }

    /** CharityDetailRequest {charityId}: CharityDetailResponse, blessed when the user has blessed it. */
    private static JsonObject charityDetail(MainApi.Call call) {
        JsonObject c = charityRow(call);
        JsonObject detail = charity(call.store, c);
        detail.add("videos", Store.array(c, "videos"));
        detail.addProperty("shareUrl", Store.str(c, "shareUrl"));
        boolean blessed = false;
        JsonObject user = call.user();
        // An anonymous caller (user null) is never counted as having blessed.
        for (JsonObject b : call.store.where("charityBlesses", "charityId", Store.lng(c, "id"))) {
            blessed |= user != null && Store.lng(b, "userId") == Store.lng(user, "id");
        }
        JsonObject out = new JsonObject();
        out.add("charity", detail);
        out.addProperty("blessed", blessed);
        return out;
    }

    private static JsonObject progress(JsonObject p) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.lng(p, "id"));
        item.addProperty("time", Store.millis(p, "time"));
        item.addProperty("title", Store.str(p, "title"));
        item.addProperty("content", Store.str(p, "content"));
        item.addProperty("footprintImage", Store.str(p, "footprintImage"));
        item.add("images", Store.array(p, "images"));
        item.addProperty("detailUrl", Store.str(p, "detailUrl"));
        return item;
    }

    /** CharityProgressRequest {charityId, firstId, pageIndex, pageSize}: its progress, newest first. */
    private static JsonObject charityProgressList(MainApi.Call call) {
        JsonObject c = charityRow(call);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject p : call.page(HomeApiHandlers.newestFirst(
                call.store.where("charityProgresses", "charityId", Store.lng(c, "id"))), out)) {
            list.add(progress(p));
        }
        out.add("progresses", list);
        return out;
    }

    /** CharityFootprintRequest {firstId, pageIndex, pageSize}: progress of the campaigns the user blessed. */
    private static JsonObject charityFootprints(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : call.store.rows("charityProgresses")) {
            // The break stops at the user's first blessing, so each progress row is added at most
            // once even if several of his blessings share that campaign.
            for (JsonObject b : call.store.where("charityBlesses", "charityId", Store.lng(p, "charityId"))) {
                if (Store.lng(b, "userId") == userId) {
                    rows.add(p);
                    break;
                }
            }
        }
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject p : call.page(HomeApiHandlers.newestFirst(rows), out)) {
            list.add(progress(p));
        }
        out.add("progresses", list);
        return out;
    }

    /** CharityQueryBlessRequest {charityId, firstId, pageIndex, pageSize}: blessings, newest first. */
    private static JsonObject blessList(MainApi.Call call) {
        JsonObject c = charityRow(call);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject b : call.page(HomeApiHandlers.newestFirst(
                call.store.where("charityBlesses", "charityId", Store.lng(c, "id"))), out)) {
            JsonObject u = call.store.row("users", Store.lng(b, "userId"));
            JsonObject user = new JsonObject();
            user.addProperty("id", Store.lng(u, "id"));
            user.addProperty("nickName", Store.str(u, "nickname"));
            user.addProperty("avatar", Store.str(u, "avatarUrl"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(b, "id"));
            item.addProperty("time", Store.millis(b, "time"));
            item.add("user", user);
            item.addProperty("text", Store.str(b, "text"));
            list.add(item);
        }
        out.add("blesses", list);
        return out;
    }

    /** CharityAddBlessRequest {charityId, text}: one blessing per user while the campaign runs (publishStatus 1). */
    private static JsonObject addBless(MainApi.Call call) {
        long userId = Store.lng(call.requireUser(), "id");
        JsonObject c = charityRow(call);
        String text = call.required("text", "祝福");
        // Only publishStatus 0 is refused here; any other value lets the blessing through.
        if (Store.integer(c, "publishStatus") == 0) {
            throw new Failure("本期活动已结束");
        }
        // A second blessing from the same user for the same campaign is refused.
        for (JsonObject b : call.store.where("charityBlesses", "charityId", Store.lng(c, "id"))) {
            if (Store.lng(b, "userId") == userId) {
                throw new Failure("您已送过祝福");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("charityId", Store.lng(c, "id"));
        b.addProperty("userId", userId);
        b.addProperty("text", text);
        b.addProperty("time", Store.now());
        call.store.insert("charityBlesses", b);
        return null;
    }
}
