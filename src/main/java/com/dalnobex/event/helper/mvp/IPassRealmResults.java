package com.dalnobex.event.helper.mvp;

/**
 * Receives live Realm results that a DAO has queried.
 */
public interface IPassRealmResults<T> {

    void handleData(PassRealmResults<T> response);
}
