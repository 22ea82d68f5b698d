/*
 * Handles a failed asynchronous insert transaction: it logs the error message, closes the Realm it
 * was given, then reports the failure through the save callback.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.utils.Common;

import io.realm.Realm;

import listeners.SaveCallback;

public final class DbInsertErrorCallback implements Realm.Transaction.OnError {
    public final Realm realm;
    public final SaveCallback insertCallback;

    public DbInsertErrorCallback(Realm realm, SaveCallback callback) {
        this.realm = realm;
        this.insertCallback = callback;
    }

    @Override
    public final void onError(Throwable error) {
        Common.logE("DB Helper", "Insert Failed: " + error.getMessage());
        // The Realm is closed before onSaveFail is called, so the callback runs after this handle
        // is done.
        realm.close();
        insertCallback.onSaveFail();
    }
}
