/*
 * Holds one DAO per table for a single session with its own identity caches. The constructor
 * clones each shared DaoConfig from the master, sets its identity scope type, builds the DAO on
 * that config with this session, and registers it under an entity class. The base session uses
 * those registrations to route entity-level calls to a DAO. clear empties every cache this session
 * holds.
 */
package com.ralroria.dilemu.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.ralroria.dilemu.model.Behavior;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.model.BehaviorTypeModel;
import com.ralroria.dilemu.model.Category;
import com.ralroria.dilemu.model.CenterModel;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.model.FavoriteMusic;
import com.ralroria.dilemu.model.FavoriteMusicModel;
import com.ralroria.dilemu.model.HWeight;
import com.ralroria.dilemu.model.Image;
import com.ralroria.dilemu.model.LocalMusic;
import com.ralroria.dilemu.model.User;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones, so the entities cached in their identity scopes belong to this session
     * alone.
     */
    private final DaoConfig behaviorDaoConfig;
    private final DaoConfig behaviorModelDaoConfig;
    private final DaoConfig behaviorTypeModelDaoConfig;
    private final DaoConfig centerDaoConfig;
    private final DaoConfig childDaoConfig;
    private final DaoConfig familyDaoConfig;
    private final DaoConfig familyMemberDaoConfig;
    private final DaoConfig favoriteMusicModelDaoConfig;
    private final DaoConfig hWeightDaoConfig;
    private final DaoConfig imageDaoConfig;
    private final DaoConfig localMusicModelDaoConfig;
    private final DaoConfig musicListModelDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig userDaoConfig;

    private final BehaviorDao behaviorDao;
    private final BehaviorModelDao behaviorModelDao;
    private final BehaviorTypeModelDao behaviorTypeModelDao;
    private final CenterDao centerDao;
    private final ChildDao childDao;
    private final FamilyDao familyDao;
    private final FamilyMemberDao familyMemberDao;
    private final FavoriteMusicModelDao favoriteMusicModelDao;
    private final HWeightDao hWeightDao;
    private final ImageDao imageDao;
    private final LocalMusicModelDao localMusicModelDao;
    private final MusicListModelDao musicListModelDao;
    private final SearchHistoryDao searchHistoryDao;
    private final UserDao userDao;

    /**
     * The daoConfigMap must hold an entry for every DAO class fetched below, as DaoMaster's
     * constructor provides; a missing entry makes get() return null and the clone() call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the master's template and from
        // other sessions. initIdentityScope must run before the DAO is constructed, because
        // greenDAO's DAO reads the scope from its config at construction.
        behaviorDaoConfig = daoConfigMap.get(BehaviorDao.class).clone();
        behaviorDaoConfig.initIdentityScope(type);

        behaviorModelDaoConfig = daoConfigMap.get(BehaviorModelDao.class).clone();
        behaviorModelDaoConfig.initIdentityScope(type);

        behaviorTypeModelDaoConfig = daoConfigMap.get(BehaviorTypeModelDao.class).clone();
        behaviorTypeModelDaoConfig.initIdentityScope(type);

        centerDaoConfig = daoConfigMap.get(CenterDao.class).clone();
        centerDaoConfig.initIdentityScope(type);

        childDaoConfig = daoConfigMap.get(ChildDao.class).clone();
        childDaoConfig.initIdentityScope(type);

        familyDaoConfig = daoConfigMap.get(FamilyDao.class).clone();
        familyDaoConfig.initIdentityScope(type);

        familyMemberDaoConfig = daoConfigMap.get(FamilyMemberDao.class).clone();
        familyMemberDaoConfig.initIdentityScope(type);

        favoriteMusicModelDaoConfig = daoConfigMap.get(FavoriteMusicModelDao.class).clone();
        favoriteMusicModelDaoConfig.initIdentityScope(type);

        hWeightDaoConfig = daoConfigMap.get(HWeightDao.class).clone();
        hWeightDaoConfig.initIdentityScope(type);

        imageDaoConfig = daoConfigMap.get(ImageDao.class).clone();
        imageDaoConfig.initIdentityScope(type);

        localMusicModelDaoConfig = daoConfigMap.get(LocalMusicModelDao.class).clone();
        localMusicModelDaoConfig.initIdentityScope(type);

        musicListModelDaoConfig = daoConfigMap.get(MusicListModelDao.class).clone();
        musicListModelDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready. Passing this lets a DAO such as
        // FamilyDao attach the session to the entities it loads.
        behaviorDao = new BehaviorDao(behaviorDaoConfig, this);
        behaviorModelDao = new BehaviorModelDao(behaviorModelDaoConfig, this);
        behaviorTypeModelDao = new BehaviorTypeModelDao(behaviorTypeModelDaoConfig, this);
        centerDao = new CenterDao(centerDaoConfig, this);
        childDao = new ChildDao(childDaoConfig, this);
        familyDao = new FamilyDao(familyDaoConfig, this);
        familyMemberDao = new FamilyMemberDao(familyMemberDaoConfig, this);
        favoriteMusicModelDao = new FavoriteMusicModelDao(favoriteMusicModelDaoConfig, this);
        hWeightDao = new HWeightDao(hWeightDaoConfig, this);
        imageDao = new ImageDao(imageDaoConfig, this);
        localMusicModelDao = new LocalMusicModelDao(localMusicModelDaoConfig, this);
        musicListModelDao = new MusicListModelDao(musicListModelDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to the DAO that handles it; the base session looks up this map
        // when it is given an entity object rather than a DAO.
        registerDao(Behavior.class, behaviorDao);
        registerDao(BehaviorModel.class, behaviorModelDao);
        registerDao(BehaviorTypeModel.class, behaviorTypeModelDao);
        registerDao(CenterModel.class, centerDao);
        registerDao(Child.class, childDao);
        registerDao(Family.class, familyDao);
        registerDao(FamilyMember.class, familyMemberDao);
        registerDao(FavoriteMusicModel.class, favoriteMusicModelDao);
        registerDao(HWeight.class, hWeightDao);
        registerDao(Image.class, imageDao);
        registerDao(LocalMusic.class, localMusicModelDao);
        registerDao(FavoriteMusic.class, musicListModelDao);
        registerDao(Category.class, searchHistoryDao);
        registerDao(User.class, userDao);
    }

    /**
     * After clearing, the next load by key reads fresh rows from the database; entity objects that
     * callers already hold are left as they are.
     */
    public void clear() {
        behaviorDaoConfig.clearIdentityScope();
        behaviorModelDaoConfig.clearIdentityScope();
        behaviorTypeModelDaoConfig.clearIdentityScope();
        centerDaoConfig.clearIdentityScope();
        childDaoConfig.clearIdentityScope();
        familyDaoConfig.clearIdentityScope();
        familyMemberDaoConfig.clearIdentityScope();
        favoriteMusicModelDaoConfig.clearIdentityScope();
        hWeightDaoConfig.clearIdentityScope();
        imageDaoConfig.clearIdentityScope();
        localMusicModelDaoConfig.clearIdentityScope();
        musicListModelDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls share the
     * same instance and its cache.
     */
    public BehaviorDao getBehaviorDao() {
        return behaviorDao;
    }

    public BehaviorModelDao getBehaviorModelDao() {
        return behaviorModelDao;
    }

    public BehaviorTypeModelDao getBehaviorTypeModelDao() {
        return behaviorTypeModelDao;
    }

    public CenterDao getCenterDao() {
        return centerDao;
    }

    public ChildDao getChildDao() {
        return childDao;
    }

    public FamilyDao getFamilyDao() {
        return familyDao;
    }

    public FamilyMemberDao getFamilyMemberDao() {
        return familyMemberDao;
    }

    public FavoriteMusicModelDao getFavoriteMusicModelDao() {
        return favoriteMusicModelDao;
    }

    public HWeightDao getHWeightDao() {
        return hWeightDao;
    }

    public ImageDao getImageDao() {
        return imageDao;
    }

    public LocalMusicModelDao getLocalMusicModelDao() {
        return localMusicModelDao;
    }

    public MusicListModelDao getMusicListModelDao() {
        return musicListModelDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
