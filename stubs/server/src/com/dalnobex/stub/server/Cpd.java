// Stand-in for the event backend: its CPD code check (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Checks a CPD attendance code against the codes of the sessions and lectures kept in the state under
 * "cme_codes" ({"reference_type", "reference_id", "start_code"}).
 */
final class Cpd {

    private Cpd() {
    }

    /** {"result": true} when the start code is the one of that session or lecture (any case). */
    static JsonObject validate(JsonObject request, JsonObject state) {
        boolean valid = false;
        if (state.has("cme_codes")) {
            for (JsonElement element : state.getAsJsonArray("cme_codes")) {
                JsonObject code = element.getAsJsonObject();
                valid |= EventServer.string(code, "reference_type").equalsIgnoreCase(EventServer.string(request, "reference_type"))
                        && EventServer.string(code, "reference_id").equals(EventServer.string(request, "reference_id"))
                        && EventServer.string(code, "start_code").equalsIgnoreCase(EventServer.string(request, "start_code"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", valid);
        return data;
    }
}
