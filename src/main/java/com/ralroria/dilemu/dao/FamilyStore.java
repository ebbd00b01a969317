/*
 * Keeps families and their members in greenDAO tables, filling them from server payloads and
 * answering lookups by family id, member id, role and authority. saveFamily writes the family,
 * then each member, and records the member with authority 0 as the creator. The creator's member
 * id is the key under which UserChildHelper stores, loads and deletes the family's children. The
 * "current" family comes from two sources: findCurrentFamily picks the first row flagged
 * IsCreator, while methods taking a Context use the id kept by AppHelper.
 */
package com.ralroria.dilemu.dao;

import android.content.Context;
import android.text.TextUtils;

import com.ralroria.dilemu.data.FamilyRole;
import com.ralroria.dilemu.data.events.TimelineTabEvent;
import com.ralroria.dilemu.gen.DaoSession;
import com.ralroria.dilemu.gen.FamilyDao;
import com.ralroria.dilemu.gen.FamilyMemberDao;
import com.ralroria.dilemu.http.model.HttpFamily;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class FamilyStore {

    public static Family saveFamily(HttpFamily httpFamily) {
        Logger.debug("familyId=" + httpFamily.familyId);

        // An existing family first loses its stored members and the creator's children, so the
        // member loop below rebuilds them from the payload.
        Family family = getFamily(httpFamily.familyId);
        if (null != family) {
            clearFamilyMembers(family);
        } else {
            family = new Family();
        }

        // Timeline count and update time are overwritten only when the payload carries
        // timelineInfo; otherwise the stored values stay.
        family.setId(httpFamily.familyId);
        family.setCreator(httpFamily.isCreator);
        if(httpFamily.timelineInfo!=null) {
            family.setTimelineCount(httpFamily.timelineInfo.count);
            family.setLastUpdateTime(httpFamily.timelineInfo.updateTime);
        }

        // The family is saved before the loop because each member row is linked to it by the
        // family id.
        family.save();

        List<FamilyMember> members = new ArrayList<>();
        for (HttpFamily.Member httpMember : httpFamily.members) {


            // If a matching member row is found it is reused, so its database id is kept and the
            // row is updated in place.
            FamilyMember toSaved = findMember(family.getId(),httpMember.id);
            if(toSaved==null) {
                toSaved = new FamilyMember();
                toSaved.setFamilyId(family.getId());
                toSaved.setMemberId(httpMember.id);

            }
            toSaved.setName(httpMember.name);
            toSaved.setAvatarUrl(httpMember.avatarUrl);
            toSaved.setRole(httpMember.role);
            // A null role name is stored as an empty string, which keeps getRoleName non-null for
            // members saved here when updateMemberRole and updateSelfInfo call equals on it.
            if(httpMember.roleName==null){
                toSaved.setRoleName("");
            }else {
                toSaved.setRoleName(httpMember.roleName);
            }

            toSaved.setAuthority(httpMember.authority);
            toSaved.save();

            // Authority 0 marks the creator; if several members have it, the last one in the
            // payload wins, and the family is saved again to record it.
            if (toSaved.getAuthority() == 0) {
                family.setCreateMemberDbId(toSaved.getId());
                family.setCreatorUser(toSaved);
                family.save();
            }

            members.add(toSaved);
        }

        family.members = members;
        Logger.debug(family.toString());
        // Children are saved only when a creator was found, and they are keyed by that creator's
        // member id.
        if (family.getCreatorUser() != null) {

            family.children = UserChildHelper.saveChildren(family.getCreatorUser().getMemberId(), httpFamily.children);
        }
        return family;
    }

    public static void clearAllFamilies(){
        Logger.debug();
        // Exceptions are only printed; if the family delete throws, the member delete is skipped.
        try {
            getFamilyDao().deleteAll();
            getFamilyMemberDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeCurrentFamily(Context context) {
        Family family = findCurrentFamily();
        if(family!=null) {
            // When the IsCreator family is also the one stored in AppHelper, a TimelineTabEvent(0)
            // is posted and the stored id is reset to -1 before the rows are deleted.
            if (family.getId() == AppHelper.getCurrentFamilyId(context)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new TimelineTabEvent(0));
                AppHelper.saveCurrentFamilyId(context,-1);
            }
            deleteFamily(family);
        }
    }

    public static void removeFamily(long familyId) {
        Family family = getFamily(familyId);
        if (family != null) {
            deleteFamily(family);
        }
    }

    public static void deleteFamily(Family family) {
        // Members and children are removed first, while the family row still exists to supply its
        // id and creator.
        clearFamilyMembers(family);
        getFamilyDao().delete(family);
    }

    public static void clearFamilyMembers(Family family) {
        if (family != null) {
            Logger.debug("clearFamily.id:%d", family.getId());
            List<FamilyMember> members = getFamilyMemberDao().queryBuilder().where(FamilyMemberDao.Properties.FamilyId.eq(family.getId())).list();
            getFamilyMemberDao().deleteInTx(members);

            // The creator's children are passed to UserChildHelper.deleteChildren after the member
            // step, keyed by the creator's member id.
            if (family.getCreatorUser() != null) {
                long authorId = family.getCreatorUser().getMemberId();
                UserChildHelper.deleteChildren(UserChildHelper.getChildrenByUserId(authorId));
            }
        }
    }

    public static Family getFamily(long id) {
        return getFamilyDao().load(id);
    }

    public static Family getFamilyWithChildren(long id) {
        // Returns the family with its members filled in and, when a creator exists, the creator's
        // children; null when no row has that id.
        Family family = getFamily(id);
        if (family == null) {
            return null;
        } else {
            family.members = getFamilyMembers(family);

            if (family.getCreatorUser() != null) {
                family.children = UserChildHelper.getChildrenByUserId(family.getCreatorUser().getMemberId());
            }
            return family;
        }
    }

    public static Family getFamilyByCurrentUser(Context context) {
        return getFamily(AppHelper.getCurrentFamilyId(context));
    }

    /**
     * This returns the current family id from AppHelper. updateMemberAvatarUrl passes it to
     * findMember as the family id.
     */
    public static long currentFamilyId(Context context) {
        return AppHelper.getCurrentFamilyId(context);
    }

    public static List<Family> loadAllFamilies() {
        List<Family> families = getFamilyDao().loadAll();
        for (Family family : families) {
            Logger.debug(family.toString());
        }
        return families;
    }

    public static Family findCurrentFamily() {
        // Takes the first family flagged IsCreator; with no such row this returns null and
        // getCurrentFamilyId reports -1.
        List<Family> list = getFamilyDao().queryBuilder().where(FamilyDao.Properties.IsCreator.eq(true)).list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public static boolean isCurrentFamily(long id) {
       Family family = findCurrentFamily();
        return family!=null&&family.getId()==id;
    }

    public static long getCurrentFamilyId() {

        Family family = findCurrentFamily();
        return family != null ? family.getId() : -1;
    }

    public static FamilyMember findMember(long familyId, long userId) {
        List<FamilyMember> list = getFamilyMemberDao().queryBuilder()
                .where(FamilyMemberDao.Properties.FamilyId.eq(familyId)
                        , FamilyMemberDao.Properties.MemberId.eq(userId))
                .list();
        // If a member appears more than once in the same family, only the first row is returned.
        if (list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    public static FamilyMember findMemberById(long userId) {
        // Matches by member id across all families, so the row returned may belong to any family
        // the member is in.
        List<FamilyMember> list = getFamilyMemberDao().queryBuilder()
                .where(FamilyMemberDao.Properties.MemberId.eq(userId))
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    public static String getMemberAvatarUrl(long familyId, long userId) {
        FamilyMember member = findMember(familyId, userId);
        // This returns the avatar URL field, or "" when the member is missing.
        return member == null ? "" : member.getAvatarUrl();
    }

    public static String getMemberAvatarUrlById(long userId) {
        FamilyMember member = findMemberById(userId);
        return member == null ? "" : member.getAvatarUrl();
    }

    public static void updateMemberAvatarUrl(Context context, long userId, String avatarUrl) {
        // Nothing is written when the member is not in the family whose id AppHelper holds.
        FamilyMember member = findMember(currentFamilyId(context), userId);
        if (member != null) {
            member.setAvatarUrl(avatarUrl);
            getFamilyMemberDao().update(member);
        }
    }

    public static FamilyMember findSelfMember(Family family) {

        FamilyMember member = null;
        // Uses the same authority 0 rule that saveFamily applies to the creator; null when the
        // family is null or has no such member.
        if (family != null) {
            List<FamilyMember> memberList = getFamilyMemberDao().queryBuilder()
                    .where(FamilyMemberDao.Properties.FamilyId.eq(family.getId())
                            , FamilyMemberDao.Properties.Authority.eq(0)).list();
            if (memberList.size() > 0) {
                member = memberList.get(0);
            }
        }

        return member;
    }

    public static FamilyMember getSelfMember() {
        return findSelfMember(findCurrentFamily());
    }

    public static void removeMembers(Family family, long userId) {
        List<FamilyMember> memberList = getFamilyMemberDao().queryBuilder()
                .where(FamilyMemberDao.Properties.FamilyId.eq(family.getId())
                        , FamilyMemberDao.Properties.MemberId.eq(userId)).list();
        getFamilyMemberDao().deleteInTx(memberList);
    }

    public static void removeMember(long familyId, long userId) {

        Family family = getFamily(familyId);
        if (family != null) {
            removeMembers(family, userId);
        }
    }

    public static FamilyMember updateMemberRole(long familyId, long userId, int role, String roleName) {
        FamilyMember member = findMember(familyId, userId);
        if (member == null)
            return null;

        // Only a changed role name triggers a write; a new role with the same role name is neither
        // set nor saved.
        if (!member.getRoleName().equals(roleName)) {
            member.setRole(role);
            member.setRoleName(roleName);

            getFamilyMemberDao().update(member);
        }

        return member;
    }

    public static String getCurrentUserName(Context context) {
        return getMemberDisplayName(AppHelper.getCurrentFamilyId(context),UserChildHelper.getCurrentUserId());
    }

    public static String getUserDisplayName(Context context, long memberId) {
        return getMemberDisplayName(AppHelper.getCurrentFamilyId(context),memberId);
    }

    public static String getMemberDisplayName(long familyId, long memberId) {

        FamilyMember currentMember = findMember(familyId, memberId);
        // Name preference is the role name, then the member name, then "用户" plus the id; for
        // example member 42 with no row or with both names empty gives "用户42".
        if (currentMember == null) {

            return "用户" + memberId;
        } else {
            if (TextUtils.isEmpty(currentMember.getRoleName())) {
                if (TextUtils.isEmpty(currentMember.getName())) {
                    return "用户" + memberId;
                } else {
                    return currentMember.getName();
                }

            } else {
                return currentMember.getRoleName();
            }
        }
    }

    public static boolean hasMatchingMember(long familyId, FamilyRole familyRole){

        // LIKE without wildcards matches the role name exactly apart from SQLite's
        // case-insensitive ASCII comparison, while any % or _ in it acts as a wildcard.
        return getFamilyMemberDao().queryBuilder()
                .where(FamilyMemberDao.Properties.FamilyId.eq(familyId)
                        ,FamilyMemberDao.Properties.Role.eq(familyRole.roleId)
                        ,FamilyMemberDao.Properties.RoleName.like(familyRole.roleName)).list().size()>0;
    }

    public static void updateSelfInfo(Context context, int role, String roleName) {
        Family family = findCurrentFamily();
        if (family == null) {
            Logger.debug("孩子被全部删除后 自己家庭信息无");
            return;
        }
        long selfUserId = UserChildHelper.getCurrentUserId();
        FamilyMember member = findMember(family.getId(), selfUserId);
        // A missing self member or an unchanged role name leaves the row untouched.
        if (member == null || member.getRoleName().equals(roleName))
            return;

        member.setRole(role);
        member.setRoleName(roleName);
        getFamilyMemberDao().update(member);
    }

    public static List<FamilyMember> getFamilyMembers(Family family) {
        return getFamilyMemberDao().queryBuilder().where(FamilyMemberDao.Properties.FamilyId.eq(family.getId())).list();
    }

    private static FamilyDao getFamilyDao() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        return daoSession.getFamilyDao();
    }

    private static FamilyMemberDao getFamilyMemberDao() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        return daoSession.getFamilyMemberDao();
    }
}
