// Stand-in for Realm's io.realm.OrderedCollectionChangeSet: INITIAL for the first delivery, UPDATE after.
package io.realm;

public class OrderedCollectionChangeSet {
    public enum State { INITIAL, UPDATE, ERROR }

    private final State state;

    OrderedCollectionChangeSet(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
