// Stand-in for the event backend: its merchant offers routes (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Offers, their categories and merchants (state "offers", "offer_categories", "merchants"), and the
 * redeem codes issued for them ("offer_redeems").
 */
final class Offers {

    private Offers() {
    }

    static boolean serves(String path) {
        return Arrays.asList("/v2/getCategoryList", "/v2/getOfferList", "/v2/getOfferDetail",
                "/v2/getMerchantDetail", "/v2/generateQR").contains(path);
    }

    static JsonObject handle(String path, Map<String, String> query, JsonObject request, JsonObject state,
                             Map<String, JsonObject> tokens) {
        if (!tokens.containsKey(query.get("token"))) throw new EventServer.Unauthorized("Session expired. Please login again.");
        switch (path) {
            case "/v2/getCategoryList": {
                JsonObject data = new JsonObject();
                data.add("categories", state.getAsJsonArray("offer_categories"));
                return EventServer.ok(data);
            }
            case "/v2/getOfferList":
                return EventServer.ok(offerList(query, state));
            case "/v2/getOfferDetail":
                return EventServer.ok(offerDetail(query, state));
            case "/v2/getMerchantDetail":
                return EventServer.ok(merchantDetail(query, state));
            default:
                return redeem(request, state, tokens.get(query.get("token")));
        }
    }

    /**
     * The edition's offers (only featured ones when featured=1) whose title holds the search text and
     * whose category is one of category_id's, ordered by title (A-Z) or by discount (highest first),
     * one page of pagesize from page offset (1 is the first).
     */
    private static JsonObject offerList(Map<String, String> query, JsonObject state) {
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<String> categories = new ArrayList<>();
        for (String id : query.getOrDefault("category_id", "").split(",")) {
            if (!id.isBlank()) categories.add(id.trim());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (!EventServer.string(offer, "edition_id").equals(query.get("edition_id"))) continue;
            if ("1".equals(query.get("featured")) && offer.get("offer_featured").getAsInt() != 1) continue;
            if (!EventServer.string(offer, "offer_title").toLowerCase(Locale.ROOT).contains(search)) continue;
            if (!categories.isEmpty() && !categories.contains(EventServer.string(offer, "category_id"))) continue;
            found.add(offer);
        }
        String orderBy = query.getOrDefault("order_by", "");
        if (orderBy.equals("offer_title")) {
            found.sort(Comparator.comparing(offer -> EventServer.string(offer, "offer_title")));
        } else if (orderBy.equals("offer_discount")) {
            found.sort(Comparator.comparingInt((JsonObject offer) -> offer.get("offer_discount").getAsInt()).reversed());
        }
        int size = Integer.parseInt(query.getOrDefault("pagesize", "10"));
        int from = (Integer.parseInt(query.getOrDefault("offset", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) {
            page.add(shown(found.get(i), state));
        }
        JsonObject data = new JsonObject();
        data.add("offers", page);
        return data;
    }

    /** The offer with the other offers of its category in its edition. */
    private static JsonObject offerDetail(Map<String, String> query, JsonObject state) {
        JsonObject offer = byId(state.getAsJsonArray("offers"), "offer_id", query.get("offer_id"), "No such offer");
        JsonObject detail = shown(offer, state);
        detail.add("related_offers", related(state, offer, "category_id"));
        return detail;
    }

    /** The merchant with the offers that it provides. */
    private static JsonObject merchantDetail(Map<String, String> query, JsonObject state) {
        JsonObject merchant = byId(state.getAsJsonArray("merchants"), "merchant_id", query.get("merchant_id"), "No such merchant");
        JsonObject detail = merchant.deepCopy();
        JsonObject none = new JsonObject();
        none.add("merchant_id", merchant.get("merchant_id"));
        none.addProperty("edition_id", Integer.parseInt(query.get("edition_id")));
        detail.add("related_offers", related(state, none, "merchant_id"));
        return detail;
    }

    /** A redeem code for a signed-in user and an offer that exists; a guest has none. */
    private static JsonObject redeem(JsonObject request, JsonObject state, JsonObject user) {
        if (user == null) throw new EventServer.Unauthorized("Please login to redeem offers");
        JsonObject offer = byId(state.getAsJsonArray("offers"), "offer_id", EventServer.string(request, "offer_id"), "No such offer");
        if (!state.has("offer_redeems")) state.add("offer_redeems", new JsonArray());
        JsonArray redeems = state.getAsJsonArray("offer_redeems");
        JsonObject redeem = new JsonObject();
        redeem.addProperty("redeem_id", redeems.size() + 1);
        redeem.add("registrations_registration_id", user.get("registration_id"));
        redeem.add("offers_offer_id", offer.get("offer_id"));
        redeem.add("merchant_id", offer.get("merchant_id"));
        redeem.addProperty("date_time", LocalDateTime.now().toString());
        redeem.addProperty("customer_order_total", EventServer.string(request, "order_total"));
        redeem.addProperty("status", request.has("status") ? request.get("status").getAsInt() : 0);
        redeems.add(redeem);
        JsonObject answer = EventServer.ok(redeem);
        answer.addProperty("message", "Offer redeemed");
        return answer;
    }

    /** The other offers of the same edition that share the given key's value with the offer. */
    private static JsonArray related(JsonObject state, JsonObject offer, String key) {
        JsonArray related = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("offers")) {
            JsonObject other = element.getAsJsonObject();
            if (!other.get(key).equals(offer.get(key)) || other.get("offer_id").equals(offer.get("offer_id"))) continue;
            if (offer.has("edition_id") && !other.get("edition_id").equals(offer.get("edition_id"))) continue;
            related.add(shown(other, state));
        }
        return related;
    }

    /** The offer as the app reads it: its category and merchant nested. */
    private static JsonObject shown(JsonObject offer, JsonObject state) {
        JsonObject shown = offer.deepCopy();
        shown.add("category", byId(state.getAsJsonArray("offer_categories"), "category_id", EventServer.string(offer, "category_id"), "No such category"));
        JsonObject merchant = byId(state.getAsJsonArray("merchants"), "merchant_id", EventServer.string(offer, "merchant_id"), "No such merchant");
        JsonObject brief = new JsonObject();
        brief.add("merchant_id", merchant.get("merchant_id"));
        brief.add("merchant_logo", merchant.get("logo"));
        shown.add("merchant", brief);
        return shown;
    }

    private static JsonObject byId(JsonArray rows, String key, String id, String missing) {
        for (JsonElement row : rows) {
            if (EventServer.string(row.getAsJsonObject(), key).equals(id)) return row.getAsJsonObject();
        }
        throw new EventServer.NotFound(missing);
    }
}
