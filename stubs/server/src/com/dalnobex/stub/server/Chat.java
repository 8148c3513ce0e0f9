// Stand-in for the event backend's chat: its HTTP paths and its socket server (see README).
package com.dalnobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat between a user ("u" and a registration id) and a user or an exhibitor ("e" and an
 * exhibitor id). v2/chat-messages answers the messages between the token's user and the request's
 * receiver, newest first, with the receiver's name; v2/send-message stores a message and pushes it
 * to the receiver's channel ("b2buser_message" + id + kind) on the socket server, a TCP server on
 * 127.0.0.1 that takes one JSON object a line: {"subscribe": channel} from a client, and sends
 * {"channel", "event", "data"} to each client subscribed to the channel.
 */
class Chat {
    private static final String EVENT = ".SendUserMessage";

    private final JsonObject state;
    private final Map<String, JsonObject> tokens;
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final Map<String, List<PrintWriter>> channels = new ConcurrentHashMap<>();
    private final ServerSocket socketServer;

    Chat(JsonObject state, Map<String, JsonObject> tokens) throws IOException {
        this.state = state;
        this.tokens = tokens;
        socketServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    String socketUrl() {
        return "http://127.0.0.1:" + socketServer.getLocalPort() + "/";
    }

    void stop() {
        try {
            socketServer.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    JsonObject chatMessages(Map<String, String> query) {
        String me = member(user(query.get("token")));
        String other = query.get("type") + query.get("receiver_id");
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            String from = message.get("from").getAsString(), to = message.get("to").getAsString();
            if (from.equals(me) && to.equals(other) || from.equals(other) && to.equals(me)) {
                list.add(seenBy(message, me));
            }
        }
        JsonObject data = new JsonObject();
        JsonObject partner = partner(query.get("type"), query.get("receiver_id"));
        data.add("name", partner.get("name"));
        data.addProperty("image", "");
        data.add("country", partner.get("country"));
        data.add("messages", list);
        return data;
    }

    JsonObject sendMessage(JsonObject request) {
        JsonObject sender = user(EventServer.string(request, "token"));
        String message = EventServer.string(request, "message");
        if (message.trim().isEmpty()) throw new EventServer.Conflict("The message is empty.");
        String type = EventServer.string(request, "type"), receiver = EventServer.string(request, "user_id");
        partner(type, receiver);
        return seenBy(store(member(sender), type, receiver, message, EventServer.string(request, "chat_id")), member(sender));
    }

    /** Stores a message from a member to a receiver and pushes it to the receiver's channel. */
    JsonObject store(String from, String type, String receiver, String message, String chatId) {
        JsonObject stored = new JsonObject();
        stored.addProperty("id", messages.size() + 1);
        stored.addProperty("chat_id", chatId);
        stored.addProperty("from", from);
        stored.addProperty("to", type + receiver);
        stored.addProperty("message", message);
        stored.addProperty("server_time_stamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        messages.add(stored);
        JsonObject payload = new JsonObject();
        payload.add("data", seenBy(stored, type + receiver));
        JsonObject event = new JsonObject();
        event.add("data", payload);
        push("b2buser_message" + receiver + type, event);
        return stored;
    }

    /** Every stored message, oldest first. */
    List<JsonObject> messages() {
        return messages;
    }

    /** A stored message as the given member sees it: is_mine, and sender_id the other side's id. */
    private static JsonObject seenBy(JsonObject stored, String member) {
        JsonObject message = new JsonObject();
        boolean mine = stored.get("from").getAsString().equals(member);
        String sender = stored.get("from").getAsString();
        message.add("id", stored.get("id"));
        message.add("chat_id", stored.get("chat_id"));
        message.addProperty("type", sender.substring(0, 1));
        message.addProperty("sender_id", Integer.parseInt(sender.substring(1)));
        message.addProperty("is_mine", mine ? 1 : 0);
        message.add("message", stored.get("message"));
        message.add("server_time_stamp", stored.get("server_time_stamp"));
        return message;
    }

    private JsonObject user(String token) {
        JsonObject user = tokens.get(token);
        if (user == null) throw new EventServer.Unauthorized("Session expired. Please login again.");
        return user;
    }

    private static String member(JsonObject user) {
        JsonElement exhibitor = user.get("exhibitor_id");
        return exhibitor != null && exhibitor.getAsInt() != 0 ? "e" + exhibitor.getAsInt() : "u" + user.get("registration_id").getAsInt();
    }

    /** The receiver's name and country: a user by registration id, or an exhibitor by id. */
    private JsonObject partner(String type, String id) {
        for (JsonElement element : "e".equals(type) ? state.getAsJsonObject("sync").getAsJsonArray("Exhibitor") : state.getAsJsonArray("users")) {
            JsonObject row = element.getAsJsonObject();
            String key = "e".equals(type) ? "exhibitor_id" : "registration_id";
            if (row.has(key) && row.get(key).getAsString().equals(id)) {
                JsonObject partner = new JsonObject();
                partner.add("name", row.get("e".equals(type) ? "catalog_name" : "complete_name"));
                JsonElement country = row.get("country");
                partner.addProperty("country", country != null && country.isJsonObject() ? EventServer.string(country.getAsJsonObject(), "country_name") : "");
                return partner;
            }
        }
        throw new EventServer.NotFound("User not found");
    }

    private void push(String channel, JsonObject event) {
        event.addProperty("channel", channel);
        event.addProperty("event", EVENT);
        for (PrintWriter out : channels.getOrDefault(channel, new ArrayList<>())) out.println(event);
    }

    private void accept() {
        try {
            while (true) {
                Socket client = socketServer.accept();
                Thread reader = new Thread(() -> serve(client));
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // the server stopped
        }
    }

    private void serve(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
            String line;
            while ((line = in.readLine()) != null) {
                String channel = new com.google.gson.Gson().fromJson(line, JsonObject.class).get("subscribe").getAsString();
                channels.computeIfAbsent(channel, key -> new CopyOnWriteArrayList<>()).add(out);
            }
            channels.values().forEach(list -> list.remove(out));
        } catch (IOException closed) {
            // the client left
        }
    }
}
