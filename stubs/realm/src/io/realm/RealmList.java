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

    /** As in Realm, an unmanaged object put into a stored list is stored (or updates its row) first. */
    @SuppressWarnings("unchecked")
    private E stored(E object) {
        if (realm == null || !(object instanceof RealmObject) || ((RealmObject) object).realm != null) return object;
        return (E) getRealm().copyToRealmOrUpdate((RealmModel) object);
    }

    @Override
    public boolean add(E object) {
        return super.add(stored(object));
    }

    @Override
    public void add(int index, E object) {
        super.add(index, stored(object));
    }

    @Override
    public E set(int index, E object) {
        return super.set(index, stored(object));
    }

    @Override
    public boolean addAll(Collection<? extends E> objects) {
        for (E object : objects) add(object);
        return !objects.isEmpty();
    }

    @Override
    public boolean isManaged() {
        return realm != null;
    }

    /** The Realm of the object that holds this list; null for a list that is not stored. */
    public Realm getRealm() {
        if (realm != null && realm.isClosed()) realm = realm.sameStore();
        return realm;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, this);
    }
}
