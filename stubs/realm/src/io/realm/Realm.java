// Stand-in for Realm's io.realm.Realm. Realm's native core does not load on a desktop JVM, so this keeps
// each configuration's objects in memory (one store per Realm file name, emptied when Realm.init sees a new
// app files folder, as on a new install): tables of managed objects per model
// class, primary keys updated in place, transactions that commit or cancel, and change listeners that are
// posted to the registering thread's looper after each commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Instances may be used on any thread here, while Realm throws IllegalStateException when an
 * instance is used on a thread other than the one that opened it. Realm's getInstance also hands
 * back one cached, reference-counted instance per thread, where this stub makes a new instance on
 * every call.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** One in-memory store for each file name; every Realm instance of that name shares it. */
    static final class Store {
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        final List<Listener> listeners = new CopyOnWriteArrayList<>();
        long version;
        int instances;
        Map<Class<?>, List<RealmModel>> rollback;
    }

    /** A change listener and the looper of the thread that registered it. */
    static final class Listener {
        final Object owner;
        final Object listener;
        final Handler handler;
        final Runnable onCommit;

        Listener(Object owner, Object listener, Runnable onCommit) {
            Looper looper = Looper.myLooper();
            this.owner = owner;
            this.listener = listener;
            // On a thread without a looper the listener is still registered but is never called in
            // this stub, whereas Realm's addChangeListener throws IllegalStateException on such a
            // thread.
            this.handler = looper != null ? new Handler(looper) : null;
            this.onCommit = onCommit;
        }
    }

    static Context applicationContext;
    private static java.io.File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final RealmConfiguration configuration;
    final Store store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        java.io.File dir = applicationContext.getFilesDir();
        if (filesDir != null && !filesDir.equals(dir)) {
            synchronized (STORES) {
                for (Store store : STORES.values()) {
                    synchronized (store) {
                        store.tables.clear();
                        store.listeners.clear();
                        store.version++;
                    }
                }
            }
        }
        filesDir = dir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            configuration = new RealmConfiguration.Builder().build();
            setDefaultConfiguration(configuration);
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        synchronized (STORES) {
            Store store = STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new Store());
            store.instances++;
            return new Realm(configuration, store);
        }
    }

    /** Another instance on this instance's store, for a background thread. */
    Realm sameStore() {
        synchronized (STORES) {
            store.instances++;
            return new Realm(configuration, store);
        }
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.getRealmFileName());
            return store == null ? 0 : store.instances;
        }
    }

    /** Nothing to compact in memory; true as the store is always usable. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        // Realm compacts the file and can return false when that fails; this stub does no work and
        // always answers true.
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            synchronized (STORES) {
                store.instances--;
            }
        }
    }

    /** The in-memory store is always current. */
    public void refresh() {
    }

    public boolean isEmpty() {
        synchronized (store) {
            for (List<RealmModel> table : store.tables.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    // ---- transactions ----

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        store.writeLock.lock();
        if (store.writeLock.getHoldCount() > 1) {
            store.writeLock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (store) {
            Map<Class<?>, List<RealmModel>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : store.tables.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            store.rollback = copy;
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.rollback = null;
            store.version++;
        }
        store.writeLock.unlock();
        for (Listener listener : store.listeners) {
            if (listener.handler != null) {
                listener.handler.post(listener.onCommit);
            }
        }
    }

    /** Puts back the rows that the transaction added or deleted. */
    public void cancelTransaction() {
        checkInTransaction();
        // Field values that were written on managed objects during the transaction stay as written
        // in this stub, while Realm discards every change the transaction made, not only added or
        // deleted rows.
        synchronized (store) {
            for (List<RealmModel> table : store.tables.values()) {
                for (RealmModel object : table) {
                    ((RealmObject) object).realm = null;
                }
            }
            store.tables.clear();
            store.tables.putAll(store.rollback);
            for (List<RealmModel> table : store.tables.values()) {
                for (RealmModel object : table) {
                    ((RealmObject) object).realm = this;
                    ((RealmObject) object).deleted = false;
                }
            }
            store.rollback = null;
            store.version++;
        }
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /** Runs the transaction on its own thread; the callbacks come back on this thread's looper. */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper();
        // Realm throws IllegalStateException when callbacks are given on a thread without a
        // looper, and it runs the transaction on a shared thread pool. This stub instead runs each
        // transaction on a new thread, and without a looper it calls the callbacks on that thread.
        final Handler handler = looper != null ? new Handler(looper) : null;
        final RealmAsyncTask task = new RealmAsyncTask();
        Thread thread = new Thread(() -> {
            Realm background = sameStore();
            Throwable failure = null;
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                background.close();
            }
            final Throwable error = failure;
            Runnable callback = () -> {
                if (task.isCancelled()) {
                    return;
                }
                if (error == null && onSuccess != null) {
                    onSuccess.onSuccess();
                } else if (error != null && onError != null) {
                    onError.onError(error);
                }
            };
            if (handler != null) {
                handler.post(callback);
            } else {
                callback.run();
            }
        }, "realm-async-transaction");
        task.thread = thread;
        thread.start();
        return task;
    }

    // ---- queries ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> void delete(Class<E> clazz) {
        checkInTransaction();
        synchronized (store) {
            List<RealmModel> table = store.tables.remove(clazz);
            if (table != null) {
                for (RealmModel object : table) {
                    ((RealmObject) object).deleted = true;
                    ((RealmObject) object).realm = null;
                }
            }
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (store) {
            for (Class<?> clazz : new ArrayList<>(store.tables.keySet())) {
                delete(clazz.asSubclass(RealmModel.class));
            }
        }
    }

    void deleteObject(RealmModel object) {
        checkInTransaction();
        synchronized (store) {
            List<RealmModel> table = store.tables.get(object.getClass());
            if (table != null) {
                table.remove(object);
            }
            ((RealmObject) object).deleted = true;
            ((RealmObject) object).realm = null;
        }
    }

    /** The rows of one model class as they are now. */
    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        synchronized (store) {
            List<RealmModel> table = store.tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    // ---- storing ----

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        // The import flags are ignored in this stub; in Realm, CHECK_SAME_VALUES_BEFORE_SET skips
        // writing fields whose value is unchanged.
        checkInTransaction();
        return manage(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealm(object));
        }
        return managed;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkInTransaction();
        return manage(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insert(object);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        // Realm refuses this call for a class with a primary key and points to createObject(Class,
        // Object). This stub adds the object anyway, with whatever value the constructor leaves in
        // its key field, and never checks that key against existing rows.
        E object = newInstance(clazz);
        synchronized (store) {
            store.tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
        }
        attach(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = newInstance(clazz);
        try {
            primaryKey(clazz).set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return copyToRealm(object);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> E copyFromRealm(E object, int maxDepth) {
        // Realm accepts only valid managed objects and a maxDepth of zero or more, and throws
        // IllegalArgumentException otherwise. This stub copies any object, unmanaged or deleted,
        // and a negative depth acts like zero, so links come back null.
        return detach(object, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        return copyFromRealm(objects, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects, int maxDepth) {
        List<E> copies = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            copies.add(detach(object, maxDepth, done));
        }
        return copies;
    }

    /** Stores a copy of the object (and of the objects it links), or updates the row with its primary key. */
    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E manage(E object, boolean update, Map<Object, Object> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object instanceof RealmObject && ((RealmObject) object).realm != null
                && ((RealmObject) object).realm.store == store) {
            return object;
        }
        Object seen = done.get(object);
        if (seen != null) {
            return (E) seen;
        }
        Class<? extends RealmModel> clazz = object.getClass();
        Field key = primaryKey(clazz);
        E target = null;
        synchronized (store) {
            List<RealmModel> table = store.tables.computeIfAbsent(clazz, c -> new ArrayList<>());
            if (key != null) {
                Object value = read(key, object);
                for (RealmModel row : table) {
                    if (Objects.equals(read(key, row), value)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + value);
                        }
                        target = (E) row;
                        break;
                    }
                }
            }
            if (target == null) {
                target = (E) newInstance(clazz);
                table.add(target);
            }
        }
        done.put(object, target);
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(LinkingObjects.class)) {
                continue;
            }
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = manage((RealmModel) value, true, done);
            } else if (value instanceof RealmList) {
                List<Object> items = new ArrayList<>();
                for (Object item : (RealmList<?>) value) {
                    items.add(item instanceof RealmModel ? manage((RealmModel) item, true, done) : item);
                }
                value = new RealmList<>(items, this);
            }
            write(field, target, value);
        }
        attach(target);
        return target;
    }

    /** Marks a stored object managed, and gives its backlink fields live results of the objects that link to it. */
    private void attach(RealmModel object) {
        ((RealmObject) object).realm = this;
        ((RealmObject) object).deleted = false;
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(LinkingObjects.class)) {
                write(field, object, backlinks(object, field));
            } else if (RealmList.class.isAssignableFrom(field.getType()) && read(field, object) != null) {
                ((RealmList<?>) read(field, object)).realm = this;
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private RealmResults<?> backlinks(final RealmModel object, Field field) {
        final Class parent = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        final String link = field.getAnnotation(LinkingObjects.class).value();
        RealmQuery query = new RealmQuery(this, parent);
        query.linkingTo(link, object);
        return query.findAll();
    }

    @SuppressWarnings("unchecked")
    private <E> E detach(E object, int depth, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object seen = done.get(object);
        if (seen != null) {
            return (E) seen;
        }
        E copy = (E) newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(LinkingObjects.class)) {
                continue;
            }
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = depth > 0 ? detach(value, depth - 1, done) : null;
            } else if (value instanceof RealmList) {
                RealmList<Object> items = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    if (!(item instanceof RealmModel)) {
                        items.add(item);
                    } else if (depth > 0) {
                        items.add(detach(item, depth - 1, done));
                    }
                }
                value = items;
            }
            write(field, copy, value);
        }
        return copy;
    }

    // ---- listeners ----

    public void addChangeListener(final RealmChangeListener<Realm> listener) {
        store.listeners.add(new Listener(this, listener, () -> listener.onChange(this)));
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        removeListener(this, null);
    }

    void addListener(Listener listener) {
        store.listeners.add(listener);
    }

    void removeListener(Object owner, Object listener) {
        for (Listener registered : store.listeners) {
            if (registered.owner == owner && (listener == null || registered.listener == listener)) {
                store.listeners.remove(registered);
            }
        }
    }

    /** What a listener compares to tell whether objects changed: their identities and field values. */
    static String fingerprint(List<?> objects) {
        StringBuilder print = new StringBuilder();
        for (Object object : objects) {
            print.append(System.identityHashCode(object)).append('{');
            if (object instanceof RealmModel) {
                for (Field field : fields(object.getClass())) {
                    Object value = read(field, object);
                    if (value instanceof RealmModel) {
                        value = System.identityHashCode(value);
                    } else if (value instanceof Collection) {
                        StringBuilder items = new StringBuilder("[");
                        for (Object item : (Collection<?>) value) {
                            items.append(item instanceof RealmModel ? System.identityHashCode(item) : item).append(',');
                        }
                        value = items.append(']');
                    }
                    print.append(value).append(';');
                }
            }
            print.append('}');
        }
        return print.toString();
    }

    public RealmSchema getSchema() {
        return new RealmSchema(this);
    }

    // ---- reflection over the model classes ----

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Ignore.class) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            if (value != null || !field.getType().isPrimitive()) {
                field.set(object, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A model class needs a constructor without arguments: " + clazz, e);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
