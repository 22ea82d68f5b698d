/*
 * Adds one ColorItem row for a packed color int inside a Realm transaction, filling its text forms
 * from that int and marking it live.
 */
package app.realm.colors;

import android.util.Log;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;
import com.camera.color.picker.detection.photos.selector.art.utils.Common;

import io.realm.Realm;

public final class ColorInserter implements Realm.Transaction {
    public final int color;

    public ColorInserter(int color) {
        this.color = color;
    }

    @Override
    public final void execute(Realm realm) {
        Log.d("TAG", "insertNewColor: in if condition");
        // createObject gets no primary key and nothing checks for an existing match, so each run
        // adds a new row even for a color already stored.
        ColorItem newColor = realm.createObject(ColorItem.class);
        newColor.setColor(color);
        Log.d("TAG", "insertNewColor======: " + newColor.getColor());
        // The name starts out as the hex string, the same value that is stored in hexString.
        newColor.setName(Common.INSTANCE.makeHexString(color));
        newColor.setRgbString(Common.INSTANCE.makeRgbString(color));
        newColor.setHexString(Common.INSTANCE.makeHexString(color));
        newColor.setHsvString(Common.INSTANCE.makeHsvString(color));
        // Creation time is wall-clock milliseconds, and deleted is set false so the row counts as
        // active.
        newColor.setCreationTime(System.currentTimeMillis());
        newColor.setDeleted(false);
    }
}
