package com.dalnobex.event.helper.mvp;

import android.database.sqlite.SQLiteDatabase;

import com.dalnobex.event.dao.preferences.AppPreferences;
import com.dalnobex.event.dao.preferences.EditionPreferences;

/**
 * What the data access objects need from the screen that runs them: strings, settings, the
 * network state and the local SQL database.
 */
public interface IDataManager {

    String getStringRes(int resId);

    AppPreferences getAppPreferenceManager();

    EditionPreferences getEditionPreferences();

    boolean isNetworkConnected();

    SQLiteDatabase getSQLiteDatabase();

    String getAppUniqueId();
}
