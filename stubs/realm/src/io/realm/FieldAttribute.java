// Stand-in for Realm's io.realm.FieldAttribute (schema field flags used by migrations).
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
