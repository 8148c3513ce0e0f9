// Stand-in for Realm's io.realm.DynamicRealm: the untyped view of a store that a RealmMigration gets.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Realm realm) {
        this.schema = new RealmSchema(realm);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
