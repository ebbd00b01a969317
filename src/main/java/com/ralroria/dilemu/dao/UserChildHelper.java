/*
 * Stores and reads the signed-in user and that user's children through DAOs taken from the
 * DaoManager session. The user table is treated as holding one user: the first loaded row is the
 * current user. Its token is stored encrypted with AesCrypto. getCurrentUser decrypts it, and
 * every method that writes the user back encrypts it again first. Child rows are keyed by userId,
 * and saveChildren replaces a user's whole child set by deleting before inserting. Most accessors
 * call getCurrentUser afresh, so each one reads the database and decrypts again.
 */
package com.ralroria.dilemu.dao;

import android.text.TextUtils;

import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.gen.ChildDao;
import com.ralroria.dilemu.gen.UserDao;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.utils.crypto.AesCrypto;

import java.util.ArrayList;
import java.util.List;

public class UserChildHelper {
    public static User getCurrentUser() {
        User user = null;
        List<User> users = getUserDao().loadAll();
        // Only the first row returned by loadAll counts as the current user; an empty table yields
        // null.
        if (users.size() > 0) {
            user = users.get(0);
        }

        // The stored token is kept encrypted; hand out the plain one on an entity the session no
        // longer caches, so a second call decrypts the stored value again
        if (user != null) {
            getUserDao().detach(user);
            user.setUserToken(decryptToken(user.getUserToken()));
        }

        return user;
    }

    /**
     * Returns -1 with no user.
     */
    public static int getCurrentUserRegisterType() {
        User user = getCurrentUser();
        if (user == null) {
            return -1;
        }

        return user.getRegisterType();
    }

    public static void clearUser() {
        getUserDao().deleteAll();
    }

    /**
     * Returns -1 when no user is stored, and callers such as getCurrentUserChildren pass that on
     * as a userId.
     */
    public static long getCurrentUserId() {
        User user = getCurrentUser();
        if (user == null) {
            return -1;
        }

        return user.getUserId();
    }

