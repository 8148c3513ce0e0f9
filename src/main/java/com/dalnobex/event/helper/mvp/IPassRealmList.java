package com.dalnobex.event.helper.mvp;

import io.realm.RealmModel;

/**
 * Receives a Realm list that a DAO has loaded.
 */
public interface IPassRealmList<T extends RealmModel> {

    void handleData(PassRealmList<T> response);
}
