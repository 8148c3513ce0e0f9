// Stand-in for Realm's io.realm.RealmAsyncTask: a running async transaction whose callbacks can be cancelled.
package io.realm;

public class RealmAsyncTask {
    Thread thread;
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
