/*
 * Entity for a family with a creator flag, a timeline count and an update time, plus lazily loaded
 * relations: the creator member, the member list and the child list. The relations and the delete,
 * refresh and update methods need attachDaoSession to have been called first. save uses the
 * DaoManager session directly and works on a detached object. Each relation is cached on the
 * instance after its first load; the reset methods clear the lists, and the creator is reloaded
 * when createMemberDbId no longer matches the key it was loaded for.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.DaoSession;
import com.ralroria.dilemu.gen.FamilyDao;
import com.ralroria.dilemu.gen.FamilyMemberDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

@SuppressWarnings("all")
public class Family {

    private Long id;

    private boolean isCreator;
    private int timelineCount;

    private long lastUpdateTime;

    private long createMemberDbId;

    //一对一，联合属性为 createMemberDbId
    public FamilyMember creatorUser;

    //一对多(一的一方)
    public List<FamilyMember> members;

    //一对多(一的一方)
    public List<Child> children;

    public Family(Long id, boolean isCreator, int timelineCount, long lastUpdateTime, long createMemberDbId) {
        this.id = id;
        this.isCreator = isCreator;
        this.timelineCount = timelineCount;
        this.lastUpdateTime = lastUpdateTime;
        this.createMemberDbId = createMemberDbId;
    }

    public Family() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isCreator() {
        return this.isCreator;
    }

    public void setCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    public int getTimelineCount() {
        return this.timelineCount;
    }

    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Upserts by id through the DaoManager session, so it works even when attachDaoSession was
     * never called; a missing DAO throws NullPointerException.
     */
    public void save() {
        FamilyDao familyDao = DaoManager.getInstance().getDaoSession().getFamilyDao();
        if (familyDao == null) {
            throw new NullPointerException("familyDao is null");
        }
        Family family = familyDao.load(this.id);
        if (family == null) {
            familyDao.insert(this);
        } else {
            familyDao.update(this);
        }
    }

    public long getCreateMemberDbId() {
        return this.createMemberDbId;
    }

    /**
     * Changing the key here leaves the old creatorUser in the field, but getCreatorUser sees the
     * mismatch and reloads on its next call.
     */
    public void setCreateMemberDbId(long createMemberDbId) {
        this.createMemberDbId = createMemberDbId;
    }

    /** To-one relationship, resolved on first access. */
    public FamilyMember getCreatorUser() {
        // Example: the creator was loaded for key 5, so resolvedCreatorId is 5. After
        // setCreateMemberDbId(6) the keys differ, so the member with id 6 is loaded and cached. If
        // no row has that key, load returns null and null is cached.
        long __key = this.createMemberDbId;
        if (resolvedCreatorId == null || !resolvedCreatorId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FamilyMemberDao targetDao = daoSession.getFamilyMemberDao();
            FamilyMember creatorUserNew = targetDao.load(__key);
            // Only the assignment is locked; the load above runs outside the lock, so two threads
            // may both load, and the last one to enter the block sets the cached value.
            synchronized (this) {
                creatorUser = creatorUserNew;
                resolvedCreatorId = __key;
            }
        }
        return creatorUser;
    }

    /** Sets the creator and takes over its id as the join key. */
    public void setCreatorUser(FamilyMember creatorUser) {
        if (creatorUser == null) {
            throw new DaoException(
                    "To-one property 'createMemberDbId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.creatorUser = creatorUser;
            // getId returns a Long that is unboxed here, so a member without an id throws
            // NullPointerException. Marking the key as resolved stops getCreatorUser from
            // reloading the member that was just set.
            createMemberDbId = creatorUser.getId();
            resolvedCreatorId = createMemberDbId;
        }
    }

    /**
     * Deletes this entity through the attached DAO.
     * Entity must be attached to a DAO session.
     */
    public void delete() {
        if (familyDao == null) throw new DaoException("Entity is detached from DAO context");

        familyDao.delete(this);
    }

    /**
     * Refreshes this entity through the attached DAO.
     * Entity must be attached to a DAO session.
     */
    public void refresh() {
        if (familyDao == null) throw new DaoException("Entity is detached from DAO context");

        familyDao.refresh(this);
    }

    /**
     * Updates this entity through the attached DAO.
     * Entity must be attached to a DAO session.
     */
    public void update() {
        if (familyDao == null) throw new DaoException("Entity is detached from DAO context");

        familyDao.update(this);
    }

    /** Attaches the DAO session used for relations and the DAO calls above. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the object: both fields become null, and the DAO-backed methods
        // then throw DaoException.
        familyDao = daoSession != null ? daoSession.getFamilyDao() : null;
    }

    @Override
    public String toString() {
        // Reads the relation fields directly rather than through the getters, so it runs no
        // queries and prints null for relations not yet loaded.
        return "Family{" +
                "familyId=" + id +
                ", isCreator=" + isCreator +
                ", timelineCount=" + timelineCount +
                ", lastUpdateTime=" + lastUpdateTime +
                ", createMemberDbId=" + createMemberDbId +
                ", members=" + members +
                ", creatorUser=" + creatorUser +
                ", children=" + children +
                '}';
    }

    /**
     * Resolve relations
     */
    public List<FamilyMember> getMembers() {
        if (members == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            // The query runs outside the lock. Inside the lock, the result is stored only if no
            // other thread stored one first, so concurrent callers get the same list.
            List<FamilyMember> membersNew = daoSession.getFamilyMemberDao().queryByFamilyId(id);
            synchronized (this) {
                if (members == null) {
                    members = membersNew;
                }
            }
        }
        return members;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMembers() {
        members = null;
    }

    /**
     * Resolve relations
     */
    public List<Child> getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            // Children are fetched with queryByUserId, passing this family's id.
            List<Child> childrenNew = daoSession.getChildDao().queryByUserId(id);
            synchronized (this) {
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    private transient DaoSession daoSession;

    private transient FamilyDao familyDao;

    /**
     * The key creatorUser was last loaded or set for, or null before the first resolve. Like the
     * two DAO fields above, it is transient, so Java serialization skips all three.
     */
    private transient Long resolvedCreatorId;

}
