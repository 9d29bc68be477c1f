/*
 * Login user model built from a UserResult and serialised by Gson into SharedPreferences, so its
 * field names are the stored JSON keys; renaming one makes earlier stored values read back as
 * defaults.
 */
package com.sylatia.angel81patient.bean;

import com.sylatia.HaoConnect.results.UserResult;
import com.sylatia.haoxilib.utils.StringUtils;

/**
 * 登录用户，以 JSON 存于 SharedPreferences。
 */
public class User {
    private String id;
    private String name;
    private String realName;
    private String phone;
    private int sex;
    private String avator;
    // 1 为 VIP，0 为普通用户
    private int userType;

    public User() {
    }

    /**
     * Maps server keys to fields: username to name, realname to realName, telephone to phone and
     * avatar to avator, each passed through StringUtils.toString.
     */
    public User(UserResult result) {
        id = StringUtils.toString(result.findAsString("id"));
        name = StringUtils.toString(result.findAsString("username"));
        realName = StringUtils.toString(result.findAsString("realname"));
        phone = StringUtils.toString(result.findAsString("telephone"));
        sex = result.findAsInt("sex");
        avator = StringUtils.toString(result.findAsString("avatar"));
        // The result of findVip goes through StringUtils.toInt to give the user type.
        userType = StringUtils.toInt(result.findVip());
    }

    public String getIdString() {
        return id;
    }

    public String getName() {
        // Falls back to the account name when no real name is set; e.g. an empty realName returns
        // name.
        return StringUtils.isEmpty(realName) ? name : realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public int getUserType() {
        return userType;
    }
}
