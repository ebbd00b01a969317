/*
 * Entity for one member of a family: a row id separate from memberId, display data, a role code
 * and name, an authority value, and the familyId it belongs to. save inserts or updates by row id
 * and delete removes the row, both through the DaoManager session. Both throw DaoException when
 * that session has no FamilyMemberDao.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.FamilyMemberDao;

import org.greenrobot.greendao.DaoException;

@SuppressWarnings("all")
public class FamilyMember {

    /**
     * Row id. Family.setCreatorUser copies this value into createMemberDbId, and getCreatorUser
     * loads members by it, so it is not memberId.
     */
    private Long id;

    private long memberId;
    private String name;
    private String avatarUrl;
    private int role;
    private String roleName;
    private int authority;

    /**
     * Family.getMembers finds members through queryByFamilyId with the family's id.
     */
    private long familyId;

    public FamilyMember(Long id, long memberId, String name, String avatarUrl, int role, String roleName, int authority, long familyId) {
        this.id = id;
        this.memberId = memberId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.role = role;
        this.roleName = roleName;
        this.authority = authority;
        this.familyId = familyId;
    }

    public FamilyMember() {
    }

    public long getMemberId() {
        return this.memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getAuthority() {
        return this.authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void save() {
        FamilyMemberDao memberDao = DaoManager.getInstance().getDaoSession().getFamilyMemberDao();
        if (memberDao == null) {
            throw new DaoException("FamilyMemberDao is null");
        }
        // load(id) decides between insert and update, so an object whose id matches a stored row
        // overwrites that row.
        FamilyMember member = memberDao.load(id);
        if (member == null) {
            memberDao.insert(this);
        } else {
            memberDao.update(this);
        }
    }

    public void delete() {
        FamilyMemberDao memberDao = DaoManager.getInstance().getDaoSession().getFamilyMemberDao();
        if (memberDao == null) {
            throw new DaoException("FamilyMemberDao is null");
        }
        memberDao.delete(this);
    }

    public long getFamilyId() {
        return this.familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    @Override
    public String toString() {
        // The row id is printed as _id; strings are quoted and print as 'null' when unset.
        return "FamilyMember{" +
                "_id=" + id +
                ", memberId=" + memberId +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", role=" + role +
                ", roleName='" + roleName + '\'' +
                ", authority=" + authority +
                ", familyId=" + familyId +
                '}';
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
