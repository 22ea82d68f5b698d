/*
 * Renames the first ColorItem whose color field matches the given int, inside a Realm transaction;
 * if no row matches, nothing changes.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class ColorRenamer implements Realm.Transaction {
    public final int color;
    public final String name;

    public ColorRenamer(int color, String name) {
        this.color = color;
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery<ColorItem> query = realm.where(ColorItem.class);
        query.equalTo("color", color);
        ColorItem colorItem = query.findFirst();
        if (colorItem != null) {
            // Whitespace is trimmed at both ends, so "  Sky " is saved as "Sky"; a null name is
            // stored as null.
            colorItem.setName(name != null ? kotlin.text.StringsKt.trim(name).toString() : null);
        }
    }
}
