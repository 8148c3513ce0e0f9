// Stand-in for Realm's io.realm.RealmObject: the base of the app's stored models. An object is managed
// once a Realm stores it; the stand-in keeps it in memory (see Realm).
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;
    transient boolean deleted;

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).realm != null;
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).deleted;
    }

    public static void deleteFromRealm(RealmModel object) {
        if (object instanceof RealmObject && ((RealmObject) object).realm != null) {
            ((RealmObject) object).realm.deleteObject(object);
        }
    }

    /** Hears of each commit that changes this object's fields, or deletes it. */
    public static <E extends RealmModel> void addChangeListener(final E object, final RealmChangeListener<E> listener) {
        final RealmObject managed = (RealmObject) object;
        if (managed.realm == null) {
            throw new IllegalArgumentException("Only valid managed objects can be listened to.");
        }
        final Realm realm = managed.realm;
        final String[] seen = {Realm.fingerprint(Collections.singletonList(object))};
        realm.addListener(new Realm.Listener(object, listener, () -> {
            String now = managed.deleted ? "" : Realm.fingerprint(Collections.singletonList(object));
            if (!now.equals(seen[0])) {
                seen[0] = now;
                listener.onChange(object);
            }
        }));
    }

    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        Realm realm = ((RealmObject) object).realm;
        if (realm != null) {
            realm.removeListener(object, listener);
        }
    }

    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        removeChangeListener(object, null);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        removeChangeListener((E) this, listener);
    }

    public final void removeAllChangeListeners() {
        removeAllChangeListeners(this);
    }

    /** The Realm that stores this object, or null while it is unmanaged. */
    public Realm getRealm() {
        // Objects are shared by every instance of their store: one that a closed instance stored
        // answers to a new instance of the same store.
        if (realm != null && realm.isClosed()) realm = realm.sameStore();
        return realm;
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }
}
