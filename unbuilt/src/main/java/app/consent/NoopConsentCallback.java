/*
 * Empty ConsentCallback implementation that adds no members or behavior.
 */
package app.consent;

public final class NoopConsentCallback implements ConsentCallback {
}
