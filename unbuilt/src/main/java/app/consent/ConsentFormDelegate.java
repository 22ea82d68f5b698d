/*
 * Forwards each consent callback to a separate delegate field. Both delegates must be set to
 * ConsentFormDelegate instances, or the casts fail.
 */
package app.consent;

import com.google.android.ump.FormError;

import consentapi.ConsentInfo;
import consentapi.ConsentInfoListener;
import consentapi.FormErrorListener;

public final class ConsentFormDelegate implements ConsentInfoListener, FormErrorListener {
    public ConsentInfoListener loadDelegate;
    public FormErrorListener showDelegate;

    public final void onConsentInfo(ConsentInfo info) {
        ((ConsentFormDelegate) loadDelegate).onConsentInfo(info);
    }

    public final void onFormError(FormError error) {
        ((ConsentFormDelegate) showDelegate).onFormError(error);
    }
}
