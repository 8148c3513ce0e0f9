/*
 * Keeps the current edition's session state in one private SharedPreferences file named by FILE.
 * Unset keys read as an empty token, an id of 0 and false flags. The one exception is
 * notifications, which read as enabled until set otherwise. Setters write through apply, so later
 * reads see the value at once.
 */
package com.dalnobex.event.dao.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The selected edition's session settings: its event and edition ids, the user's token and whether
 * the user is logged in or a guest. They share one file with EasyPreference, under the same keys.
 */
public class EditionPreferences {

    /**
     * Package-private so that AppPreferences opens this same file. Changing the name moves both
     * classes to a new, empty file, where every getter returns its default.
     */
    static final String FILE = "easy_preference";

    private final SharedPreferences preferences;

    public EditionPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public int getEventId() {
        return preferences.getInt("event_id", 0);
    }

    public void setEventId(int eventId) {
        preferences.edit().putInt("event_id", eventId).apply();
    }

    public int getEditionId() {
        return preferences.getInt("edition_id", 0);
    }

    public void setEditionId(int editionId) {
        preferences.edit().putInt("edition_id", editionId).apply();
    }

    public boolean isGuestUser() {
        return preferences.getBoolean("is_guest_user", false);
    }

    /**
     * Both login flags are only read here; their defaults mean a user counts as neither logged in
     * nor a guest until they are set.
     */
    public boolean isUserLoggedIn() {
        return preferences.getBoolean("is_user_logged_in", false);
    }

    public boolean getTermsNoShowAgain() {
        return preferences.getBoolean("terms_no_show_again", false);
    }

    public void setTermsNoShowAgain(boolean noShowAgain) {
        preferences.edit().putBoolean("terms_no_show_again", noShowAgain).apply();
    }

    public boolean isNotificationEnabled() {
        return preferences.getBoolean("is_notification_enabled", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean("is_notification_enabled", enabled).apply();
    }

    /**
     * A generic int read on the shared file for keys without a named getter; the caller chooses
     * the default.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
