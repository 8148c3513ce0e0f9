// Stand-in for Realm's io.realm.OrderedRealmCollection: what RealmList and RealmResults share.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean isManaged();

    boolean isValid();

    RealmQuery<E> where();
}
