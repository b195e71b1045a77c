/*
 * Reads and writes one private SharedPreferences file: the login fields with a logged-in flag, and
 * the GCM registration id together with the app version it was stored under. Each getInstance call
 * builds a new wrapper, so separate instances share only the file. Writes use apply, which updates
 * the in-memory values at once and writes to disk in the background, so a read right after a store
 * already sees the new value.
 */
package com.jalnelin.princess.messenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class keeps the logged-in user and the GCM registration id in the shared preferences.
 */
public class PersistentData {

    private static final String PREFERENCES = "PrincessMessenger";
    private static final String USER_NAME = "userName";
    private static final String PASSWORD = "password";
    private static final String MAIL = "mail";
    private static final String LOGGED_IN = "loggedIn";
    private static final String REGISTRATION_ID = "registrationId";
    private static final String APP_VERSION = "appVersion";

    private final SharedPreferences preferences;

    private PersistentData(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call; the wrapper keeps only the preferences, not the context
     * it was given.
     */
    public static PersistentData getInstance(Context context) {
        return new PersistentData(context.getApplicationContext());
    }

    public void storeUserLoggedInData(String userName, String password, String mail) {
        preferences.edit().putString(USER_NAME, userName).putString(PASSWORD, password)
                .putString(MAIL, mail).putBoolean(LOGGED_IN, true).apply();
    }

    /**
     * Removes all four login keys, so getLoginStatus falls back to false and the name and password
     * fall back to null; the registration id and its version stay.
     */
    public void clearUserLoggedInData() {
        preferences.edit().remove(USER_NAME).remove(PASSWORD).remove(MAIL).remove(LOGGED_IN).apply();
    }

    public boolean getLoginStatus() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, null);
    }

    public String getPassword() {
        return preferences.getString(PASSWORD, null);
    }

    public void storeRegistrationId(String registrationId, int appVersion) {
        preferences.edit().putString(REGISTRATION_ID, registrationId).putInt(APP_VERSION, appVersion).apply();
    }

    /**
     * @return the registration id stored for this app version, or null.
     */
    public String getRegistrationId(int appVersion) {
        // Integer.MIN_VALUE marks a missing version. A fresh install, or an id stored under an
        // older version code such as 3 when the app now runs as 4, gives null, and
        // BaseActivity.onCreate then starts a new registration.
        if (preferences.getInt(APP_VERSION, Integer.MIN_VALUE) != appVersion) {
            return null;
        }
        return preferences.getString(REGISTRATION_ID, null);
    }
}
