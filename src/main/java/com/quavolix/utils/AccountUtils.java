/*
 * Keeps the signed-in user in a static field loaded from the "wax:username" and "wax:token"
 * preferences. init must run before getUser, setUser, isLogged or logout, which all dereference
 * user; setUser and logout write the same keys back, and logout also restarts the app.
 */
package com.quavolix.utils;

import android.app.Activity;

import com.pixplicity.easyprefs.library.Prefs;

public class AccountUtils {

    public static User user;

    /**
     * Used only for its side effect of replacing the static user.
     */
    public AccountUtils() {
        user = new User();
        user.username = Prefs.getString("wax:username", null);
        user.token = Prefs.getString("wax:token", null);
        System.out.println(user);
    }

    public static void init() {
        if (user == null)
            new AccountUtils();
    }

    public static void setUser(String username, String token) {
        user.username = username;
        user.token = token;
        Prefs.putString("wax:username", username);
        Prefs.putString("wax:token", token);
    }

    public static User getUser() {
        return user;
    }

    public static boolean isLogged() {
        return user.token != null;
    }

    public static void logout(Activity activity) {
        user.username = null;
        user.token = null;
        Prefs.remove("wax:username");
        Prefs.remove("wax:token");
        ActivityUtils.restartApp(activity);
    }

    public class User {
        public String token, username;
    }
}
