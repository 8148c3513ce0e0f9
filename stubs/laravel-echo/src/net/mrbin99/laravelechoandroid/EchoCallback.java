// Stand-in for the Laravel Echo Android client (not served by the registry): see Echo.
package net.mrbin99.laravelechoandroid;

/** Told of a connection, an error or an event; an event passes its name and its data (JSON text). */
public interface EchoCallback {
    void call(Object... args);
}
