package com.zalnevel.ppshark.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.ui.main.model.UserModel;

/**
 * The signed-in account: phone, password, access token, login type (1 account, 2 guest) and the
 * user JSON of getUserInfo, kept in SharedPreferences so they survive a restart.
 */
public class UserManager {
    private static final String PREFS_NAME = "user_manager";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER = "user";

    private static UserManager instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private UserManager(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The store follows the application context, so a new application (a new test) gets its own.
     */
    public static synchronized UserManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new UserManager(appContext);
        }
        return instance;
    }

    public void saveUser(String phone, String password, String accessToken, int loginType) {
        preferences.edit()
                .putString(KEY_PHONE, phone)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_TOKEN, accessToken)
                .putInt(KEY_LOGIN_TYPE, loginType)
                .apply();
    }

    /**
     * Stores the user JSON as getUserInfo returned it.
     */
    public void saveUser(String userJson) {
        preferences.edit().putString(KEY_USER, userJson).apply();
    }

    /**
     * An empty model until a user JSON has been saved.
     */
    public UserModel getUser() {
        String json = preferences.getString(KEY_USER, null);
        if (json == null || json.isEmpty()) {
            return new UserModel();
        }
        return JSON.parseObject(json, UserModel.class);
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, "");
    }

    /**
     * The login type: 1 account, 2 guest, 0 when nobody has logged in.
     */
    public int getUserType() {
        return preferences.getInt(KEY_LOGIN_TYPE, 0);
    }

    public void logout() {
        preferences.edit().clear().apply();
    }
}
