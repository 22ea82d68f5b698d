// Stand-in for Realm's io.realm.RealmResults (see Realm.java): the stored objects a query found,
// as a list, and their deletion from the store.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed snapshot, unlike Realm's self-updating results.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes these objects from the store; false when there were none. */
    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        if (rows.isEmpty()) return false;
        for (E row : rows) {
            Realm.table(clazz).removeIf(stored -> stored == row);
        }
        rows.clear();
        return true;
    }
}
