/*
 * Maps the RMCpdConfiguration model onto one row of a Realm table, so that each getter and setter
 * reads or writes a column of the row held in proxyState, through column keys cached in a
 * ColumnInfo. Static helpers give the expected schema of seven columns with editionId as the
 * integer primary key; they also build managed objects from a JSONObject or a JSON stream, copy or
 * update plain objects into a Realm, bulk-insert through native table calls, and make detached
 * copies. proxyState is assigned only in realm$injectObjectContext, from the thread-local
 * BaseRealm.objectContext, so each creator here fills that context just before constructing a
 * proxy and clears it afterwards. Most paths look up editionId first and then reuse the matching
 * row, overwrite it, or reject it as a duplicate.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.dalnobex.event.networking.response.authapp.RMCpdConfiguration;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of the model: it overrides every accessor, so values live in the database row
 * and not in Java fields of the model.
 */
public class com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy extends RMCpdConfiguration
        implements RealmObjectProxy, com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface {

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance
     * each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy, taken from the object context; stays null until
     * realm$injectObjectContext has run, and every accessor dereferences it.
     */
    private RMCpdConfigurationColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields; while it is null the context
     * has not been injected, which realm$injectObjectContext checks so it runs only once.
     */
    private ProxyState<RMCpdConfiguration> proxyState;

    /**
     * Caches the native key of each persisted column so accessors need no lookup by name; its
     * seven keys match the seven properties declared in createExpectedObjectSchemaInfo, and the
     * two must change together.
     */
    static final class RMCpdConfigurationColumnInfo extends ColumnInfo {
        long editionIdColKey;
        long sessionBasedColKey;
        long lectureBasedColKey;
        long multipleCodeColKey;
        long cpdTypeColKey;
        long single_multipleColKey;
        long sessionOrLectureColKey;

        /**
         * Resolves each key by column name in the "RMCpdConfiguration" object schema; super(7)
         * sizes the base for seven columns.
         */
        RMCpdConfigurationColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RMCpdConfiguration");
            this.editionIdColKey = addColumnDetails("editionId", "editionId", objectSchemaInfo);
            this.sessionBasedColKey = addColumnDetails("sessionBased", "sessionBased", objectSchemaInfo);
            this.lectureBasedColKey = addColumnDetails("lectureBased", "lectureBased", objectSchemaInfo);
            this.multipleCodeColKey = addColumnDetails("multipleCode", "multipleCode", objectSchemaInfo);
            this.cpdTypeColKey = addColumnDetails("cpdType", "cpdType", objectSchemaInfo);
            this.single_multipleColKey = addColumnDetails("single_multiple", "single_multiple", objectSchemaInfo);
            this.sessionOrLectureColKey = addColumnDetails("sessionOrLecture", "sessionOrLecture", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base takes the mutability flag, then copy(src, this) brings over
         * each cached key.
         */
        RMCpdConfigurationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Makes a copy of these keys with the requested mutability, by way of the copy
         * constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RMCpdConfigurationColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RMCpdConfigurationColumnInfo src = (RMCpdConfigurationColumnInfo) rawSrc;
            final RMCpdConfigurationColumnInfo dst = (RMCpdConfigurationColumnInfo) rawDst;
            dst.editionIdColKey = src.editionIdColKey;
            dst.sessionBasedColKey = src.sessionBasedColKey;
            dst.lectureBasedColKey = src.lectureBasedColKey;
            dst.multipleCodeColKey = src.multipleCodeColKey;
            dst.cpdTypeColKey = src.cpdTypeColKey;
            dst.single_multipleColKey = src.single_multipleColKey;
            dst.sessionOrLectureColKey = src.sessionOrLectureColKey;
        }
    }

    private static final String NO_ALIAS = "";

    /**
     * Ends the construction phase, after which the setters stop using default-value writes and go
     * through the validity-checked path; proxyState must already be set here, or this line throws
     * NullPointerException.
     */
    com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes the injection happen once; a second call keeps the first realm and row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that the creators in this class fill just before they
        // construct a proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RMCpdConfigurationColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RMCpdConfiguration>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters called during construction write their value
        // to the row at all; the excluded-field list is carried over with it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$editionId() {
        // Checks that the realm is still usable before reading; the column is stored as a long and
        // cast to int, so a stored value outside the int range would be truncated.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.editionIdColKey);
    }

    @Override
    public void realmSet$editionId(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
        } else if (true) {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'editionId' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$sessionBased() {
        // Same read pattern as editionId: validity check, then the row's long value narrowed to
        // int.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sessionBasedColKey);
    }

    @Override
    public void realmSet$sessionBased(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sessionBasedColKey, row.getObjectKey(), value, true);
            // continue with selected mode
        } else if (true) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.sessionBasedColKey, (long) value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$lectureBased() {
        // Validity check, then the stored long narrowed to int.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lectureBasedColKey);
    }

    @Override
    public void realmSet$lectureBased(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lectureBasedColKey, row.getObjectKey(), value, true);
            // continue with selected mode
        } else if (true) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lectureBasedColKey, (long) value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$multipleCode() {
        // Validity check, then the stored long narrowed to int.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.multipleCodeColKey);
    }

    @Override
    public void realmSet$multipleCode(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.multipleCodeColKey, row.getObjectKey(), value, true);
            // continue with selected mode
        } else if (true) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.multipleCodeColKey, (long) value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$cpdType() {
        // Nullable string column; a null stored value comes back as null.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.cpdTypeColKey);
    }

    @Override
    public void realmSet$cpdType(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cpdTypeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.cpdTypeColKey, row.getObjectKey(), value, true);
            }
            // continue with selected mode
        } else if (true) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.cpdTypeColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.cpdTypeColKey, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$single_multiple() {
        // Nullable string read, after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.single_multipleColKey);
    }

    @Override
    public void realmSet$single_multiple(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.single_multipleColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.single_multipleColKey, row.getObjectKey(), value, true);
            }
            // continue with selected mode
        } else if (true) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.single_multipleColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.single_multipleColKey, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$sessionOrLecture() {
        // Nullable string read, after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.sessionOrLectureColKey);
    }

    @Override
    public void realmSet$sessionOrLecture(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sessionOrLectureColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.sessionOrLectureColKey, row.getObjectKey(), value, true);
            }
            // continue with selected mode
        } else if (true) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.sessionOrLectureColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.sessionOrLectureColKey, value);
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sized for seven persisted and zero computed properties; in each property line the three
        // booleans mark primary key, indexed and required, so editionId is the required primary
        // key, the other three integers are required, and the three strings are nullable, which
        // matches the null handling in the setters and JSON readers.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RMCpdConfiguration", false, 7, 0);
        builder.addPersistedProperty("", "editionId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "sessionBased", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lectureBased", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "multipleCode", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "cpdType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "single_multiple", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sessionOrLecture", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema built once at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column keys resolved against the given schema.
     */
    public static RMCpdConfigurationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RMCpdConfigurationColumnInfo(schemaInfo);
    }

    /**
     * The table's class name, the same string used in the schema and ColumnInfo lookups.
     */
    public static String getSimpleClassName() {
        return "RMCpdConfiguration";
    }

    /**
     * Exposes the internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RMCpdConfiguration";
    }

    @SuppressWarnings("cast")
    public static RMCpdConfiguration createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(RMCpdConfiguration.class);
            RMCpdConfigurationColumnInfo columnInfo = (RMCpdConfigurationColumnInfo) realm.getSchema().getColumnInfo(RMCpdConfiguration.class);
            long pkColumnKey = columnInfo.editionIdColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull also returns true for a missing key, so a missing or null
            // editionId skips the search and leaves rowIndex at NO_MATCH.
            if (!json.isNull("editionId")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("editionId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Default values are not accepted for an existing row (false), and the finally
                    // block clears the context even if construction throws, so a later creator
                    // cannot pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RMCpdConfiguration.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("editionId")) {
                if (json.isNull("editionId")) {
                    // An explicit JSON null is passed as the primary key value itself.
                    obj = (io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy) realm.createObjectInternal(RMCpdConfiguration.class, null, true, excludeFields);
                } else {
                    // getInt throws JSONException if the value cannot be read as a number.
                    obj = (io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy) realm.createObjectInternal(RMCpdConfiguration.class, json.getInt("editionId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'editionId'.");
            }
        }
        // Proxies made here have finished construction, so the setters below take the checked path
        // and write to the row immediately.
        final com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface objProxy = (com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) obj;
        if (json.has("sessionBased")) {
            if (json.isNull("sessionBased")) {
                // Required integer column: an explicit null is rejected rather than stored.
                throw new IllegalArgumentException("Trying to set non-nullable field 'sessionBased' to null.");
            } else {
                objProxy.realmSet$sessionBased((int) json.getInt("sessionBased"));
            }
        }
        if (json.has("lectureBased")) {
            if (json.isNull("lectureBased")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lectureBased' to null.");
            } else {
                objProxy.realmSet$lectureBased((int) json.getInt("lectureBased"));
            }
        }
        if (json.has("multipleCode")) {
            if (json.isNull("multipleCode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'multipleCode' to null.");
            } else {
                objProxy.realmSet$multipleCode((int) json.getInt("multipleCode"));
            }
        }
        // Nullable string: an explicit null clears the column; a missing key leaves it as it was.
        if (json.has("cpdType")) {
            if (json.isNull("cpdType")) {
                objProxy.realmSet$cpdType(null);
            } else {
                objProxy.realmSet$cpdType((String) json.getString("cpdType"));
            }
        }
        if (json.has("single_multiple")) {
            if (json.isNull("single_multiple")) {
                objProxy.realmSet$single_multiple(null);
            } else {
                objProxy.realmSet$single_multiple((String) json.getString("single_multiple"));
            }
        }
        if (json.has("sessionOrLecture")) {
            if (json.isNull("sessionOrLecture")) {
                objProxy.realmSet$sessionOrLecture(null);
            } else {
                objProxy.realmSet$sessionOrLecture((String) json.getString("sessionOrLecture"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static RMCpdConfiguration createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RMCpdConfiguration obj = new RMCpdConfiguration();
        final com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface objProxy = (com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) obj;
        reader.beginObject();
        boolean hasEditionId = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("editionId")) {
                // skipValue consumes the null token before the throw, so the reader is already
                // past the value when the exception leaves.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'editionId' to null.");
                } else {
                    objProxy.realmSet$editionId((int) reader.nextInt());
                }
                // Set only after a non-null value was read, since the null case has already
                // thrown.
                hasEditionId = true;
            } else if (name.equals("sessionBased")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sessionBased' to null.");
                } else {
                    objProxy.realmSet$sessionBased((int) reader.nextInt());
                }
            } else if (name.equals("lectureBased")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lectureBased' to null.");
                } else {
                    objProxy.realmSet$lectureBased((int) reader.nextInt());
                }
            } else if (name.equals("multipleCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'multipleCode' to null.");
                } else {
                    objProxy.realmSet$multipleCode((int) reader.nextInt());
                }
            } else if (name.equals("cpdType")) {
                // A null for a string field is consumed and stored as null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$cpdType(null);
                } else {
                    objProxy.realmSet$cpdType((String) reader.nextString());
                }
            } else if (name.equals("single_multiple")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$single_multiple(null);
                } else {
                    objProxy.realmSet$single_multiple((String) reader.nextString());
                }
            } else if (name.equals("sessionOrLecture")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sessionOrLecture(null);
                } else {
                    objProxy.realmSet$sessionOrLecture((String) reader.nextString());
                }
            } else {
                // Values of names this model does not know, including nested objects or arrays,
                // are consumed whole so the loop stays in step.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a stream without editionId is fully consumed before
        // this throws.
        if (!hasEditionId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'editionId'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy: fills the thread-local context with defaults not
     * accepted, constructs, and clears the context before returning.
     */
    static com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RMCpdConfiguration.class), false, Collections.<String> emptyList());
        io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy obj = new io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * A live managed proxy of another thread throws, and one already in a realm at the same path
     * is returned unchanged; frozen proxies and those from another path are copied. The cache
     * returns the result already made for the same source during one import. With update, a row
     * with the same editionId is overwritten by update(); with no match, or without update, copy()
     * adds a new row. Example: update true and editionId 7 present goes to update(); editionId 8
     * absent goes to copy().
     */
    public static RMCpdConfiguration copyOrUpdate(Realm realm, RMCpdConfigurationColumnInfo columnInfo, RMCpdConfiguration object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object of the same file
                // owned by another thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Identity of the source object is the cache key, so the same instance reached twice in
        // one import maps to one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RMCpdConfiguration) cachedRealmObject;
        }

        RMCpdConfiguration realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RMCpdConfiguration.class);
            long pkColumnKey = columnInfo.editionIdColKey;
            // The search uses the source object's editionId through its interface getter.
            long rowIndex = table.findFirstLong(pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy();
                    // The proxy is cached before update() runs, so later references to the same
                    // source reuse it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static RMCpdConfiguration copy(Realm realm, RMCpdConfigurationColumnInfo columnInfo, RMCpdConfiguration newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the earlier copy if this source object was already stored during this import.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RMCpdConfiguration) cachedRealmObject;
        }

        com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface realmObjectSource = (com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) newObject;

        Table table = realm.getTable(RMCpdConfiguration.class);
        // Collects all seven values first, so createNewObject writes the whole row in one step;
        // the import flags travel with the builder.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.editionIdColKey, realmObjectSource.realmGet$editionId());
        builder.addInteger(columnInfo.sessionBasedColKey, realmObjectSource.realmGet$sessionBased());
        builder.addInteger(columnInfo.lectureBasedColKey, realmObjectSource.realmGet$lectureBased());
        builder.addInteger(columnInfo.multipleCodeColKey, realmObjectSource.realmGet$multipleCode());
        builder.addString(columnInfo.cpdTypeColKey, realmObjectSource.realmGet$cpdType());
        builder.addString(columnInfo.single_multipleColKey, realmObjectSource.realmGet$single_multiple());
        builder.addString(columnInfo.sessionOrLectureColKey, realmObjectSource.realmGet$sessionOrLecture());

        // The new row is wrapped by newProxyInstance and cached against the source object.
        UncheckedRow row = builder.createNewObject();
        io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Adds one object by native calls and returns its row key. An object already managed by a
     * realm at the same path is not written again; its own key is returned. A row already holding
     * the same editionId makes throwDuplicatePrimaryKeyException throw, so this path only ever
     * adds rows.
     */
    public static long insert(Realm realm, RMCpdConfiguration object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RMCpdConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        RMCpdConfigurationColumnInfo columnInfo = (RMCpdConfigurationColumnInfo) realm.getSchema().getColumnInfo(RMCpdConfiguration.class);
        long pkColumnKey = columnInfo.editionIdColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
        }
        // No match creates a fresh row keyed by editionId; a match is rejected as a duplicate.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Caching before the column writes records the key even if a later write throws.
        cache.put(object, Long.valueOf(rowIndex));
        // The trailing false writes plain, non-default values.
        Table.nativeSetLong(tableNativePtr, columnInfo.sessionBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionBased(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lectureBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$lectureBased(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.multipleCodeColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$multipleCode(), false);
        String realmGet$cpdType = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$cpdType();
        // Null strings are not written, so the fresh row keeps that column's initial value.
        if (realmGet$cpdType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cpdTypeColKey, rowIndex, realmGet$cpdType, false);
        }
        String realmGet$single_multiple = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$single_multiple();
        if (realmGet$single_multiple != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.single_multipleColKey, rowIndex, realmGet$single_multiple, false);
        }
        String realmGet$sessionOrLecture = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionOrLecture();
        if (realmGet$sessionOrLecture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionOrLectureColKey, rowIndex, realmGet$sessionOrLecture, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, native pointer and column keys are fetched once for the
     * whole loop. Objects already in the cache are skipped, and managed objects at the same path
     * only have their existing key recorded. A duplicate editionId throws at that object, after
     * earlier objects in the batch were already written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RMCpdConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        RMCpdConfigurationColumnInfo columnInfo = (RMCpdConfigurationColumnInfo) realm.getSchema().getColumnInfo(RMCpdConfiguration.class);
        long pkColumnKey = columnInfo.editionIdColKey;
        RMCpdConfiguration object = null;
        while (objects.hasNext()) {
            object = (RMCpdConfiguration) objects.next();
            // Skips objects handled earlier in this run, so a repeated instance is written once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, Long.valueOf(objectProxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
            }
            // As in the single insert: a new key creates a row, an existing one throws.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, Long.valueOf(rowIndex));
            Table.nativeSetLong(tableNativePtr, columnInfo.sessionBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionBased(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.lectureBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$lectureBased(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.multipleCodeColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$multipleCode(), false);
            String realmGet$cpdType = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$cpdType();
            // Null strings are skipped, leaving the new row's initial value in place.
            if (realmGet$cpdType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.cpdTypeColKey, rowIndex, realmGet$cpdType, false);
            }
            String realmGet$single_multiple = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$single_multiple();
            if (realmGet$single_multiple != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.single_multipleColKey, rowIndex, realmGet$single_multiple, false);
            }
            String realmGet$sessionOrLecture = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionOrLecture();
            if (realmGet$sessionOrLecture != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sessionOrLectureColKey, rowIndex, realmGet$sessionOrLecture, false);
            }
        }
    }

    /**
     * Like insert, except that a row already holding the same editionId is reused and overwritten
     * instead of rejected. Returns the key of the row written, or the existing key for an object
     * already managed at the same path.
     */
    public static long insertOrUpdate(Realm realm, RMCpdConfiguration object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RMCpdConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        RMCpdConfigurationColumnInfo columnInfo = (RMCpdConfigurationColumnInfo) realm.getSchema().getColumnInfo(RMCpdConfiguration.class);
        long pkColumnKey = columnInfo.editionIdColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
        }
        // Only a missing key creates a row; otherwise the found row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
        }
        cache.put(object, Long.valueOf(rowIndex));
        Table.nativeSetLong(tableNativePtr, columnInfo.sessionBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionBased(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lectureBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$lectureBased(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.multipleCodeColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$multipleCode(), false);
        String realmGet$cpdType = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$cpdType();
        if (realmGet$cpdType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cpdTypeColKey, rowIndex, realmGet$cpdType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cpdTypeColKey, rowIndex, false);
        }
        String realmGet$single_multiple = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$single_multiple();
        if (realmGet$single_multiple != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.single_multipleColKey, rowIndex, realmGet$single_multiple, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.single_multipleColKey, rowIndex, false);
        }
        String realmGet$sessionOrLecture = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionOrLecture();
        if (realmGet$sessionOrLecture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionOrLectureColKey, rowIndex, realmGet$sessionOrLecture, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sessionOrLectureColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache skip and same-path shortcut as the bulk
     * insert; each object either creates a row or overwrites the one with its editionId, and every
     * column, including null strings, is written.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RMCpdConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        RMCpdConfigurationColumnInfo columnInfo = (RMCpdConfigurationColumnInfo) realm.getSchema().getColumnInfo(RMCpdConfiguration.class);
        long pkColumnKey = columnInfo.editionIdColKey;
        RMCpdConfiguration object = null;
        while (objects.hasNext()) {
            object = (RMCpdConfiguration) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, Long.valueOf(objectProxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
            }
            // Existing rows are reused, not rejected, so repeated editionIds in a batch end with
            // the last object's values.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$editionId());
            }
            cache.put(object, Long.valueOf(rowIndex));
            Table.nativeSetLong(tableNativePtr, columnInfo.sessionBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionBased(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.lectureBasedColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$lectureBased(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.multipleCodeColKey, rowIndex, ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$multipleCode(), false);
            String realmGet$cpdType = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$cpdType();
            if (realmGet$cpdType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.cpdTypeColKey, rowIndex, realmGet$cpdType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.cpdTypeColKey, rowIndex, false);
            }
            String realmGet$single_multiple = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$single_multiple();
            if (realmGet$single_multiple != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.single_multipleColKey, rowIndex, realmGet$single_multiple, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.single_multipleColKey, rowIndex, false);
            }
            String realmGet$sessionOrLecture = ((com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) object).realmGet$sessionOrLecture();
            if (realmGet$sessionOrLecture != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sessionOrLectureColKey, rowIndex, realmGet$sessionOrLecture, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sessionOrLectureColKey, rowIndex, false);
            }
        }
    }

    /**
     * Makes a plain copy of a managed object, returning null past maxDepth or for a null source.
     * The cache is keyed by the managed object and records the shallowest depth it was copied at;
     * a hit at the same or a deeper level returns the earlier copy unchanged, while a shallower
     * visit refills that same copy. Example: cached at depth 2 and reached again at depth 1
     * refills it and sets minDepth to 1.
     */
    public static RMCpdConfiguration createDetachedCopy(RMCpdConfiguration realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RMCpdConfiguration unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RMCpdConfiguration();
            // Cached before the fields are filled, so later visits to this source find the copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RMCpdConfiguration) cachedObject.object;
            }
            unmanagedObject = (RMCpdConfiguration) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface unmanagedCopy = (com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) unmanagedObject;
        com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface realmSource = (com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) realmObject;
        ProxyState<?> proxyState = ((RealmObjectProxy)realmObject).realmGet$proxyState();
        Realm realm = (Realm) proxyState.getRealm$realm();
        // Each value is read from the row through the managed getters and stored in the plain
        // object's own setters.
        unmanagedCopy.realmSet$editionId((int) realmSource.realmGet$editionId());
        unmanagedCopy.realmSet$sessionBased((int) realmSource.realmGet$sessionBased());
        unmanagedCopy.realmSet$lectureBased((int) realmSource.realmGet$lectureBased());
        unmanagedCopy.realmSet$multipleCode((int) realmSource.realmGet$multipleCode());
        unmanagedCopy.realmSet$cpdType(realmSource.realmGet$cpdType());
        unmanagedCopy.realmSet$single_multiple(realmSource.realmGet$single_multiple());
        unmanagedCopy.realmSet$sessionOrLecture(realmSource.realmGet$sessionOrLecture());
        return unmanagedObject;
    }

    /**
     * Writes all seven source values into the existing managed row through one builder and returns
     * that same managed object; every column is written, so a null string on the source clears the
     * row's value.
     */
    static RMCpdConfiguration update(Realm realm, RMCpdConfigurationColumnInfo columnInfo, RMCpdConfiguration realmObject, RMCpdConfiguration newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface realmObjectTarget = (com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) realmObject;
        com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface realmObjectSource = (com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxyInterface) newObject;
        Table table = realm.getTable(RMCpdConfiguration.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.editionIdColKey, realmObjectSource.realmGet$editionId());
        builder.addInteger(columnInfo.sessionBasedColKey, realmObjectSource.realmGet$sessionBased());
        builder.addInteger(columnInfo.lectureBasedColKey, realmObjectSource.realmGet$lectureBased());
        builder.addInteger(columnInfo.multipleCodeColKey, realmObjectSource.realmGet$multipleCode());
        builder.addString(columnInfo.cpdTypeColKey, realmObjectSource.realmGet$cpdType());
        builder.addString(columnInfo.single_multipleColKey, realmObjectSource.realmGet$single_multiple());
        builder.addString(columnInfo.sessionOrLectureColKey, realmObjectSource.realmGet$sessionOrLecture());
        // Applies the collected values to the existing object instead of creating a new row.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object, or one whose realm is closed, prints as "Invalid object" instead of
        // throwing.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: RMCpdConfiguration =
        // proxy[{editionId:5},{sessionBased:1},{lectureBased:0},{multipleCode:2},{cpdType:null},...]
        // with null strings written as the text null.
        StringBuilder stringBuilder = new StringBuilder("RMCpdConfiguration = proxy[");
        stringBuilder.append("{editionId:");
        stringBuilder.append(realmGet$editionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionBased:");
        stringBuilder.append(realmGet$sessionBased());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lectureBased:");
        stringBuilder.append(realmGet$lectureBased());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{multipleCode:");
        stringBuilder.append(realmGet$multipleCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cpdType:");
        stringBuilder.append(realmGet$cpdType() != null ? realmGet$cpdType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{single_multiple:");
        stringBuilder.append(realmGet$single_multiple() != null ? realmGet$single_multiple() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionOrLecture:");
        stringBuilder.append(realmGet$sessionOrLecture() != null ? realmGet$sessionOrLecture() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Null until realm$injectObjectContext has run.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the realm path, table name and row key with the usual 31-multiplier scheme;
        // equal proxies share all three, so their hashes match.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its high and low halves; for key 5 that gives
        // 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison, so a plain RMCpdConfiguration never equals a proxy, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;
        io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy aRMCpdConfiguration = (io.realm.com_dalnobex_event_networking_response_authapp_RMCpdConfigurationRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aRMCpdConfiguration.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Versions must match, so the same row seen from snapshots taken at different times is not
        // equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRMCpdConfiguration.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // The object key decides the final match once realm and table agree.
        if (proxyState.getRow$realm().getObjectKey() != aRMCpdConfiguration.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }
}
