// Stand-in for the event backend's B2B people paths (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * B2B people: v2/add-favourite toggles a person (by user id) in the token's user's favourites of
 * the edition; v2/meetings answers the edition's meetings of the token's user, with user_id only
 * those held with that person.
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
            if (same(meeting, "edition_id", query.get("edition_id")) && mine && withOther) list.add(meeting);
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
