/*
 * Entity row for one behavior item with its name, text, image and detail URLs and a typeId, saved
 * through the shared DaoSession from DaoManager; save works as an upsert keyed on id.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.BehaviorModelDao;

public class BehaviorModel {

    private Long id;
    private String detailUrl;
    /**
     * Behavior.getBehaviorModels fetches its list through queryByTypeId, passing the Behavior's
     * own id.
     */
    private long typeId;
    private String imageUrl;
    private String name;
    private String text;

    public BehaviorModel(Long id, String detailUrl, long typeId, String imageUrl, String name, String text) {
        this.id = id;
        this.detailUrl = detailUrl;
        this.typeId = typeId;
        this.imageUrl = imageUrl;
        this.name = name;
        this.text = text;
    }

    public BehaviorModel() {
    }

    /**
     * Upsert by primary key: it loads the row with this id, updates it if one exists and inserts
     * otherwise. A NullPointerException is thrown if the session returns no DAO.
     */
    public void save() {
        BehaviorModelDao behaviorModelDao = DaoManager.getInstance().getDaoSession().getBehaviorModelDao();
        if (behaviorModelDao == null) {
            throw new NullPointerException("centerDao is null");
        }
        BehaviorModel model = behaviorModelDao.load(this.id);
        if (model == null) {
            behaviorModelDao.insert(this);
        } else {
            behaviorModelDao.update(this);
        }
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTypeId() {
        return this.typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    @Override
    public String
    toString() {
        // Lists every field, with strings in single quotes; a null string prints as 'null'.
        return "BehaviorModel{" +
                "id=" + id +
                ", detailUrl='" + detailUrl + '\'' +
                ", typeId=" + typeId +
                ", imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

}
