// Stand-in for the event backend: the visitor-exhibitor messages and the exhibitor's visitor directory (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Messages between visitors and exhibitors (the chat's messages between a user, "u", and an
 * exhibitor, "e"), the edition's visitors (the data file's users) and who favoured an exhibitor or
 * its products ("visitor_favourites").
 */
final class Messaging {

    private Messaging() {
    }

    static boolean serves(String path) {
        return Arrays.asList("/exhibitor-app-messages", "/send-exhibitor-app-message", "/search-visitors",
                "/v2/visitor-directory").contains(path);
    }

    static JsonObject handle(String path, Map<String, String> query, JsonObject request, JsonObject state,
                             Map<String, JsonObject> tokens, Chat chat) {
        String token = path.equals("/v2/visitor-directory") ? query.get("token") : EventServer.string(request, "token");
        if (!tokens.containsKey(token)) throw new EventServer.Unauthorized("Session expired. Please login again.");
        switch (path) {
            case "/exhibitor-app-messages": {
                JsonArray found = new JsonArray();
                for (JsonObject stored : chat.messages()) {
                    JsonObject message = shown(stored, state);
                    if (message != null && same(message, request, "edition_id")
                            && (!request.has("exhibitor_id") || same(message, request, "exhibitor_id"))
                            && (!request.has("visitor_id") || same(message, request, "visitor_id"))) found.add(message);
                }
                return EventServer.ok(found);
            }
            case "/send-exhibitor-app-message": {
                if (EventServer.string(request, "message").isBlank()) throw new EventServer.Conflict("The message is empty");
                String exhibitor = "e" + EventServer.string(request, "exhibitor_id"), visitor = "u" + EventServer.string(request, "visitor_id");
                if (user(state, EventServer.string(request, "visitor_id")) == null) throw new EventServer.NotFound("No such visitor");
                boolean byExhibitor = EventServer.string(request, "from").equals("Exhibitor");
                JsonObject stored = byExhibitor
                        ? chat.store(exhibitor, "u", visitor.substring(1), EventServer.string(request, "message"), "")
                        : chat.store(visitor, "e", exhibitor.substring(1), EventServer.string(request, "message"), "");
                if (byExhibitor) stored.add("exhibitor_registration_id", request.get("exhibitor_registration_id"));
                return EventServer.ok(shown(stored, state));
            }
            case "/search-visitors": {
                String search = EventServer.string(request, "search").toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                for (JsonElement user : state.getAsJsonArray("users")) {
                    if (same(user.getAsJsonObject(), request, "edition_id")
                            && EventServer.string(user.getAsJsonObject(), "complete_name").toLowerCase(Locale.ROOT).contains(search)) {
                        found.add(person(user.getAsJsonObject()));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("visitor_info", found);
                return EventServer.ok(data);
            }
            default:
                return EventServer.ok(directory(query, state));
        }
    }

    /**
     * A chat message between a visitor and an exhibitor as the app's RMExhibitorAppMessage reads it,
     * in the visitor's edition; null for a message between two users.
     */
    private static JsonObject shown(JsonObject stored, JsonObject state) {
        String from = stored.get("from").getAsString(), to = stored.get("to").getAsString();
        String exhibitor = from.startsWith("e") ? from : to, visitor = from.startsWith("u") ? from : to;
        if (!exhibitor.startsWith("e") || !visitor.startsWith("u")) return null;
        JsonObject user = user(state, visitor.substring(1));
        JsonObject message = new JsonObject();
        message.add("id", stored.get("id"));
        message.add("edition_id", user.get("edition_id"));
        message.addProperty("from", from.startsWith("e") ? "Exhibitor" : "Visitor");
        message.addProperty("exhibitor_id", Integer.parseInt(exhibitor.substring(1)));
        message.addProperty("visitor_id", Integer.parseInt(visitor.substring(1)));
        if (stored.has("exhibitor_registration_id")) message.add("exhibitor_registration_id", stored.get("exhibitor_registration_id"));
        message.add("message", stored.get("message"));
        message.addProperty("status", 1);
        message.add("created_at", stored.get("server_time_stamp"));
        message.add("visitor_info", person(user));
        return message;
    }

    /** The visitors who favoured the exhibitor, and those who favoured one of its products. */
    private static JsonObject directory(Map<String, String> query, JsonObject state) {
        JsonArray exhibitor = new JsonArray();
        JsonArray products = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("visitor_favourites")) {
            JsonObject favourite = element.getAsJsonObject();
            if (!EventServer.string(favourite, "edition_id").equals(query.get("edition_id"))
                    || !EventServer.string(favourite, "exhibitor_id").equals(query.get("exhibitor_id"))) continue;
            JsonObject row = favourite.deepCopy();
            row.add("registration", person(user(state, EventServer.string(favourite, "registration_id"))));
            (favourite.has("exhibitor_product_id") ? products : exhibitor).add(row);
        }
        JsonObject data = new JsonObject();
        data.add("visitors_fav_exhibitor", exhibitor);
        data.add("visitors_fav_products", products);
        return data;
    }

    private static boolean same(JsonObject row, JsonObject request, String key) {
        return EventServer.string(row, key).equals(EventServer.string(request, key));
    }

    private static JsonObject user(JsonObject state, String registrationId) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (EventServer.string(user.getAsJsonObject(), "registration_id").equals(registrationId)) return user.getAsJsonObject();
        }
        return null;
    }

    /** A user as the app's RMVisitorInfo reads one. */
    private static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        for (String key : new String[]{"registration_id", "first_name", "last_name", "entity_name", "email"}) {
            person.add(key, user.get(key));
        }
        person.add("full_name", user.get("complete_name"));
        return person;
    }
}
