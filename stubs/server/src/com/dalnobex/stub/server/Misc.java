// Stand-in for the event backend: its support and push-registration routes (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Map;

/**
 * The support messages and the devices registered for push notifications, kept in the state under
 * "support_messages" and "notification_devices".
 */
final class Misc {

    private Misc() {
    }

    static boolean serves(String path) {
        return path.equals("/app-support") || path.equals("/v2/register-notification-user");
    }

    static JsonObject handle(String path, Map<String, String> query, JsonObject request, JsonObject state,
                             Map<String, JsonObject> tokens) {
        if (path.equals("/app-support")) {
            if (!tokens.containsKey(query.get("token"))) throw new EventServer.Unauthorized("Session expired. Please login again.");
            return support(request, list(state, "support_messages"));
        }
        if (!tokens.containsKey(EventServer.string(request, "token"))) {
            throw new EventServer.Unauthorized("Session expired. Please login again.");
        }
        return registerDevice(request, list(state, "notification_devices"));
    }

    private static JsonArray list(JsonObject state, String key) {
        if (!state.has(key)) state.add(key, new JsonArray());
        return state.getAsJsonArray(key);
    }

    /** Keeps the message. */
    private static JsonObject support(JsonObject request, JsonArray messages) {
        messages.add(request);
        JsonObject answer = EventServer.ok(null);
        answer.addProperty("msg", "Thank you, your message has been sent");
        return answer;
    }

    /** Stores the device's token and on/off status, one entry per device and edition. */
    private static JsonObject registerDevice(JsonObject request, JsonArray devices) {
        String key = EventServer.string(request, "device_id") + "/" + EventServer.string(request, "edition_id");
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject device = devices.get(i).getAsJsonObject();
            if ((EventServer.string(device, "device_id") + "/" + EventServer.string(device, "edition_id")).equals(key)) {
                devices.remove(i);
            }
        }
        JsonObject device = request.deepCopy();
        device.remove("token");
        device.addProperty("updated_at", Instant.now().toString());
        devices.add(device);
        return EventServer.ok(device);
    }
}
