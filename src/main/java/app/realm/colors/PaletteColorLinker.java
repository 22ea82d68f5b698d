/*
 * Writes one link row per call, inside its own Realm transaction, using an id that the caller has
 * already computed. It creates a ColorPalette keyed by that id and stores the chosen color's int
 * together with the palette id that is shared through a one-element array.
 */
package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;
import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette;
import com.camera.color.picker.detection.photos.selector.art.utils.Common;

import io.realm.Realm;

import java.util.List;

/**
 * Writes one link row tying the color at index to the palette id held in nextId[0].
 */
public final class PaletteColorLinker implements Realm.Transaction {
    /**
     * Primary key for the new link row, which PaletteColorsInserter computes as the current
     * maximum plus one.
     */
    public final int id;
    public final List<ColorItem> colorList;
    public final int index;
    /**
     * Shared holder that PaletteItemInserter fills. Element 0 is read when execute runs, not when
     * the object is built.
     */
    public final int[] nextId;

    public PaletteColorLinker(int newId, List<ColorItem> colorList, int index, int[] nextIdRef) {
        this.id = newId;
        this.colorList = colorList;
        this.index = index;
        this.nextId = nextIdRef;
    }

    @Override
    public final void execute(Realm realm) {
        ColorPalette newPaletteLink = realm.createObject(ColorPalette.class, id);
        // The link stores the color's int value itself as its color reference.
        newPaletteLink.setColorId(colorList.get(index).getColor());
        newPaletteLink.setPaletteId(nextId[0]);
        Common.logE("DB Helper", "Insert Color Success");
    }
}
