// Stand-in for Realm's io.realm.RealmSchema: the model classes of a store by name, and classes that a
// migration creates.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Realm realm;
    private final Map<String, RealmObjectSchema> created = new HashMap<>();

    RealmSchema(Realm realm) {
        this.realm = realm;
    }

    public RealmObjectSchema get(String className) {
        RealmObjectSchema schema = created.get(className);
        if (schema != null) {
            return schema;
        }
        synchronized (realm.store) {
            for (Class<?> clazz : realm.store.tables.keySet()) {
                if (clazz.getSimpleName().equals(className)) {
                    return new RealmObjectSchema(realm, clazz);
                }
            }
        }
        return null;
    }

    /**
     * Unlike Realm's create, which throws IllegalArgumentException for an empty class name, this
     * stub accepts any name, the empty one included.
     */
    public RealmObjectSchema create(String className) {
        if (get(className) != null) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(realm, null);
        created.put(className, schema);
        return schema;
    }
}
