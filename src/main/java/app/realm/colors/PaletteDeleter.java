/*
 * Removes a palette in one Realm transaction. It first deletes every ColorPalette link row whose
 * paletteId matches, then the PaletteItem rows with that id. Because both deletes run in the same
 * transaction, they commit together.
 */
package app.realm.colors;

import android.util.Log;

import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette;
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class PaletteDeleter implements Realm.Transaction {
    public final int paletteId;

    public PaletteDeleter(int paletteId) {
        this.paletteId = paletteId;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery<ColorPalette> paletteQuery = realm.where(ColorPalette.class);
        paletteQuery.equalTo("paletteId", paletteId);
        RealmResults<ColorPalette> palettes = paletteQuery.findAll();
        // The size check skips the delete when there are no link rows, and an empty palette still
        // goes on to the item delete below.
        if (palettes.size() > 0) {
            palettes.deleteAllFromRealm();
        }
        RealmQuery<PaletteItem> itemQuery = realm.where(PaletteItem.class);
        // PaletteItem rows are matched on their palletId field, while the link rows above use
        // paletteId.
        itemQuery.equalTo("palletId", paletteId);
        RealmResults<PaletteItem> items = itemQuery.findAll();
        if (items.size() > 0) {
            items.deleteAllFromRealm();
        }
        Log.e("TAG", "deletePalette: item delete");
    }
}
