package com.dalnobex.event.helper.mvp;

import io.realm.RealmModel;

/**
 * Receives a Realm list that a DAO has loaded, with its section headers.
 */
public interface IPassSectionsRealmListWithBackLinked<S, T extends RealmModel> {

    void handleData(PassSectionsRealmListWithBackLink<S, T> response);
}
