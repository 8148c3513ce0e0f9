// Stand-in for the Laravel Echo Android client (not served by the registry): see Echo.
package net.mrbin99.laravelechoandroid;

/** A channel of the socket server: listen subscribes to one of its events. */
public class EchoChannel {
    private final Echo echo;
    private final String name;

    EchoChannel(Echo echo, String name) {
        this.echo = echo;
        this.name = name;
    }

    public EchoChannel listen(String event, EchoCallback callback) {
        echo.subscribe(name, event, callback);
        return this;
    }
}
