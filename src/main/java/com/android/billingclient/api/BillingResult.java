package com.android.billingclient.api;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.play_billing.zzb;

/**
 * The response code and debug message can be set only through the builder, and there are no
 * setters after build().
 */
public final class BillingResult {

  private int responseCode;
  private String debugMessage;

  /**
   * Returns a builder instance for creating a {@link BillingResult}.
   */
  @NonNull
  public static BillingResultBuilder newBuilder() {
    return new BillingResultBuilder();
  }

  /**
   * @return Debug message returned by the Google Play Billing Library.
   */
  @NonNull
  public String getDebugMessage() {
    return debugMessage;
  }

  /**
   * @return Response code returned by the Google Play Billing Library.
   */
  public int getResponseCode() {
    return responseCode;
  }

  /**
   * Builder for {@link BillingResult} instance.
   */
  public static class BillingResultBuilder {
    private int responseCode;
    /**
     * The default of "" keeps getDebugMessage() non-null when setDebugMessage is never called. An
     * unset response code stays 0.
     */
    private String debugMessage = "";

    /**
    * @param debugMessage Debug message returned by the Google Play Billing Library.
    * @return A {@link BillingResultBuilder} object.
    */
    @NonNull
    public BillingResultBuilder setDebugMessage(@NonNull String debugMessage) {
      this.debugMessage = debugMessage;
      return this;
    }

    /**
     * @param responseCode An integer response code returned by the Google Play Billing Library.
     * @return A {@link BillingResultBuilder} object.
     */
    @NonNull
    public BillingResultBuilder setResponseCode(int responseCode) {
      this.responseCode = responseCode;
      return this;
    }

    @NonNull
    public BillingResult build() {
      // Each call creates a new instance, so the builder can be reused without affecting results
      // already built.
      BillingResult result = new BillingResult();
      result.responseCode = this.responseCode;
      result.debugMessage = this.debugMessage;
      return result;
    }
  }

  @Override
  @NonNull
  public String toString() {
    // The response code passes through zzb.zzh before formatting, while the debug message is
    // printed as stored.
    return "Response Code: " + zzb.zzh(responseCode) + ", Debug Message: " + debugMessage;
  }
}
