package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;
import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette;
import com.camera.color.picker.detection.photos.selector.art.utils.Common;

import io.realm.Realm;

import java.util.List;

/**
 * Writes one link row tying the color at index to the palette id held in nextIdRef[0].
 */
public final class PaletteColorLinker implements Realm.Transaction {
    public final int id;
    public final List colorList;
    public final int index;
    public final int[] nextId;

    public PaletteColorLinker(int newId, List colorList, int index, int[] nextIdRef) {
        this.id = newId;
        this.colorList = colorList;
        this.index = index;
        this.nextId = nextIdRef;
    }

    @Override
    public final void execute(Realm realm) {
        int id = this.id;
        List colorList = this.colorList;
        int index = this.index;
        int[] nextIdRef = this.nextId;
        // The id must be unused; it comes from max plus one computed just before this transaction.
        ColorPalette newPaletteLink = (ColorPalette) realm.createObject(ColorPalette.class, Integer.valueOf(id));
        newPaletteLink.setColorId(((ColorItem) colorList.get(index)).getColor());
        // Reads the holder at run time, so it must still carry the id set during the palette
        // insert.
        newPaletteLink.setPaletteId(nextIdRef[0]);
        Common.logE("DB Helper", "Insert Color Success");
    }
}
