package app.realm.colors;

import android.database.sqlite.SQLiteDatabase;

import com.camera.color.picker.detection.photos.selector.art.utils.Common;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import eventstore.StoreRequest;

import io.realm.BaseRealm;
import io.realm.Realm;

/**
 * Two roles share the fields: store and nextIdRef are the Realm and id holder for onError, or the
 * event store and request for apply.
 */
public final class PaletteInsertErrorCallback implements Realm.Transaction.OnError, SQLiteEventStore.Function {
    public final Object store;
    public final Object nextIdRef;

    // Holds either the Realm and the id holder, or the event store and its request
    public PaletteInsertErrorCallback(Object realm, Object nextId) {
        this.store = realm;
        this.nextIdRef = nextId;
    }

    @Override
    public final Object apply(Object db) {
        return SQLiteEventStore.m((SQLiteEventStore) this.store, (StoreRequest) this.nextIdRef, (SQLiteDatabase) db);
    }

    @Override
    public final void onError(Throwable error) {
        BaseRealm realm = (Realm) this.store;
        int[] nextIdRef = (int[]) this.nextIdRef;
        Common.logE("DB Helper", "Insert Palette Failed: " + error.getMessage());
        realm.close();
        // Zero in the holder tells the success handler to skip linking colors.
        nextIdRef[0] = 0;
    }
}
