package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;

import io.realm.Realm;
import io.realm.RealmQuery;

import listeners.SaveCallback;

/**
 * Brings a soft-deleted color back and reports it to callback.
 */
public final class ColorRestorer implements Realm.Transaction {
    public final int color;
    public final SaveCallback callback;

    // Constructor for the Realm transaction
    public ColorRestorer(int color, SaveCallback callback) {
        this.color = color;
        this.callback = callback;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery<ColorItem> query = realm.where(ColorItem.class);
        query.equalTo("color", color);
        ColorItem colorItem = query.findFirst();
        // A missing color is ignored silently and onSaveSuccess is not called.
        if (colorItem != null) {
            // Restoring resets the name to empty and refreshes the creation time, not just the
            // deleted flag.
            colorItem.setName("");
            colorItem.setCreationTime(System.currentTimeMillis());
            colorItem.setDeleted(false);
            callback.onSaveSuccess();
        }
    }
}
