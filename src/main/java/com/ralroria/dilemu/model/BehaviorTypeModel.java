/*
 * Entity for a behavior category with its name, icon, image, description and a selected flag.
 * Unlike the other models, save matches stored rows by typeId instead of by id, and on update it
 * keeps the selected flag that is already stored.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.BehaviorTypeModelDao;

import java.util.List;

public class BehaviorTypeModel {
    private Long id;
    private long typeId;
    private String name;
    private String iconUrl;
    /**
     * selected and id are the two fields that save overwrites with the stored row's values before
     * updating.
     */
    private boolean selected;
    private String description;
    private String imageUrl;

    public BehaviorTypeModel() {
    }

    public BehaviorTypeModel(Long id, long typeId, String name, String iconUrl, boolean selected, String description, String imageUrl) {
        this.id = id;
        this.typeId = typeId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.selected = selected;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void save() {
        BehaviorTypeModelDao behaviorTypeModelDao = DaoManager.getInstance().getDaoSession().getBehaviorTypeModelDao();
        if (behaviorTypeModelDao == null) {
            throw new NullPointerException("centerDao is null");
        }

        // Finds rows whose behaviorTypeId column equals this typeId; the primary key of this
        // object plays no part in the match.
        List<BehaviorTypeModel> behaviorTypeModels = behaviorTypeModelDao.queryBuilder().where(BehaviorTypeModelDao.Properties.behaviorTypeId.eq(this.typeId)).list();

        if (behaviorTypeModels.size() == 0) {
            behaviorTypeModelDao.insert(this);
        } else {
            // keep the stored selection state when updating
            setSelected(behaviorTypeModels.get(0).isSelected());
            // Taking the stored id makes update target the matched row. Example: the stored row
            // has id 7, typeId 3 and selected true; saving a new object with id null, typeId 3 and
            // selected false leaves it with id 7 and selected true before the update. If several
            // rows match, only the first one returned is used.
            setId(behaviorTypeModels.get(0).getId());
            behaviorTypeModelDao.update(this);
        }
    }

    /**
     * Returns the primitive typeId boxed as a Long, so the result is never null.
     */
    public Long getTypeId() {
        return this.typeId;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException; the long overload below
     * sets the same field.
     */
    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

}
