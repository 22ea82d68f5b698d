/*
 * Soft-deletes a stored color inside a Realm transaction by finding the first ColorItem whose
 * color field equals the given int and setting its deleted flag, so the row stays in the table.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class ColorDeleter implements Realm.Transaction {
    public final int color;

    public ColorDeleter(int color) {
        this.color = color;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery<ColorItem> query = realm.where(ColorItem.class);
        query.equalTo("color", color);
        ColorItem colorItem = query.findFirst();
        // With no match the transaction ends without changing anything.
        if (colorItem != null) {
            colorItem.setDeleted(true);
        }
    }
}
