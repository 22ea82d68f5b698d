/*
 * Renames the first PaletteItem whose palletId matches, inside a Realm transaction; an unknown id
 * leaves the data unchanged.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class PaletteRenamer implements Realm.Transaction {
    public final int paletteId;
    public final String name;

    public PaletteRenamer(int paletteId, String name) {
        this.paletteId = paletteId;
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery<PaletteItem> query = realm.where(PaletteItem.class);
        query.equalTo("palletId", paletteId);
        PaletteItem item = query.findFirst();
        if (item != null) {
            // The name is trimmed at both ends, so "  Warm " is saved as "Warm"; a null name stays
            // null.
            item.setPaletteName(name != null ? kotlin.text.StringsKt.trim(name).toString() : null);
        }
    }
}
