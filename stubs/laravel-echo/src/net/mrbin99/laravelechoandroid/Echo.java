// Stand-in for the Laravel Echo Android client (net.mrbin99.laravelechoandroid), which the registry
// does not serve. It talks to the stand-in server's socket part (stubs/server Chat) over a plain TCP
// socket, one JSON object a line: it sends {"subscribe": channel} and receives
// {"channel", "event", "data"}, which it hands to the channel's listeners on its reader thread.
package net.mrbin99.laravelechoandroid;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Echo {
    private final EchoOptions options;
    private final Map<String, List<EchoCallback>> listeners = new ConcurrentHashMap<>();
    private volatile Socket socket;
    private volatile PrintWriter out;

    public Echo(EchoOptions options) {
        this.options = options;
    }

    /** Connects on a new thread; success or error is called from it. */
    public void connect(EchoCallback success, EchoCallback error) {
        new Thread(() -> {
            try {
                URI uri = URI.create(options.host);
                Socket s = new Socket(uri.getHost(), uri.getPort());
                out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
                socket = s;
                for (String key : listeners.keySet()) send(key.substring(0, key.indexOf('\n')));
                Thread reader = new Thread(() -> read(s));
                reader.setDaemon(true);
                reader.start();
                success.call();
            } catch (IOException | IllegalArgumentException e) {
                error.call(e.toString());
            }
        }).start();
    }

    public EchoChannel channel(String name) {
        return new EchoChannel(this, name);
    }

    /** Drops the channel's listeners. */
    public void leave(String channel) {
        listeners.keySet().removeIf(key -> key.startsWith(channel + "\n"));
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    void subscribe(String channel, String event, EchoCallback callback) {
        listeners.computeIfAbsent(channel + "\n" + event, key -> new CopyOnWriteArrayList<>()).add(callback);
        if (isConnected()) send(channel);
    }

    private void send(String channel) {
        JsonObject line = new JsonObject();
        line.addProperty("subscribe", channel);
        out.println(line);
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject message = new Gson().fromJson(line, JsonObject.class);
                String event = message.get("event").getAsString();
                List<EchoCallback> callbacks = listeners.get(message.get("channel").getAsString() + "\n" + event);
                if (callbacks == null) continue;
                for (EchoCallback callback : callbacks) callback.call(event, message.get("data").toString());
            }
        } catch (IOException ignored) {
            // the socket was closed
        }
    }
}
