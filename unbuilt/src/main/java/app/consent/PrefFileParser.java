/*
 * Parses "key" or "file/key" into a w20 pair of preferences file name and key. "settings" maps to
 * the package's default "_preferences" file. "a/b/c", "/key" and "file/" all yield null.
 */
package app.consent;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.w20;

public final class PrefFileParser {

    @Nullable
    public static w20 parsePrefs(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The -1 limit keeps trailing empty parts, so "file/" gives two parts and fails the
        // emptiness check instead of becoming key "file".
        String[] split = str.split("/", -1);
        int length = split.length;
        String str2;
        String value;
        if (length == 1) {
            str2 = String.valueOf(context.getPackageName()).concat("_preferences");
            value = split[0];
        } else if (length != 2) {
            return null;
        } else {
            str2 = split[0];
            value = split[1];
        }
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(value)) {
            return null;
        }
        return new w20(str2, value);
    }

}
