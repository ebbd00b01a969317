/*
 * Entity holding only an id and a name; save inserts or updates the row by id through the
 * DaoManager session.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.CenterDao;

public class CenterModel {
    private Long id;
    private String name;

    public CenterModel(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public CenterModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void save() {
        CenterDao centerDao = DaoManager.getInstance().getDaoSession().getCenterDao();
        // A missing DAO is reported as a NullPointerException before any query runs.
        if (centerDao == null) {
            throw new NullPointerException("centerDao is null");
        }
        CenterModel model = centerDao.load(this.id);
        if (model == null) {
            centerDao.insert(this);
        } else {
            centerDao.update(this);
        }
    }

}
