/*
 * Creates a PaletteItem with the next free palletId and writes that id into the shared array,
 * where the later color-linking steps read it.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem;

import io.realm.Realm;

public final class PaletteItemInserter implements Realm.Transaction {
    public final int[] nextId;
    public final PaletteItem paletteItem;

    public PaletteItemInserter(int[] nextIdRef, PaletteItem item) {
        this.nextId = nextIdRef;
        this.paletteItem = item;
    }

    @Override
    public final void execute(Realm realm) {
        Number maxId = realm.where(PaletteItem.class).max("palletId");
        // Ids start at 1 on an empty table; if the highest existing palletId is 4, the new palette
        // gets 5.
        nextId[0] = maxId == null ? 1 : maxId.intValue() + 1;
        PaletteItem newItem = realm.createObject(PaletteItem.class, nextId[0]);
        // Only the palette name is copied from the given item, and the creation time is set to the
        // current time.
        newItem.setPaletteName(paletteItem.getPaletteName());
        newItem.setCreationTime(System.currentTimeMillis());
    }
}
