package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.utils.Common;

import io.realm.Realm;

/**
 * realm and nextId are the Realm and the id holder of a palette insert.
 */
public final class PaletteInsertErrorCallback implements Realm.Transaction.OnError {
    public final Realm realm;
    public final int[] nextId;

    // Holds the Realm and the id holder
    public PaletteInsertErrorCallback(Realm realm, int[] nextIdRef) {
        this.realm = realm;
        this.nextId = nextIdRef;
    }

    @Override
    public final void onError(Throwable error) {
        Common.logE("DB Helper", "Insert Palette Failed: " + error.getMessage());
        realm.close();
        // Zero in the holder tells the success handler to skip linking colors.
        nextId[0] = 0;
    }
}
