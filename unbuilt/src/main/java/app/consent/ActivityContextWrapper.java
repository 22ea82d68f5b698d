/*
 * ContextWrapper built with a null base that only carries an activity reference in a public field.
 */
package app.consent;

import android.app.Activity;
import android.content.ContextWrapper;

public final class ActivityContextWrapper extends ContextWrapper {
    public Activity activity;

    protected ActivityContextWrapper() {
        super(null);
    }
}
