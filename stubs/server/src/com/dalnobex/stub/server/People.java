// Stand-in for the event backend's B2B people paths (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * B2B people: v2/add-favourite toggles a person (by user id) in the token's user's favourites of
 * the edition; v2/meetings answers the edition's meetings of the token's user, with user_id only
 * those held with that person (with the host's and invitee's names); a meeting's host or invitee
 * changes its status, gets its room's link, checks in and out at a physical one and proposes a new
 * time from the free slots of its day; the user's profile is updated and the edition's people listed.
 */
class People {
    private final JsonObject state;
    private final Map<String, JsonObject> tokens;

    People(JsonObject state, Map<String, JsonObject> tokens) {
        this.state = state;
        this.tokens = tokens;
        if (!state.has("favourites")) state.add("favourites", new JsonArray());
    }

    JsonObject addFavourite(Map<String, String> form) {
        JsonObject user = user(form.get("token"));
        JsonArray favourites = state.getAsJsonArray("favourites");
        for (int i = 0; i < favourites.size(); i++) {
            JsonObject favourite = favourites.get(i).getAsJsonObject();
            if (same(favourite, "registration_id", user.get("registration_id").getAsString())
                    && same(favourite, "user_id", form.get("user_id")) && same(favourite, "edition_id", form.get("edition_id"))) {
                favourites.remove(i);
                return favourite(0);
            }
        }
        JsonObject favourite = new JsonObject();
        favourite.add("registration_id", user.get("registration_id"));
        favourite.addProperty("user_id", Integer.parseInt(form.get("user_id")));
        favourite.addProperty("edition_id", Integer.parseInt(form.get("edition_id")));
        favourites.add(favourite);
        return favourite(1);
    }

    private static final List<String> PATHS = List.of("/v2/update-meeting-status", "/v2/join-meeting-url",
            "/v2/check-in-physical-meeting", "/v2/propose-new-meeting-time", "/v2/meeting-slots", "/v2/update-profile",
            "/v2/user-listing", "/v2/match-making-criteria", "/v2/update_booth_availability",
            "/v2/user-favourite", "/v2/user-favourited-you", "/v2/exhibitor-lead",
            "/v2/time-zones", "/v2/store-time-zone", "/v2/store-user-interest");

    /** The master lists of the profile form, by path; a parent id in the query keeps its children. */
    private static final List<String> MASTER = List.of("age-groups", "industries", "entity-types", "business-activities",
            "industry-job-titles", "job-titles", "entities", "seniority-levels", "countries", "states", "cities", "job-functions");

    static boolean serves(String path) {
        return PATHS.contains(path) || path.startsWith("/v2/") && MASTER.contains(path.substring(4));
    }

    JsonElement handle(String path, Map<String, String> query, String body) {
        if (MASTER.contains(path.substring(4))) return masterList(path.substring(4), query);
        switch (path) {
            case "/v2/update-meeting-status": return updateMeetingStatus(EventServer.parse(body));
            case "/v2/join-meeting-url": return joinMeetingUrl(query);
            case "/v2/check-in-physical-meeting": return checkIn(json(body));
            case "/v2/propose-new-meeting-time": return proposeNewTime(json(body));
            case "/v2/meeting-slots": return meetingSlots(query);
            case "/v2/update-profile": return updateProfile(query, json(body));
            case "/v2/user-listing": return userListing(EventServer.parse(body));
            case "/v2/match-making-criteria": return editionRows("match_making_criteria", query.get("edition_id"));
            case "/v2/user-favourite": return favouritePeople(query, true);
            case "/v2/user-favourited-you": return favouritePeople(query, false);
            case "/v2/exhibitor-lead": return scannedRegistration(json(body));
            case "/v2/time-zones": user(query.get("token")); return state.getAsJsonArray("time_zones");
            case "/v2/store-time-zone": return storeTimeZone(EventServer.parse(body));
            case "/v2/store-user-interest": return storeUserInterest(json(body));
            default: return updateBoothAvailability(json(body));
        }
    }

