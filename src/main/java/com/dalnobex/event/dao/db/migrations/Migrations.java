/*
 * Upgrades an on-device Realm database schema step by step, one version at a time, so that stored
 * data matches the current model classes. Realm calls migrate with the version found on disk. Each
 * block handles exactly one starting version and then increments oldVersion, so the next block in
 * the sequence runs on the same call. Starting at version 1 applies all eleven blocks in order,
 * and starting at version 9 applies only the blocks for versions 9, 10 and 11. Blocks that add a
 * link or list field to a class depend on earlier lines having already created the target class.
 */
package com.dalnobex.event.dao.db.migrations;

import android.util.Log;

import com.dalnobex.event.enums.EnumMobilePersona;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;
import java.util.Objects;

/**
 * Realm invokes this migration when the schema version on disk is lower than the configured one.
 * All schema edits happen on the DynamicRealm it is given, so the code refers to classes and
 * fields by string name rather than through model types.
 */
public class Migrations implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Logs the starting and target versions joined by a double dash under the tag
        // "RealmCompact". For example, a database at version 3 logs "3--" followed by the target
        // version.
        Log.d("RealmCompact", oldVersion + "--" + newVersion);
        // This one schema handle is reused by every block, and classes are looked up by name each
        // time. A class created in an earlier block can therefore be found by a later block in the
        // same call.
        RealmSchema schema = realm.getSchema();
        // Version 1 to 2 requires RMRegistration and RMAppModule to exist. Objects.requireNonNull
        // throws NullPointerException if either is missing, and that aborts the migration.
        if (oldVersion == 1) {
            // The new field is declared REQUIRED, so it cannot hold null. The transform visits
            // every existing registration and writes the guest persona's numeric value, so older
            // rows get a defined persona instead of whatever default the column would hold.
            Objects.requireNonNull(schema.get("RMRegistration"))
                    .addField("mobilePersona", Integer.class, FieldAttribute.REQUIRED)
                    .transform(obj -> {
                        obj.set("mobilePersona", EnumMobilePersona.GUEST.getValue());
                    });
            Objects.requireNonNull(schema.get("RMRegistration"))
                    .addField("screenColor", String.class, FieldAttribute.REQUIRED)
                    .transform(obj -> {
                        // Existing registrations get an empty screen color rather than null,
                        // because a REQUIRED string field does not accept null.
                        obj.set("screenColor", "");
                    });
            Objects.requireNonNull(schema.get("RMAppModule"))
                    .addField("moduleIdentifier", String.class, FieldAttribute.REQUIRED)
                    .transform(obj -> {
                        obj.set("moduleIdentifier", "");
                    });
            // Creates the ads class from scratch, so no transform is needed. Only title is left
            // nullable. The int id is the primary key, which makes ids unique across all ads.
            schema.create("RMAds")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class)
                    .addField("url", String.class, FieldAttribute.REQUIRED)
                    .addField("isSkippable", int.class, FieldAttribute.REQUIRED)
                    .addField("type", int.class, FieldAttribute.REQUIRED)
                    .addField("stayTime", int.class, FieldAttribute.REQUIRED)
                    .addField("showTime", int.class, FieldAttribute.REQUIRED)
                    .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                    .addField("fullImagePath", String.class, FieldAttribute.REQUIRED)
                    .addField("status", int.class, FieldAttribute.REQUIRED)
                    .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("editionId", int.class, FieldAttribute.REQUIRED)
                    .addField("image", String.class, FieldAttribute.REQUIRED);
            // Creates the connections class. company and phone are the only optional fields, and
            // everything else, including first and last name, must be non-null on insert.
            schema.create("RMConnection")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("email", String.class, FieldAttribute.REQUIRED)
                    .addField("company", String.class)
                    .addField("name", String.class, FieldAttribute.REQUIRED)
                    .addField("firstName", String.class, FieldAttribute.REQUIRED)
                    .addField("lastName", String.class, FieldAttribute.REQUIRED)
                    .addField("phone", String.class)
                    .addField("registrationId", int.class, FieldAttribute.REQUIRED)
                    .addField("editionId", int.class, FieldAttribute.REQUIRED);
            // Incrementing here lets the version-2 block below run in the same call. Without it, a
            // version-1 database would stop after this block.
            oldVersion++;
        }

        if (oldVersion == 2) {
            // Existing sponsor categories all receive order 0, so any sort by this field treats
            // old rows as tied until they are rewritten.
            Objects.requireNonNull(schema.get("RMSponsorCategory")).addField("order", Integer.class, FieldAttribute.REQUIRED)
                    .transform(object -> object.set("order", 0));
            oldVersion++;
        }
        if (oldVersion == 3) {
            // Unlike most later blocks, blocks 3 and 4 create their classes without first checking
            // whether the class exists.
            schema.create("RMNote")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class, FieldAttribute.REQUIRED)
                    .addField("notes", String.class, FieldAttribute.REQUIRED)
                    .addField("createdAt", Date.class, FieldAttribute.REQUIRED)
                    .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                    .addField("status", int.class, FieldAttribute.REQUIRED)
                    .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("editionId", int.class, FieldAttribute.REQUIRED)
                    .addField("userId", int.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }

        if (oldVersion == 4) {
            schema.create("RMAppExtraModule")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("label", String.class, FieldAttribute.REQUIRED)
                    .addField("linkAttachment", String.class, FieldAttribute.REQUIRED)
                    .addField("type", int.class, FieldAttribute.REQUIRED)
                    .addField("loginReq", int.class, FieldAttribute.REQUIRED)
                    .addField("order", int.class, FieldAttribute.REQUIRED)
                    .addField("editionId", int.class, FieldAttribute.REQUIRED)
                    .addField("persona", int.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }

        if (oldVersion == 5) {
            // From this block on, most creations and field additions are guarded by existence
            // checks. Classes that are already present are skipped, and classes that are absent
            // have no fields added to them.
            if (schema.get("RMTrack") == null) {
                // RMTrack must exist before the track link is added to RMLecture below. That link
                // passes schema.get("RMTrack") through requireNonNull, which would throw if this
                // creation had not happened.
                schema.create("RMTrack")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("trackName", String.class, FieldAttribute.REQUIRED)
                        .addField("editionId", int.class, FieldAttribute.REQUIRED)
                        .addField("status", int.class, FieldAttribute.REQUIRED)
                        .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("updatedAt", Date.class, FieldAttribute.REQUIRED);
            }

            if (schema.get("RMLecture") != null) {
                // sessionTrackId is a boxed Integer without REQUIRED, so it is nullable. The
                // transform sets it to null on every existing lecture, meaning "no track
                // assigned".
                Objects.requireNonNull(schema.get("RMLecture"))
                        .addField("sessionTrackId", Integer.class)
                        .transform(object -> {
                            object.set("sessionTrackId", null);
                        });
            }

            if (schema.get("RMLecture") != null) {
                // Adds a link from each lecture to a track. Existing lectures start with a null
                // link, so code reading the track must handle the case where there is none.
                Objects.requireNonNull(schema.get("RMLecture"))
                        .addRealmObjectField("track", Objects.requireNonNull(schema.get("RMTrack")))
                        .transform(object -> {
                            object.set("track", null);
                        });
            }
            oldVersion++;
        }


        if (oldVersion == 6) {
            if (schema.get("RMAppModule") != null) {
                // Every existing app module gets an empty Arabic identifier. This mirrors the
                // empty moduleIdentifier default used in the version-1 block.
                Objects.requireNonNull(schema.get("RMAppModule"))
                        .addField("moduleIdentifierArabic", String.class, FieldAttribute.REQUIRED)
                        .transform(object -> object.set("moduleIdentifierArabic", ""));
            }
            oldVersion++;
        }

        if (oldVersion == 7) {
            if (schema.get("RMCmeSession") == null) {
                // The primary key is a required String, not an int. The class also links to
                // RMSession, so RMSession must already exist; otherwise requireNonNull throws.
                schema.create("RMCmeSession")
                        .addField("id", String.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("cmeCode", String.class, FieldAttribute.REQUIRED)
                        .addField("editionId", int.class, FieldAttribute.REQUIRED)
                        .addField("userId", int.class, FieldAttribute.REQUIRED)
                        .addField("status", int.class, FieldAttribute.REQUIRED)
                        .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("createdAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("sessionId", int.class, FieldAttribute.REQUIRED)
                        .addRealmObjectField("session", Objects.requireNonNull(schema.get("RMSession")));
            }
            if (schema.get("RMCmeLecture") == null) {
                // Same shape as the session class above, but keyed to lectures. The lecture link
                // needs RMLecture to exist, even though the version-5 block only edits RMLecture
                // conditionally.
                schema.create("RMCmeLecture")
                        .addField("id", String.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("cmeCode", String.class, FieldAttribute.REQUIRED)
                        .addField("editionId", int.class, FieldAttribute.REQUIRED)
                        .addField("userId", int.class, FieldAttribute.REQUIRED)
                        .addField("status", int.class, FieldAttribute.REQUIRED)
                        .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("createdAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("lectureId", int.class, FieldAttribute.REQUIRED)
                        .addRealmObjectField("lecture", Objects.requireNonNull(schema.get("RMLecture")));
            }

            if (schema.get("RMAppEdition") != null) {
                // Both flags start as false on every existing edition. The version-9 block removes
                // these two columns again and replaces them with a link to a separate
                // configuration object.
                Objects.requireNonNull(schema.get("RMAppEdition")).addField("sessionBased", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(object -> object.set("sessionBased", false));
                Objects.requireNonNull(schema.get("RMAppEdition")).addField("lectureBased", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(object -> object.set("lectureBased", false));
            }
            oldVersion++;
        }

        if (oldVersion == 8) {
            if (schema.get("RMLocalNotification") == null) {
                // The primary key is a required boxed Integer. Notifications are tied to a lecture
                // only by copied title and location text, not through a link field.
                schema.create("RMLocalNotification")
                        .addField("id", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("userId", int.class, FieldAttribute.REQUIRED)
                        .addField("editionId", int.class, FieldAttribute.REQUIRED)
                        .addField("notificationTag", String.class, FieldAttribute.REQUIRED)
                        .addField("lectureTitle", String.class, FieldAttribute.REQUIRED)
                        .addField("lectureLocation", String.class, FieldAttribute.REQUIRED);
            }
            oldVersion++;
        }

        if (oldVersion == 9) {
            if (schema.get("RMCpdConfiguration") == null) {
                // Each configuration is keyed by editionId, so there is at most one per edition.
                // Its two flags are required Integers, unlike the Boolean flags they replace on
                // RMAppEdition.
                schema.create("RMCpdConfiguration")
                        .addField("editionId", int.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("sessionBased", Integer.class, FieldAttribute.REQUIRED)
                        .addField("lectureBased", Integer.class, FieldAttribute.REQUIRED);
            }
            if (schema.get("RMMyBag") == null) {
                // RMMyBag has to be created before RMExhibitorBrochure, because the brochure class
                // links to it through requireNonNull.
                schema.create("RMMyBag")
                        .addField("id", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("status", Integer.class, FieldAttribute.REQUIRED)
                        .addField("userId", Integer.class, FieldAttribute.REQUIRED)
                        .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("editionId", int.class, FieldAttribute.REQUIRED);
            }
            if (schema.get("RMGeoFence") == null) {
                // Latitude, longitude and radius are required Doubles. A stored fence therefore
                // always has a full circle definition, with no partial or missing coordinates.
                schema.create("RMGeoFence")
                        .addField("id", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("entryMessage", String.class, FieldAttribute.REQUIRED)
                        .addField("exitMessage", String.class, FieldAttribute.REQUIRED)
                        .addField("latitude", Double.class, FieldAttribute.REQUIRED)
                        .addField("longitude", Double.class, FieldAttribute.REQUIRED)
                        .addField("radius", Double.class, FieldAttribute.REQUIRED)
                        .addField("status", int.class, FieldAttribute.REQUIRED)
                        .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("editionId", int.class, FieldAttribute.REQUIRED);
            }

            if (schema.get("RMAppEdition") != null) {
                // Dropping these columns discards any flag values stored on editions in the
                // version-7 block. The values are not copied into the new configuration object.
                Objects.requireNonNull(schema.get("RMAppEdition"))
                        .removeField("sessionBased")
                        .removeField("lectureBased");
                // The link target was created a few lines above when it was absent. Every existing
                // edition starts with a null configuration, so readers must treat a missing
                // configuration as a valid state.
                Objects.requireNonNull(schema.get("RMAppEdition"))
                        .addRealmObjectField("cpdConfiguration", Objects.requireNonNull(schema.get("RMCpdConfiguration")))
                        .transform(object -> object.set("cpdConfiguration", null));
            }

            if (schema.get("RMExhibitorBrochure") == null) {
                // Brochures are created with a required Integer primary key and a link to a bag
                // entry. Existing exhibitors get their brochure list only in the following step,
                // after this class exists.
                schema.create("RMExhibitorBrochure")
                        .addField("id", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("exhibitorId", Integer.class, FieldAttribute.REQUIRED)
                        .addField("name", String.class, FieldAttribute.REQUIRED)
                        .addField("description", String.class, FieldAttribute.REQUIRED)
                        .addField("files", String.class, FieldAttribute.REQUIRED)
                        .addField("approved", Integer.class, FieldAttribute.REQUIRED)
                        .addField("status", Integer.class, FieldAttribute.REQUIRED)
                        .addField("isSynced", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("updatedAt", Date.class, FieldAttribute.REQUIRED)
                        .addField("editionId", Integer.class, FieldAttribute.REQUIRED)
                        .addRealmObjectField("myBag", Objects.requireNonNull(schema.get("RMMyBag")));
            }

            if (schema.get("RMExhibitor") != null) {
                // A list field needs no transform, because existing exhibitors simply start with
                // an empty list.
                Objects.requireNonNull(schema.get("RMExhibitor"))
                        .addRealmListField("exBrochureList", Objects.requireNonNull(schema.get("RMExhibitorBrochure")));
            }

            if (schema.get("RMFavoriteProduct") != null) {
                // The same userId field with default 0 is added to favorite products, favorite
                // exhibitors and agenda entries. Each addition is skipped when its class is
                // absent, so the blocks succeed or fail independently.
                Objects.requireNonNull(schema.get("RMFavoriteProduct"))
                        .addField("userId", Integer.class, FieldAttribute.REQUIRED)
                        .transform(object -> object.set("userId", 0));
            }

            if (schema.get("RMFavoriteExhibitor") != null) {
                Objects.requireNonNull(schema.get("RMFavoriteExhibitor"))
                        .addField("userId", Integer.class, FieldAttribute.REQUIRED)
                        .transform(object -> object.set("userId", 0));
            }

            if (schema.get("RMAgenda") != null) {
                Objects.requireNonNull(schema.get("RMAgenda"))
                        .addField("userId", Integer.class, FieldAttribute.REQUIRED)
                        .transform(object -> object.set("userId", 0));
            }
            oldVersion++;
        }

        if (oldVersion == 10) {
            // Unlike most blocks after version 5, this one is unguarded, so RMRegistration must
            // exist. Both new counters start at 0 for existing registrations.
            Objects.requireNonNull(schema.get("RMRegistration")).addField("b2bStatus", Integer.class, FieldAttribute.REQUIRED)
                    .transform(object -> object.set("b2bStatus", 0));

            Objects.requireNonNull(schema.get("RMRegistration")).addField("b2bCompletionProfile", Integer.class, FieldAttribute.REQUIRED)
                    .transform(object -> object.set("b2bCompletionProfile", 0));

            oldVersion++;
        }

        if (oldVersion == 11) {
            // Value is created first because MatchMakingInterest holds a list of Value objects,
            // and that list field needs the Value schema to exist. Neither class has a primary
            // key, so duplicate entries are allowed.
            if (schema.get("Value") == null) {
                schema.create("Value")
                        .addField("label", String.class, FieldAttribute.REQUIRED)
                        .addField("selected", Integer.class, FieldAttribute.REQUIRED);
            }

            if (schema.get("MatchMakingInterest") == null) {
                schema.create("MatchMakingInterest")
                        .addField("question", String.class, FieldAttribute.REQUIRED)
                        .addRealmListField("values", Objects.requireNonNull(schema.get("Value")));
            }

            if (schema.get("JobTitle") == null) {
                schema.create("JobTitle")
                        .addField("jobTitleId", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class);
            }

            if (schema.get("Country") == null) {
                schema.create("Country")
                        .addField("countryId", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("countryName", String.class)
                        .addField("flagImage", String.class);
            }

            if (schema.get("ClientMatchmakingCriterias") == null) {
                // matchmakingHtml is a list of plain strings rather than linked objects, and the
                // class has no primary key.
                schema.create("ClientMatchmakingCriterias")
                        .addField("matchmakingCriteriaPercentage", Integer.class, FieldAttribute.REQUIRED)
                        .addRealmListField("matchmakingHtml", String.class);
            }

            if (schema.get("Details") == null) {
                // Details must exist before Participant, whose details link below fetches this
                // class through requireNonNull.
                schema.create("Details")
                        .addField("entityName", String.class, FieldAttribute.REQUIRED)
                        .addField("name", String.class, FieldAttribute.REQUIRED);
            }

            if (schema.get("Host") == null) {
                schema.create("Host")
                        .addField("name", String.class, FieldAttribute.REQUIRED);
            }

            if (schema.get("Invitee") == null) {
                schema.create("Invitee")
                        .addField("name", String.class, FieldAttribute.REQUIRED);
            }

            if (schema.get("Location") == null) {
                schema.create("Location")
                        .addField("locationId", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("locationName", String.class, FieldAttribute.REQUIRED);
            }

            if (schema.get("SubLocation") == null) {
                schema.create("SubLocation")
                        .addField("subLocationId", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("subLocationName", String.class, FieldAttribute.REQUIRED);
            }
            if (schema.get("Participant") == null) {
                // This block does not increment oldVersion, so it is the last step the method can
                // apply. A database starting at version 11 receives only the classes created in
                // this block.
                schema.create("Participant")
                        .addField("meetingParticipantId", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addRealmObjectField("details", Objects.requireNonNull(schema.get("Details")));
            }
        }
    }
}
