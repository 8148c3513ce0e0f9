// Stand-in for the event backend: a small HTTP server on 127.0.0.1 with in-memory state (see README).
package com.dalnobex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the event backend (not the real server): an HTTP server on 127.0.0.1 whose state
 * lives in memory, seeded from stubs/server/data.json. Each answer is computed from that state and
 * the request, in the envelope that BaseResponse reads ({"code", "msg", "data"}); an error answer
 * carries the body that ErrorResponse reads ({"message", "status_code"}).
 */
public class EventServer {

    private final HttpServer server;
    private final JsonObject state;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Chat chat;
    private final People people;

    private EventServer(File dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(reader, JsonObject.class);
        }
        Voting.count(state, null);
        Meetings.placeByNow(state);
        chat = new Chat(state, tokens);
        people = new People(state, tokens);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port (0: a free one). */
    public static EventServer start(File dataFile, int port) throws IOException {
        return new EventServer(dataFile, port);
    }

    /** The base URL that the app's "api_base_url" setting takes to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The URL that the app's "socket_server_url" setting takes to reach the chat's socket server. */
    public String socketUrl() {
        return chat.socketUrl();
    }

    public void stop() {
        server.stop(0);
        chat.stop();
    }

    /**
     * The organiser's announcement to an edition: a new row of its Notification sync table, dated
     * now, which the edition's next sync brings to the app.
     */
    public void announce(int editionId, String title, String body) {
        JsonArray rows = state.getAsJsonObject("sync").getAsJsonArray("Notification");
        int id = 0;
        for (JsonElement row : rows) id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JsonObject row = new JsonObject();
        row.addProperty("id", id + 1);
        row.addProperty("title", title);
        row.addProperty("body", body);
        row.addProperty("notify_at", now);
        row.addProperty("created_at", now);
        row.addProperty("edition_id", editionId);
        row.addProperty("updated_at", now);
        row.addProperty("status", 1);
        rows.add(row);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/auth-app")) {
                send(exchange, 200, ok(authApp(body(exchange))));
            } else if (path.equals("/app-editions")) {
                send(exchange, 200, appEditions(body(exchange)));
            } else if (path.equals("/v2/get-user-detail")) {
                send(exchange, 200, ok(userDetail(query)));
            } else if (path.equals("/login")) {
                send(exchange, 200, ok(login(body(exchange))));
            } else if (path.equals("/guest-login")) {
                send(exchange, 200, ok(session(null)));
            } else if (path.equals("/register")) {
                send(exchange, 200, register(body(exchange)));
            } else if (path.equals("/sponsors") || path.equals("/speakers")) {
                send(exchange, 200, ok(editionRows(path.substring(1), query)));
            } else if (path.equals("/app-modules")) {
                send(exchange, 200, ok(modules(body(exchange))));
            } else if (path.equals("/sync")) {
                send(exchange, 200, ok(sync(body(exchange))));
            } else if (path.equals("/v2/add-favourite")) {
                send(exchange, 200, ok(people.addFavourite(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))));
            } else if (path.equals("/v2/meetings")) {
                send(exchange, 200, ok(people.meetings(query)));
            } else if (People.serves(path)) {
                send(exchange, 200, ok(people.handle(path, query, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            } else if (path.equals("/v2/chat-messages")) {
                send(exchange, 200, ok(chat.chatMessages(query)));
            } else if (path.equals("/v2/send-message")) {
                send(exchange, 200, ok(chat.sendMessage(body(exchange))));
            } else if (path.equals("/item-sessions")) {
                JsonObject body = new JsonObject();
                for (String kind : new String[]{"items", "session_tracks", "session_locations"}) {
                    body.add(kind, editionRows(kind, query));
                }
                send(exchange, 200, body);
            } else if (Messaging.serves(path)) {
                send(exchange, 200, Messaging.handle(path, query, path.startsWith("/v2/") ? null : body(exchange), state, tokens, chat));
            } else if (Offers.serves(path)) {
                send(exchange, 200, Offers.handle(path, query, path.equals("/v2/generateQR") ? body(exchange) : null, state, tokens));
            } else if (path.equals("/v2/validate_cme_code")) {
                send(exchange, 200, ok(Cpd.validate(body(exchange), state)));
            } else if (Products.serves(path)) {
                send(exchange, 200, Products.handle(path, query, path.startsWith("/v2/") || path.equals("/exhibitor-product-status") ? body(exchange) : null, state, tokens));
            } else if (Leads.serves(path)) {
                send(exchange, 200, Leads.handle(path, query, body(exchange), state, tokens));
            } else if (Meetings.serves(path)) {
                send(exchange, 200, ok(Meetings.handle(path, query, path.equals("/v2/store-meeting") ? body(exchange) : null, state, tokens)));
            } else if (Misc.serves(path)) {
                send(exchange, 200, Misc.handle(path, query, body(exchange), state, tokens));
            } else {
                send(exchange, 404, error("No such path: " + path, 404));
            }
        } catch (NotFound e) {
            send(exchange, 404, error(e.getMessage(), 404));
        } catch (Unauthorized e) {
            send(exchange, 401, error(e.getMessage(), 401));
        } catch (Conflict e) {
            send(exchange, 409, error(e.getMessage(), 409));
        }
    }

    /** The app, its editions and the base URLs, for a request that carries the app's keys. */
    private JsonObject authApp(JsonObject request) {
        JsonObject app = state.getAsJsonObject("app");
        if (!string(app, "access_key").equals(string(request, "access_key"))
                || !string(app, "hash_key").equals(string(request, "hash_key"))) {
            throw new Unauthorized("Unknown app");
        }
        JsonObject data = new JsonObject();
        JsonObject shown = app.deepCopy();
        shown.remove("access_key");
        shown.remove("hash_key");
        data.add("app", shown);
        data.add("app_editions", state.getAsJsonArray("editions"));
        data.addProperty("storage_url", baseUrl() + "storage");
        data.addProperty("b2b_base_url", baseUrl() + "b2b");
        data.addProperty("abstract_base_url", baseUrl() + "abstracts");
        return data;
    }

    /** The app's editions and status, for a request that carries the app's keys. */
    private JsonObject appEditions(JsonObject request) {
        JsonObject data = authApp(request);
        JsonObject body = new JsonObject();
        body.add("app_editions", data.get("app_editions"));
        body.add("app", data.get("app"));
        body.add("storage_url", data.get("storage_url"));
        return body;
    }

    /** The user of the edition with the given registration id. */
    private JsonObject userDetail(Map<String, String> query) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("registration_id").getAsString().equals(query.get("registration_id"))
                    && user.get("edition_id").getAsString().equals(query.get("edition_id"))) {
                return user;
            }
        }
        throw new NotFound("User not found");
    }

    /**
     * Signs in the stored user whose email and registration id are those of the request, in the
     * edition that the request's app_edition_id stands for.
     */
    private JsonObject login(JsonObject request) {
        int editionId = -1;
        for (JsonElement edition : state.getAsJsonArray("editions")) {
            if (edition.getAsJsonObject().get("id").toString().equals(String.valueOf(request.get("app_edition_id")))) {
                editionId = edition.getAsJsonObject().get("edition_id").getAsInt();
            }
        }
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(string(request, "email"))
                    && user.get("registration_id").getAsString().equals(string(request, "registration_id"))
                    && user.get("edition_id").getAsInt() == editionId) {
                return session(user);
            }
        }
        throw new Unauthorized("Invalid email or registration number");
    }

    /**
     * Adds a user with the request's email to the edition that its app_edition_id stands for, under
     * the next free registration id; an email that the edition already has is refused.
     */
    private JsonObject register(JsonObject request) {
        int editionId = editionIdOf(request.get("app_edition_id"));
        String email = string(request, "email");
        int registrationId = 0;
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("edition_id").getAsInt() == editionId && user.get("email").getAsString().equalsIgnoreCase(email)) {
                throw new Conflict("This email is already registered");
            }
            registrationId = Math.max(registrationId, user.get("registration_id").getAsInt());
        }
        state.getAsJsonArray("users").add(registration(registrationId + 1, editionId, email));
        JsonObject data = new JsonObject();
        data.addProperty("registration_id", registrationId + 1);
        JsonObject answer = ok(data);
        answer.addProperty("msg", "Your registration number " + (registrationId + 1) + " has been sent to " + email);
        return answer;
    }

    /**
     * A new visitor's registration record, in the shape that the login answers for every user. The form
     * gives only the email: the names come from its local part (jo.lee@... is Jo Lee; a single word takes
     * the domain's first label as the last name), the company from its domain; B2B is off.
     */
    private JsonObject registration(int registrationId, int editionId, String email) {
        String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        String domain = email.contains("@") ? email.substring(email.indexOf('@') + 1).split("\\.")[0] : "";
        String[] words = local.split("[._-]+");
        String first = capitalised(words[0]);
        String last = capitalised(words.length > 1 ? words[words.length - 1] : domain);
        JsonObject user = new JsonObject();
        user.addProperty("registration_id", registrationId);
        user.addProperty("user_id", state.getAsJsonArray("users").size() + 1);
        user.addProperty("registration_category_id", 1);
        user.addProperty("mobile_persona", 2);
        user.addProperty("b2b_profile_status", 1);
        user.addProperty("b2b_status", 0);
        user.addProperty("b2b_completion_profile", 0);
        user.addProperty("edition_id", editionId);
        user.addProperty("email", email);
        user.addProperty("complete_name", first + " " + last);
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        user.addProperty("entity_name", capitalised(domain));
        JsonObject entity = new JsonObject();
        entity.addProperty("name", capitalised(domain));
        user.add("entity", entity);
        JsonObject salutation = new JsonObject();
        salutation.addProperty("salutation", "");
        user.add("salutation", salutation);
        user.addProperty("online", 0);
        return user;
    }

    private static String capitalised(String word) {
        return word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    /** The edition_id of the edition whose id is the given app edition id. */
    private int editionIdOf(JsonElement appEditionId) {
        for (JsonElement edition : state.getAsJsonArray("editions")) {
            if (edition.getAsJsonObject().get("id").toString().equals(String.valueOf(appEditionId))) {
                return edition.getAsJsonObject().get("edition_id").getAsInt();
            }
        }
        throw new NotFound("No such app edition");
    }

    /** The rows of the given kind (sponsors, speakers, items, ...) of the query's edition, for a signed-in token. */
    private JsonArray editionRows(String kind, Map<String, String> query) {
        if (!tokens.containsKey(query.get("token"))) throw new Unauthorized("Session expired. Please login again.");
        JsonArray rows = new JsonArray();
        for (JsonElement row : state.getAsJsonArray(kind)) {
            if (row.getAsJsonObject().get("edition_id").getAsString().equals(query.get("edition_id"))) rows.add(row);
        }
        return rows;
    }

    /**
     * The modules and extra modules of the request's app edition, for a signed-in token; a module
     * with a "persona" goes only to a user of that mobile persona.
     */
    private JsonObject modules(JsonObject request) {
        if (!tokens.containsKey(string(request, "token"))) throw new Unauthorized("Session expired. Please login again.");
        JsonObject user = tokens.get(string(request, "token"));
        String persona = user == null ? "" : string(user, "mobile_persona");
        JsonObject body = new JsonObject();
        for (String[] kind : new String[][]{{"modules", "app_edition_module"}, {"extra_modules", "extra_modules"}}) {
            JsonArray rows = new JsonArray();
            for (JsonElement row : state.getAsJsonArray(kind[0])) {
                JsonObject module = row.getAsJsonObject();
                boolean forPersona = !kind[0].equals("modules") || !module.has("persona") || string(module, "persona").equals(persona);
                if (string(module, "app_edition_id").equals(string(request, "app_edition_id")) && forPersona) rows.add(row);
            }
            body.add(kind[1], rows);
        }
        return body;
    }

    /** The key of the rows that a device sends back in a sync, per table; other tables take "id". */
    private static final Map<String, String> DEVICE_KEYS = Map.of("FavExhibitor", "exhibitor_id",
            "FavProduct", "exhibitor_product_id", "FavSpeaker", "speaker_id", "MyAgenda", "lecture_id",
            "MyAgendaSession", "session_id", "ExLead", "exhibitor_lead_id");

    /** The tables whose rows a device creates under a key of its own, which the server replaces with a number. */
    private static final java.util.Set<String> SERVER_KEYS = java.util.Set.of("Answer", "SessionCME", "LectureCME", "OfflineNotes");

    /**
     * A created row of such a table gets the next free number as its id, answered as {device key:
     * number}; an updated or deleted row keeps its number, which is answered.
     */
    private static JsonElement serverKey(JsonArray rows, JsonObject row, String kind) {
        if (!kind.equals("create")) return row.get("id");
        int next = 1;
        for (JsonElement element : rows) {
            String id = string(element.getAsJsonObject(), "id");
            if (id.matches("[0-9]+")) next = Math.max(next, Integer.parseInt(id) + 1);
        }
        JsonObject pair = new JsonObject();
        pair.addProperty(string(row, "id"), String.valueOf(next));
        row.addProperty("id", String.valueOf(next));
        return pair;
    }

    /**
     * The sync: first the rows that the device sent (its "create", "update" and "delete" lists) are
     * stored in the table under their key, stamped with the edition and the server's time, and their
     * keys answered in "client"; then, per table of the request, the edition's rows of the data
     * file's "sync" tables whose updated_at is after the table's timestamp, by status (1 create,
     * 2 update, 3 delete), leaving out the rows just received.
     */
    private JsonObject sync(JsonObject request) {
        if (!tokens.containsKey(string(request, "token"))) throw new Unauthorized("Session expired. Please login again.");
        String editionId = string(request, "edition_id");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JsonObject tables = state.getAsJsonObject("sync");
        JsonArray answer = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("sync")) {
            JsonObject table = element.getAsJsonObject();
            String name = string(table, "name");
            String key = DEVICE_KEYS.getOrDefault(name, "id");
            if (!tables.has(name)) tables.add(name, new JsonArray());
            JsonArray rows = tables.getAsJsonArray(name);
            JsonArray client = new JsonArray();
            JsonObject renamed = new JsonObject();
            for (String kind : new String[]{"create", "update", "delete"}) {
                renamed.add(kind, new JsonArray());
                for (JsonElement sent : table.getAsJsonObject("data").getAsJsonArray(kind)) {
                    JsonObject row = sent.getAsJsonObject().deepCopy();
                    if (SERVER_KEYS.contains(name)) renamed.getAsJsonArray(kind).add(serverKey(rows, row, kind));
                    row.remove("isSynced");
                    // A row that carries no status takes that of its list (create 1, update 2, delete 3).
                    if (string(row, "status").isEmpty()) row.addProperty("status", java.util.List.of("create", "update", "delete").indexOf(kind) + 1);
                    row.remove("editionId");
                    row.addProperty("edition_id", Integer.parseInt(editionId));
                    row.addProperty("updated_at", now);
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        if (rows.get(i).getAsJsonObject().get(key).equals(row.get(key))) rows.remove(i);
                    }
                    rows.add(row);
                    client.add(row.get(key));
                }
            }
            JsonObject data = new JsonObject();
            for (String kind : new String[]{"create", "update", "delete"}) data.add(kind, new JsonArray());
            for (JsonElement element2 : rows) {
                JsonObject row = element2.getAsJsonObject();
                if (row.get("edition_id").getAsString().equals(editionId) && !client.contains(row.get(key))
                        && string(row, "updated_at").compareTo(string(table, "timestamp")) > 0
                        && Leads.visibleTo(tokens.get(string(request, "token")), name, row, state)) {
                    data.getAsJsonArray(new String[]{"create", "update", "delete"}[row.get("status").getAsInt() - 1])
                            .add(name.equals("ExProduct") ? Products.owned(row, tokens.get(string(request, "token"))) : row);
                }
            }
            if (name.equals("Answer")) Voting.count(state, now);
            if (SERVER_KEYS.contains(name)) {
                JsonObject base = new JsonObject();
                base.add("create_list", renamed.get("create"));
                base.add("udpate_list", renamed.get("update"));
                base.add("delete_list", renamed.get("delete"));
                data.add("client", base);
            } else data.add("client", client);
            JsonObject entry = new JsonObject();
            entry.addProperty("name", name);
            entry.add("data", data);
            answer.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("sync", answer);
        return body;
    }

    /** A new session token, kept in the state, with the user's registration (none for a guest), an exhibitor's user's with its exhibitor. */
    private JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        if (user == null) return data;
        JsonObject registration = People.profile(state, user);
        for (JsonElement exhibitor : state.getAsJsonObject("sync").getAsJsonArray("Exhibitor")) {
            if (exhibitor.getAsJsonObject().get("exhibitor_id").equals(user.get("exhibitor_id"))) registration.add("exhibitor", exhibitor);
        }
        data.add("registration", registration);
        return data;
    }

    static String string(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = new Gson().fromJson(reader, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("msg", "Success");
        body.add("data", data);
        return body;
    }

    private static JsonObject error(String message, int status) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("status_code", status);
        return body;
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    static class Unauthorized extends RuntimeException {
        Unauthorized(String message) {
            super(message);
        }
    }

    static class Conflict extends RuntimeException {
        Conflict(String message) {
            super(message);
        }
    }
}
