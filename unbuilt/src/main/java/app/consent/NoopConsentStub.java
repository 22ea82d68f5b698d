/*
 * Empty ConsentProvider implementation that declares no members of its own.
 */
package app.consent;

public final class NoopConsentStub implements ConsentProvider {
}
