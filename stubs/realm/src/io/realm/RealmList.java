// Stand-in for Realm's io.realm.RealmList: a list field of a stored model (of models or of plain values).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    transient Realm realm;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        for (E object : objects) {
            add(object);
        }
    }

    RealmList(Collection<? extends E> objects, Realm realm) {
        super(objects);
        this.realm = realm;
    }

    @Override
    public boolean isManaged() {
        return realm != null;
    }

    /** The Realm of the object that holds this list; null for a list that is not stored. */
    public Realm getRealm() {
        return realm;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, this);
    }
}