    /**
     * Returns an empty string with no user, but a stored user name can still be null because
     * saveUser copies the nickname as given.
     */
    public static String getCurrentNickname() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }

        return user.getUserName();
    }

    public static void setCurrentNickname(String nickname) {
        User user = getCurrentUser();
        if (user != null) {
            user.setUserName(nickname);
            // getCurrentUser handed back the decrypted token, so it is encrypted again here.
            // Updating without this step would write the plain token into the row, and
            // getCurrentUser would later try to decrypt it.
            user.setUserToken(encryptToken(user.getUserToken()));
            getUserDao().update(user);
        }
    }

    /**
     * Checks only that a row exists, without decrypting any token.
     */
    public static boolean hasCurrentUser() {
        return getUserDao().loadAll().size() > 0;
    }

    /**
     * Copies server user info onto the stored current user, reusing the loaded object when one
     * exists. The plain token is put in MyApplication.userToken before anything is saved, even
     * when the method later returns null.
     */
    public static User saveUser(HttpUserInfo httpUserInfo) {
        Logger.withCallerInfo(httpUserInfo.phone);
        MyApplication.userToken=httpUserInfo.userToken;

        User user = getCurrentUser();
        if (user == null) {
            user = new User();
        }

        user.setUserId(httpUserInfo.id);
        user.setUserToken(encryptToken(httpUserInfo.userToken));

        // A null phone, bound phone, birthday or invite code becomes an empty string; nickname,
        // avatar URL, register type and gender are copied as given.
        if (httpUserInfo.phone == null) {
            user.setPhone("");
        } else {
            user.setPhone(httpUserInfo.phone);
        }

        if(httpUserInfo.phoneBind==null){
            user.setBindPhone("");
        }else{
            user.setBindPhone(httpUserInfo.phoneBind);
        }
        user.setUserName(httpUserInfo.nickname);
        user.setAvatarUrl(httpUserInfo.avatarUrl);
        user.setRegisterType(httpUserInfo.registerType);
        user.setGender(httpUserInfo.gender);

        if (httpUserInfo.birthday == null) {
            user.setBirthday("");
        } else {
            user.setBirthday(httpUserInfo.birthday);
        }

        if (httpUserInfo.inviteCode == null) {
            user.setInviteCode("");
        } else {
            user.setInviteCode(httpUserInfo.inviteCode);
        }

        // The user is saved only when the encrypted token is non-empty; otherwise nothing is
        // written and null is returned.
        if (!TextUtils.isEmpty(user.getUserToken())) {
            user.save();
        } else {
            user = null;
        }

        return user;
    }

    private static String encryptToken(String token) {
        return AesCrypto.encrypt("YOUR_TOKEN_KEY", token);
    }

    private static String decryptToken(String token) {
        return AesCrypto.decrypt("YOUR_TOKEN_KEY", token);
    }

    public static void setCurrentAvatarUrl(String avatarUrl) {
        User user = getCurrentUser();
        if (user != null) {
            user.setAvatarUrl(avatarUrl);
            // The same re-encryption as in setCurrentNickname is needed before the update.
            user.setUserToken(encryptToken(user.getUserToken()));
            getUserDao().update(user);
        }

    }

    /**
     * Each call asks the DaoManager singleton for its session's UserDao, and nothing is cached
     * here.
     */
    private static UserDao getUserDao() {
        return DaoManager.getInstance().getDaoSession().getUserDao();
    }

    /**
     * Returns null with no user, unlike getCurrentNickname, which returns an empty string.
     */
    public static String getCurrentUserInviteCode() {
        User user = getCurrentUser();
        if (user != null) {
            return user.getInviteCode();
        }

        return null;
    }

    public static void clearChildren() {
        getChildDao().deleteAll();
    }

    /**
     * With no stored user this queries children for userId -1.
     */
    public static List<Child> getCurrentUserChildren() {
        return getChildrenByUserId(getCurrentUserId());
    }

    public static List<Child> getChildrenByUserId(long userId) {
        return getChildDao().queryBuilder()
                .where(ChildDao.Properties.userId.eq(userId))
                .list();
    }

    public static Child getChildById(long id) {
        return getChildDao().load(id);
    }

    public static List<Child> saveChildrenForCurrentUser(List<HttpChild> httpChildren) {
        return saveChildren(getCurrentUserId(), httpChildren);
    }

    /**
     * Replaces all children of userId: existing rows are deleted first, then each HttpChild is
     * converted and saved by toChild in list order. An empty list leaves the user with no
     * children. The list must not be null, because it is iterated only after the delete has run.
     */
    public static List<Child> saveChildren(long userId, List<HttpChild> httpChildren) {
        Logger.withCallerInfo("userId="+userId);
        deleteChildrenByUserId(userId);
        List<Child> children = new ArrayList<>();
        for (HttpChild httpChild : httpChildren) {
            Logger.withCallerInfo(httpChild.toString());
            children.add(toChild(userId, httpChild));
        }

        return children;
    }

    /**
     * userId is set after fromHttpChild, so the given owner wins over anything copied from the
     * server object; the child is saved at once.
     */
    public static Child toChild(long userId, HttpChild httpChild) {
        Child child = new Child();
        child.fromHttpChild(httpChild);
        child.setUserId(userId);
        child.save();
        return child;
    }

    public static void deleteChild(long id) {
        getChildDao().deleteByKey(id);
    }

    public static void deleteChildren(List<Child> children) {
        getChildDao().deleteInTx(children);
    }

    /**
     * Deletes the matching rows in one query; Child objects already loaded are not detached from
     * the session.
     */
    public static void deleteChildrenByUserId(long userId) {
        getChildDao().queryBuilder()
                .where(ChildDao.Properties.userId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    private static ChildDao getChildDao() {
        return DaoManager.getInstance().getDaoSession().getChildDao();
    }

    /**
     * An unknown id loads null and nothing is updated.
     */
    public static void setChildAvatarUrl(long currentId, String avatarUrl) {
        Child child = getChildById(currentId);
        if (child != null) {
            child.setAvatarUrl(avatarUrl);
            getChildDao().update(child);
        }
    }
}
