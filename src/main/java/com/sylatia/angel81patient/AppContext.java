/*
 * Application subclass that keeps a static handle to itself, sets up the image loader and the API
 * client once at process start, and owns the logged-in user. The user is cached in memory and
 * backed by a JSON string in a private SharedPreferences file whose file name and key are both
 * Config.LOGINED_USER. getLoginUser reloads from that file only while the cache is empty, and
 * saveLoginUser or clearLogin update both places together.
 */
package com.sylatia.angel81patient;

import android.app.Application;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.angel81patient.bean.User;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.haoxilib.utils.StringUtils;

public class AppContext extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application has been
     * created.
     */
    private static AppContext sInstance;

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    /** 最近一次定位结果，下单时读取 */
    public static AMapLocation mLocation;

    private User loginUser;

    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Initialised here once so every screen can use the shared ImageLoader without its own
        // setup.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 接口地址可由系统属性 api.url 指定
        HaoConnect.init(System.getProperty("api.url", Config.API_URL), Config.CLIENT_INFO);
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(Config.LOGINED_USER, MODE_PRIVATE);
    }

    /** 已登录用户，未登录时为 null */
    public User getLoginUser() {
        // Lazy load: a missing or empty entry leaves the result null, and JSON that Gson cannot
        // parse is swallowed, also giving null.
        if (loginUser == null) {
            String json = prefs().getString(Config.LOGINED_USER, null);
            if (!StringUtils.isEmpty(json)) {
                try {
                    loginUser = new Gson().fromJson(json, User.class);
                } catch (Exception e) {
                    loginUser = null;
                }
            }
        }
        return loginUser;
    }

    public void saveLoginUser(User user) {
        loginUser = user;
        // Writes synchronously with commit; a null user stores a null string under the key.
        prefs().edit().putString(Config.LOGINED_USER, user == null ? null : new Gson().toJson(user)).commit();
    }

    public boolean isLogined() {
        User user = getLoginUser();
        // Logged in means a cached or stored user whose id is non-empty and not the string "0";
        // e.g. a stored user with id "0" counts as logged out.
        return user != null && !StringUtils.isEmpty(user.getIdString()) && !"0".equals(user.getIdString());
    }

    public void clearLogin() {
        loginUser = null;
        prefs().edit().remove(Config.LOGINED_USER).commit();
    }
}