    /** The token's user's meeting of the id, which the user hosts or is invited to. */
    private JsonObject myMeeting(String token, String meetingId) {
        String me = user(token).get("registration_id").getAsString();
        for (JsonElement element : state.getAsJsonArray("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if (same(meeting, "id", meetingId) && (same(meeting, "host_id", me) || same(meeting, "invitee_id", me))) return meeting;
        }
        throw new EventServer.NotFound("Meeting not found");
    }

    private JsonElement updateMeetingStatus(Map<String, String> form) {
        JsonObject meeting = myMeeting(form.get("token"), form.get("meeting_id"));
        int status = Integer.parseInt(form.get("meeting_status"));
        meeting.addProperty("meeting_status", status);
        if (form.get("comment") != null) meeting.addProperty(status == 6 ? "reason_for_not_attend" : "reason_for_decline", form.get("comment"));
        if (status == 5) meeting.add("cancelled_user_id", user(form.get("token")).get("registration_id"));
        return JsonNull.INSTANCE;
    }

    /** The room opens for a confirmed or attended meeting. */
    private JsonElement joinMeetingUrl(Map<String, String> query) {
        JsonObject meeting = myMeeting(query.get("token"), query.get("meeting_id"));
        int status = meeting.get("meeting_status").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("flag", status == 2 || status == 4);
        data.addProperty("url", "https://meet.example.com/b2b/" + meeting.get("id").getAsString());
        return data;
    }

    /** Status 1 checks in, 0 checks out, the user's role's time; both checked out makes the meeting attended (4). */
    private JsonElement checkIn(JsonObject request) {
        String token = EventServer.string(request, "token");
        JsonObject meeting = myMeeting(token, EventServer.string(request, "meeting_id"));
        String role = same(meeting, "host_id", user(token).get("registration_id").getAsString()) ? "host" : "invitee";
        String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        meeting.addProperty(role + (EventServer.string(request, "status").equals("1") ? "_check_in" : "_check_out"), now);
        if (meeting.has("host_check_out") && meeting.has("invitee_check_out")) meeting.addProperty("meeting_status", 4);
        JsonObject data = new JsonObject();
        data.addProperty("flag", 1);
        data.addProperty("msg", EventServer.string(request, "status").equals("1") ? "Checked in" : "Checked out");
        for (String key : new String[]{"host_check_in", "host_check_out", "invitee_check_in", "invitee_check_out", "meeting_status"}) {
            if (meeting.has(key)) data.add(key, meeting.get(key));
        }
        return data;
    }

    /** The new time is refused when it is not one of the day's free slots. */
    private JsonElement proposeNewTime(JsonObject request) {
        String token = EventServer.string(request, "token");
        JsonObject meeting = myMeeting(token, EventServer.string(request, "meeting_id"));
        String date = EventServer.string(request, "date_of_meeting");
        String start = EventServer.string(request, "start_of_meeting");
        boolean free = false;
        for (JsonElement slot : freeSlots(meeting.get("edition_id").getAsString(), date, meeting.get("duration_of_meeting").getAsInt(),
                meeting.get("invitee_id").getAsString(), meeting.get("id").getAsString())) {
            free |= slot.getAsJsonObject().get("starts").getAsString().equals(start);
        }
        if (!free) throw new EventServer.Conflict("This time is no longer free");
        meeting.addProperty("date_of_meeting", date);
        meeting.addProperty("start_of_meeting", start);
        meeting.addProperty("end_of_meeting", EventServer.string(request, "end_of_meeting"));
        meeting.addProperty("meeting_status", 1);
        meeting.add("proposed_by", user(token).get("registration_id"));
        return withNames(meeting);
    }

    private JsonElement meetingSlots(Map<String, String> query) {
        String edition = user(query.get("token")).get("edition_id").getAsString();
        return freeSlots(edition, query.get("date"), Integer.parseInt(query.get("time_duration")), query.get("user_id"), null);
    }

    /**
     * The day's slots of the duration from 09:00 to 17:00 that no meeting of the person (other than
     * the one being moved) overlaps.
     */
    private JsonArray freeSlots(String edition, String date, int minutes, String person, String movedMeetingId) {
        JsonArray slots = new JsonArray();
        for (LocalTime start = LocalTime.of(9, 0); !start.plusMinutes(minutes).isAfter(LocalTime.of(17, 0)); start = start.plusMinutes(minutes)) {
            LocalTime end = start.plusMinutes(minutes);
            boolean taken = false;
            for (JsonElement element : state.getAsJsonArray("meetings")) {
                JsonObject meeting = element.getAsJsonObject();
                if (!same(meeting, "edition_id", edition) || !same(meeting, "date_of_meeting", date) || same(meeting, "id", movedMeetingId)
                        || !(same(meeting, "host_id", person) || same(meeting, "invitee_id", person))) continue;
                LocalTime from = LocalTime.parse(meeting.get("start_of_meeting").getAsString());
                LocalTime to = LocalTime.parse(meeting.get("end_of_meeting").getAsString());
                taken |= start.isBefore(to) && from.isBefore(end);
            }
            if (taken) continue;
            JsonObject slot = new JsonObject();
            slot.addProperty("date", date);
            slot.addProperty("starts", start + ":00");
            slot.addProperty("ends", end + ":00");
            slots.add(slot);
        }
        return slots;
    }

    /** The profile's fields replace the user's (its matchmaking answers where it sends them); the updated profile is answered. */
    private JsonElement updateProfile(Map<String, String> query, JsonObject profile) {
        JsonObject user = user(query.get("token"));
        for (Map.Entry<String, JsonElement> field : profile.entrySet()) {
            if (!field.getKey().equals("registration_id") && !field.getKey().equals("email")) user.add(field.getKey(), field.getValue());
        }
        return profile(state, user);
    }

    /**
     * A copy of the user as the profile reads it: each of the edition's matchmaking questions with the
     * user's answers (option ids or free values) under b2b_matchmaking_criteria.
     */
    static JsonObject profile(JsonObject state, JsonObject user) {
        JsonObject profile = user.deepCopy();
        JsonArray criteria = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("match_making_criteria")) {
            JsonObject criterion = element.getAsJsonObject().deepCopy();
            if (!criterion.get("edition_id").equals(user.get("edition_id"))) continue;
            JsonArray answers = new JsonArray();
            for (String answer : answers(user)) {
                if (answer.startsWith(criterion.get("id").getAsString() + ":")) answers.add(answer.substring(answer.indexOf(':') + 1));
            }
            criterion.add("answers", answers);
            criteria.add(criterion);
        }
        profile.add("b2b_matchmaking_criteria", criteria);
        return profile;
    }

