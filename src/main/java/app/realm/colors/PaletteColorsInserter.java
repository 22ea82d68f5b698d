/*
 * Links every color in a list to a palette that has just been saved. onSuccess reads the palette
 * id from the shared array. For each color index it computes the next ColorPalette id and runs a
 * separate PaletteColorLinker transaction, so each link commits on its own.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;
import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette;
import com.camera.color.picker.detection.photos.selector.art.utils.Common;

import io.realm.Realm;

import java.util.List;

public final class PaletteColorsInserter implements Realm.Transaction.OnSuccess {
    public final int[] nextId;
    public final List<ColorItem> colorList;
    public final Realm realm;

    public PaletteColorsInserter(int[] nextIdRef, List<ColorItem> colorList, Realm realm) {
        this.nextId = nextIdRef;
        this.colorList = colorList;
        this.realm = realm;
    }

    @Override
    public final void onSuccess() {
        Common.logE("DB Helper", "Insert Palette Success");
        // A zero in the shared holder means there is no palette id to link to, so no link rows are
        // written.
        if (nextId[0] != 0) {
            int size = colorList.size();
            for (int i = 0; i < size; i++) {
                Number maxId = realm.where(ColorPalette.class).max("id");
                // Ids start at 1 on an empty table; if the highest link id is 7, the next one is
                // 8. The maximum is re-read on every pass because the previous pass's transaction
                // has just added a row.
                int newId = maxId == null ? 1 : maxId.intValue() + 1;
                realm.executeTransaction(new PaletteColorLinker(newId, colorList, i, nextId));
            }
        }
    }
}
