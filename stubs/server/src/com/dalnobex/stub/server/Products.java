// Stand-in for the event backend: its exhibitor-product routes (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The exhibitors' products, kept in the sync tables ExProduct (the products, which the next sync
 * brings to every device) and ExProductCategory (their categories): the lists of an edition, and a
 * signed-in exhibitor's additions, changes, publishing and deletions.
 */
final class Products {

    private Products() {
    }

    static boolean serves(String path) {
        return path.equals("/product-categories") || path.equals("/products") || path.equals("/v2/add-exhibitor-product")
                || path.equals("/v2/update-exhibitor-product") || path.equals("/exhibitor-product-status")
                || path.equals("/v2/delete-exhibitor-product") || path.equals("/v2/get-exhibitor-brands-participants")
                || path.matches("/v2/(add|update|delete)-exhibitor-brochure");
    }

    static JsonObject handle(String path, Map<String, String> query, JsonObject request, JsonObject state, Map<String, JsonObject> tokens) {
        if (!tokens.containsKey(query.get("token"))) throw new EventServer.Unauthorized("Session expired. Please login again.");
        JsonObject sync = state.getAsJsonObject("sync");
        JsonArray products = table(sync, "ExProduct");
        switch (path) {
            case "/product-categories":
                return EventServer.ok(ofEdition(table(sync, "ExProductCategory"), query.get("edition_id")));
            case "/products": {
                JsonArray answer = new JsonArray();
                for (JsonElement row : ofEdition(products, query.get("edition_id"))) answer.add(owned(row.getAsJsonObject(), tokens.get(query.get("token"))));
                return EventServer.ok(answer);
            }
            case "/v2/get-exhibitor-brands-participants":
                return EventServer.ok(brandsAndParticipants(state, query));
            case "/v2/add-exhibitor-brochure":
            case "/v2/update-exhibitor-brochure":
            case "/v2/delete-exhibitor-brochure":
                return EventServer.ok(brochure(path, request, table(sync, "ExBrochure")));
            case "/v2/add-exhibitor-product": {
                if (EventServer.string(request, "name").isEmpty()) throw new EventServer.Conflict("The product needs a name");
                int id = 0;
                for (JsonElement row : products) id = Math.max(id, row.getAsJsonObject().get("exhibitor_product_id").getAsInt());
                JsonObject product = new JsonObject();
                product.addProperty("exhibitor_product_id", id + 1);
                copy(request, product);
                products.add(product);
                return EventServer.ok(answer(owned(product, tokens.get(query.get("token")))));
            }
            case "/v2/update-exhibitor-product": {
                JsonObject product = find(products, request);
                copy(request, product);
                product.addProperty("status", 2);
                JsonObject answer = answer(product);
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
                utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                answer.addProperty("updated_at", utc.format(new Date()));
                return EventServer.ok(answer);
            }
            case "/exhibitor-product-status": {
                JsonObject product = find(products, request);
                product.addProperty("approved", request.get("status").getAsInt());
                product.addProperty("updated_at", now());
                return EventServer.ok(product);
            }
            default: {
                JsonObject product = find(products, request);
                product.addProperty("status", 3);
                product.addProperty("updated_at", now());
                return EventServer.ok(null);
            }
        }
    }

