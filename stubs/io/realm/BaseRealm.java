// Stand-in for Realm's io.realm.BaseRealm (see Realm.java): the part of a Realm instance that the
// project uses through this type, which is close(); a closed instance refuses further use.
package io.realm;

public abstract class BaseRealm {
    private boolean closed;

    public void close() {
        closed = true;
    }

    /**
     * Unlike Realm, no thread check.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
