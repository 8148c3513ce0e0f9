// Stand-in for Realm's io.realm.RealmObjectSchema: the fields of one model class, as a migration changes them.
package io.realm;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final Realm realm;
    private final Class<?> clazz;
    private final Map<String, Object> fields = new HashMap<>();

    RealmObjectSchema(Realm realm, Class<?> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        if (clazz != null) {
            for (Field field : Realm.fields(clazz)) {
                fields.put(field.getName(), field.getType());
            }
        }
    }

    /**
     * This stub ignores the attributes, unlike Realm, which applies each one, such as a primary
     * key, an index or required, to the new field.
     */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        if (fields.containsKey(name)) {
            throw new IllegalArgumentException("Field already exists in '" + clazz + "': " + name);
        }
        fields.put(name, type);
        return this;
    }

    /**
     * The schema argument is ignored here, while Realm records it as the class that the new link
     * points to.
     */
    public RealmObjectSchema addRealmObjectField(String name, RealmObjectSchema schema) {
        return addField(name, RealmObject.class);
    }

    public RealmObjectSchema addRealmListField(String name, RealmObjectSchema schema) {
        return addField(name, RealmList.class);
    }

    public RealmObjectSchema addRealmListField(String name, Class<?> type) {
        return addField(name, RealmList.class);
    }

    public RealmObjectSchema removeField(String name) {
        if (fields.remove(name) == null) {
            throw new IllegalStateException("Field name doesn't exist: " + name);
        }
        return this;
    }

    /** Applies the function to every stored object of the class. */
    public RealmObjectSchema transform(Function function) {
        if (clazz != null) {
            for (Object object : realm.rows(clazz)) {
                function.apply(new DynamicRealmObject(object));
            }
        }
        return this;
    }
}
