// Stand-in for the event backend's voting counts (see README, stubs/server).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeMap;

/**
 * The voting options' answer counts, worked out from the answers that the server holds: the other
 * devices' ("voting_answers" of the data file) and those that devices sent in a sync (the "Answer"
 * table). An answer taken back (status 3) does not count.
 */
final class Voting {

    private Voting() {
    }

    /**
     * Sets each option's answers_count and answers_count_per_batch; an option whose counts changed
     * is stamped with now (when given), so that the next sync sends it again.
     */
    static void count(JsonObject state, String now) {
        JsonObject tables = state.getAsJsonObject("sync");
        if (!tables.has("Option")) return;
        JsonArray answers = new JsonArray();
        if (state.has("voting_answers")) answers.addAll(state.getAsJsonArray("voting_answers"));
        if (tables.has("Answer")) answers.addAll(tables.getAsJsonArray("Answer"));
        for (JsonElement element : tables.getAsJsonArray("Option")) {
            JsonObject option = element.getAsJsonObject();
            TreeMap<Integer, Integer> perBatch = new TreeMap<>();
            int total = 0;
            for (JsonElement answerElement : answers) {
                JsonObject answer = answerElement.getAsJsonObject();
                if (answer.get("option_id").getAsInt() != option.get("id").getAsInt()
                        || (answer.has("status") && answer.get("status").getAsInt() == 3)) continue;
                int batch = answer.has("batch_number") ? answer.get("batch_number").getAsInt() : 1;
                perBatch.merge(batch, 1, Integer::sum);
                total++;
            }
            JsonArray counts = new JsonArray();
            perBatch.forEach((batch, count) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("batch_number", batch);
                entry.addProperty("answers_count", count);
                counts.add(entry);
            });
            if (counts.equals(option.get("answers_count_per_batch"))) continue;
            option.addProperty("answers_count", total);
            option.add("answers_count_per_batch", counts);
            if (now != null) option.addProperty("updated_at", now);
        }
    }
}