    /** The user's matchmaking answers, each as "question id:answer". */
    private static Set<String> answers(JsonObject user) {
        Set<String> answers = new LinkedHashSet<>();
        JsonElement stored = user.get("matchmaking_answers");
        if (stored == null || !stored.isJsonArray()) return answers;
        for (JsonElement element : stored.getAsJsonArray()) {
            JsonObject answer = element.getAsJsonObject();
            JsonElement value = answer.get("answer");
            JsonArray values = new JsonArray();
            if (value.isJsonArray()) values = value.getAsJsonArray(); else values.add(value);
            for (JsonElement one : values) answers.add(answer.get("id").getAsString() + ":" + one.getAsString());
        }
        return answers;
    }

    /** The onboarding's time zone, one of the data file's, becomes the user's. */
    private JsonElement storeTimeZone(Map<String, String> form) {
        JsonObject user = user(form.get("token"));
        boolean known = false;
        for (JsonElement zone : state.getAsJsonArray("time_zones")) {
            known |= zone.getAsJsonObject().get("time_zone").getAsString().equals(form.get("time_zone"));
        }
        if (!known) throw new EventServer.NotFound("Unknown time zone");
        user.addProperty("time_zone", form.get("time_zone"));
        return JsonNull.INSTANCE;
    }

    /** The onboarding's answers to the matchmaking questions become the user's, and complete the B2B profile. */
    private JsonElement storeUserInterest(JsonObject request) {
        JsonObject user = user(EventServer.string(request, "token"));
        user.add("matchmaking_answers", request.get("answers"));
        user.addProperty("b2b_completion_profile", 1);
        return profile(state, user);
    }

    private JsonElement updateBoothAvailability(JsonObject request) {
        JsonObject user = user(EventServer.string(request, "token"));
        user.add("booth_availability", request.get("booth_availability"));
        return user;
    }

