/*
 * Empty generic marker interface that declares no methods at all.
 */
package app.consent;

public interface ConsentCallback<T> {
}
