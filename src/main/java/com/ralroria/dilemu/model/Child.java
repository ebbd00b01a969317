/*
 * Entity for a child record belonging to a user, with conversions to and from the HttpChild
 * network model. save and delete go through the DaoManager session rather than an attached DAO, so
 * they need no prior setup on the instance. Only id, name, avatarUrl, gender and birthday cross
 * the conversion; userId, syncTime and dirty stay local to this class.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.ChildDao;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.lib.log.Logger;

import org.greenrobot.greendao.DaoException;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class Child {
    private Long id;
    private long userId;
    private String name;
    private String avatarUrl;
    private int gender;
    private String birthday;
    /**
     * Public with no accessor; neither the argument constructor nor the HTTP conversions assign
     * it.
     */
    public long syncTime;
    /**
     * 不定义到数据库中
     */
    public boolean dirty;

    public Child() {
    }

    public Child(Long id, long userId, String name, String avatarUrl, int gender,String birthday) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.birthday = birthday;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Upsert by id: logs the id, loads the stored row, then inserts or updates and logs which
     * branch ran. A missing DAO raises DaoException, while some other models throw
     * NullPointerException in that case.
     */
    public void save() {
        Logger.withCallerInfo("childId:"+id);
        ChildDao childDao = DaoManager.getInstance().getDaoSession().getChildDao();
        if (childDao == null) {
            throw new DaoException("childDao is null");
        }
        Child child = childDao.load(id);
        if (child == null) {
            Logger.withCallerInfo("insert");
            childDao.insert(this);
        } else {
            Logger.withCallerInfo("update");
            childDao.update(this);
        }
    }

    public void delete() {
        ChildDao childDao = DaoManager.getInstance().getDaoSession().getChildDao();
        if (childDao == null) {
            throw new DaoException("childDao is null");
        }
        childDao.delete(this);
    }

    /**
     * Copies five fields over this object. userId, syncTime and dirty keep their current values,
     * so a new Child filled this way has userId 0 until it is set.
     */
    public void fromHttpChild(HttpChild child) {
        this.id = child.id;
        this.name = child.name;
        this.avatarUrl = child.avatarUrl;
        this.gender = child.gender;
        this.birthday = child.birthday;
    }

    public HttpChild toHttpChild() {
        HttpChild child = new HttpChild();
        child.id = this.id;
        child.name = this.name;
        child.avatarUrl = this.avatarUrl;
        child.birthday = this.birthday;
        child.gender = this.gender;
        return child;
    }

    /**
     * Builds a new list with one Child per HttpChild, in the same order. An empty input gives an
     * empty list, and a null input throws NullPointerException at the loop. Each resulting Child
     * has userId 0.
     */
    public static List<Child> fromHttpChildList(List<HttpChild> children) {
        List<Child> result = new ArrayList<>();
        for (HttpChild child : children) {
            Child child1 = new Child();
            child1.fromHttpChild(child);
            result.add(child1);
        }
        return result;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The id is labelled childId in the output.
        return "Child{" +
                "childId=" + id +
                ", userId=" + userId +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                '}';
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
