// Stand-in for the event backend: its exhibitor-lead routes (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The exhibitors' leads, kept in the sync tables ExLead (the leads) and ExLeadProduct (the products
 * that a lead is interested in), which the next sync brings to the lead's exhibitor: a signed-in
 * user's new, changed and deleted leads. (A scanned badge's registration is People's.)
 */
final class Leads {

    private Leads() {
    }

    static boolean serves(String path) {
        return path.equals("/v2/save-exhibitor-lead") || path.equals("/v2/delete-exhibitor-lead");
    }

    static JsonObject handle(String path, Map<String, String> query, JsonObject request, JsonObject state, Map<String, JsonObject> tokens) {
        JsonObject user = tokens.get(query.get("token"));
        if (user == null) throw new EventServer.Unauthorized("Session expired. Please login again.");
        JsonObject sync = state.getAsJsonObject("sync");
        if (!sync.has("ExLead")) sync.add("ExLead", new JsonArray());
        if (!sync.has("ExLeadProduct")) sync.add("ExLeadProduct", new JsonArray());
        JsonArray leads = sync.getAsJsonArray("ExLead");
        JsonArray products = sync.getAsJsonArray("ExLeadProduct");
        if (path.equals("/v2/delete-exhibitor-lead")) {
            JsonObject lead = find(leads, EventServer.string(request, "exhibitor_lead_id"));
            lead.addProperty("status", 3);
            lead.addProperty("updated_at", now());
            for (JsonElement product : products) {
                if (EventServer.string(product.getAsJsonObject(), "exhibitor_lead_id").equals(EventServer.string(lead, "exhibitor_lead_id"))) {
                    product.getAsJsonObject().addProperty("status", 3);
                    product.getAsJsonObject().addProperty("updated_at", now());
                }
            }
            return EventServer.ok(request);
        }
        if (EventServer.string(request, "name").isEmpty()) throw new EventServer.Conflict("The lead needs a name");
        JsonObject lead;
        if (request.has("exhibitor_lead_id")) {
            lead = find(leads, EventServer.string(request, "exhibitor_lead_id"));
            lead.addProperty("status", 2);
        } else {
            lead = new JsonObject();
            lead.addProperty("exhibitor_lead_id", String.valueOf(next(leads, "exhibitor_lead_id")));
            lead.addProperty("status", 1);
            lead.addProperty("created_at", now());
            lead.addProperty("created_by_name", EventServer.string(user, "first_name") + " " + EventServer.string(user, "last_name"));
            leads.add(lead);
        }
        for (String key : new String[]{"edition_id", "exhibitor_id", "exhibitor_registration_id", "registration_id", "name", "company",
                "phone", "email", "lead_status", "note", "country_id", "source", "source_id"}) {
            if (request.has(key)) lead.add(key, request.get(key));
        }
        lead.addProperty("country_name", countryName(state, EventServer.string(request, "country_id")));
        lead.addProperty("updated_at", now());
        String leadId = EventServer.string(lead, "exhibitor_lead_id");
        JsonArray selected = request.has("selected_exhibitor_products") ? request.getAsJsonArray("selected_exhibitor_products") : new JsonArray();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            if (EventServer.string(product, "exhibitor_lead_id").equals(leadId) && product.get("status").getAsInt() != 3) {
                // A kept product is sent again with the changed lead, which the device stores anew.
                product.addProperty("status", selected.remove(product.get("exhibitor_product_id")) ? 2 : 3);
                product.addProperty("updated_at", now());
            }
        }
        for (JsonElement productId : selected) {
            JsonObject product = new JsonObject();
            product.addProperty("id", String.valueOf(next(products, "id")));
            product.addProperty("exhibitor_lead_id", leadId);
            product.add("exhibitor_product_id", productId);
            product.add("edition_id", lead.get("edition_id"));
            product.addProperty("status", 1);
            product.addProperty("updated_at", now());
            products.add(product);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("exhibitor_lead_id", Integer.parseInt(leadId));
        return EventServer.ok(answer);
    }

    /**
     * Whether the sync brings this row of ExLead or ExLeadProduct to the user: a lead of the user's
     * exhibitor, or one that the user saved without an exhibitor (a connection), and their products.
     */
    static boolean visibleTo(JsonObject user, String table, JsonObject row, JsonObject state) {
        if (table.equals("ExLeadProduct")) {
            for (JsonElement lead : state.getAsJsonObject("sync").getAsJsonArray("ExLead")) {
                if (EventServer.string(lead.getAsJsonObject(), "exhibitor_lead_id").equals(EventServer.string(row, "exhibitor_lead_id"))) {
                    return visibleTo(user, "ExLead", lead.getAsJsonObject(), state);
                }
            }
            return false;
        }
        if (!table.equals("ExLead")) return true;
        if (user == null) return false;
        String exhibitorId = EventServer.string(row, "exhibitor_id");
        if (exhibitorId.isEmpty() || exhibitorId.equals("0")) {
            return EventServer.string(row, "exhibitor_registration_id").equals(EventServer.string(user, "registration_id"));
        }
        return exhibitorId.equals(EventServer.string(user, "exhibitor_id"));
    }

    private static String countryName(JsonObject state, String countryId) {
        for (JsonElement country : state.getAsJsonObject("master").getAsJsonArray("countries")) {
            if (EventServer.string(country.getAsJsonObject(), "country_id").equals(countryId)) {
                return EventServer.string(country.getAsJsonObject(), "country");
            }
        }
        return "";
    }

    private static JsonObject find(JsonArray leads, String leadId) {
        for (JsonElement lead : leads) {
            if (EventServer.string(lead.getAsJsonObject(), "exhibitor_lead_id").equals(leadId)) return lead.getAsJsonObject();
        }
        throw new EventServer.NotFound("Lead not found.");
    }

    private static int next(JsonArray rows, String key) {
        int id = 0;
        for (JsonElement row : rows) id = Math.max(id, Integer.parseInt(EventServer.string(row.getAsJsonObject(), key)));
        return id + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