    /**
     * The edition's other people whose name or company holds the keyword, 20 from the offset, each with
     * how well it matches the registration: the share of both people's matchmaking answers that they
     * have in common. Each filter keeps the people whose answers hold its chosen answers.
     */
    private JsonElement userListing(Map<String, String> form) {
        String keyword = form.getOrDefault("searched_value", "").toLowerCase();
        JsonObject filters = new JsonObject();
        filters.add("matchmaking_answers", new Gson().fromJson(form.getOrDefault("filters", "[]"), JsonArray.class));
        Set<String> chosen = answers(filters);
        Set<String> mine = new LinkedHashSet<>();
        for (JsonElement element : state.getAsJsonArray("users")) {
            if (same(element.getAsJsonObject(), "registration_id", form.get("registration_id"))) mine = answers(element.getAsJsonObject());
        }
        int offset = Integer.parseInt(form.getOrDefault("off_set", "0"));
        JsonArray people = new JsonArray();
        int seen = 0;
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            String text = (user.get("complete_name").getAsString() + " " + EventServer.string(user, "entity_name")).toLowerCase();
            if (!same(user, "edition_id", form.get("edition_id")) || same(user, "registration_id", form.get("registration_id"))
                    || !text.contains(keyword) || !answers(user).containsAll(chosen)) continue;
            if (seen++ >= offset && people.size() < 20) {
                Set<String> all = new LinkedHashSet<>(mine);
                all.addAll(answers(user));
                Set<String> common = new LinkedHashSet<>(mine);
                common.retainAll(answers(user));
                JsonObject match = new JsonObject();
                match.addProperty("matchmaking_criteria_percentage", all.isEmpty() ? 0 : Math.round(100f * common.size() / all.size()));
                JsonObject person = user.deepCopy();
                person.add("client_matchmaking_criterias", match);
                people.add(person);
            }
        }
        return people;
    }

    /**
     * The people whom the registration favourited in the edition (mine), or who favourited it, 20
     * from the offset.
     */
    private JsonArray favouritePeople(Map<String, String> query, boolean mine) {
        String edition = query.get("edition_id");
        JsonObject me = person("registration_id", query.get("registration_id"), edition);
        JsonArray people = new JsonArray();
        int offset = Integer.parseInt(query.getOrDefault("off_set", "0"));
        int seen = 0;
        for (JsonElement element : state.getAsJsonArray("favourites")) {
            JsonObject favourite = element.getAsJsonObject();
            if (!same(favourite, "edition_id", edition)) continue;
            JsonObject other = mine ? (same(favourite, "registration_id", me.get("registration_id").getAsString())
                    ? person("user_id", favourite.get("user_id").getAsString(), edition) : null)
                    : (same(favourite, "user_id", me.get("user_id").getAsString())
                    ? person("registration_id", favourite.get("registration_id").getAsString(), edition) : null);
            if (other != null && seen++ >= offset && people.size() < 20) people.add(other);
        }
        return people;
    }

    /** The edition's registration whose badge was scanned, for a signed-in scanner. */
    private JsonObject scannedRegistration(JsonObject request) {
        user(EventServer.string(request, "token"));
        return person("registration_id", EventServer.string(request, "registration_id"), EventServer.string(request, "edition_id"));
    }

    private JsonObject person(String key, String value, String edition) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (same(user, key, value) && same(user, "edition_id", edition)) return user;
        }
        throw new EventServer.NotFound("User not found");
    }

    private JsonArray masterList(String name, Map<String, String> query) {
        user(query.get("token"));
        JsonArray rows = new JsonArray();
        for (JsonElement row : state.getAsJsonObject("master").getAsJsonArray(name)) {
            boolean child = true;
            for (String parent : new String[]{"country_id", "state_id", "industry_id"}) {
                if (query.containsKey(parent)) child &= same(row.getAsJsonObject(), parent, query.get(parent));
            }
            if (child) rows.add(row);
        }
        return rows;
    }

    private JsonArray editionRows(String kind, String editionId) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : state.getAsJsonArray(kind)) {
            if (same(row.getAsJsonObject(), "edition_id", editionId)) rows.add(row);
        }
        return rows;
    }

    /** A copy of the meeting with its host's and invitee's names, companies and pictures, and the server's time (UTC). */
    private JsonObject withNames(JsonObject meeting) {
        JsonObject copy = meeting.deepCopy();
        if (!copy.has("participants")) copy.add("participants", new JsonArray());
        copy.addProperty("current_server_time", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")));
        for (String role : new String[]{"host", "invitee"}) {
            for (JsonElement element : state.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (!user.get("registration_id").equals(meeting.get(role + "_id"))) continue;
                JsonObject details = new JsonObject();
                details.add("name", user.get("complete_name"));
                details.add("entity_name", user.get("entity_name"));
                copy.add(role, details);
                copy.addProperty(role + "_profile_image", EventServer.string(user, "profile_picture"));
            }
        }
        return copy;
    }

    private static JsonObject json(String body) {
        JsonObject object = new Gson().fromJson(body, JsonObject.class);
        return object == null ? new JsonObject() : object;
    }

    JsonObject meetings(Map<String, String> query) {
        String me = user(query.get("token")).get("registration_id").getAsString();
        String other = null;
        if (query.get("user_id") != null) {
            for (JsonElement element : state.getAsJsonArray("users")) {
                if (same(element.getAsJsonObject(), "user_id", query.get("user_id"))) other = element.getAsJsonObject().get("registration_id").getAsString();
            }
            if (other == null) throw new EventServer.NotFound("User not found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            boolean mine = same(meeting, "host_id", me) || same(meeting, "invitee_id", me);
            boolean withOther = other == null || same(meeting, "host_id", other) || same(meeting, "invitee_id", other);
            if (same(meeting, "edition_id", query.get("edition_id")) && mine && withOther) list.add(withNames(meeting));
        }
        JsonObject data = new JsonObject();
        data.add("meetings", list);
        return data;
    }

    private JsonObject user(String token) {
        JsonObject user = tokens.get(token);
        if (user == null) throw new EventServer.Unauthorized("Session expired. Please login again.");
        return user;
    }

    private static boolean same(JsonObject row, String key, String value) {
        return row.has(key) && row.get(key).getAsString().equals(value);
    }

    private static JsonObject favourite(int value) {
        JsonObject data = new JsonObject();
        data.addProperty("favourite", value);
        return data;
    }
}
