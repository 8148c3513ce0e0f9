// Stand-in for the event backend's meeting scheduling paths (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/**
 * Scheduling a B2B meeting, from the data file's meeting_places (per edition: the meeting type, the
 * locations with their sub-locations, the event's meeting days and the durations): v2/meeting-type,
 * v2/meeting-all-locations, v2/meeting-sub-location, v2/meeting-event-dates and v2/meeting-duration
 * answer them to a signed-in user; v2/store-meeting books a pending meeting of the token's user
 * (host) with the invitee at the chosen slot, refused when the slot overlaps a meeting of either.
 */
class Meetings {
    private static final List<String> PATHS = List.of("/v2/meeting-type", "/v2/meeting-all-locations",
            "/v2/meeting-sub-location", "/v2/meeting-event-dates", "/v2/meeting-duration", "/v2/store-meeting");

    static boolean serves(String path) {
        return PATHS.contains(path);
    }

    static JsonElement handle(String path, Map<String, String> query, JsonObject body, JsonObject state, Map<String, JsonObject> tokens) {
        if (path.equals("/v2/store-meeting")) return store(body, state, user(EventServer.string(body, "token"), tokens));
        JsonObject places = places(state, user(query.get("token"), tokens));
        switch (path) {
            case "/v2/meeting-type": {
                JsonObject type = new JsonObject();
                type.add("meeting_type_id", places.get("meeting_type_id"));
                type.add("minimum_participants", places.get("minimum_participants"));
                return type;
            }
            case "/v2/meeting-all-locations": return places.getAsJsonArray("locations");
            case "/v2/meeting-sub-location": return location(places, query.get("location_id")).getAsJsonArray("sub_locations");
            case "/v2/meeting-event-dates": {
                location(places, query.get("location_id"));
                JsonArray dates = new JsonArray();
                for (JsonElement day : places.getAsJsonArray("dates")) dates.add(day.getAsString() + "T00:00:00.000000Z");
                return dates;
            }
            default: {
                location(places, query.get("location_id"));
                JsonArray durations = new JsonArray();
                for (JsonElement minutes : places.getAsJsonArray("durations")) durations.add(minutes.getAsString());
                return durations;
            }
        }
    }

    private static JsonObject user(String token, Map<String, JsonObject> tokens) {
        JsonObject user = tokens.get(token);
        if (user == null || !user.has("registration_id")) throw new EventServer.Unauthorized("Session expired. Please login again.");
        return user;
    }

    private static JsonObject places(JsonObject state, JsonObject user) {
        for (JsonElement element : state.getAsJsonArray("meeting_places")) {
            if (element.getAsJsonObject().get("edition_id").equals(user.get("edition_id"))) return element.getAsJsonObject();
        }
        throw new EventServer.NotFound("No meeting places");
    }

    private static JsonObject location(JsonObject places, String locationId) {
        for (JsonElement element : places.getAsJsonArray("locations")) {
            if (EventServer.string(element.getAsJsonObject(), "location_id").equals(locationId)) return element.getAsJsonObject();
        }
        throw new EventServer.NotFound("Location not found");
    }

    /** The meeting as v2/meetings lists it, at the slot's UTC start and end ("HH:mm:ss - HH:mm:ss"). */
    private static JsonElement store(JsonObject request, JsonObject state, JsonObject host) {
        JsonObject places = places(state, host);
        JsonObject location = location(places, EventServer.string(request, "sm_location_id"));
        String[] slot = EventServer.string(request, "meeting_time").split(" - ");
        LocalTime start = LocalTime.parse(slot[0]);
        LocalTime end = LocalTime.parse(slot[1]);
        String date = EventServer.string(request, "sm_date_of_meeting");
        String edition = host.get("edition_id").getAsString();
        String invitee = EventServer.string(request, "invitee_id");
        JsonArray meetings = state.getAsJsonArray("meetings");
        int nextId = 1;
        for (JsonElement element : meetings) {
            JsonObject meeting = element.getAsJsonObject();
            nextId = Math.max(nextId, meeting.get("id").getAsInt() + 1);
            boolean either = false;
            for (String person : new String[]{host.get("registration_id").getAsString(), invitee}) {
                either |= EventServer.string(meeting, "host_id").equals(person) || EventServer.string(meeting, "invitee_id").equals(person);
            }
            if (either && EventServer.string(meeting, "edition_id").equals(edition) && EventServer.string(meeting, "date_of_meeting").equals(date)
                    && start.isBefore(LocalTime.parse(EventServer.string(meeting, "end_of_meeting")))
                    && LocalTime.parse(EventServer.string(meeting, "start_of_meeting")).isBefore(end)) {
                throw new EventServer.Conflict("This time is no longer free");
            }
        }
        JsonObject meeting = new JsonObject();
        meeting.addProperty("id", nextId);
        meeting.addProperty("edition_id", Integer.parseInt(edition));
        meeting.add("host_id", host.get("registration_id"));
        meeting.addProperty("invitee_id", Integer.parseInt(invitee));
        meeting.addProperty("date_of_meeting", date);
        meeting.addProperty("start_of_meeting", start + ":00");
        meeting.addProperty("end_of_meeting", end + ":00");
        meeting.addProperty("duration_of_meeting", ChronoUnit.MINUTES.between(start, end));
        meeting.addProperty("meeting_status", 1);
        meeting.add("meeting_type_id", request.get("sm_meeting_type_id"));
        meeting.add("location_id", location.get("location_id"));
        JsonObject place = new JsonObject();
        place.add("location_id", location.get("location_id"));
        place.add("location_name", location.get("location_name"));
        meeting.add("location", place);
        for (JsonElement sub : location.getAsJsonArray("sub_locations")) {
            if (EventServer.string(sub.getAsJsonObject(), "sub_location_id").equals(EventServer.string(request, "sm_sub_location_id"))) {
                meeting.add("sub_location", sub.deepCopy());
            }
        }
        meetings.add(meeting);
        return meeting;
    }

    /**
     * A meeting of the data file given as "starts_minutes_from_now" is placed by the server's clock
     * (UTC) when it starts, so that its time window holds the current time (a meeting in progress).
     */
    static void placeByNow(JsonObject state) {
        for (JsonElement element : state.getAsJsonArray("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if (!meeting.has("starts_minutes_from_now")) continue;
            java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
            java.time.LocalDateTime start = now.plusMinutes(meeting.remove("starts_minutes_from_now").getAsLong());
            java.time.LocalDateTime end = start.plusMinutes(meeting.get("duration_of_meeting").getAsLong());
            // The meeting stays within today's date, as a meeting has one date.
            if (!start.toLocalDate().equals(now.toLocalDate())) start = now.toLocalDate().atStartOfDay();
            if (!end.toLocalDate().equals(now.toLocalDate())) end = now.toLocalDate().atTime(23, 59);
            meeting.addProperty("date_of_meeting", start.toLocalDate().toString());
            meeting.addProperty("start_of_meeting", start.toLocalTime() + ":00");
            meeting.addProperty("end_of_meeting", end.toLocalTime() + ":00");
        }
    }
}
