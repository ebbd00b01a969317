package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.BehaviorDao;
import com.ralroria.dilemu.gen.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Holds a list of BehaviorModel rows that is loaded lazily through the attached DaoSession.
 */
public class Behavior {

    private Long id;

    private List<BehaviorModel> behaviorModels;

    public Behavior(Long id) {
        this.id = id;
    }

    public Behavior() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Resolve relations
     */
    public List<BehaviorModel> getBehaviorModels() {
        // The first call queries and caches the list. Later calls return the cached list until
        // resetBehaviorModels clears it.
        if (behaviorModels == null) {
            // attachDaoSession must have been called with a non-null session first, otherwise this
            // throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            // The query runs outside the lock. If two threads race, the list assigned first is
            // kept and the other result is dropped.
            List<BehaviorModel> behaviorModelsNew = daoSession.getBehaviorModelDao().queryByTypeId(id);
            synchronized (this) {
                if (behaviorModels == null) {
                    behaviorModels = behaviorModelsNew;
                }
            }
        }
        return behaviorModels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBehaviorModels() {
        behaviorModels = null;
    }

    /**
     * Deletes this entity through the attached DAO.
     * Entity must be attached to a DAO session.
     */
    public void delete() {
        if (behaviorDao == null) throw new DaoException("Entity is detached from DAO context");

        behaviorDao.delete(this);
    }

    /**
     * Refreshes this entity through the attached DAO.
     * Entity must be attached to a DAO session.
     */
    public void refresh() {
        if (behaviorDao == null) throw new DaoException("Entity is detached from DAO context");

        behaviorDao.refresh(this);
    }

    /**
     * Updates this entity through the attached DAO.
     * Entity must be attached to a DAO session.
     */
    public void update() {
        if (behaviorDao == null) throw new DaoException("Entity is detached from DAO context");

        behaviorDao.update(this);
    }

    /** Attaches the DAO session used for relations and the DAO calls above. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        behaviorDao = daoSession != null ? daoSession.getBehaviorDao() : null;
    }

    private transient DaoSession daoSession;

    private transient BehaviorDao behaviorDao;

    /**
     * Upsert by id through the global DaoManager session, not the attached one. It inserts when no
     * row with this id exists and updates otherwise.
     */
    public void save() {
        BehaviorDao dao = DaoManager.getInstance().getDaoSession().getBehaviorDao();
        if (dao == null) {
            throw new NullPointerException("centerDao is null");
        }
        Behavior model = dao.load(this.id);
        if (model == null) {
            dao.insert(this);
        } else {
            dao.update(this);
        }
    }

}
