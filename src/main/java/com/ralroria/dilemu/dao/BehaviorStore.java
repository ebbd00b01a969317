/*
 * Caches behavior types and behaviors received over HTTP in local greenDAO tables and reads them
 * back. Each call fetches its DAO from the session held by DaoManager, so DaoManager.init must
 * have run before any method here is used. Type lists are saved row by row and then reloaded in
 * full, while behaviors are saved under a caller-given type id and later filtered by it. Types
 * carry a selected flag that markBehaviorTypesRead sets for every unselected row, and
 * clearBehaviorTables empties both the type and behavior tables.
 */
package com.ralroria.dilemu.dao;

import com.ralroria.dilemu.gen.BehaviorDao;
import com.ralroria.dilemu.gen.BehaviorModelDao;
import com.ralroria.dilemu.gen.BehaviorTypeModelDao;
import com.ralroria.dilemu.gen.DaoSession;
import com.ralroria.dilemu.http.model.HttpBehavior;
import com.ralroria.dilemu.http.response.behavior.BehaviorTypeListResponse;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.model.BehaviorTypeModel;

import java.util.ArrayList;
import java.util.List;

public class BehaviorStore {

    /**
     * Copies each server item onto a new model and saves it one at a time, then returns every row
     * in the table, so the result also holds types stored by earlier calls.
     */
    public static List<BehaviorTypeModel> saveBehaviorTypes(List<BehaviorTypeListResponse.HttpBehaviorType> httpBehaviors) {

        for (int i = 0; i < httpBehaviors.size(); i++) {
            BehaviorTypeListResponse.HttpBehaviorType httpBehavior = httpBehaviors.get(i);

            BehaviorTypeModel behaviorTypeModel = new BehaviorTypeModel();
            behaviorTypeModel.setTypeId(httpBehavior.id);
            behaviorTypeModel.setDescription(httpBehavior.name);
            behaviorTypeModel.setImageUrl(httpBehavior.text);
            behaviorTypeModel.setName(httpBehavior.imageUrlDetail);
            behaviorTypeModel.setIconUrl(httpBehavior.imageUrlList);
            behaviorTypeModel.save();
        }

        return getBehaviorTypeModelDao().loadAll();
    }

    public static List<BehaviorTypeModel> loadBehaviorTypes() {
        return getBehaviorTypeModelDao().loadAll();
    }

    /**
     * Looks up rows whose behaviorTypeId equals id and returns the description of the first; null
     * comes back when no row matches.
     */
    public static String getBehaviorTypeName(long id) {
        List<BehaviorTypeModel> types = getBehaviorTypeModelDao().queryBuilder().where(BehaviorTypeModelDao.Properties.behaviorTypeId.eq(id)).list();

        return types.size() > 0 ? types.get(0).getDescription() : null;
    }

    public static String getBehaviorText(long id) {
        BehaviorModel behaviorModel = getBehaviorModelDao().load(id);
        return behaviorModel != null ? behaviorModel.getText() : null;
    }

    /**
     * Every behavior in the list is stamped with the caller's typeId, which is the column
     * loadBehaviorsByType filters on; the returned list keeps the input order.
     */
    public static List<BehaviorModel> saveBehaviors(long typeId, List<HttpBehavior> httpBehaviors) {

        List<BehaviorModel> models = new ArrayList<>();
        for (int i = 0; i < httpBehaviors.size(); i++) {
            HttpBehavior httpBehavior = httpBehaviors.get(i);
            BehaviorModel model = new BehaviorModel();

            model.setTypeId(typeId);

            model.setId(httpBehavior.id);
            model.setDetailUrl(httpBehavior.detailUrl);
            model.setImageUrl(httpBehavior.imageUrl);
            model.setName(httpBehavior.name);
            model.setText(httpBehavior.text);

            model.save();
            models.add(model);
        }

        return models;
    }

    public static List<BehaviorTypeModel> searchBehaviorTypes(String keyword) {
        // The keyword is wrapped in % on both sides, so any description containing it matches; a %
        // or _ inside the keyword also acts as a LIKE wildcard.
        return getBehaviorTypeModelDao().queryBuilder().where(BehaviorTypeModelDao.Properties.description.like("%" + keyword + "%")).list();
    }

    public static List<BehaviorModel> loadBehaviorsByType(long typeId) {
        return getBehaviorModelDao().queryBuilder().where(BehaviorModelDao.Properties.typeId.eq(typeId)).list();
    }

    public static void markBehaviorTypesRead() {
        // Only rows still unselected are fetched, and each one is saved individually after its
        // flag is set.
        List<BehaviorTypeModel> behaviorTypeModels = getBehaviorTypeModelDao().queryBuilder()
                .where(BehaviorTypeModelDao.Properties.selected.eq(false)).list();
        for (int j = 0; j < behaviorTypeModels.size(); j++) {
            behaviorTypeModels.get(j).setSelected(true);
            behaviorTypeModels.get(j).save();
        }
    }

    private static BehaviorTypeModelDao getBehaviorTypeModelDao() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        return daoSession.getBehaviorTypeModelDao();
    }

    private static BehaviorModelDao getBehaviorModelDao() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        return daoSession.getBehaviorModelDao();
    }

    private static BehaviorDao getBehaviorDao() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        return daoSession.getBehaviorDao();
    }


    public static void clearBehaviorTables() {
        getBehaviorTypeModelDao().deleteAll();
        getBehaviorModelDao().deleteAll();
    }

}
