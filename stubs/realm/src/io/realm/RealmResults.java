// Stand-in for Realm's io.realm.RealmResults: the live result of a query. It evaluates its query again
// whenever the store has changed since it last looked, and its change listeners hear of each commit
// that changes what it holds.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows = new ArrayList<>();
    private long version = -1;
    private boolean loaded;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        if (loaded && version != realm.store.version) {
            load();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean load() {
        synchronized (realm.store) {
            version = realm.store.version;
            rows = query.evaluate();
        }
        loaded = true;
        return true;
    }

    void loadAndNotify() {
        load();
        for (Realm.Listener listener : realm.store.listeners) {
            if (listener.owner == this) {
                deliver(listener.listener, OrderedCollectionChangeSet.State.INITIAL);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object listener, OrderedCollectionChangeSet.State state) {
        if (listener instanceof RealmChangeListener) {
            ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
        } else {
            ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener)
                    .onChange(this, new OrderedCollectionChangeSet(state));
        }
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * This stub has no frozen results and always answers false. Realm answers true for results
     * that belong to a frozen Realm.
     */
    public boolean isFrozen() {
        return false;
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public RealmQuery<E> where() {
        // As in Realm, a query on results runs on the results' own query, whether an async one has loaded yet or not.
        return new RealmQuery<>(realm, () -> loaded ? rows() : query.evaluate());
    }

    public RealmResults<E> sort(String field) {
        return where().sort(field).findAll();
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    public RealmResults<E> sort(String[] fields, Sort[] orders) {
        return where().sort(fields, orders).findAll();
    }

    public E first() {
        if (rows().isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public E first(E defaultValue) {
        return rows().isEmpty() ? defaultValue : rows.get(0);
    }

    public E last() {
        if (rows().isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    public E last(E defaultValue) {
        return rows().isEmpty() ? defaultValue : rows.get(rows.size() - 1);
    }

    public Number max(String field) {
        return where().max(field);
    }

    public Number min(String field) {
        return where().min(field);
    }

    public Number sum(String field) {
        return where().sum(field);
    }

    public Date maxDate(String field) {
        return where().maximumDate(field);
    }

    /** The rows as a JSON array of their @Expose fields. */
    public String asJSON() {
        // This stub serializes through Gson and skips fields without @Expose. Realm's asJSON
        // writes the fields from its own stored data and ignores that annotation.
        return new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(new ArrayList<>(rows()));
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E row : all) {
            realm.deleteObject((RealmModel) row);
        }
        return !all.isEmpty();
    }

    public boolean deleteFirstFromRealm() {
        if (rows().isEmpty()) {
            return false;
        }
        realm.deleteObject((RealmModel) rows.get(0));
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (rows().isEmpty()) {
            return false;
        }
        realm.deleteObject((RealmModel) rows.get(rows.size() - 1));
        return true;
    }

    public void deleteFromRealm(int location) {
        realm.deleteObject((RealmModel) rows().get(location));
    }

    // ---- listeners ----

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        register(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        register(listener);
    }

    private void register(Object listener) {
        final String[] seen = {Realm.fingerprint(this)};
        realm.addListener(new Realm.Listener(this, listener, () -> {
            if (!loaded) {
                return;
            }
            load();
            String now = Realm.fingerprint(rows);
            if (!now.equals(seen[0])) {
                seen[0] = now;
                deliver(listener, OrderedCollectionChangeSet.State.UPDATE);
            }
        }));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.removeListener(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.removeListener(this, null);
    }

    @Override
    public boolean add(E e) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }
}