    /**
     * A signed-in exhibitor's brochure, kept in the ExBrochure sync table: an add takes the next id,
     * an update or delete (status 3) changes the stored one; the next sync brings it to every device.
     */
    private static JsonObject brochure(String path, JsonObject request, JsonArray brochures) {
        JsonObject brochure = null;
        int id = 0;
        for (JsonElement row : brochures) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
            if (row.getAsJsonObject().get("id").equals(request.get("id"))) brochure = row.getAsJsonObject();
        }
        if (path.startsWith("/v2/add")) {
            if (EventServer.string(request, "name").isEmpty()) throw new EventServer.Conflict("The brochure needs a name");
            brochure = new JsonObject();
            brochure.addProperty("id", id + 1);
            brochures.add(brochure);
        } else if (brochure == null) throw new EventServer.NotFound("No such brochure");
        for (String key : new String[]{"exhibitor_id", "edition_id", "name", "description", "approved"}) {
            if (request.has(key)) brochure.add(key, request.get(key));
        }
        if (request.has("files") && !EventServer.string(request, "files").startsWith("brochures/")) {
            brochure.addProperty("files", "brochures/" + brochure.get("id").getAsInt() + ".pdf");
        }
        brochure.addProperty("status", path.startsWith("/v2/add") ? 1 : path.startsWith("/v2/update") ? 2 : 3);
        brochure.addProperty("updated_at", now());
        JsonObject answer = new JsonObject();
        answer.add("id", brochure.get("id"));
        return answer;
    }

    /** The exhibitor's brands, and its members: the edition's users of the exhibitor (its staff, or whose entity it is). */
    private static JsonObject brandsAndParticipants(JsonObject state, Map<String, String> query) {
        JsonObject exhibitor = null;
        for (JsonElement row : state.getAsJsonObject("sync").getAsJsonArray("Exhibitor")) {
            if (row.getAsJsonObject().get("exhibitor_id").getAsString().equals(query.get("exhibitor_id"))) exhibitor = row.getAsJsonObject();
        }
        if (exhibitor == null) throw new EventServer.NotFound("No such exhibitor");
        JsonArray members = new JsonArray();
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("edition_id").getAsString().equals(query.get("edition_id"))
                    && (EventServer.string(u, "exhibitor_id").equals(EventServer.string(exhibitor, "exhibitor_id"))
                    || EventServer.string(u, "entity_name").equals(EventServer.string(exhibitor, "catalog_name")))) members.add(u);
        }
        JsonObject answer = new JsonObject();
        answer.add("brands", exhibitor.has("brands") ? exhibitor.get("brands") : new JsonArray());
        answer.add("registrations", members);
        answer.addProperty("can_chat", members.size() > 0 ? 1 : 0);
        return answer;
    }

    private static JsonArray table(JsonObject sync, String name) {
        if (!sync.has(name)) sync.add(name, new JsonArray());
        return sync.getAsJsonArray(name);
    }

    private static JsonArray ofEdition(JsonArray rows, String editionId) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("edition_id").getAsString().equals(editionId) && r.get("status").getAsInt() != 3) answer.add(r);
        }
        return answer;
    }

    private static JsonObject find(JsonArray products, JsonObject request) {
        for (JsonElement row : products) {
            JsonObject product = row.getAsJsonObject();
            if (product.get("exhibitor_product_id").equals(request.get("exhibitor_product_id"))) return product;
        }
        throw new EventServer.NotFound("No such product");
    }

    /** The request's product fields onto the stored product; new images get ids and paths of their own. */
    private static void copy(JsonObject request, JsonObject product) {
        for (String key : new String[]{"exhibitor_id", "product_category_id", "name", "description", "approved", "edition_id", "status"}) {
            if (request.has(key)) product.add(key, request.get(key));
        }
        product.addProperty("updated_at", now());
        if (!product.has("image_paths")) product.add("image_paths", new JsonArray());
        JsonArray images = product.getAsJsonArray("image_paths");
        if (request.has("image_paths")) {
            for (JsonElement sent : request.getAsJsonArray("image_paths")) {
                if (!sent.getAsJsonObject().has("img")) continue;
                JsonObject image = new JsonObject();
                int id = product.get("exhibitor_product_id").getAsInt() * 100 + images.size() + 1;
                image.addProperty("product_image_id", id);
                image.addProperty("product_id", product.get("exhibitor_product_id").getAsInt());
                image.addProperty("path", "products/" + id + ".jpg");
                image.addProperty("updated_at", now());
                images.add(image);
            }
        }
    }

    /** The product as the token's user gets it: owned 1 when it is of the user's own exhibitor. */
    static JsonObject owned(JsonObject product, JsonObject user) {
        JsonObject copy = product.deepCopy();
        boolean own = user != null && user.has("exhibitor_id") && EventServer.string(user, "exhibitor_id").equals(EventServer.string(product, "exhibitor_id"));
        copy.addProperty("owned", own ? 1 : 0);
        return copy;
    }

    /** The add's answer: the product's id, its time as {"date": ...}, its images and owned (the update answers its time as a UTC string). */
    private static JsonObject answer(JsonObject product) {
        JsonObject answer = new JsonObject();
        answer.add("exhibitor_product_id", product.get("exhibitor_product_id"));
        JsonObject updatedAt = new JsonObject();
        updatedAt.add("date", product.get("updated_at"));
        answer.add("updated_at", updatedAt);
        answer.add("image_paths", product.get("image_paths"));
        if (product.has("owned")) answer.add("owned", product.get("owned"));
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
