// Stand-in for the Laravel Echo Android client (not served by the registry): see Echo.
package net.mrbin99.laravelechoandroid;

/** Where the client connects: host is the socket server's URL ("http://host:port/"). */
public class EchoOptions {
    public String host = "http://localhost:6001";
}
