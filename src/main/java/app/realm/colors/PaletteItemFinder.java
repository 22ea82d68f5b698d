/*
 * Looks up a palette's PaletteItem inside a Realm transaction and hands it back through the
 * caller's one-element result array.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class PaletteItemFinder implements Realm.Transaction {
    public final int paletteId;
    public final PaletteItem[] result;

    public PaletteItemFinder(int paletteId, PaletteItem[] result) {
        this.paletteId = paletteId;
        this.result = result;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery<PaletteItem> query = realm.where(PaletteItem.class);
        query.equalTo("palletId", paletteId);
        // Only the first matching item is kept, and it is stored in result[0].
        result[0] = query.findAll().get(0);
    }
}
