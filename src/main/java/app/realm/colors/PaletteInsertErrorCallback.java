package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.utils.Common;

import io.realm.BaseRealm;
import io.realm.Realm;

/**
 * store and nextIdRef are the Realm and the id holder of a palette insert.
 */
public final class PaletteInsertErrorCallback implements Realm.Transaction.OnError {
    public final Object store;
    public final Object nextIdRef;

    // Holds the Realm and the id holder
    public PaletteInsertErrorCallback(Object realm, Object nextId) {
        this.store = realm;
        this.nextIdRef = nextId;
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
