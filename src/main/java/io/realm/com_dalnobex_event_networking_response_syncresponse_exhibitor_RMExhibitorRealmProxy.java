/*
 * Backs the RMExhibitor model with a Realm row, routing every realmGet$/realmSet$ accessor through
 * the ProxyState's Row and the column keys that RMExhibitorColumnInfo resolves from the schema by
 * field name. Static helpers bring outside data in: JSON objects, JSON streams, unmanaged object
 * graphs through copyOrUpdate, copy and update, and the bulk insert and insertOrUpdate paths that
 * write straight to the native table. Those bulk paths record each written object's key in a
 * caller-owned cache, so shared or cyclic links are stored once. createDetachedCopy goes the other
 * way and builds unmanaged copies down to a depth limit. A proxy only works after the thread-local
 * BaseRealm object context was filled and copied in by realm$injectObjectContext, so every creator
 * here sets that context just before constructing and clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy extends com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor

        implements RealmObjectProxy,

        com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface {

    /**
     * Holds the native column key of every persisted RMExhibitor field, resolved once per schema,
     * so accessors can address columns by key rather than by name. It also registers the computed
     * floorPlan backlink, which has no column of its own.
     */
    static final class RMExhibitorColumnInfo extends ColumnInfo {

        /**
         * Column of the primary key; the JSON, copy and insert paths all search this column to
         * decide between creating a row and reusing one.
         */
        long exhibitorIdColKey;

        long catalogNameColKey;

        long logoColKey;

        long boothNumberColKey;

        long floorPlanIdColKey;

        /**
         * xAxis and yAxis are nullable DOUBLE columns, so their accessors return boxed Double and
         * report a null cell as null.
         */
        long xAxisColKey;

        long yAxisColKey;

        long profileColKey;

        long videoColKey;

        long countryIdColKey;

        long productNeedApprovalColKey;

        long publishColKey;

        long featuredColKey;

        long exhibitorTypeIdColKey;

        long typeColKey;

        long updatedAtColKey;

        /**
         * exhibitorTagIds is an INTEGER_LIST value list stored inside the row, not a link to other
         * objects, so its entries are plain numbers and may be null.
         */
        long exhibitorTagIdsColKey;

        long editionIdColKey;

        long statusColKey;

        long isSyncedColKey;

        /**
         * rmCountry, favoriteExhibitor and linkOfExhibitorType are single-object link columns; a
         * null link means no target object.
         */
        long rmCountryColKey;

        /**
         * exProductList, exTagsList and exBrochureList are LIST link columns that hold ordered
         * object keys of rows in other tables.
         */
        long exProductListColKey;

        long exTagsListColKey;

        long exBrochureListColKey;

        long favoriteExhibitorColKey;

        long linkOfExhibitorTypeColKey;

        /**
         * Looks up each field of the "RMExhibitor" object schema and stores the key that
         * addColumnDetails returns for it.
         */
        RMExhibitorColumnInfo(OsSchemaInfo schemaInfo) {

            // The capacity 26 equals the number of persisted columns registered below and the
            // persisted count given to the schema builder in createExpectedObjectSchemaInfo.
            super(26);

            // The internal class name used here must match getSimpleClassName and
            // ClassNameHelper.INTERNAL_CLASS_NAME, since all of them name the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RMExhibitor");

            // The Java field name and the column name are the same string for every field, so no
            // field is stored under an alias.
            this.exhibitorIdColKey = addColumnDetails("exhibitorId", "exhibitorId", objectSchemaInfo);

            this.catalogNameColKey = addColumnDetails("catalogName", "catalogName", objectSchemaInfo);

            this.logoColKey = addColumnDetails("logo", "logo", objectSchemaInfo);

            this.boothNumberColKey = addColumnDetails("boothNumber", "boothNumber", objectSchemaInfo);

            this.floorPlanIdColKey = addColumnDetails("floorPlanId", "floorPlanId", objectSchemaInfo);

            this.xAxisColKey = addColumnDetails("xAxis", "xAxis", objectSchemaInfo);

            this.yAxisColKey = addColumnDetails("yAxis", "yAxis", objectSchemaInfo);

            this.profileColKey = addColumnDetails("profile", "profile", objectSchemaInfo);

            this.videoColKey = addColumnDetails("video", "video", objectSchemaInfo);

            this.countryIdColKey = addColumnDetails("countryId", "countryId", objectSchemaInfo);

            this.productNeedApprovalColKey = addColumnDetails("productNeedApproval", "productNeedApproval", objectSchemaInfo);

            this.publishColKey = addColumnDetails("publish", "publish", objectSchemaInfo);

            this.featuredColKey = addColumnDetails("featured", "featured", objectSchemaInfo);

            this.exhibitorTypeIdColKey = addColumnDetails("exhibitorTypeId", "exhibitorTypeId", objectSchemaInfo);

            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);

            this.updatedAtColKey = addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);

            this.exhibitorTagIdsColKey = addColumnDetails("exhibitorTagIds", "exhibitorTagIds", objectSchemaInfo);

            this.editionIdColKey = addColumnDetails("editionId", "editionId", objectSchemaInfo);

            this.statusColKey = addColumnDetails("status", "status", objectSchemaInfo);

            this.isSyncedColKey = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);

            this.rmCountryColKey = addColumnDetails("rmCountry", "rmCountry", objectSchemaInfo);

            this.exProductListColKey = addColumnDetails("exProductList", "exProductList", objectSchemaInfo);

            this.exTagsListColKey = addColumnDetails("exTagsList", "exTagsList", objectSchemaInfo);

            this.exBrochureListColKey = addColumnDetails("exBrochureList", "exBrochureList", objectSchemaInfo);

            this.favoriteExhibitorColKey = addColumnDetails("favoriteExhibitor", "favoriteExhibitor", objectSchemaInfo);

            this.linkOfExhibitorTypeColKey = addColumnDetails("linkOfExhibitorType", "linkOfExhibitorType", objectSchemaInfo);

            // Records the backlink from RMFloorPlan objects whose linkedExhibitor points at this
            // exhibitor, exposed through realmGet$floorPlan.
            addBacklinkDetails(schemaInfo, "floorPlan", "RMFloorPlan", "linkedExhibitor");
        }

        /**
         * Copy constructor used when a column-info snapshot is needed; the mutable flag is passed
         * to the base class and decides whether the copy can later be changed.
         */
        RMExhibitorColumnInfo(ColumnInfo src, boolean mutable) {

            super(src, mutable);

            // The base constructor does not know the subclass's key fields, so this fills them
            // from src; without it every key would stay 0.
            copy(src, this);
        }

        /**
         * Creates a copy of this info with the requested mutability; each key is carried over by
         * the copy constructor.
         */
        @Override

        protected final ColumnInfo copy(boolean mutable) {
            return new RMExhibitorColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be RMExhibitorColumnInfo instances, or the casts below throw
         * ClassCastException.
         */
        @Override

        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {

            final RMExhibitorColumnInfo src = (RMExhibitorColumnInfo) rawSrc;

            final RMExhibitorColumnInfo dst = (RMExhibitorColumnInfo) rawDst;

            // Every key field is copied one by one, so a new persisted field needs its own line
            // here, or copies keep a key of 0 for it.
            dst.exhibitorIdColKey = src.exhibitorIdColKey;

            dst.catalogNameColKey = src.catalogNameColKey;

            dst.logoColKey = src.logoColKey;

            dst.boothNumberColKey = src.boothNumberColKey;

            dst.floorPlanIdColKey = src.floorPlanIdColKey;

            dst.xAxisColKey = src.xAxisColKey;

            dst.yAxisColKey = src.yAxisColKey;

            dst.profileColKey = src.profileColKey;

            dst.videoColKey = src.videoColKey;

            dst.countryIdColKey = src.countryIdColKey;

            dst.productNeedApprovalColKey = src.productNeedApprovalColKey;

            dst.publishColKey = src.publishColKey;

            dst.featuredColKey = src.featuredColKey;

            dst.exhibitorTypeIdColKey = src.exhibitorTypeIdColKey;

            dst.typeColKey = src.typeColKey;

            dst.updatedAtColKey = src.updatedAtColKey;

            dst.exhibitorTagIdsColKey = src.exhibitorTagIdsColKey;

            dst.editionIdColKey = src.editionIdColKey;

            dst.statusColKey = src.statusColKey;

            dst.isSyncedColKey = src.isSyncedColKey;

            dst.rmCountryColKey = src.rmCountryColKey;

            dst.exProductListColKey = src.exProductListColKey;

            dst.exTagsListColKey = src.exTagsListColKey;

            dst.exBrochureListColKey = src.exBrochureListColKey;

            dst.favoriteExhibitorColKey = src.favoriteExhibitorColKey;

            dst.linkOfExhibitorTypeColKey = src.linkOfExhibitorTypeColKey;

        }

    }

    private static final String NO_ALIAS = "";

    /**
     * Built once when the class loads and then shared, so the expected schema is never rebuilt per
     * call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext from the thread-local context; accessors use it for
     * column keys and would fail with a NullPointerException before that.
     */
    private RMExhibitorColumnInfo columnInfo;

    /**
     * Links this proxy to its Realm, its Row, the default-value flag and the excluded field names;
     * null until realm$injectObjectContext runs.
     */
    private ProxyState<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor> proxyState;

    /**
     * Lazily created wrapper around the native value list; after the first read,
     * realmGet$exhibitorTagIds returns this same instance.
     */
    private RealmList<java.lang.Integer> exhibitorTagIdsRealmList;

    /**
     * Cached managed view of the exProductList link list; built on first access and reused
     * afterwards.
     */
    private RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListRealmList;

    /**
     * Cached managed view of the exTagsList link list, filled on the first call to
     * realmGet$exTagsList.
     */
    private RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListRealmList;

    /**
     * Cached managed view of the exBrochureList link list, filled on the first call to
     * realmGet$exBrochureList.
     */
    private RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListRealmList;

    /**
     * Lazily built live query result of RMFloorPlan objects linking here, reused by later calls to
     * realmGet$floorPlan.
     */
    private RealmResults<com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan> floorPlanBacklinks;

    /**
     * Package-private and reached only through the creators in this class, each of which fills the
     * thread-local object context first.
     */
    com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy() {

        // Relies on proxyState already having been set by realm$injectObjectContext, since no
        // assignment to it happens in this body; the object counts as under construction until
        // this call, and setters act differently in that window.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded fields from the
     * thread-local context into this proxy.
     */
    @Override

    public void realm$injectObjectContext() {

        // Makes the call idempotent: a second call leaves the first context in place instead of
        // reading whatever the thread-local holds later.
        if (this.proxyState != null) {

            return;
        }

        // The context is per thread and must have been set by the caller (see newProxyInstance and
        // copyOrUpdate) before the proxy was constructed.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();

        // The cast holds because each creator passes the RMExhibitor entry of
        // realm.getSchema().getColumnInfo.
        this.columnInfo = (RMExhibitorColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor>(this);

        proxyState.setRealm$realm(context.getRealm());

        proxyState.setRow$realm(context.getRow());

        // The default-value flag decides whether setters called during construction write
        // anything; the excluded field list, set next, lets link and list setters skip fields the
        // caller fills in later.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());

        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key; the int cast narrows the stored 64-bit value, so a stored 4294967297
     * would read back as 1.
     */
    @SuppressWarnings("cast")

    public int realmGet$exhibitorId() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.exhibitorIdColKey);
    }

    /**
     * The primary key can only be assigned while the proxy is under construction, and even then
     * the call writes nothing because the key was already given when the row was created.
     */
    public void realmSet$exhibitorId(int value) {

        // During construction the value is ignored without error rather than written.
        if (proxyState.isUnderConstruction()) {

            return;
        } else {

            // After construction the Realm is checked first, so a closed or wrong-thread Realm
            // reports that error instead of the primary-key error below.
            proxyState.getRealm$realm().checkIfValid();

            throw new io.realm.exceptions.RealmException("Primary key field 'exhibitorId' cannot be changed after object was created.");
        }
    }

    /**
     * Returns null when the cell is null, because catalogName is an optional string column.
     */
    public String realmGet$catalogName() {

        proxyState.getRealm$realm().checkIfValid();

        return proxyState.getRow$realm().getString(columnInfo.catalogNameColKey);
    }

    /**
     * Has three paths: under construction with defaults refused it does nothing; under
     * construction with defaults accepted it writes through the Table with the default flag;
     * otherwise it checks the Realm and writes through the Row.
     */
    public void realmSet$catalogName(String value) {

        if (proxyState.isUnderConstruction()) {

            // While the object is being built, a false flag from the context means writes are
            // dropped, so only later explicit sets take effect.
            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                // The trailing true marks this write as a default value for the table, unlike the
                // plain Row writes used after construction.
                row.getTable().setNull(columnInfo.catalogNameColKey, row.getObjectKey(), true);

                return;
            }

            row.getTable().setString(columnInfo.catalogNameColKey, row.getObjectKey(), value, true);

            return;
        }

        // Normal path: fails if the Realm is closed or used from another thread, before any write
        // is attempted.
        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.catalogNameColKey);

            return;
        }

        proxyState.getRow$realm().setString(columnInfo.catalogNameColKey, value);
    }

    /**
     * Optional string read straight from the row; no caching, so each call reflects the current
     * row contents.
     */
    public String realmGet$logo() {

        proxyState.getRealm$realm().checkIfValid();

        return proxyState.getRow$realm().getString(columnInfo.logoColKey);
    }

    /**
     * Same three-path pattern as realmSet$catalogName, applied to the logo column; null clears the
     * cell.
     */
    public void realmSet$logo(String value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.getTable().setNull(columnInfo.logoColKey, row.getObjectKey(), true);

                return;
            }

            row.getTable().setString(columnInfo.logoColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.logoColKey);

            return;
        }

        proxyState.getRow$realm().setString(columnInfo.logoColKey, value);
    }

    /**
     * Optional string column; a null cell comes back as null.
     */
    public String realmGet$boothNumber() {

        proxyState.getRealm$realm().checkIfValid();

        return proxyState.getRow$realm().getString(columnInfo.boothNumberColKey);
    }

    /**
     * Writes boothNumber; null clears the cell, and calls made during construction follow the
     * default-value rule of the context.
     */
    public void realmSet$boothNumber(String value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.getTable().setNull(columnInfo.boothNumberColKey, row.getObjectKey(), true);

                return;
            }

            row.getTable().setString(columnInfo.boothNumberColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.boothNumberColKey);

            return;
        }

        proxyState.getRow$realm().setString(columnInfo.boothNumberColKey, value);
    }

    /**
     * Nullable integer: the null check runs first so an empty cell is reported as null instead of
     * as a number.
     */
    @SuppressWarnings("cast")

    public Integer realmGet$floorPlanId() {

        proxyState.getRealm$realm().checkIfValid();

        if (proxyState.getRow$realm().isNull(columnInfo.floorPlanIdColKey)) {

            return null;
        }

        return (int) proxyState.getRow$realm().getLong(columnInfo.floorPlanIdColKey);
    }

    /**
     * Null sets the cell to null; any other value is unboxed and stored as a long.
     */
    public void realmSet$floorPlanId(Integer value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.getTable().setNull(columnInfo.floorPlanIdColKey, row.getObjectKey(), true);

                return;
            }

            // Unboxing value is safe here only because the null case returned just above.
            row.getTable().setLong(columnInfo.floorPlanIdColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.floorPlanIdColKey);

            return;
        }

        proxyState.getRow$realm().setLong(columnInfo.floorPlanIdColKey, value);
    }

    /**
     * Nullable double read: an empty cell yields null, otherwise the stored double is boxed.
     */
    public Double realmGet$xAxis() {

        proxyState.getRealm$realm().checkIfValid();

        if (proxyState.getRow$realm().isNull(columnInfo.xAxisColKey)) {

            return null;
        }

        return proxyState.getRow$realm().getDouble(columnInfo.xAxisColKey);
    }

    /**
     * Null clears xAxis; other values are unboxed into the DOUBLE column.
     */
    public void realmSet$xAxis(Double value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.getTable().setNull(columnInfo.xAxisColKey, row.getObjectKey(), true);

                return;
            }

            row.getTable().setDouble(columnInfo.xAxisColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.xAxisColKey);

            return;
        }

        proxyState.getRow$realm().setDouble(columnInfo.xAxisColKey, value);
    }

    /**
     * Same nullable double read as xAxis, for the yAxis column.
     */
    public Double realmGet$yAxis() {

        proxyState.getRealm$realm().checkIfValid();

        if (proxyState.getRow$realm().isNull(columnInfo.yAxisColKey)) {

            return null;
        }

        return proxyState.getRow$realm().getDouble(columnInfo.yAxisColKey);
    }

    /**
     * Writes yAxis; null is stored as a null cell rather than as 0.0.
     */
    public void realmSet$yAxis(Double value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.getTable().setNull(columnInfo.yAxisColKey, row.getObjectKey(), true);

                return;
            }

            row.getTable().setDouble(columnInfo.yAxisColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.yAxisColKey);

            return;
        }

        proxyState.getRow$realm().setDouble(columnInfo.yAxisColKey, value);
    }

    /**
     * Optional string; the returned value is read fresh from the row on each call.
     */
    public String realmGet$profile() {

        proxyState.getRealm$realm().checkIfValid();

        return proxyState.getRow$realm().getString(columnInfo.profileColKey);
    }

    /**
     * Stores profile text; a null argument clears the column.
     */
    public void realmSet$profile(String value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.getTable().setNull(columnInfo.profileColKey, row.getObjectKey(), true);

                return;
            }

            row.getTable().setString(columnInfo.profileColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.profileColKey);

            return;
        }

        proxyState.getRow$realm().setString(columnInfo.profileColKey, value);
    }

    /**
     * Optional string read from the video column.
     */
    public String realmGet$video() {

        proxyState.getRealm$realm().checkIfValid();

        return proxyState.getRow$realm().getString(columnInfo.videoColKey);
    }

    /**
     * Same three-path setter as the other strings; null clears video.
     */
    public void realmSet$video(String value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.getTable().setNull(columnInfo.videoColKey, row.getObjectKey(), true);

                return;
            }

            row.getTable().setString(columnInfo.videoColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().setNull(columnInfo.videoColKey);

            return;
        }

        proxyState.getRow$realm().setString(columnInfo.videoColKey, value);
    }

    /**
     * Required integer column, so there is no null check; the cast to int narrows the stored long.
     */
    public int realmGet$countryId() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.countryIdColKey);
    }

    /**
     * Primitive int cannot be null, so unlike the string setters there is no null branch on either
     * path.
     */
    public void realmSet$countryId(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.countryIdColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.countryIdColKey, value);
    }

    /**
     * Required integer; read as long and narrowed to int.
     */
    public int realmGet$productNeedApproval() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.productNeedApprovalColKey);
    }

    /**
     * Writes productNeedApproval; during construction it respects the context's default-value
     * flag.
     */
    public void realmSet$productNeedApproval(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.productNeedApprovalColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.productNeedApprovalColKey, value);
    }

    /**
     * Required integer column read as an int.
     */
    public int realmGet$publish() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.publishColKey);
    }

    /**
     * Writes publish with the same construction-time rule as the other int setters.
     */
    public void realmSet$publish(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.publishColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.publishColKey, value);
    }

    /**
     * Required integer column read as an int.
     */
    public int realmGet$featured() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.featuredColKey);
    }

    /**
     * Writes featured; a primitive argument means no null handling is needed.
     */
    public void realmSet$featured(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.featuredColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.featuredColKey, value);
    }

    /**
     * Required integer column read as an int.
     */
    public int realmGet$exhibitorTypeId() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.exhibitorTypeIdColKey);
    }

    /**
     * Writes exhibitorTypeId; this column is a plain number and is not linked to
     * linkOfExhibitorType by this class.
     */
    public void realmSet$exhibitorTypeId(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.exhibitorTypeIdColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.exhibitorTypeIdColKey, value);
    }

    /**
     * Required integer column read as an int.
     */
    public int realmGet$type() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.typeColKey);
    }

    /**
     * Writes type following the shared int-setter pattern.
     */
    public void realmSet$type(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.typeColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.typeColKey, value);
    }

    /**
     * Required DATE column; the row returns a Date built from the stored timestamp.
     */
    public java.util.Date realmGet$updatedAt() {

        proxyState.getRealm$realm().checkIfValid();

        return proxyState.getRow$realm().getDate(columnInfo.updatedAtColKey);
    }

    /**
     * Rejects null on both paths because updatedAt is a required column.
     */
    public void realmSet$updatedAt(java.util.Date value) {

        if (proxyState.isUnderConstruction()) {

            // This early return runs before the null check, so during construction with defaults
            // refused even a null value is dropped without error.
            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedAt' to null.");
            }

            row.getTable().setDate(columnInfo.updatedAtColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            throw new IllegalArgumentException("Trying to set non-nullable field 'updatedAt' to null.");
        }

        proxyState.getRow$realm().setDate(columnInfo.updatedAtColKey, value);
    }

    /**
     * Returns the same managed list on every call once it has been built, so callers all see one
     * live view of the value list.
     */
    @SuppressWarnings("unchecked")

    public RealmList<java.lang.Integer> realmGet$exhibitorTagIds() {

        proxyState.getRealm$realm().checkIfValid();

        if (exhibitorTagIdsRealmList != null) {

            return exhibitorTagIdsRealmList;
        }

        // Asks for the INTEGER_LIST view of the column; this type must match the schema entry, or
        // the native call fails.
        final OsList osList = proxyState.getRow$realm().getValueList(columnInfo.exhibitorTagIdsColKey, RealmFieldType.INTEGER_LIST);

        exhibitorTagIdsRealmList = new RealmList<java.lang.Integer>(java.lang.Integer.class, osList, proxyState.getRealm$realm());

        return exhibitorTagIdsRealmList;
    }

    /**
     * Replaces the whole value list; unlike the scalar setters, construction only adds early exits
     * and then falls through to the normal write path.
     */
    public void realmSet$exhibitorTagIds(RealmList<java.lang.Integer> value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            // A field named in the excluded list is left alone during construction, so a caller
            // can fill it explicitly afterwards.
            if (proxyState.getExcludeFields$realm().contains("exhibitorTagIds")) {

                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();

        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.exhibitorTagIdsColKey, RealmFieldType.INTEGER_LIST);

        // Clearing happens before the null check, so passing null leaves an empty list rather than
        // the old entries.
        osList.removeAll();

        if (value == null) {

            return;
        }

        // Entries are appended in order, and null entries stay null; for example [3, null, 5] is
        // stored as three items.
        for (java.lang.Integer item : value) {

            if (item == null) {

                osList.addNull();
            } else {

                osList.addLong(item);
            }
        }
    }

    /**
     * Required integer column read as an int.
     */
    public int realmGet$editionId() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.editionIdColKey);
    }

    /**
     * Writes editionId with the shared int-setter rules.
     */
    public void realmSet$editionId(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.editionIdColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.editionIdColKey, value);
    }

    /**
     * Required integer column read as an int.
     */
    public int realmGet$status() {

        proxyState.getRealm$realm().checkIfValid();

        return (int) proxyState.getRow$realm().getLong(columnInfo.statusColKey);
    }

    /**
     * Writes status; a primitive argument means no null branch.
     */
    public void realmSet$status(int value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setLong(columnInfo.statusColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setLong(columnInfo.statusColKey, value);
    }

    /**
     * Required boolean column; the cast is a no-op on the returned primitive.
     */
    public boolean realmGet$isSynced() {

        proxyState.getRealm$realm().checkIfValid();

        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSyncedColKey);
    }

    /**
     * Writes isSynced; under construction it honours the default-value flag like the others.
     */
    public void realmSet$isSynced(boolean value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            final Row row = proxyState.getRow$realm();

            row.getTable().setBoolean(columnInfo.isSyncedColKey, row.getObjectKey(), value, true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.isSyncedColKey, value);
    }

    /**
     * Returns null when the link is empty; otherwise it builds a proxy for the linked RMCountry
     * row by its object key.
     */
    public com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry realmGet$rmCountry() {

        proxyState.getRealm$realm().checkIfValid();

        if (proxyState.getRow$realm().isNullLink(columnInfo.rmCountryColKey)) {

            return null;
        }

        // The false flag refuses default values and the empty list excludes no fields for the
        // proxy created for the target.
        return proxyState.getRealm$realm().get(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry.class, proxyState.getRow$realm().getLink(columnInfo.rmCountryColKey), false, Collections.<String>emptyList());
    }

    /**
     * Points rmCountry at another object, or clears the link on null; the target must belong to
     * this Realm.
     */
    public void realmSet$rmCountry(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry value) {

        final Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            if (proxyState.getExcludeFields$realm().contains("rmCountry")) {

                return;
            }

            // An unmanaged argument is first stored or updated in the Realm by its primary key,
            // and the managed result is what gets linked.
            if (value != null && !RealmObject.isManaged(value)) {

                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.nullifyLink(columnInfo.rmCountryColKey);

                return;
            }

            // Fails if the target is unmanaged, deleted or from another Realm, so only a valid row
            // key is written.
            proxyState.checkValidObject(value);

            // Links by the target's object key with the default flag, matching the other
            // construction-time writes.
            row.getTable().setLink(columnInfo.rmCountryColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().nullifyLink(columnInfo.rmCountryColKey);

            return;
        }

        // After construction the target must already be managed; this path does not copy unmanaged
        // objects in.
        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.rmCountryColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Builds the managed list view once and caches it; later calls return the same RealmList.
     */
    @SuppressWarnings("unchecked")

    public RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> realmGet$exProductList() {

        proxyState.getRealm$realm().checkIfValid();

        if (exProductListRealmList != null) {

            return exProductListRealmList;
        }

        final OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exProductListColKey);

        exProductListRealmList = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct>(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct.class, osList, proxyState.getRealm$realm());

        return exProductListRealmList;
    }

    /**
     * Replaces the product links with those in value, keeping their order; null empties the list.
     */
    public void realmSet$exProductList(RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            if (proxyState.getExcludeFields$realm().contains("exProductList")) {

                return;
            }

            // During construction an unmanaged list is rebuilt into a new one whose unmanaged
            // items are copied into the Realm.
            if (value != null && !value.isManaged()) {

                final Realm realm = (Realm) proxyState.getRealm$realm();

                final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> original = value;

                value = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct>();

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct item : original) {

                    // Null items and items already managed are kept as they are; only unmanaged
                    // items go through copyToRealmOrUpdate.
                    if (item == null || RealmObject.isManaged(item)) {

                        value.add(item);
                    } else {

                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();

        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exProductListColKey);

        // When the sizes match, links are overwritten in place; for example 3 stored links and 3
        // new items give three setRow calls, while 2 new items against 3 stored would clear and
        // re-add.
        if (value != null && value.size() == osList.size()) {

            int objects = value.size();

            for (int i = 0; i < objects; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct linkedObject = value.get(i);

                // Each item must be a valid managed object of this Realm before its key is
                // written.
                proxyState.checkValidObject(linkedObject);

                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        } else {

            // Sizes differ or value is null: the old links are all dropped first, then the new
            // ones added in order.
            osList.removeAll();

            if (value == null) {

                return;
            }

            int objects = value.size();

            for (int i = 0; i < objects; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct linkedObject = value.get(i);

                proxyState.checkValidObject(linkedObject);

                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same lazy, cached list view as exProductList, for tag links.
     */
    @SuppressWarnings("unchecked")

    public RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> realmGet$exTagsList() {

        proxyState.getRealm$realm().checkIfValid();

        if (exTagsListRealmList != null) {

            return exTagsListRealmList;
        }

        final OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exTagsListColKey);

        exTagsListRealmList = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag>(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag.class, osList, proxyState.getRealm$realm());

        return exTagsListRealmList;
    }

    /**
     * Replaces the tag links; an unmanaged list given during construction has its unmanaged items
     * copied in first.
     */
    public void realmSet$exTagsList(RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            if (proxyState.getExcludeFields$realm().contains("exTagsList")) {

                return;
            }

            if (value != null && !value.isManaged()) {

                final Realm realm = (Realm) proxyState.getRealm$realm();

                final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> original = value;

                value = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag>();

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag item : original) {

                    if (item == null || RealmObject.isManaged(item)) {

                        value.add(item);
                    } else {

                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();

        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exTagsListColKey);

        // Matching sizes are overwritten position by position; otherwise the list is cleared and
        // rebuilt.
        if (value != null && value.size() == osList.size()) {

            int objects = value.size();

            for (int i = 0; i < objects; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag linkedObject = value.get(i);

                proxyState.checkValidObject(linkedObject);

                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        } else {

            osList.removeAll();

            if (value == null) {

                return;
            }

            int objects = value.size();

            for (int i = 0; i < objects; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag linkedObject = value.get(i);

                proxyState.checkValidObject(linkedObject);

                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Cached managed view of the brochure link list.
     */
    @SuppressWarnings("unchecked")

    public RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> realmGet$exBrochureList() {

        proxyState.getRealm$realm().checkIfValid();

        if (exBrochureListRealmList != null) {

            return exBrochureListRealmList;
        }

        final OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exBrochureListColKey);

        exBrochureListRealmList = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure>(com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure.class, osList, proxyState.getRealm$realm());

        return exBrochureListRealmList;
    }

    /**
     * Replaces the brochure links, with the same construction-time copying and in-place or rebuild
     * write as the other link lists.
     */
    public void realmSet$exBrochureList(RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> value) {

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            if (proxyState.getExcludeFields$realm().contains("exBrochureList")) {

                return;
            }

            if (value != null && !value.isManaged()) {

                final Realm realm = (Realm) proxyState.getRealm$realm();

                final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> original = value;

                value = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure>();

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure item : original) {

                    if (item == null || RealmObject.isManaged(item)) {

                        value.add(item);
                    } else {

                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();

        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.exBrochureListColKey);

        // Equal sizes mean an in-place overwrite; any other size, or null, clears the stored links
        // first.
        if (value != null && value.size() == osList.size()) {

            int objects = value.size();

            for (int i = 0; i < objects; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure linkedObject = value.get(i);

                proxyState.checkValidObject(linkedObject);

                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        } else {

            osList.removeAll();

            if (value == null) {

                return;
            }

            int objects = value.size();

            for (int i = 0; i < objects; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure linkedObject = value.get(i);

                proxyState.checkValidObject(linkedObject);

                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the linked favorite record, or null when the link is empty.
     */
    public com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor realmGet$favoriteExhibitor() {

        proxyState.getRealm$realm().checkIfValid();

        if (proxyState.getRow$realm().isNullLink(columnInfo.favoriteExhibitorColKey)) {

            return null;
        }

        return proxyState.getRealm$realm().get(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor.class, proxyState.getRow$realm().getLink(columnInfo.favoriteExhibitorColKey), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the favoriteExhibitor link; during construction an unmanaged value is copied
     * in by primary key first.
     */
    public void realmSet$favoriteExhibitor(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor value) {

        final Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            if (proxyState.getExcludeFields$realm().contains("favoriteExhibitor")) {

                return;
            }

            if (value != null && !RealmObject.isManaged(value)) {

                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.nullifyLink(columnInfo.favoriteExhibitorColKey);

                return;
            }

            // The object passed here must be managed by this Realm, whether given directly or
            // produced by the copy above.
            proxyState.checkValidObject(value);

            row.getTable().setLink(columnInfo.favoriteExhibitorColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().nullifyLink(columnInfo.favoriteExhibitorColKey);

            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.favoriteExhibitorColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns the linked exhibitor type, or null when none is set.
     */
    public com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType realmGet$linkOfExhibitorType() {

        proxyState.getRealm$realm().checkIfValid();

        if (proxyState.getRow$realm().isNullLink(columnInfo.linkOfExhibitorTypeColKey)) {

            return null;
        }

        return proxyState.getRealm$realm().get(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType.class, proxyState.getRow$realm().getLink(columnInfo.linkOfExhibitorTypeColKey), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the linkOfExhibitorType link, using the same steps as the other single-object
     * link setters.
     */
    public void realmSet$linkOfExhibitorType(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType value) {

        final Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {

            if (!proxyState.getAcceptDefaultValue$realm()) {

                return;
            }

            if (proxyState.getExcludeFields$realm().contains("linkOfExhibitorType")) {

                return;
            }

            if (value != null && !RealmObject.isManaged(value)) {

                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();

            if (value == null) {

                row.nullifyLink(columnInfo.linkOfExhibitorTypeColKey);

                return;
            }

            proxyState.checkValidObject(value);

            row.getTable().setLink(columnInfo.linkOfExhibitorTypeColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);

            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {

            proxyState.getRow$realm().nullifyLink(columnInfo.linkOfExhibitorTypeColKey);

            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.linkOfExhibitorTypeColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Gives the RMFloorPlan objects whose linkedExhibitor field points at this row; the result is
     * a query and cannot be assigned.
     */
    public RealmResults<com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan> realmGet$floorPlan() {

        final BaseRealm realm = proxyState.getRealm$realm();

        realm.checkIfValid();

        // Backlinks need a live row; a deleted or detached row fails here rather than producing an
        // empty result.
        proxyState.getRow$realm().checkIfAttached();

        // Created once and kept, so repeated calls return the same live RealmResults.
        if (floorPlanBacklinks == null) {

            floorPlanBacklinks = RealmResults.createBacklinkResults(realm, proxyState.getRow$realm(), com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan.class, "linkedExhibitor");
        }

        return floorPlanBacklinks;
    }

    /**
     * Describes the schema this class expects, for comparison with the schema actually stored in
     * the Realm file.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {

        // The counts give 26 persisted properties and 1 computed property, matching the calls
        // below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RMExhibitor", false, 26, 1);

        // The three flags give primary key, indexed and required; exhibitorId is the only property
        // marked as primary key.
        builder.addPersistedProperty("", "exhibitorId", RealmFieldType.INTEGER, true, false, true);

        // Strings with required set to false allow null, which is why their setters accept null.
        builder.addPersistedProperty("", "catalogName", RealmFieldType.STRING, false, false, false);

        builder.addPersistedProperty("", "logo", RealmFieldType.STRING, false, false, false);

        builder.addPersistedProperty("", "boothNumber", RealmFieldType.STRING, false, false, false);

        // floorPlanId is an INTEGER that is not required, so it maps to a nullable Integer rather
        // than an int.
        builder.addPersistedProperty("", "floorPlanId", RealmFieldType.INTEGER, false, false, false);

        builder.addPersistedProperty("", "xAxis", RealmFieldType.DOUBLE, false, false, false);

        builder.addPersistedProperty("", "yAxis", RealmFieldType.DOUBLE, false, false, false);

        builder.addPersistedProperty("", "profile", RealmFieldType.STRING, false, false, false);

        builder.addPersistedProperty("", "video", RealmFieldType.STRING, false, false, false);

        // Required INTEGER columns like this one map to primitive int accessors and reject JSON
        // null.
        builder.addPersistedProperty("", "countryId", RealmFieldType.INTEGER, false, false, true);

        builder.addPersistedProperty("", "productNeedApproval", RealmFieldType.INTEGER, false, false, true);

        builder.addPersistedProperty("", "publish", RealmFieldType.INTEGER, false, false, true);

        builder.addPersistedProperty("", "featured", RealmFieldType.INTEGER, false, false, true);

        builder.addPersistedProperty("", "exhibitorTypeId", RealmFieldType.INTEGER, false, false, true);

        builder.addPersistedProperty("", "type", RealmFieldType.INTEGER, false, false, true);

        // updatedAt is required, which is why its setter throws on null.
        builder.addPersistedProperty("", "updatedAt", RealmFieldType.DATE, false, false, true);

        // The trailing false makes entries nullable, which lets the setters store null list items
        // with addNull.
        builder.addPersistedValueListProperty("", "exhibitorTagIds", RealmFieldType.INTEGER_LIST, false);

        builder.addPersistedProperty("", "editionId", RealmFieldType.INTEGER, false, false, true);

        builder.addPersistedProperty("", "status", RealmFieldType.INTEGER, false, false, true);

        builder.addPersistedProperty("", "isSynced", RealmFieldType.BOOLEAN, false, false, true);

        // Single-object links name their target class; they have no required flag and may always
        // be empty.
        builder.addPersistedLinkProperty("", "rmCountry", RealmFieldType.OBJECT, "RMCountry");

        // LIST links hold ordered references to RMExhibitorProduct rows.
        builder.addPersistedLinkProperty("", "exProductList", RealmFieldType.LIST, "RMExhibitorProduct");

        builder.addPersistedLinkProperty("", "exTagsList", RealmFieldType.LIST, "RMExhibitorTag");

        builder.addPersistedLinkProperty("", "exBrochureList", RealmFieldType.LIST, "RMExhibitorBrochure");

        builder.addPersistedLinkProperty("", "favoriteExhibitor", RealmFieldType.OBJECT, "RMFavoriteExhibitor");

        builder.addPersistedLinkProperty("", "linkOfExhibitorType", RealmFieldType.OBJECT, "RMExhibitorType");

        // Computed backlink with no stored column; it is derived from RMFloorPlan.linkedExhibitor,
        // matching the backlink registered in the column info.
        builder.addComputedLinkProperty("floorPlan", "RMFloorPlan", "linkedExhibitor");

        return builder.build();
    }

    /**
     * Returns the shared instance built when the class loaded.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {

        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the given schema; each call creates a new info object.
     */
    public static RMExhibitorColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {

        return new RMExhibitorColumnInfo(schemaInfo);
    }

    /**
     * The table name for this model, equal to ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {

        return "RMExhibitor";
    }

    /**
     * Exposes the internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {

        public static final String INTERNAL_CLASS_NAME = "RMExhibitor";
    }

    /**
     * Writes a JSON object into the Realm: with update true an existing row with the same
     * exhibitorId is reused, otherwise a new row is created, and then each key present in the JSON
     * is applied through the setters.
     */
    @SuppressWarnings("cast")

    public static com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor createOrUpdateUsingJsonObject(final Realm realm, final JSONObject json, final boolean update) throws JSONException {

        // Sized for the seven link and list fields that can be added below.
        final List<String> excludeFields = new ArrayList<String>(7);

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor obj = null;

        // The lookup is attempted only when updating; with update false any row with this key is
        // never searched for here.
        if (update) {

            final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

            final long pkColumnKey = ((RMExhibitorColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class)).exhibitorIdColKey;

            long rowIndex = Table.NO_MATCH;

            // A JSON null key leaves rowIndex at NO_MATCH, so the code falls through to creating a
            // row.
            if (!json.isNull("exhibitorId")) {

                // Searches the primary-key column; for example {"exhibitorId": 42} selects the row
                // whose key is 42 if one exists.
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("exhibitorId"));
            }

            if (rowIndex != Table.NO_MATCH) {

                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();

                try {

                    // Refuses default values, so wrapping an existing row never overwrites its
                    // stored fields during construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class), false, Collections.<String> emptyList());

                    obj = new io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy();
                } finally {

                    // Cleared in finally so a failure while constructing never leaves this
                    // thread's context pointing at the row.
                    objectContext.clear();
                }
            }
        }

        // No row was reused, so a new one is created with the primary key taken from the JSON.
        if (obj == null) {

            // Link and list fields present in the JSON are excluded from construction-time writes,
            // since their values are applied below.
            if (json.has("exhibitorTagIds")) {

                excludeFields.add("exhibitorTagIds");
            }

            if (json.has("rmCountry")) {

                excludeFields.add("rmCountry");
            }

            if (json.has("exProductList")) {

                excludeFields.add("exProductList");
            }

            if (json.has("exTagsList")) {

                excludeFields.add("exTagsList");
            }

            if (json.has("exBrochureList")) {

                excludeFields.add("exBrochureList");
            }

            if (json.has("favoriteExhibitor")) {

                excludeFields.add("favoriteExhibitor");
            }

            if (json.has("linkOfExhibitorType")) {

                excludeFields.add("linkOfExhibitorType");
            }

            // The key must be present; a JSON null is still passed through as a null key to
            // createObjectInternal.
            if (json.has("exhibitorId")) {

                if (json.isNull("exhibitorId")) {

                    obj = (io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy) realm.createObjectInternal(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class, null, true, excludeFields);
                } else {

                    // The key is read with getInt, so a JSON number is narrowed to int before
                    // being used as the primary key.
                    obj = (io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy) realm.createObjectInternal(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class, json.getInt("exhibitorId"), true, excludeFields);
                }
            } else {

                // Without an exhibitorId key no row can be created or matched, so the whole import
                // stops here.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'exhibitorId'.");
            }
        }

        // All later writes go through the accessor interface, so they follow the same setter rules
        // as normal code.
        final com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface objProxy = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) obj;

        // Keys missing from the JSON are left untouched; a present null clears the column, and any
        // other value is converted by getString.
        if (json.has("catalogName")) {

            if (json.isNull("catalogName")) {

                objProxy.realmSet$catalogName(null);
            } else {

                objProxy.realmSet$catalogName((java.lang.String) json.getString("catalogName"));
            }
        }

        if (json.has("logo")) {

            if (json.isNull("logo")) {

                objProxy.realmSet$logo(null);
            } else {

                objProxy.realmSet$logo((java.lang.String) json.getString("logo"));
            }
        }

        if (json.has("boothNumber")) {

            if (json.isNull("boothNumber")) {

                objProxy.realmSet$boothNumber(null);
            } else {

                objProxy.realmSet$boothNumber((java.lang.String) json.getString("boothNumber"));
            }
        }

        // A JSON null becomes a null floorPlanId; a number is read as an int.
        if (json.has("floorPlanId")) {

            if (json.isNull("floorPlanId")) {

                objProxy.realmSet$floorPlanId(null);
            } else {

                objProxy.realmSet$floorPlanId((int) json.getInt("floorPlanId"));
            }
        }

        // xAxis accepts null or a number read as a double.
        if (json.has("xAxis")) {

            if (json.isNull("xAxis")) {

                objProxy.realmSet$xAxis(null);
            } else {

                objProxy.realmSet$xAxis((double) json.getDouble("xAxis"));
            }
        }

        if (json.has("yAxis")) {

            if (json.isNull("yAxis")) {

                objProxy.realmSet$yAxis(null);
            } else {

                objProxy.realmSet$yAxis((double) json.getDouble("yAxis"));
            }
        }

        if (json.has("profile")) {

            if (json.isNull("profile")) {

                objProxy.realmSet$profile(null);
            } else {

                objProxy.realmSet$profile((java.lang.String) json.getString("profile"));
            }
        }

        if (json.has("video")) {

            if (json.isNull("video")) {

                objProxy.realmSet$video(null);
            } else {

                objProxy.realmSet$video((java.lang.String) json.getString("video"));
            }
        }

        // Required ints turn a JSON null into an IllegalArgumentException instead of writing 0.
        if (json.has("countryId")) {

            if (json.isNull("countryId")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'countryId' to null.");
            } else {

                objProxy.realmSet$countryId((int) json.getInt("countryId"));
            }
        }

        if (json.has("productNeedApproval")) {

            if (json.isNull("productNeedApproval")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'productNeedApproval' to null.");
            } else {

                objProxy.realmSet$productNeedApproval((int) json.getInt("productNeedApproval"));
            }
        }

        if (json.has("publish")) {

            if (json.isNull("publish")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'publish' to null.");
            } else {

                objProxy.realmSet$publish((int) json.getInt("publish"));
            }
        }

        if (json.has("featured")) {

            if (json.isNull("featured")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'featured' to null.");
            } else {

                objProxy.realmSet$featured((int) json.getInt("featured"));
            }
        }

        if (json.has("exhibitorTypeId")) {

            if (json.isNull("exhibitorTypeId")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'exhibitorTypeId' to null.");
            } else {

                objProxy.realmSet$exhibitorTypeId((int) json.getInt("exhibitorTypeId"));
            }
        }

        if (json.has("type")) {

            if (json.isNull("type")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {

                objProxy.realmSet$type((int) json.getInt("type"));
            }
        }

        // A JSON null is passed to the setter, which throws because updatedAt is required.
        if (json.has("updatedAt")) {

            if (json.isNull("updatedAt")) {

                objProxy.realmSet$updatedAt(null);
            } else {

                // A string timestamp is parsed by JsonUtils.stringToDate; anything else is read as
                // a long and taken as milliseconds for new Date.
                java.lang.Object timestamp = json.get("updatedAt");

                if (timestamp instanceof String) {

                    objProxy.realmSet$updatedAt(JsonUtils.stringToDate((String) timestamp));
                } else {

                    objProxy.realmSet$updatedAt(new Date(json.getLong("updatedAt")));
                }
            }
        }

        // The tag id list is handed to ProxyUtils together with the managed list, the JSON, the
        // field name and the update flag.
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$exhibitorTagIds(), json, "exhibitorTagIds", update);

        if (json.has("editionId")) {

            if (json.isNull("editionId")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'editionId' to null.");
            } else {

                objProxy.realmSet$editionId((int) json.getInt("editionId"));
            }
        }

        if (json.has("status")) {

            if (json.isNull("status")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            } else {

                objProxy.realmSet$status((int) json.getInt("status"));
            }
        }

        if (json.has("isSynced")) {

            if (json.isNull("isSynced")) {

                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {

                objProxy.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }

        // A nested object is first created or updated through the RMCountry proxy with the same
        // update flag, then linked here.
        if (json.has("rmCountry")) {

            if (json.isNull("rmCountry")) {

                objProxy.realmSet$rmCountry(null);
            } else {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("rmCountry"), update);

                objProxy.realmSet$rmCountry(rmCountryObj);
            }
        }

        // A JSON null clears the whole product list through the setter.
        if (json.has("exProductList")) {

            if (json.isNull("exProductList")) {

                objProxy.realmSet$exProductList(null);
            } else {

                // Existing links are removed first, so the stored list ends up holding exactly the
                // array's items in order.
                objProxy.realmGet$exProductList().clear();

                JSONArray array = json.getJSONArray("exProductList");

                for (int i = 0; i < array.length(); i++) {

                    // Each array element is created or updated as an RMExhibitorProduct before
                    // being appended.
                    com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);

                    objProxy.realmGet$exProductList().add(item);
                }
            }
        }

        // Same clear-and-refill pattern as exProductList, for tags.
        if (json.has("exTagsList")) {

            if (json.isNull("exTagsList")) {

                objProxy.realmSet$exTagsList(null);
            } else {

                objProxy.realmGet$exTagsList().clear();

                JSONArray array = json.getJSONArray("exTagsList");

                for (int i = 0; i < array.length(); i++) {

                    com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);

                    objProxy.realmGet$exTagsList().add(item);
                }
            }
        }

        // Same clear-and-refill pattern, for brochures.
        if (json.has("exBrochureList")) {

            if (json.isNull("exBrochureList")) {

                objProxy.realmSet$exBrochureList(null);
            } else {

                objProxy.realmGet$exBrochureList().clear();

                JSONArray array = json.getJSONArray("exBrochureList");

                for (int i = 0; i < array.length(); i++) {

                    com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);

                    objProxy.realmGet$exBrochureList().add(item);
                }
            }
        }

        // A nested favoriteExhibitor object is created or updated first, then linked; a JSON null
        // clears the link.
        if (json.has("favoriteExhibitor")) {

            if (json.isNull("favoriteExhibitor")) {

                objProxy.realmSet$favoriteExhibitor(null);
            } else {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("favoriteExhibitor"), update);

                objProxy.realmSet$favoriteExhibitor(favoriteExhibitorObj);
            }
        }

        // The same nested create-then-link step, for linkOfExhibitorType.
        if (json.has("linkOfExhibitorType")) {

            if (json.isNull("linkOfExhibitorType")) {

                objProxy.realmSet$linkOfExhibitorType(null);
            } else {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("linkOfExhibitorType"), update);

                objProxy.realmSet$linkOfExhibitorType(linkOfExhibitorTypeObj);
            }
        }

        // Returns the managed proxy for the new or reused row.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged RMExhibitor, then stores it with
     * copyToRealmOrUpdate, so an existing row with the same key is updated.
     */
    @SuppressWarnings("cast")

    public static com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor createUsingJsonStream(final Realm realm, final JsonReader reader) throws IOException {

        // An ordinary unmanaged model, because a stream can give the primary key after other
        // fields and the row cannot be created before the key is known.
        final com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor obj = new com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor();

        final com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface objProxy = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) obj;

        // Set only when an exhibitorId name has been read; checked after the whole object is
        // consumed.
        boolean hasFoundPrimaryKeyProperty = false;

        reader.beginObject();

        while (reader.hasNext()) {

            java.lang.String name = reader.nextName();

            // A non-null key is stored on the unmanaged object; a null key is consumed and then
            // rejected.
            if (name.equals("exhibitorId")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$exhibitorId((int) reader.nextInt());
                } else {

                    // The null token is consumed before throwing, so the reader is not left
                    // sitting on it.
                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'exhibitorId' to null.");
                }

                hasFoundPrimaryKeyProperty = true;
            } else if (name.equals("catalogName")) {

                // For nullable strings a null token is skipped and null assigned; otherwise
                // nextString reads the value.
                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$catalogName((java.lang.String) reader.nextString());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$catalogName(null);
                }
            } else if (name.equals("logo")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$logo((java.lang.String) reader.nextString());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$logo(null);
                }
            } else if (name.equals("boothNumber")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$boothNumber((java.lang.String) reader.nextString());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$boothNumber(null);
                }
            } else if (name.equals("floorPlanId")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$floorPlanId((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$floorPlanId(null);
                }
            } else if (name.equals("xAxis")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$xAxis((double) reader.nextDouble());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$xAxis(null);
                }
            } else if (name.equals("yAxis")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$yAxis((double) reader.nextDouble());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$yAxis(null);
                }
            } else if (name.equals("profile")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$profile((java.lang.String) reader.nextString());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$profile(null);
                }
            } else if (name.equals("video")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$video((java.lang.String) reader.nextString());
                } else {

                    reader.skipValue();

                    objProxy.realmSet$video(null);
                }
            } else if (name.equals("countryId")) {

                // Required ints reject a null token with an IllegalArgumentException after
                // skipping it.
                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$countryId((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'countryId' to null.");
                }
            } else if (name.equals("productNeedApproval")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$productNeedApproval((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'productNeedApproval' to null.");
                }
            } else if (name.equals("publish")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$publish((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'publish' to null.");
                }
            } else if (name.equals("featured")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$featured((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'featured' to null.");
                }
            } else if (name.equals("exhibitorTypeId")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$exhibitorTypeId((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'exhibitorTypeId' to null.");
                }
            } else if (name.equals("type")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$type((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                }
            } else if (name.equals("updatedAt")) {

                // updatedAt accepts three token kinds: null is passed to the setter, a number is a
                // millisecond timestamp, and anything else is parsed as a date string.
                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();

                    objProxy.realmSet$updatedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {

                    long timestamp = reader.nextLong();

                    // Only timestamps of 0 or more are applied; -1 or lower leaves updatedAt at
                    // whatever the unmanaged model already holds.
                    if (timestamp > -1) {

                        objProxy.realmSet$updatedAt(new Date(timestamp));
                    }
                } else {

                    objProxy.realmSet$updatedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("exhibitorTagIds")) {

                // The whole array is read by ProxyUtils into a new list of Integer and then set on
                // the object.
                objProxy.realmSet$exhibitorTagIds(ProxyUtils.createRealmListWithJsonStream(java.lang.Integer.class, reader));
            } else if (name.equals("editionId")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$editionId((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'editionId' to null.");
                }
            } else if (name.equals("status")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$status((int) reader.nextInt());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
                }
            } else if (name.equals("isSynced")) {

                if (reader.peek() != JsonToken.NULL) {

                    objProxy.realmSet$isSynced((boolean) reader.nextBoolean());
                } else {

                    reader.skipValue();

                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                }
            } else if (name.equals("rmCountry")) {

                // A nested country object is read from the same reader by the RMCountry proxy and
                // then linked.
                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();

                    objProxy.realmSet$rmCountry(null);
                } else {

                    final com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.createUsingJsonStream(realm, reader);

                    objProxy.realmSet$rmCountry(rmCountryObj);
                }
            } else if (name.equals("exProductList")) {

                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();

                    objProxy.realmSet$exProductList(null);
                } else {

                    // A fresh list is set first so the loop can append to it through
                    // realmGet$exProductList.
                    objProxy.realmSet$exProductList(new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct>());

                    // The array brackets are consumed here, and each element inside is read by the
                    // product proxy's stream reader.
                    reader.beginArray();

                    while (reader.hasNext()) {

                        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.createUsingJsonStream(realm, reader);

                        objProxy.realmGet$exProductList().add(item);
                    }

                    reader.endArray();
                }
            } else if (name.equals("exTagsList")) {

                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();

                    objProxy.realmSet$exTagsList(null);
                } else {

                    objProxy.realmSet$exTagsList(new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag>());

                    reader.beginArray();

                    while (reader.hasNext()) {

                        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.createUsingJsonStream(realm, reader);

                        objProxy.realmGet$exTagsList().add(item);
                    }

                    reader.endArray();
                }
            } else if (name.equals("exBrochureList")) {

                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();

                    objProxy.realmSet$exBrochureList(null);
                } else {

                    objProxy.realmSet$exBrochureList(new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure>());

                    reader.beginArray();

                    while (reader.hasNext()) {

                        com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.createUsingJsonStream(realm, reader);

                        objProxy.realmGet$exBrochureList().add(item);
                    }

                    reader.endArray();
                }
            } else if (name.equals("favoriteExhibitor")) {

                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();

                    objProxy.realmSet$favoriteExhibitor(null);
                } else {

                    final com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.createUsingJsonStream(realm, reader);

                    objProxy.realmSet$favoriteExhibitor(favoriteExhibitorObj);
                }
            } else if (name.equals("linkOfExhibitorType")) {

                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue();

                    objProxy.realmSet$linkOfExhibitorType(null);
                } else {

                    final com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.createUsingJsonStream(realm, reader);

                    objProxy.realmSet$linkOfExhibitorType(linkOfExhibitorTypeObj);
                }
            } else {

                // Names not known to this model are skipped with their whole value, so extra JSON
                // keys do no harm.
                reader.skipValue();
            }
        }

        reader.endObject();

        // Checked only after endObject, so a missing key is reported once the object has been
        // fully consumed.
        if (!hasFoundPrimaryKeyProperty) {

            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'exhibitorId'.");
        }

        // Writing happens only here, after all fields are read; a thrown error earlier leaves
        // nothing written by this method.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy by filling the thread-local context just for the
     * constructor call.
     */
    static com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy newProxyInstance(BaseRealm realm, Row row) {

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();

        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class), false, Collections.<String>emptyList());

        io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy obj = new io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy();

        // Cleared right after construction so later proxies on this thread do not pick up this
        // row.
        objectContext.clear();

        return obj;
    }

    /**
     * Makes sure the object is in this Realm: returns it as is when already managed here, updates
     * a matching row when update is true, or otherwise copies it as a new row.
     */
    public static com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor copyOrUpdate(Realm realm, RMExhibitorColumnInfo columnInfo, com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {

        // Frozen objects skip this shortcut and are treated like any other source object, so their
        // data is copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {

            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;

            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {

                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();

                // Managed objects from a Realm on another thread are rejected rather than read
                // across threads.
                if (otherRealm.threadId != realm.threadId) {

                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                // Same file path means the object already lives in this Realm, so no copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {

                    return object;
                }
            }
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();

        // The cache maps source objects to their managed results within one import, so a repeated
        // object is handled once.
        RealmObjectProxy cachedRealmObject = cache.get(object);

        if (cachedRealmObject != null) {

            return (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor) cachedRealmObject;
        }

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor realmObject = null;

        boolean canUpdate = update;

        if (canUpdate) {

            final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

            final long pkColumnKey = columnInfo.exhibitorIdColKey;

            // Looks up the source's primary key; for example exhibitorId 42 finds the existing row
            // with key 42 if there is one.
            final long rowIndex = table.findFirstLong(pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());

            if (rowIndex == Table.NO_MATCH) {

                // No match means there is nothing to update, so the object is copied as a new row
                // instead.
                canUpdate = false;
            } else {

                try {

                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());

                    realmObject = new io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy();

                    // Cached before update runs, so links that loop back to this object resolve to
                    // this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {

                    // Always cleared, even if constructing the proxy throws.
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an unmanaged source: scalar and value-list fields go in one builder
     * call, and links are set afterwards through the new proxy's setters.
     */
    public static com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor copy(Realm realm, RMExhibitorColumnInfo columnInfo, com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {

        RealmObjectProxy cachedRealmObject = cache.get(newObject);

        if (cachedRealmObject != null) {

            return (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor) cachedRealmObject;
        }

        final com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface realmObjectSource = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) newObject;

        final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        // The import flags go to the builder and shape how it writes the row.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // The primary key is added together with every other scalar column, so the row is created
        // complete in one step.
        builder.addInteger(columnInfo.exhibitorIdColKey, realmObjectSource.realmGet$exhibitorId());

        builder.addString(columnInfo.catalogNameColKey, realmObjectSource.realmGet$catalogName());

        builder.addString(columnInfo.logoColKey, realmObjectSource.realmGet$logo());

        builder.addString(columnInfo.boothNumberColKey, realmObjectSource.realmGet$boothNumber());

        builder.addInteger(columnInfo.floorPlanIdColKey, realmObjectSource.realmGet$floorPlanId());

        builder.addDouble(columnInfo.xAxisColKey, realmObjectSource.realmGet$xAxis());

        builder.addDouble(columnInfo.yAxisColKey, realmObjectSource.realmGet$yAxis());

        builder.addString(columnInfo.profileColKey, realmObjectSource.realmGet$profile());

        builder.addString(columnInfo.videoColKey, realmObjectSource.realmGet$video());

        builder.addInteger(columnInfo.countryIdColKey, realmObjectSource.realmGet$countryId());

        builder.addInteger(columnInfo.productNeedApprovalColKey, realmObjectSource.realmGet$productNeedApproval());

        builder.addInteger(columnInfo.publishColKey, realmObjectSource.realmGet$publish());

        builder.addInteger(columnInfo.featuredColKey, realmObjectSource.realmGet$featured());

        builder.addInteger(columnInfo.exhibitorTypeIdColKey, realmObjectSource.realmGet$exhibitorTypeId());

        builder.addInteger(columnInfo.typeColKey, realmObjectSource.realmGet$type());

        builder.addDate(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());

        // The tag id list is passed whole, so a null list and an empty one both come from the
        // source as they are.
        builder.addIntegerList(columnInfo.exhibitorTagIdsColKey, realmObjectSource.realmGet$exhibitorTagIds());

        builder.addInteger(columnInfo.editionIdColKey, realmObjectSource.realmGet$editionId());

        builder.addInteger(columnInfo.statusColKey, realmObjectSource.realmGet$status());

        builder.addBoolean(columnInfo.isSyncedColKey, realmObjectSource.realmGet$isSynced());

        // createNewObject inserts the row, and newProxyInstance wraps it so links can be set
        // through the setters.
        com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy realmObjectCopy = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxy) newProxyInstance(realm, builder.createNewObject());

        // Cached before any link is processed, so a child that points back to this source reuses
        // this copy.
        cache.put(newObject, realmObjectCopy);

        // The link is copied only after this object is cached; a null source link clears the new
        // row's link.
        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = realmObjectSource.realmGet$rmCountry();

        if (rmCountryObj == null) {

            realmObjectCopy.realmSet$rmCountry(null);
        } else {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry cachercmCountry = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry) cache.get(rmCountryObj);

            if (cachercmCountry != null) {

                realmObjectCopy.realmSet$rmCountry(cachercmCountry);
            } else {

                // A country not yet seen in this import is copied or updated recursively, using
                // the same cache and flags.
                realmObjectCopy.realmSet$rmCountry(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.RMCountryColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry.class), rmCountryObj, update, cache, flags));
            }
        }

        // A null source list leaves the new row's list empty; otherwise each item is resolved
        // through the cache or copied.
        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListList = realmObjectSource.realmGet$exProductList();

        if (exProductListList != null) {

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListRealmList = realmObjectCopy.realmGet$exProductList();

            // The new row's list is emptied before items are added, so only the source's items end
            // up in it.
            exProductListRealmList.clear();

            for (int i = 0; i < exProductListList.size(); i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem = exProductListList.get(i);

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct cacheexProductList = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct) cache.get(exProductListItem);

                if (cacheexProductList != null) {

                    exProductListRealmList.add(cacheexProductList);
                } else {

                    exProductListRealmList.add(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.RMExhibitorProductColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct.class), exProductListItem, update, cache, flags));
                }
            }
        }

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListList = realmObjectSource.realmGet$exTagsList();

        if (exTagsListList != null) {

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListRealmList = realmObjectCopy.realmGet$exTagsList();

            exTagsListRealmList.clear();

            for (int i = 0; i < exTagsListList.size(); i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem = exTagsListList.get(i);

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag cacheexTagsList = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag) cache.get(exTagsListItem);

                if (cacheexTagsList != null) {

                    exTagsListRealmList.add(cacheexTagsList);
                } else {

                    exTagsListRealmList.add(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.RMExhibitorTagColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag.class), exTagsListItem, update, cache, flags));
                }
            }
        }

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListList = realmObjectSource.realmGet$exBrochureList();

        if (exBrochureListList != null) {

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListRealmList = realmObjectCopy.realmGet$exBrochureList();

            exBrochureListRealmList.clear();

            for (int i = 0; i < exBrochureListList.size(); i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem = exBrochureListList.get(i);

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure cacheexBrochureList = (com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure) cache.get(exBrochureListItem);

                if (cacheexBrochureList != null) {

                    exBrochureListRealmList.add(cacheexBrochureList);
                } else {

                    exBrochureListRealmList.add(com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.RMExhibitorBrochureColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure.class), exBrochureListItem, update, cache, flags));
                }
            }
        }

        // The favorite link is resolved like rmCountry: null clears it, a cached copy is reused,
        // anything else is copied.
        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = realmObjectSource.realmGet$favoriteExhibitor();

        if (favoriteExhibitorObj == null) {

            realmObjectCopy.realmSet$favoriteExhibitor(null);
        } else {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor cacherealmObjectSourcefavoriteExhibitor = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor) cache.get(favoriteExhibitorObj);

            if (cacherealmObjectSourcefavoriteExhibitor != null) {

                realmObjectCopy.realmSet$favoriteExhibitor(cacherealmObjectSourcefavoriteExhibitor);
            } else {

                realmObjectCopy.realmSet$favoriteExhibitor(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.RMFavoriteExhibitorColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor.class), favoriteExhibitorObj, update, cache, flags));
            }
        }

        // The type link is resolved the same way, reusing any copy already in the cache.
        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = realmObjectSource.realmGet$linkOfExhibitorType();

        if (linkOfExhibitorTypeObj == null) {

            realmObjectCopy.realmSet$linkOfExhibitorType(null);
        } else {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType cacherealmObjectSourcelinkOfExhibitorType = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType) cache.get(linkOfExhibitorTypeObj);

            if (cacherealmObjectSourcelinkOfExhibitorType != null) {

                realmObjectCopy.realmSet$linkOfExhibitorType(cacherealmObjectSourcelinkOfExhibitorType);
            } else {

                realmObjectCopy.realmSet$linkOfExhibitorType(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.RMExhibitorTypeColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType.class), linkOfExhibitorTypeObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Adds one object and everything it links to straight into the native table, returning the new
     * row's object key; a row that already has this primary key causes an error.
     */
    public static long insert(Realm realm, com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor object, Map<RealmModel, Long> cache) {

        // An object already managed by this Realm is not inserted again; its own key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {

            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }

        final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long tableNativePtr = table.getNativePtr();

        final RMExhibitorColumnInfo columnInfo = (RMExhibitorColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long pkColumnKey = columnInfo.exhibitorIdColKey;

        long rowIndex = Table.NO_MATCH;

        final Object primaryKeyValue = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId();

        if (primaryKeyValue != null) {

            // Searches for an existing row with the same exhibitorId.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
        }

        // A new row is created with its key; an existing one makes
        // throwDuplicatePrimaryKeyException raise an error.
        if (rowIndex == Table.NO_MATCH) {

            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
        } else {

            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }

        // Recorded before the links are processed, so a link back to this object reuses this key.
        cache.put(object, rowIndex);

        final String realmGet$catalogName = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$catalogName();

        // Only non-null values are written; a null leaves the freshly created row's cell as it was
        // created.
        if (realmGet$catalogName != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.catalogNameColKey, rowIndex, realmGet$catalogName, false);
        }

        final String realmGet$logo = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$logo();

        if (realmGet$logo != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.logoColKey, rowIndex, realmGet$logo, false);
        }

        final String realmGet$boothNumber = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$boothNumber();

        if (realmGet$boothNumber != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.boothNumberColKey, rowIndex, realmGet$boothNumber, false);
        }

        final Integer realmGet$floorPlanId = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$floorPlanId();

        if (realmGet$floorPlanId != null) {

            Table.nativeSetLong(tableNativePtr, columnInfo.floorPlanIdColKey, rowIndex, realmGet$floorPlanId, false);
        }

        final Double realmGet$xAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$xAxis();

        if (realmGet$xAxis != null) {

            Table.nativeSetDouble(tableNativePtr, columnInfo.xAxisColKey, rowIndex, realmGet$xAxis, false);
        }

        final Double realmGet$yAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$yAxis();

        if (realmGet$yAxis != null) {

            Table.nativeSetDouble(tableNativePtr, columnInfo.yAxisColKey, rowIndex, realmGet$yAxis, false);
        }

        final String realmGet$profile = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$profile();

        if (realmGet$profile != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, rowIndex, realmGet$profile, false);
        }

        final String realmGet$video = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$video();

        if (realmGet$video != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.videoColKey, rowIndex, realmGet$video, false);
        }

        // Required int columns are written every time, since a primitive always has a value.
        Table.nativeSetLong(tableNativePtr, columnInfo.countryIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$countryId(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.productNeedApprovalColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$productNeedApproval(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.publishColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$publish(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.featuredColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$featured(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.exhibitorTypeIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTypeId(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$type(), false);

        final java.util.Date realmGet$updatedAt = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$updatedAt();

        if (realmGet$updatedAt != null) {

            // The Date is stored as its millisecond value.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
        }

        final RealmList<java.lang.Integer> exhibitorTagIdsList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTagIds();

        // A null list writes nothing; otherwise each entry is appended to the new row's empty
        // value list.
        if (exhibitorTagIdsList != null) {

            OsList exhibitorTagIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exhibitorTagIdsColKey);

            for (java.lang.Integer exhibitorTagIdsItem : exhibitorTagIdsList) {

                if (exhibitorTagIdsItem == null) {

                    exhibitorTagIdsOsList.addNull();
                } else {

                    exhibitorTagIdsOsList.addLong(exhibitorTagIdsItem);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.editionIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$editionId(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$status(), false);

        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$isSynced(), false);

        // Links reuse a key already in the cache; otherwise the target is inserted first and its
        // new key linked.
        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$rmCountry();

        if (rmCountryObj != null) {

            Long cacherealmObjectSourcermCountry = cache.get(rmCountryObj);

            if (cacherealmObjectSourcermCountry == null) {

                cacherealmObjectSourcermCountry = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.insert(realm, rmCountryObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.rmCountryColKey, rowIndex, cacherealmObjectSourcermCountry, false);
        }

        // Product links are appended in source order, inserting each product not yet in the cache.
        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exProductList();

        if (exProductListList != null) {

            OsList exProductListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exProductListColKey);

            for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem : exProductListList) {

                Long cacherealmObjectSourceexProductList = cache.get(exProductListItem);

                if (cacherealmObjectSourceexProductList == null) {

                    cacherealmObjectSourceexProductList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.insert(realm, exProductListItem, cache);
                }

                exProductListOsList.addRow(cacherealmObjectSourceexProductList);
            }
        }

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exTagsList();

        if (exTagsListList != null) {

            OsList exTagsListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exTagsListColKey);

            for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem : exTagsListList) {

                Long cacherealmObjectSourceexTagsList = cache.get(exTagsListItem);

                if (cacherealmObjectSourceexTagsList == null) {

                    cacherealmObjectSourceexTagsList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.insert(realm, exTagsListItem, cache);
                }

                exTagsListOsList.addRow(cacherealmObjectSourceexTagsList);
            }
        }

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exBrochureList();

        if (exBrochureListList != null) {

            OsList exBrochureListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exBrochureListColKey);

            for (com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem : exBrochureListList) {

                Long cacherealmObjectSourceexBrochureList = cache.get(exBrochureListItem);

                if (cacherealmObjectSourceexBrochureList == null) {

                    cacherealmObjectSourceexBrochureList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.insert(realm, exBrochureListItem, cache);
                }

                exBrochureListOsList.addRow(cacherealmObjectSourceexBrochureList);
            }
        }

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$favoriteExhibitor();

        if (favoriteExhibitorObj != null) {

            Long cacherealmObjectSourcefavoriteExhibitor = cache.get(favoriteExhibitorObj);

            if (cacherealmObjectSourcefavoriteExhibitor == null) {

                cacherealmObjectSourcefavoriteExhibitor = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.insert(realm, favoriteExhibitorObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.favoriteExhibitorColKey, rowIndex, cacherealmObjectSourcefavoriteExhibitor, false);
        }

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$linkOfExhibitorType();

        if (linkOfExhibitorTypeObj != null) {

            Long cacherealmObjectSourcelinkOfExhibitorType = cache.get(linkOfExhibitorTypeObj);

            if (cacherealmObjectSourcelinkOfExhibitorType == null) {

                cacherealmObjectSourcelinkOfExhibitorType = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.insert(realm, linkOfExhibitorTypeObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.linkOfExhibitorTypeColKey, rowIndex, cacherealmObjectSourcelinkOfExhibitorType, false);
        }

        // The key of the new row, the same value stored in the cache for this object.
        return rowIndex;
    }

    /**
     * Inserts many exhibitors in one pass, with the same per-object rules as the single insert and
     * one shared cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {

        final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long tableNativePtr = table.getNativePtr();

        final RMExhibitorColumnInfo columnInfo = (RMExhibitorColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long pkColumnKey = columnInfo.exhibitorIdColKey;

        while (objects.hasNext()) {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor object = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor) objects.next();

            // Objects already written in this batch, for example reached through an earlier
            // object's links, are skipped.
            if (cache.containsKey(object)) {

                continue;
            }

            // Managed objects of this Realm only record their existing key and are not written
            // again.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {

                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());

                continue;
            }

            long rowIndex = Table.NO_MATCH;

            Object primaryKeyValue = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId();

            if (primaryKeyValue != null) {

                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
            }

            if (rowIndex == Table.NO_MATCH) {

                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
            } else {

                // A key already in the table raises the duplicate error and stops the batch at
                // this object.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }

            cache.put(object, rowIndex);

            final String realmGet$catalogName = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$catalogName();

            if (realmGet$catalogName != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.catalogNameColKey, rowIndex, realmGet$catalogName, false);
            }

            final String realmGet$logo = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$logo();

            if (realmGet$logo != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.logoColKey, rowIndex, realmGet$logo, false);
            }

            final String realmGet$boothNumber = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$boothNumber();

            if (realmGet$boothNumber != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.boothNumberColKey, rowIndex, realmGet$boothNumber, false);
            }

            final Integer realmGet$floorPlanId = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$floorPlanId();

            if (realmGet$floorPlanId != null) {

                Table.nativeSetLong(tableNativePtr, columnInfo.floorPlanIdColKey, rowIndex, realmGet$floorPlanId, false);
            }

            final Double realmGet$xAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$xAxis();

            if (realmGet$xAxis != null) {

                Table.nativeSetDouble(tableNativePtr, columnInfo.xAxisColKey, rowIndex, realmGet$xAxis, false);
            }

            final Double realmGet$yAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$yAxis();

            if (realmGet$yAxis != null) {

                Table.nativeSetDouble(tableNativePtr, columnInfo.yAxisColKey, rowIndex, realmGet$yAxis, false);
            }

            final String realmGet$profile = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$profile();

            if (realmGet$profile != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, rowIndex, realmGet$profile, false);
            }

            final String realmGet$video = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$video();

            if (realmGet$video != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.videoColKey, rowIndex, realmGet$video, false);
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.countryIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$countryId(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.productNeedApprovalColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$productNeedApproval(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.publishColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$publish(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.featuredColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$featured(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.exhibitorTypeIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTypeId(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$type(), false);

            final java.util.Date realmGet$updatedAt = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$updatedAt();

            if (realmGet$updatedAt != null) {

                Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
            }

            final RealmList<java.lang.Integer> exhibitorTagIdsList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTagIds();

            if (exhibitorTagIdsList != null) {

                OsList exhibitorTagIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exhibitorTagIdsColKey);

                for (java.lang.Integer exhibitorTagIdsItem : exhibitorTagIdsList) {

                    if (exhibitorTagIdsItem == null) {

                        exhibitorTagIdsOsList.addNull();
                    } else {

                        exhibitorTagIdsOsList.addLong(exhibitorTagIdsItem);
                    }
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.editionIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$editionId(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$status(), false);

            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$isSynced(), false);

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$rmCountry();

            if (rmCountryObj != null) {

                Long cacherealmObjectSourcermCountry = cache.get(rmCountryObj);

                if (cacherealmObjectSourcermCountry == null) {

                    cacherealmObjectSourcermCountry = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.insert(realm, rmCountryObj, cache);
                }

                Table.nativeSetLink(tableNativePtr, columnInfo.rmCountryColKey, rowIndex, cacherealmObjectSourcermCountry, false);
            }

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exProductList();

            if (exProductListList != null) {

                OsList exProductListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exProductListColKey);

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem : exProductListList) {

                    Long cacherealmObjectSourceexProductList = cache.get(exProductListItem);

                    if (cacherealmObjectSourceexProductList == null) {

                        cacherealmObjectSourceexProductList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.insert(realm, exProductListItem, cache);
                    }

                    exProductListOsList.addRow(cacherealmObjectSourceexProductList);
                }
            }

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exTagsList();

            if (exTagsListList != null) {

                OsList exTagsListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exTagsListColKey);

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem : exTagsListList) {

                    Long cacherealmObjectSourceexTagsList = cache.get(exTagsListItem);

                    if (cacherealmObjectSourceexTagsList == null) {

                        cacherealmObjectSourceexTagsList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.insert(realm, exTagsListItem, cache);
                    }

                    exTagsListOsList.addRow(cacherealmObjectSourceexTagsList);
                }
            }

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exBrochureList();

            if (exBrochureListList != null) {

                OsList exBrochureListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exBrochureListColKey);

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem : exBrochureListList) {

                    Long cacherealmObjectSourceexBrochureList = cache.get(exBrochureListItem);

                    if (cacherealmObjectSourceexBrochureList == null) {

                        cacherealmObjectSourceexBrochureList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.insert(realm, exBrochureListItem, cache);
                    }

                    exBrochureListOsList.addRow(cacherealmObjectSourceexBrochureList);
                }
            }

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$favoriteExhibitor();

            if (favoriteExhibitorObj != null) {

                Long cacherealmObjectSourcefavoriteExhibitor = cache.get(favoriteExhibitorObj);

                if (cacherealmObjectSourcefavoriteExhibitor == null) {

                    cacherealmObjectSourcefavoriteExhibitor = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.insert(realm, favoriteExhibitorObj, cache);
                }

                Table.nativeSetLink(tableNativePtr, columnInfo.favoriteExhibitorColKey, rowIndex, cacherealmObjectSourcefavoriteExhibitor, false);
            }

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$linkOfExhibitorType();

            if (linkOfExhibitorTypeObj != null) {

                Long cacherealmObjectSourcelinkOfExhibitorType = cache.get(linkOfExhibitorTypeObj);

                if (cacherealmObjectSourcelinkOfExhibitorType == null) {

                    cacherealmObjectSourcelinkOfExhibitorType = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.insert(realm, linkOfExhibitorTypeObj, cache);
                }

                Table.nativeSetLink(tableNativePtr, columnInfo.linkOfExhibitorTypeColKey, rowIndex, cacherealmObjectSourcelinkOfExhibitorType, false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same primary key is overwritten instead of causing
     * an error, and null values explicitly clear the old data.
     */
    public static long insertOrUpdate(Realm realm, com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor object, Map<RealmModel, Long> cache) {

        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {

            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }

        final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long tableNativePtr = table.getNativePtr();

        final RMExhibitorColumnInfo columnInfo = (RMExhibitorColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long pkColumnKey = columnInfo.exhibitorIdColKey;

        long rowIndex = Table.NO_MATCH;

        final Object primaryKeyValue = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId();

        if (primaryKeyValue != null) {

            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
        }

        // Only when no row has this key is a new one created; otherwise the found row is reused.
        if (rowIndex == Table.NO_MATCH) {

            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
        }

        cache.put(object, rowIndex);

        final String realmGet$catalogName = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$catalogName();

        if (realmGet$catalogName != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.catalogNameColKey, rowIndex, realmGet$catalogName, false);
        } else {

            // Nulls are written explicitly because the row may be an existing one that still holds
            // an old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.catalogNameColKey, rowIndex, false);
        }

        final String realmGet$logo = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$logo();

        if (realmGet$logo != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.logoColKey, rowIndex, realmGet$logo, false);
        } else {

            Table.nativeSetNull(tableNativePtr, columnInfo.logoColKey, rowIndex, false);
        }

        final String realmGet$boothNumber = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$boothNumber();

        if (realmGet$boothNumber != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.boothNumberColKey, rowIndex, realmGet$boothNumber, false);
        } else {

            Table.nativeSetNull(tableNativePtr, columnInfo.boothNumberColKey, rowIndex, false);
        }

        final Integer realmGet$floorPlanId = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$floorPlanId();

        if (realmGet$floorPlanId != null) {

            Table.nativeSetLong(tableNativePtr, columnInfo.floorPlanIdColKey, rowIndex, realmGet$floorPlanId, false);
        } else {

            Table.nativeSetNull(tableNativePtr, columnInfo.floorPlanIdColKey, rowIndex, false);
        }

        final Double realmGet$xAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$xAxis();

        if (realmGet$xAxis != null) {

            Table.nativeSetDouble(tableNativePtr, columnInfo.xAxisColKey, rowIndex, realmGet$xAxis, false);
        } else {

            Table.nativeSetNull(tableNativePtr, columnInfo.xAxisColKey, rowIndex, false);
        }

        final Double realmGet$yAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$yAxis();

        if (realmGet$yAxis != null) {

            Table.nativeSetDouble(tableNativePtr, columnInfo.yAxisColKey, rowIndex, realmGet$yAxis, false);
        } else {

            Table.nativeSetNull(tableNativePtr, columnInfo.yAxisColKey, rowIndex, false);
        }

        final String realmGet$profile = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$profile();

        if (realmGet$profile != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, rowIndex, realmGet$profile, false);
        } else {

            Table.nativeSetNull(tableNativePtr, columnInfo.profileColKey, rowIndex, false);
        }

        final String realmGet$video = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$video();

        if (realmGet$video != null) {

            Table.nativeSetString(tableNativePtr, columnInfo.videoColKey, rowIndex, realmGet$video, false);
        } else {

            Table.nativeSetNull(tableNativePtr, columnInfo.videoColKey, rowIndex, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.countryIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$countryId(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.productNeedApprovalColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$productNeedApproval(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.publishColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$publish(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.featuredColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$featured(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.exhibitorTypeIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTypeId(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$type(), false);

        final java.util.Date realmGet$updatedAt = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$updatedAt();

        if (realmGet$updatedAt != null) {

            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
        } else {

            // A null updatedAt is written as a null cell here, unlike the setter, which rejects
            // null.
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
        }

        // The value list is emptied first so old tag ids do not remain on a reused row.
        OsList exhibitorTagIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exhibitorTagIdsColKey);

        exhibitorTagIdsOsList.removeAll();

        final RealmList<java.lang.Integer> exhibitorTagIdsList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTagIds();

        if (exhibitorTagIdsList != null) {

            for (java.lang.Integer exhibitorTagIdsItem : exhibitorTagIdsList) {

                if (exhibitorTagIdsItem == null) {

                    exhibitorTagIdsOsList.addNull();
                } else {

                    exhibitorTagIdsOsList.addLong(exhibitorTagIdsItem);
                }
            }
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.editionIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$editionId(), false);

        Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$status(), false);

        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$isSynced(), false);

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$rmCountry();

        if (rmCountryObj != null) {

            Long cacherealmObjectSourcermCountry = cache.get(rmCountryObj);

            if (cacherealmObjectSourcermCountry == null) {

                cacherealmObjectSourcermCountry = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.insertOrUpdate(realm, rmCountryObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.rmCountryColKey, rowIndex, cacherealmObjectSourcermCountry, false);
        } else {

            // A null source link clears any link the existing row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.rmCountryColKey, rowIndex);
        }

        OsList exProductListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exProductListColKey);

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exProductList();

        // Equal sizes overwrite links in place; for example 2 stored products and 2 new items give
        // two setRow calls.
        if (exProductListList != null && exProductListList.size() == exProductListOsList.size()) {

            int objectCount = exProductListList.size();

            for (int i = 0; i < objectCount; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem = exProductListList.get(i);

                Long cacherealmObjectSourceexProductList = cache.get(exProductListItem);

                if (cacherealmObjectSourceexProductList == null) {

                    cacherealmObjectSourceexProductList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.insertOrUpdate(realm, exProductListItem, cache);
                }

                exProductListOsList.setRow(i, cacherealmObjectSourceexProductList);
            }
        } else {

            // Different sizes, or a null source list, clear the stored links first and then append
            // any new ones.
            exProductListOsList.removeAll();

            if (exProductListList != null) {

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem : exProductListList) {

                    Long cacherealmObjectSourceexProductList = cache.get(exProductListItem);

                    if (cacherealmObjectSourceexProductList == null) {

                        cacherealmObjectSourceexProductList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.insertOrUpdate(realm, exProductListItem, cache);
                    }

                    exProductListOsList.addRow(cacherealmObjectSourceexProductList);
                }
            }
        }

        OsList exTagsListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exTagsListColKey);

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exTagsList();

        if (exTagsListList != null && exTagsListList.size() == exTagsListOsList.size()) {

            int objectCount = exTagsListList.size();

            for (int i = 0; i < objectCount; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem = exTagsListList.get(i);

                Long cacherealmObjectSourceexTagsList = cache.get(exTagsListItem);

                if (cacherealmObjectSourceexTagsList == null) {

                    cacherealmObjectSourceexTagsList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.insertOrUpdate(realm, exTagsListItem, cache);
                }

                exTagsListOsList.setRow(i, cacherealmObjectSourceexTagsList);
            }
        } else {

            exTagsListOsList.removeAll();

            if (exTagsListList != null) {

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem : exTagsListList) {

                    Long cacherealmObjectSourceexTagsList = cache.get(exTagsListItem);

                    if (cacherealmObjectSourceexTagsList == null) {

                        cacherealmObjectSourceexTagsList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.insertOrUpdate(realm, exTagsListItem, cache);
                    }

                    exTagsListOsList.addRow(cacherealmObjectSourceexTagsList);
                }
            }
        }

        OsList exBrochureListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exBrochureListColKey);

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exBrochureList();

        if (exBrochureListList != null && exBrochureListList.size() == exBrochureListOsList.size()) {

            int objectCount = exBrochureListList.size();

            for (int i = 0; i < objectCount; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem = exBrochureListList.get(i);

                Long cacherealmObjectSourceexBrochureList = cache.get(exBrochureListItem);

                if (cacherealmObjectSourceexBrochureList == null) {

                    cacherealmObjectSourceexBrochureList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.insertOrUpdate(realm, exBrochureListItem, cache);
                }

                exBrochureListOsList.setRow(i, cacherealmObjectSourceexBrochureList);
            }
        } else {

            exBrochureListOsList.removeAll();

            if (exBrochureListList != null) {

                for (com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem : exBrochureListList) {

                    Long cacherealmObjectSourceexBrochureList = cache.get(exBrochureListItem);

                    if (cacherealmObjectSourceexBrochureList == null) {

                        cacherealmObjectSourceexBrochureList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.insertOrUpdate(realm, exBrochureListItem, cache);
                    }

                    exBrochureListOsList.addRow(cacherealmObjectSourceexBrochureList);
                }
            }
        }

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$favoriteExhibitor();

        if (favoriteExhibitorObj != null) {

            Long cacherealmObjectSourcefavoriteExhibitor = cache.get(favoriteExhibitorObj);

            if (cacherealmObjectSourcefavoriteExhibitor == null) {

                cacherealmObjectSourcefavoriteExhibitor = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.insertOrUpdate(realm, favoriteExhibitorObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.favoriteExhibitorColKey, rowIndex, cacherealmObjectSourcefavoriteExhibitor, false);
        } else {

            Table.nativeNullifyLink(tableNativePtr, columnInfo.favoriteExhibitorColKey, rowIndex);
        }

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$linkOfExhibitorType();

        if (linkOfExhibitorTypeObj != null) {

            Long cacherealmObjectSourcelinkOfExhibitorType = cache.get(linkOfExhibitorTypeObj);

            if (cacherealmObjectSourcelinkOfExhibitorType == null) {

                cacherealmObjectSourcelinkOfExhibitorType = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.insertOrUpdate(realm, linkOfExhibitorTypeObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.linkOfExhibitorTypeColKey, rowIndex, cacherealmObjectSourcelinkOfExhibitorType, false);
        } else {

            Table.nativeNullifyLink(tableNativePtr, columnInfo.linkOfExhibitorTypeColKey, rowIndex);
        }

        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, sharing one table lookup and column info across all objects.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {

        final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long tableNativePtr = table.getNativePtr();

        final RMExhibitorColumnInfo columnInfo = (RMExhibitorColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        final long pkColumnKey = columnInfo.exhibitorIdColKey;

        while (objects.hasNext()) {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor object = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor) objects.next();

            // Objects already handled in this batch are skipped, so shared links are written once.
            if (cache.containsKey(object)) {

                continue;
            }

            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {

                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());

                continue;
            }

            long rowIndex = Table.NO_MATCH;

            Object primaryKeyValue = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId();

            if (primaryKeyValue != null) {

                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
            }

            // An existing row is reused silently; only a missing key creates a new row.
            if (rowIndex == Table.NO_MATCH) {

                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorId());
            }

            cache.put(object, rowIndex);

            final String realmGet$catalogName = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$catalogName();

            if (realmGet$catalogName != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.catalogNameColKey, rowIndex, realmGet$catalogName, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.catalogNameColKey, rowIndex, false);
            }

            final String realmGet$logo = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$logo();

            if (realmGet$logo != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.logoColKey, rowIndex, realmGet$logo, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.logoColKey, rowIndex, false);
            }

            final String realmGet$boothNumber = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$boothNumber();

            if (realmGet$boothNumber != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.boothNumberColKey, rowIndex, realmGet$boothNumber, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.boothNumberColKey, rowIndex, false);
            }

            final Integer realmGet$floorPlanId = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$floorPlanId();

            if (realmGet$floorPlanId != null) {

                Table.nativeSetLong(tableNativePtr, columnInfo.floorPlanIdColKey, rowIndex, realmGet$floorPlanId, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.floorPlanIdColKey, rowIndex, false);
            }

            final Double realmGet$xAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$xAxis();

            if (realmGet$xAxis != null) {

                Table.nativeSetDouble(tableNativePtr, columnInfo.xAxisColKey, rowIndex, realmGet$xAxis, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.xAxisColKey, rowIndex, false);
            }

            final Double realmGet$yAxis = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$yAxis();

            if (realmGet$yAxis != null) {

                Table.nativeSetDouble(tableNativePtr, columnInfo.yAxisColKey, rowIndex, realmGet$yAxis, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.yAxisColKey, rowIndex, false);
            }

            final String realmGet$profile = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$profile();

            if (realmGet$profile != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.profileColKey, rowIndex, realmGet$profile, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.profileColKey, rowIndex, false);
            }

            final String realmGet$video = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$video();

            if (realmGet$video != null) {

                Table.nativeSetString(tableNativePtr, columnInfo.videoColKey, rowIndex, realmGet$video, false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.videoColKey, rowIndex, false);
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.countryIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$countryId(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.productNeedApprovalColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$productNeedApproval(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.publishColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$publish(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.featuredColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$featured(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.exhibitorTypeIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTypeId(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$type(), false);

            final java.util.Date realmGet$updatedAt = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$updatedAt();

            if (realmGet$updatedAt != null) {

                Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
            } else {

                Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
            }

            OsList exhibitorTagIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exhibitorTagIdsColKey);

            exhibitorTagIdsOsList.removeAll();

            final RealmList<java.lang.Integer> exhibitorTagIdsList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exhibitorTagIds();

            if (exhibitorTagIdsList != null) {

                for (java.lang.Integer exhibitorTagIdsItem : exhibitorTagIdsList) {

                    if (exhibitorTagIdsItem == null) {

                        exhibitorTagIdsOsList.addNull();
                    } else {

                        exhibitorTagIdsOsList.addLong(exhibitorTagIdsItem);
                    }
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.editionIdColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$editionId(), false);

            Table.nativeSetLong(tableNativePtr, columnInfo.statusColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$status(), false);

            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColKey, rowIndex, ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$isSynced(), false);

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$rmCountry();

            if (rmCountryObj != null) {

                Long cacherealmObjectSourcermCountry = cache.get(rmCountryObj);

                if (cacherealmObjectSourcermCountry == null) {

                    cacherealmObjectSourcermCountry = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.insertOrUpdate(realm, rmCountryObj, cache);
                }

                Table.nativeSetLink(tableNativePtr, columnInfo.rmCountryColKey, rowIndex, cacherealmObjectSourcermCountry, false);
            } else {

                Table.nativeNullifyLink(tableNativePtr, columnInfo.rmCountryColKey, rowIndex);
            }

            OsList exProductListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exProductListColKey);

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exProductList();

            if (exProductListList != null && exProductListList.size() == exProductListOsList.size()) {

                int objectCount = exProductListList.size();

                for (int i = 0; i < objectCount; i++) {

                    com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem = exProductListList.get(i);

                    Long cacherealmObjectSourceexProductList = cache.get(exProductListItem);

                    if (cacherealmObjectSourceexProductList == null) {

                        cacherealmObjectSourceexProductList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.insertOrUpdate(realm, exProductListItem, cache);
                    }

                    exProductListOsList.setRow(i, cacherealmObjectSourceexProductList);
                }
            } else {

                exProductListOsList.removeAll();

                if (exProductListList != null) {

                    for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem : exProductListList) {

                        Long cacherealmObjectSourceexProductList = cache.get(exProductListItem);

                        if (cacherealmObjectSourceexProductList == null) {

                            cacherealmObjectSourceexProductList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.insertOrUpdate(realm, exProductListItem, cache);
                        }

                        exProductListOsList.addRow(cacherealmObjectSourceexProductList);
                    }
                }
            }

            OsList exTagsListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exTagsListColKey);

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exTagsList();

            if (exTagsListList != null && exTagsListList.size() == exTagsListOsList.size()) {

                int objectCount = exTagsListList.size();

                for (int i = 0; i < objectCount; i++) {

                    com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem = exTagsListList.get(i);

                    Long cacherealmObjectSourceexTagsList = cache.get(exTagsListItem);

                    if (cacherealmObjectSourceexTagsList == null) {

                        cacherealmObjectSourceexTagsList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.insertOrUpdate(realm, exTagsListItem, cache);
                    }

                    exTagsListOsList.setRow(i, cacherealmObjectSourceexTagsList);
                }
            } else {

                exTagsListOsList.removeAll();

                if (exTagsListList != null) {

                    for (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem : exTagsListList) {

                        Long cacherealmObjectSourceexTagsList = cache.get(exTagsListItem);

                        if (cacherealmObjectSourceexTagsList == null) {

                            cacherealmObjectSourceexTagsList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.insertOrUpdate(realm, exTagsListItem, cache);
                        }

                        exTagsListOsList.addRow(cacherealmObjectSourceexTagsList);
                    }
                }
            }

            OsList exBrochureListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.exBrochureListColKey);

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListList = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$exBrochureList();

            if (exBrochureListList != null && exBrochureListList.size() == exBrochureListOsList.size()) {

                int objectCount = exBrochureListList.size();

                for (int i = 0; i < objectCount; i++) {

                    com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem = exBrochureListList.get(i);

                    Long cacherealmObjectSourceexBrochureList = cache.get(exBrochureListItem);

                    if (cacherealmObjectSourceexBrochureList == null) {

                        cacherealmObjectSourceexBrochureList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.insertOrUpdate(realm, exBrochureListItem, cache);
                    }

                    exBrochureListOsList.setRow(i, cacherealmObjectSourceexBrochureList);
                }
            } else {

                exBrochureListOsList.removeAll();

                if (exBrochureListList != null) {

                    for (com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem : exBrochureListList) {

                        Long cacherealmObjectSourceexBrochureList = cache.get(exBrochureListItem);

                        if (cacherealmObjectSourceexBrochureList == null) {

                            cacherealmObjectSourceexBrochureList = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.insertOrUpdate(realm, exBrochureListItem, cache);
                        }

                        exBrochureListOsList.addRow(cacherealmObjectSourceexBrochureList);
                    }
                }
            }

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$favoriteExhibitor();

            if (favoriteExhibitorObj != null) {

                Long cacherealmObjectSourcefavoriteExhibitor = cache.get(favoriteExhibitorObj);

                if (cacherealmObjectSourcefavoriteExhibitor == null) {

                    cacherealmObjectSourcefavoriteExhibitor = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.insertOrUpdate(realm, favoriteExhibitorObj, cache);
                }

                Table.nativeSetLink(tableNativePtr, columnInfo.favoriteExhibitorColKey, rowIndex, cacherealmObjectSourcefavoriteExhibitor, false);
            } else {

                Table.nativeNullifyLink(tableNativePtr, columnInfo.favoriteExhibitorColKey, rowIndex);
            }

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = ((com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) object).realmGet$linkOfExhibitorType();

            if (linkOfExhibitorTypeObj != null) {

                Long cacherealmObjectSourcelinkOfExhibitorType = cache.get(linkOfExhibitorTypeObj);

                if (cacherealmObjectSourcelinkOfExhibitorType == null) {

                    cacherealmObjectSourcelinkOfExhibitorType = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.insertOrUpdate(realm, linkOfExhibitorTypeObj, cache);
                }

                Table.nativeSetLink(tableNativePtr, columnInfo.linkOfExhibitorTypeColKey, rowIndex, cacherealmObjectSourcelinkOfExhibitorType, false);
            } else {

                Table.nativeNullifyLink(tableNativePtr, columnInfo.linkOfExhibitorTypeColKey, rowIndex);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed exhibitor and its links, going at most maxDepth levels
     * below the starting object; returns null past that depth or for a null input.
     */
    public static com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor createDetachedCopy(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {

        // For example, with maxDepth 1 a starting object at depth 0 gets linked objects at depth
        // 1, whose own links at depth 2 become null.
        if (currentDepth > maxDepth || realmObject == null) {

            return null;
        }

        // The cache holds the copy made for each managed object together with the smallest depth
        // it was reached at.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor unmanagedObject;

        if (cachedObject == null) {

            unmanagedObject = new com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor();

            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
        } else {

            // A copy made at the same or a shallower depth already holds at least as much of the
            // graph, so it is returned unchanged.
            if (currentDepth >= cachedObject.minDepth) {

                return (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor) cachedObject.object;
            } else {

                unmanagedObject = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor) cachedObject.object;

                // Reached now at a shallower depth: the same copy is refilled below so it includes
                // the deeper levels this path allows.
                cachedObject.minDepth = currentDepth;
            }
        }

        final com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface unmanagedCopy = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) unmanagedObject;

        final com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface realmSource = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) realmObject;

        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // The copy is unmanaged, so this primary-key setter works as a plain field assignment
        // rather than the proxy's guarded setter.
        unmanagedCopy.realmSet$exhibitorId(realmSource.realmGet$exhibitorId());

        unmanagedCopy.realmSet$catalogName(realmSource.realmGet$catalogName());

        unmanagedCopy.realmSet$logo(realmSource.realmGet$logo());

        unmanagedCopy.realmSet$boothNumber(realmSource.realmGet$boothNumber());

        unmanagedCopy.realmSet$floorPlanId(realmSource.realmGet$floorPlanId());

        unmanagedCopy.realmSet$xAxis(realmSource.realmGet$xAxis());

        unmanagedCopy.realmSet$yAxis(realmSource.realmGet$yAxis());

        unmanagedCopy.realmSet$profile(realmSource.realmGet$profile());

        unmanagedCopy.realmSet$video(realmSource.realmGet$video());

        unmanagedCopy.realmSet$countryId(realmSource.realmGet$countryId());

        unmanagedCopy.realmSet$productNeedApproval(realmSource.realmGet$productNeedApproval());

        unmanagedCopy.realmSet$publish(realmSource.realmGet$publish());

        unmanagedCopy.realmSet$featured(realmSource.realmGet$featured());

        unmanagedCopy.realmSet$exhibitorTypeId(realmSource.realmGet$exhibitorTypeId());

        unmanagedCopy.realmSet$type(realmSource.realmGet$type());

        unmanagedCopy.realmSet$updatedAt(realmSource.realmGet$updatedAt());

        // The copy gets its own list holding the current tag ids, so later changes to the managed
        // list do not affect it.
        unmanagedCopy.realmSet$exhibitorTagIds(new RealmList<java.lang.Integer>());

        unmanagedCopy.realmGet$exhibitorTagIds().addAll(realmSource.realmGet$exhibitorTagIds());

        unmanagedCopy.realmSet$editionId(realmSource.realmGet$editionId());

        unmanagedCopy.realmSet$status(realmSource.realmGet$status());

        unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());

        // The child is copied one level deeper; at the depth limit this returns null and the link
        // becomes null.
        unmanagedCopy.realmSet$rmCountry(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.createDetachedCopy(realmSource.realmGet$rmCountry(), currentDepth + 1, maxDepth, cache));

        // At the depth limit the lists are set to null rather than left empty, since their items
        // would be past the limit.
        if (currentDepth == maxDepth) {

            unmanagedCopy.realmSet$exProductList(null);
        } else {

            final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> managedexProductListList = realmSource.realmGet$exProductList();

            final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> unmanagedexProductListList = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct>();

            unmanagedCopy.realmSet$exProductList(unmanagedexProductListList);

            // Each list item is copied at the next depth, so items beyond maxDepth come back as
            // null entries.
            int nextDepth = currentDepth + 1;

            int size = managedexProductListList.size();

            for (int i = 0; i < size; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.createDetachedCopy(managedexProductListList.get(i), nextDepth, maxDepth, cache);

                unmanagedexProductListList.add(item);
            }
        }

        if (currentDepth == maxDepth) {

            unmanagedCopy.realmSet$exTagsList(null);
        } else {

            final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> managedexTagsListList = realmSource.realmGet$exTagsList();

            final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> unmanagedexTagsListList = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag>();

            unmanagedCopy.realmSet$exTagsList(unmanagedexTagsListList);

            int nextDepth = currentDepth + 1;

            int size = managedexTagsListList.size();

            for (int i = 0; i < size; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.createDetachedCopy(managedexTagsListList.get(i), nextDepth, maxDepth, cache);

                unmanagedexTagsListList.add(item);
            }
        }

        if (currentDepth == maxDepth) {

            unmanagedCopy.realmSet$exBrochureList(null);
        } else {

            final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> managedexBrochureListList = realmSource.realmGet$exBrochureList();

            final RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> unmanagedexBrochureListList = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure>();

            unmanagedCopy.realmSet$exBrochureList(unmanagedexBrochureListList);

            int nextDepth = currentDepth + 1;

            int size = managedexBrochureListList.size();

            for (int i = 0; i < size; i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure item = io.realm.com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.createDetachedCopy(managedexBrochureListList.get(i), nextDepth, maxDepth, cache);

                unmanagedexBrochureListList.add(item);
            }
        }

        // Favorite and type links follow the same depth rule as rmCountry.
        unmanagedCopy.realmSet$favoriteExhibitor(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.createDetachedCopy(realmSource.realmGet$favoriteExhibitor(), currentDepth + 1, maxDepth, cache));

        unmanagedCopy.realmSet$linkOfExhibitorType(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.createDetachedCopy(realmSource.realmGet$linkOfExhibitorType(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with every field of newObject and returns the managed
     * object; links are resolved through the cache or copied with update true.
     */
    static com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor update(Realm realm, RMExhibitorColumnInfo columnInfo, com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor realmObject, com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {

        final com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface realmObjectTarget = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) realmObject;

        final com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface realmObjectSource = (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorRealmProxyInterface) newObject;

        final Table table = realm.getTable(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor.class);

        // All fields, including the unchanged primary key, are collected in one builder and
        // applied in a single write at the end.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.exhibitorIdColKey, realmObjectSource.realmGet$exhibitorId());

        builder.addString(columnInfo.catalogNameColKey, realmObjectSource.realmGet$catalogName());

        builder.addString(columnInfo.logoColKey, realmObjectSource.realmGet$logo());

        builder.addString(columnInfo.boothNumberColKey, realmObjectSource.realmGet$boothNumber());

        builder.addInteger(columnInfo.floorPlanIdColKey, realmObjectSource.realmGet$floorPlanId());

        builder.addDouble(columnInfo.xAxisColKey, realmObjectSource.realmGet$xAxis());

        builder.addDouble(columnInfo.yAxisColKey, realmObjectSource.realmGet$yAxis());

        builder.addString(columnInfo.profileColKey, realmObjectSource.realmGet$profile());

        builder.addString(columnInfo.videoColKey, realmObjectSource.realmGet$video());

        builder.addInteger(columnInfo.countryIdColKey, realmObjectSource.realmGet$countryId());

        builder.addInteger(columnInfo.productNeedApprovalColKey, realmObjectSource.realmGet$productNeedApproval());

        builder.addInteger(columnInfo.publishColKey, realmObjectSource.realmGet$publish());

        builder.addInteger(columnInfo.featuredColKey, realmObjectSource.realmGet$featured());

        builder.addInteger(columnInfo.exhibitorTypeIdColKey, realmObjectSource.realmGet$exhibitorTypeId());

        builder.addInteger(columnInfo.typeColKey, realmObjectSource.realmGet$type());

        builder.addDate(columnInfo.updatedAtColKey, realmObjectSource.realmGet$updatedAt());

        builder.addIntegerList(columnInfo.exhibitorTagIdsColKey, realmObjectSource.realmGet$exhibitorTagIds());

        builder.addInteger(columnInfo.editionIdColKey, realmObjectSource.realmGet$editionId());

        builder.addInteger(columnInfo.statusColKey, realmObjectSource.realmGet$status());

        builder.addBoolean(columnInfo.isSyncedColKey, realmObjectSource.realmGet$isSynced());

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry rmCountryObj = realmObjectSource.realmGet$rmCountry();

        if (rmCountryObj == null) {

            // A null source link is written as an empty link, clearing the stored one.
            builder.addNull(columnInfo.rmCountryColKey);
        } else {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry cachercmCountry = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry) cache.get(rmCountryObj);

            if (cachercmCountry != null) {

                builder.addObject(columnInfo.rmCountryColKey, cachercmCountry);
            } else {

                // Linked objects are copied with update true, so existing rows with the same keys
                // are updated too.
                builder.addObject(columnInfo.rmCountryColKey, com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMCountryRealmProxy.RMCountryColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry.class), rmCountryObj, true, cache, flags));
            }
        }

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListList = realmObjectSource.realmGet$exProductList();

        if (exProductListList != null) {

            // A new list of managed items is built and handed to the builder, which replaces the
            // stored links with it.
            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct> exProductListManagedCopy = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct>();

            for (int i = 0; i < exProductListList.size(); i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct exProductListItem = exProductListList.get(i);

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct cacheexProductList = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct) cache.get(exProductListItem);

                if (cacheexProductList != null) {

                    exProductListManagedCopy.add(cacheexProductList);
                } else {

                    exProductListManagedCopy.add(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorProductRealmProxy.RMExhibitorProductColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct.class), exProductListItem, true, cache, flags));
                }
            }

            builder.addObjectList(columnInfo.exProductListColKey, exProductListManagedCopy);
        } else {

            // A null source list becomes an empty list, so the row's existing product links are
            // cleared.
            builder.addObjectList(columnInfo.exProductListColKey, new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct>());
        }

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListList = realmObjectSource.realmGet$exTagsList();

        if (exTagsListList != null) {

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag> exTagsListManagedCopy = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag>();

            for (int i = 0; i < exTagsListList.size(); i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag exTagsListItem = exTagsListList.get(i);

                com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag cacheexTagsList = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag) cache.get(exTagsListItem);

                if (cacheexTagsList != null) {

                    exTagsListManagedCopy.add(cacheexTagsList);
                } else {

                    exTagsListManagedCopy.add(com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTagRealmProxy.RMExhibitorTagColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag.class), exTagsListItem, true, cache, flags));
                }
            }

            builder.addObjectList(columnInfo.exTagsListColKey, exTagsListManagedCopy);
        } else {

            // A null tag list also clears the stored tag links.
            builder.addObjectList(columnInfo.exTagsListColKey, new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag>());
        }

        RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListList = realmObjectSource.realmGet$exBrochureList();

        if (exBrochureListList != null) {

            RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure> exBrochureListManagedCopy = new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure>();

            for (int i = 0; i < exBrochureListList.size(); i++) {

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure exBrochureListItem = exBrochureListList.get(i);

                com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure cacheexBrochureList = (com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure) cache.get(exBrochureListItem);

                if (cacheexBrochureList != null) {

                    exBrochureListManagedCopy.add(cacheexBrochureList);
                } else {

                    exBrochureListManagedCopy.add(com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_mybag_RMExhibitorBrochureRealmProxy.RMExhibitorBrochureColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure.class), exBrochureListItem, true, cache, flags));
                }
            }

            builder.addObjectList(columnInfo.exBrochureListColKey, exBrochureListManagedCopy);
        } else {

            // A null brochure list clears the stored brochure links.
            builder.addObjectList(columnInfo.exBrochureListColKey, new RealmList<com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure>());
        }

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor favoriteExhibitorObj = realmObjectSource.realmGet$favoriteExhibitor();

        if (favoriteExhibitorObj == null) {

            builder.addNull(columnInfo.favoriteExhibitorColKey);
        } else {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor cacherealmObjectSourcefavoriteExhibitor = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor) cache.get(favoriteExhibitorObj);

            if (cacherealmObjectSourcefavoriteExhibitor != null) {

                builder.addObject(columnInfo.favoriteExhibitorColKey, cacherealmObjectSourcefavoriteExhibitor);
            } else {

                builder.addObject(columnInfo.favoriteExhibitorColKey, com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMFavoriteExhibitorRealmProxy.RMFavoriteExhibitorColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor.class), favoriteExhibitorObj, true, cache, flags));
            }
        }

        com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType linkOfExhibitorTypeObj = realmObjectSource.realmGet$linkOfExhibitorType();

        if (linkOfExhibitorTypeObj == null) {

            builder.addNull(columnInfo.linkOfExhibitorTypeColKey);
        } else {

            com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType cacherealmObjectSourcelinkOfExhibitorType = (com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType) cache.get(linkOfExhibitorTypeObj);

            if (cacherealmObjectSourcelinkOfExhibitorType != null) {

                builder.addObject(columnInfo.linkOfExhibitorTypeColKey, cacherealmObjectSourcelinkOfExhibitorType);
            } else {

                builder.addObject(columnInfo.linkOfExhibitorTypeColKey, com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.copyOrUpdate(realm, (com_dalnobex_event_networking_response_syncresponse_exhibitor_RMExhibitorTypeRealmProxy.RMExhibitorTypeColumnInfo) realm.getSchema().getColumnInfo(com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType.class), linkOfExhibitorTypeObj, true, cache, flags));
            }
        }

        // Applies every collected value to the row whose primary key matches.
        builder.updateExistingTopLevelObject();

        // Returns the managed target proxy; newObject itself stays unmanaged.
        return realmObject;
    }

    /**
     * Lists every field in braces inside "RMExhibitor = proxy[...]"; for example a valid row
     * starts like "RMExhibitor = proxy[{exhibitorId:7},{catalogName:null},".
     */
    @Override

    public String toString() {

        // A deleted or invalid object reads no columns and yields this fixed text.
        if (!RealmObject.isValid(this)) {

            return "Invalid object";
        }

        StringBuilder stringBuilder = new StringBuilder("RMExhibitor = proxy[");

        stringBuilder.append("{exhibitorId:");

        stringBuilder.append(realmGet$exhibitorId());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{catalogName:");

        stringBuilder.append(realmGet$catalogName() != null ? realmGet$catalogName() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{logo:");

        stringBuilder.append(realmGet$logo() != null ? realmGet$logo() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{boothNumber:");

        stringBuilder.append(realmGet$boothNumber() != null ? realmGet$boothNumber() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{floorPlanId:");

        // Nullable fields print the word null when empty instead of relying on StringBuilder's
        // handling of null.
        stringBuilder.append(realmGet$floorPlanId() != null ? realmGet$floorPlanId() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{xAxis:");

        stringBuilder.append(realmGet$xAxis() != null ? realmGet$xAxis() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{yAxis:");

        stringBuilder.append(realmGet$yAxis() != null ? realmGet$yAxis() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{profile:");

        stringBuilder.append(realmGet$profile() != null ? realmGet$profile() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{video:");

        stringBuilder.append(realmGet$video() != null ? realmGet$video() : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{countryId:");

        stringBuilder.append(realmGet$countryId());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{productNeedApproval:");

        stringBuilder.append(realmGet$productNeedApproval());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{publish:");

        stringBuilder.append(realmGet$publish());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{featured:");

        stringBuilder.append(realmGet$featured());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{exhibitorTypeId:");

        stringBuilder.append(realmGet$exhibitorTypeId());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{type:");

        stringBuilder.append(realmGet$type());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{updatedAt:");

        stringBuilder.append(realmGet$updatedAt());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{exhibitorTagIds:");

        // Lists print only their element count, for example "RealmList<Integer>[3]", not their
        // contents.
        stringBuilder.append("RealmList<Integer>[").append(realmGet$exhibitorTagIds().size()).append("]");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{editionId:");

        stringBuilder.append(realmGet$editionId());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{status:");

        stringBuilder.append(realmGet$status());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{isSynced:");

        stringBuilder.append(realmGet$isSynced());

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{rmCountry:");

        // Links print only the target class name or null, which keeps cyclic links from recursing.
        stringBuilder.append(realmGet$rmCountry() != null ? "RMCountry" : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{exProductList:");

        stringBuilder.append("RealmList<RMExhibitorProduct>[").append(realmGet$exProductList().size()).append("]");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{exTagsList:");

        stringBuilder.append("RealmList<RMExhibitorTag>[").append(realmGet$exTagsList().size()).append("]");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{exBrochureList:");

        stringBuilder.append("RealmList<RMExhibitorBrochure>[").append(realmGet$exBrochureList().size()).append("]");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{favoriteExhibitor:");

        stringBuilder.append(realmGet$favoriteExhibitor() != null ? "RMFavoriteExhibitor" : "null");

        stringBuilder.append("}");

        stringBuilder.append(",");

        stringBuilder.append("{linkOfExhibitorType:");

        stringBuilder.append(realmGet$linkOfExhibitorType() != null ? "RMExhibitorType" : "null");

        stringBuilder.append("}");

        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state to Realm code that handles objects through the RealmObjectProxy
     * interface.
     */
    @Override

    public ProxyState<?> realmGet$proxyState() {

        return proxyState;
    }
}
