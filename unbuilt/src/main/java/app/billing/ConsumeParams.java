package app.billing;

/**
 * Holds the purchase token of the purchase to consume.
 */
public final class ConsumeParams {
  /**
   * Read by the consume tasks and sent to the service as the token to consume.
   */
  public String purchaseToken;
}
