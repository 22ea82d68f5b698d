package app.realm.colors;

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem;
import com.example.app.ads.helper.nativead.NativeAdCallback;
import com.example.app.ads.helper.nativead.NativeAdHelper;
import com.google.android.gms.ads.nativead.NativeAd;

import io.realm.Realm;
import io.realm.RealmQuery;

import listeners.SaveCallback;

/**
 * One class serves two roles picked by constructor; callback holds a SaveCallback for the
 * transaction or a NativeAdCallback for the ad listener, and each method casts to its own type.
 */
public final class ColorRestorer implements Realm.Transaction, NativeAd.OnNativeAdLoadedListener {
    public final int color;
    public final Object callback;

    // Constructor for the Realm transaction
    public ColorRestorer(int color, SaveCallback callback) {
        this.color = color;
        this.callback = callback;
    }

    // Constructor for the native ad listener
    public ColorRestorer(NativeAdCallback adListener, int color) {
        this.callback = adListener;
        this.color = color;
    }

    @Override
    public final void execute(Realm realm) {
        int color = this.color;
        // Fails with a cast error if this instance was built with the ad-listener constructor.
        SaveCallback callback = (SaveCallback) this.callback;
        RealmQuery query = realm.where(ColorItem.class);
        query.a("color", color);
        ColorItem colorItem = (ColorItem) query.c();
        // A missing color is ignored silently and onSuccess is not called.
        if (colorItem != null) {
            // Restoring resets the name to empty and refreshes the creation time, not just the
            // deleted flag.
            colorItem.setName("");
            colorItem.setCreationTime(System.currentTimeMillis());
            colorItem.setDeleted(false);
            callback.onSuccess();
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdHelper.onAdLoaded((NativeAdCallback) this.callback, this.color, nativeAd);
    }
}
