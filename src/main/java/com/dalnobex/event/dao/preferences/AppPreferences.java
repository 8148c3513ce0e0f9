/*
 * Reads and writes app-wide settings in the same SharedPreferences file as EditionPreferences, and
 * exposes that EditionPreferences for edition-scoped values. Getters fall back to defaults when a
 * key is unset: 0 for ints, false for flags, an empty string for the storage URL and FCM token,
 * and null for getString(key). Each setter writes one key through apply. The new value is
 * therefore seen by later reads at once, while the disk write happens in the background.
 */
package com.dalnobex.event.dao.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the selected edition, the storage URL of its files, the user's registration
 * and exhibitor ids, which tutorials were shown and which editions were downloaded. They share one
 * file with EasyPreference, under the same keys.
 */
public class AppPreferences {

    private final SharedPreferences preferences;
    private final EditionPreferences editionPreferences;

    public AppPreferences(Context context) {
        // Both objects open EditionPreferences.FILE, so a key written through either one is seen
        // by the other. Reusing a key name here therefore overwrites the other class's value.
        preferences = context.getSharedPreferences(EditionPreferences.FILE, Context.MODE_PRIVATE);
        editionPreferences = new EditionPreferences(context);
    }

    public EditionPreferences getEditionPreferences() {
        return editionPreferences;
    }

    /**
     * Each call returns a new Editor, and its changes take effect only once the caller calls apply
     * or commit on it.
     */
    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /**
     * Returns null when the key is unset, unlike the two-argument form, which returns the caller's
     * default.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * The edition_id key, read through EditionPreferences, is a different key from
     * selected_app_edition_id below, so the two ids can hold different values.
     */
    public int getEditionId() {
        return editionPreferences.getEditionId();
    }

    public int getActiveAppEditionId() {
        return preferences.getInt("selected_app_edition_id", 0);
    }

    public void setActiveAppEditionId(int appEditionId) {
        preferences.edit().putInt("selected_app_edition_id", appEditionId).apply();
    }

    public String getStorageUrl() {
        return preferences.getString("storage_url", "");
    }

    public int getExhibitorId() {
        return preferences.getInt("exhibitor_id", 0);
    }

    public int getRegistrationNumber() {
        return preferences.getInt("reg_no", 0);
    }

    public boolean isLoggedIn() {
        return editionPreferences.isUserLoggedIn();
    }

    public String getFcmToken() {
        return preferences.getString("fcm_token", "");
    }

    public void setFcmToken(String fcmToken) {
        preferences.edit().putString("fcm_token", fcmToken).apply();
    }

    /**
     * The key is built per app edition; for id 7 the flag is stored as data_downloaded_7, so each
     * edition keeps its own downloaded state.
     */
    public boolean isDataDownloaded(int appEditionId) {
        return preferences.getBoolean("data_downloaded_" + appEditionId, false);
    }

    public void setDataDownloaded(int appEditionId, boolean downloaded) {
        preferences.edit().putBoolean("data_downloaded_" + appEditionId, downloaded).apply();
    }

    /**
     * Builds the key from the tutorial name; for example, agenda becomes agenda_tutorial_shown.
     * All the public tutorial methods below go through this pair.
     */
    private boolean shown(String tutorial) {
        return preferences.getBoolean(tutorial + "_tutorial_shown", false);
    }

    private void setShown(String tutorial, boolean shown) {
        preferences.edit().putBoolean(tutorial + "_tutorial_shown", shown).apply();
    }

    public boolean isEditProfileTutorialShown() {
        return shown("edit_profile");
    }

    public void setEditProfileTutorialShown(boolean shown) {
        setShown("edit_profile", shown);
    }

    public boolean isAddProdTutorialShown() {
        return shown("add_product");
    }

    public void setAddProdTutorialShown(boolean shown) {
        setShown("add_product", shown);
    }

    public boolean isFavExTutorialShown() {
        return shown("favorite_exhibitor");
    }

    public void setFavExTutorialShown(boolean shown) {
        setShown("favorite_exhibitor", shown);
    }

    public boolean isFavProdTutorialShown() {
        return shown("favorite_product");
    }

    public void setFavProdTutorialShown(boolean shown) {
        setShown("favorite_product", shown);
    }

    public boolean isAgendaTutorialShown() {
        return shown("agenda");
    }

    public void setAgendaTutorialShown(boolean shown) {
        setShown("agenda", shown);
    }

    /**
     * Uses the same key scheme as the others and gives session_scan_tutorial_shown, even though
     * this pair's method names lack the word Tutorial.
     */
    public boolean isSessionScanShown() {
        return shown("session_scan");
    }

    public void setSessionScanShown(boolean shown) {
        setShown("session_scan", shown);
    }

    public boolean isSessionTutorialShown() {
        return shown("session");
    }

    public void setSessionTutorialShown(boolean shown) {
        setShown("session", shown);
    }

    public boolean isEditButtonTutorialShown() {
        return shown("edit_button");
    }

    public void setEditButtonTutorialShown(boolean shown) {
        setShown("edit_button", shown);
    }
}
