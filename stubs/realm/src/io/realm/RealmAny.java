// Stand-in for Realm's io.realm.RealmAny: a value of any supported type, used as a query argument.
package io.realm;

public class RealmAny {
    private final Object value;

    private RealmAny(Object value) {
        this.value = value;
    }

    public static RealmAny valueOf(Integer value) {
        return new RealmAny(value);
    }

    public static RealmAny valueOf(Long value) {
        return new RealmAny(value);
    }

    public static RealmAny valueOf(Boolean value) {
        return new RealmAny(value);
    }

    public static RealmAny valueOf(String value) {
        return new RealmAny(value);
    }

    public static RealmAny nullValue() {
        return new RealmAny(null);
    }

    public boolean isNull() {
        return value == null;
    }

    Object value() {
        return value;
    }
}
