/*
 * The signed-in user's profile row: a getter and setter per column, a few checks derived from the
 * columns, save() to upsert it by user id, and a toString for logging.
 */
package com.ralroria.dilemu.model;

import android.text.TextUtils;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.UserDao;

/**
 * The signed-in user, stored in the USER table and keyed by the server's user id.
 * UserChildHelper keeps the token encrypted here and hands it out decrypted.
 */
public class User {

    /** registerType of an account created with a phone number; social sign-ups use other codes. */
    public static final int REGISTER_TYPE_PHONE = 1;

    /**
     * Primary key taken from the server; while it is null, save inserts.
     */
    private Long userId;
    private String userName;
    private String avatarUrl;
    private String phone;
    private String bindPhone;
    /**
     * Kept exactly as set; this class does no encryption itself.
     */
    private String userToken;
    private int gender;
    private String birthday;
    /**
     * Compared with REGISTER_TYPE_PHONE in isRegistered.
     */
    private int registerType;
    private String inviteCode;

    public User(Long userId, String userName, String avatarUrl, String phone, String bindPhone,
                String userToken, int gender, String birthday, int registerType, String inviteCode) {
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
        this.bindPhone = bindPhone;
        this.userToken = userToken;
        this.gender = gender;
        this.birthday = birthday;
        this.registerType = registerType;
        this.inviteCode = inviteCode;
    }

    public User() {
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBindPhone() {
        return this.bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    /**
     * Both null and an empty string count as no bound phone.
     */
    public boolean hasBindPhone() {
        return !TextUtils.isEmpty(bindPhone);
    }

    public String getUserToken() {
        return this.userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getRegisterType() {
        return this.registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    /**
     * True for an account registered through a social platform (QQ, Weibo, WeChat), which has no
     * account phone of its own and binds one separately.
     */
    public boolean isRegistered() {
        // For example, registerType 1 gives false, 2 or higher gives true, and 0 or a negative
        // value gives false.
        return registerType > REGISTER_TYPE_PHONE;
    }

    public String getInviteCode() {
        return this.inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * Upsert by user id through the global DaoManager session.
     */
    public void save() {
        UserDao userDao = DaoManager.getInstance().getDaoSession().getUserDao();
        if (userDao == null) {
            throw new NullPointerException("userDao is null");
        }
        // A row already stored under userId is updated with every field of this object; otherwise
        // this object is inserted.
        User user = userId == null ? null : userDao.load(userId);
        if (user == null) {
            userDao.insert(this);
        } else {
            userDao.update(this);
        }
    }

    @Override
    public String toString() {
        // userToken is left out of the text; every other field, including both phone fields, is
        // printed.
        return "User{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", registerType=" + registerType +
                ", inviteCode='" + inviteCode + '\'' +
                '}';
    }
}
