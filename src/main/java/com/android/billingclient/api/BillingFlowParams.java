package com.android.billingclient.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to pass initialization params for the purchases request. Params can be constructed by using
 * the corresponding builder. Please note that only one type of product must be selected: either
 * {@link SkuDetails} or {@link ProductDetailsParams}.
 */
public class BillingFlowParams {
  /**
   * Exposed as a public constant; nothing in this class reads it.
   */
  @NonNull
  public static final String ACCOUNT_ID = "accountId";
  /**
   * All of these are filled only by BillingFlowParamsBuilder.build(), so an instance always has
   * exactly one non-empty product list and a non-null subscriptionUpdateParams.
   */
  ArrayList skuDetailsList;
  zzai productDetailsParamsList;
  SubscriptionUpdateParams subscriptionUpdateParams;
  String accountId;
  String profileId;
  boolean offerPersonalized;
  boolean vrPurchaseFlow;

  private BillingFlowParams() {}

  /**
   * Returns a builder instance for BillingFlowParams construction. Use setSkuDetails() or
   * setProductDetailsParamsList() based on your product type. Only one of them can be provided.
   */
  @NonNull
  public static BillingFlowParamsBuilder newBuilder() {
    return new BillingFlowParamsBuilder();
  }

  /** Params container for subscription update logic. */
  public static class SubscriptionUpdateParams {
    /**
     * Source retention means this annotation is dropped at compile time, and the mode stays a
     * plain int that is never range-checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReplacementMode {
      int UNKNOWN_REPLACEMENT_MODE = 0;
      int IMMEDIATE_WITH_TIME_PRORATION = 1;
      int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
      int IMMEDIATE_WITHOUT_PRORATION = 3;
      int DEFERRED = 5;
      int IMMEDIATE_AND_CHARGE_FULL_PRICE = 6;
    }

    /**
     * A mode of 0 (UNKNOWN_REPLACEMENT_MODE) is what hasExtraParams() treats as "no replacement
     * mode set".
     */
    private int replacementMode = ReplacementMode.UNKNOWN_REPLACEMENT_MODE;
    String oldSkuPurchaseToken;
    String oldSkuPurchaseId;

    /**
     * @return A new {@link SubscriptionUpdateParamsBuilder}.
     */
    @NonNull
    public static SubscriptionUpdateParamsBuilder newBuilder() {
      return new SubscriptionUpdateParamsBuilder();
    }

    /** Returns a builder pre-filled with the values of the given params. */
    public static SubscriptionUpdateParamsBuilder toBuilder(
        SubscriptionUpdateParams subscriptionUpdateParams) {
      // The copy carries the token, id and mode but not the builder's proration flag, so building
      // the copy again requires a token or an id.
      SubscriptionUpdateParamsBuilder builder = newBuilder();
      builder.setOldSku(subscriptionUpdateParams.oldSkuPurchaseToken);
      builder.setReplacementMode(subscriptionUpdateParams.replacementMode);
      builder.setOldSkuPurchaseId(subscriptionUpdateParams.oldSkuPurchaseId);
      return builder;
    }

    /**
     * @return A replacement mode of {@link ReplacementMode}.
     */
    public final int getReplacementMode() {
      return replacementMode;
    }

    /**
     * @return Old Sku purchase token.
     */
    public final String getOldSkuPurchaseToken() {
      return oldSkuPurchaseToken;
    }

    /**
     * @return Old Sku purchase ID or original external transaction id.
     */
    public final String getOldSkuPurchaseId() {
      return oldSkuPurchaseId;
    }

    /** Builder for {@link SubscriptionUpdateParams} instance. */
    public static class SubscriptionUpdateParamsBuilder {
      private int replacementMode = ReplacementMode.UNKNOWN_REPLACEMENT_MODE;
      private String oldSkuPurchaseToken;
      private String oldSkuPurchaseId;
      /**
       * When true, build() accepts params with neither an old purchase token nor an id.
       */
      private boolean prorationMode;

      /** Set Old Sku purchase token. */
      @NonNull
      public SubscriptionUpdateParamsBuilder setOldSkuPurchaseToken(
          @NonNull String oldSkuPurchaseToken) {
        this.oldSkuPurchaseToken = oldSkuPurchaseToken;
        return this;
      }

      /**
       * Set the old Sku purchase id to upgrade or downgrade from. Only one of the old purchase
       * token or the old purchase id can be set.
       *
       * @return A {@link SubscriptionUpdateParamsBuilder} object.
       */
      @o0OO000_2
      @NonNull
      public SubscriptionUpdateParamsBuilder setOldSkuPurchaseId(@NonNull String oldSkuPurchaseId) {
        this.oldSkuPurchaseId = oldSkuPurchaseId;
        return this;
      }

      @Deprecated
      @NonNull
      public final SubscriptionUpdateParamsBuilder setOldSku(@NonNull String oldSku) {
        this.oldSkuPurchaseToken = oldSku;
        return this;
      }

      /**
       * Set the mode of replacement.
       *
       * @return A {@link SubscriptionUpdateParamsBuilder} object.
       */
      @NonNull
      public SubscriptionUpdateParamsBuilder setReplacementMode(int replacementMode) {
        this.replacementMode = replacementMode;
        return this;
      }

      /**
       * Allows building without old purchase information (token/id or external transaction id).
       */
      @NonNull
      SubscriptionUpdateParamsBuilder isProrationMode() {
        this.prorationMode = true;
        return this;
      }

      @NonNull
      public SubscriptionUpdateParams build() {
        // TextUtils.isEmpty treats null and "" alike, so an empty token or id counts as not
        // provided.
        boolean containsOldSkuPurchaseToken = !TextUtils.isEmpty(oldSkuPurchaseToken)
            || !TextUtils.isEmpty(null);
        boolean containsOldSkuPurchaseId = !TextUtils.isEmpty(oldSkuPurchaseId);
        // A token and an id together are always rejected, even in proration mode.
        if (containsOldSkuPurchaseToken && containsOldSkuPurchaseId) {
          throw new IllegalArgumentException(
              "Please provide Old SKU purchase information(token/id) or original external "
                  + "transaction id, not both.");
        }
        // For example, a builder from newBuilder() with only a replacement mode set throws here,
        // while the default builder inside BillingFlowParamsBuilder does not.
        if (!prorationMode && !containsOldSkuPurchaseToken && !containsOldSkuPurchaseId) {
          throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external "
              + "transaction id must be provided.");
        }

        SubscriptionUpdateParams result = new SubscriptionUpdateParams();
        result.oldSkuPurchaseToken = this.oldSkuPurchaseToken;
        result.replacementMode = this.replacementMode;
        result.oldSkuPurchaseId = this.oldSkuPurchaseId;
        return result;
      }
    }
  }

  /** Builder for {@link BillingFlowParams} instance. */
  public static class BillingFlowParamsBuilder {
    private ArrayList skuDetailsList;
    private List productDetailsParamsList;
    private boolean vrPurchaseFlow;
    private String accountId;
    private String profileId;
    private SubscriptionUpdateParams.SubscriptionUpdateParamsBuilder subscriptionUpdateParamsBuilder;

    private BillingFlowParamsBuilder() {
      // This default lets build() succeed with no subscription update set; it yields params with
      // no token, no id and mode 0.
      subscriptionUpdateParamsBuilder = SubscriptionUpdateParams.newBuilder().isProrationMode();
    }

    /**
     * Sets SkuDetails for the product the user is interested in.
     *
     * @return A {@link BillingFlowParamsBuilder} object.
     */
    @Deprecated
    @NonNull
    public BillingFlowParamsBuilder setSkuDetails(@NonNull SkuDetails skuDetails) {
      // Each call replaces the list with a single element, so only the last SkuDetails is kept; a
      // null argument makes build() throw "SKU cannot be null."
      this.skuDetailsList = new ArrayList<>();
      skuDetailsList.add(skuDetails);
      return this;
    }

    /**
     * Sets ProductDetailsParamsList for the products the user is interested in.
     * @return A {@link BillingFlowParamsBuilder} object.
     */
    @NonNull
    public BillingFlowParamsBuilder setProductDetailsParamsList(
        @NonNull List<ProductDetailsParams> productDetailsParamsList) {
      // The argument is copied, so later changes to the caller's list have no effect; an empty
      // list makes build() throw.
      this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
      return this;
    }

    /** Sets SubscriptionUpdateParams for subscription update. */
    @NonNull
    public BillingFlowParamsBuilder setSubscriptionUpdateParams(
        @NonNull SubscriptionUpdateParams subscriptionUpdateParams) {
      // After this call, build() throws unless the given params hold an old purchase token or id.
      this.subscriptionUpdateParamsBuilder = SubscriptionUpdateParams.toBuilder(subscriptionUpdateParams);
      return this;
    }

    /** (optional) Sets VR purchase flow or not. */
    @NonNull
    public BillingFlowParamsBuilder setVrPurchaseFlow(boolean vrPurchaseFlow) {
      this.vrPurchaseFlow = vrPurchaseFlow;
      return this;
    }

    /**
    * @param accountId An optional obfuscated string that is uniquely associated with the user's account in your app.
    */
    @NonNull 
    public BillingFlowParamsBuilder setObfuscatedAccountId(@NonNull String accountId) {
      this.accountId = accountId;
      return this;
    }

    /**
     * @param profileId An optional obfuscated string that is uniquely associated with the user's profile
     * in your app.
     */
    @NonNull
    public BillingFlowParamsBuilder setObfuscatedProfileId(@NonNull String profileId) {
      this.profileId = profileId;
      return this;
    }

    /**
     * Builds {@link BillingFlowParams} using the provided values.
     *
     * @throws IllegalArgumentException if neither or both of {@link SkuDetails} and
     * {@link ProductDetailsParams} are set, or if the set products are not consistent.
     */
    @NonNull
    public BillingFlowParams build() {
      // A null list and an empty list are treated the same.
      boolean containsSkuDetailsList = skuDetailsList != null && !skuDetailsList.isEmpty();
      boolean containsProductDetailsList = productDetailsParamsList != null && !productDetailsParamsList.isEmpty();

      if (!containsSkuDetailsList && !containsProductDetailsList) {
        throw new IllegalArgumentException("Details of the products must be provided.");
      }
      if (containsSkuDetailsList && containsProductDetailsList) {
        throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
      }

      if (containsSkuDetailsList) {
        if (((ArrayList) skuDetailsList).contains(null)) {
          throw new IllegalArgumentException("SKU cannot be null.");
        }
        // A single SKU skips the type and package checks.
        if (((ArrayList) skuDetailsList).size() > 1) {
          SkuDetails firstSkuDetails = (SkuDetails) skuDetailsList.get(0);
          String type = firstSkuDetails.OooOOo0();
          for (int i = 0, n = skuDetailsList.size(); i < n; i++) {
            SkuDetails skuDetailsParams = (SkuDetails) skuDetailsList.get(i);
            // A pair is exempt when either the first or the current SKU reports "play_pass_subs".
            // For example, "inapp" with "subs" throws, and "subs" with "play_pass_subs" passes.
            if (!type.equals("play_pass_subs")
                && !skuDetailsParams.OooOOo0().equals("play_pass_subs")
                && !type.equals(skuDetailsParams.OooOOo0())) {
              throw new IllegalArgumentException("SKUs should have the same type.");
            }
          }

          String packageName = firstSkuDetails.OooOo0();
          for (int i = 0, n = skuDetailsList.size(); i < n; i++) {
            SkuDetails skuDetailsParams = (SkuDetails) skuDetailsList.get(i);
            // This uses the same exemption as the type check, and the package of each SKU is
            // compared with the first one's.
            if (!type.equals("play_pass_subs")
                && !skuDetailsParams.OooOOo0().equals("play_pass_subs")
                && !packageName.equals(skuDetailsParams.OooOo0())) {
              throw new IllegalArgumentException("All SKUs must have the same package name.");
            }
          }
        }
      } else {
        // A null first element is caught by the null check in the loop before it is dereferenced.
        ProductDetailsParams firstProduct = (ProductDetailsParams) productDetailsParamsList.get(0);
        // Element 0 goes through the null check and is only skipped for the type comparison. Only
        // the current element's "play_pass_subs" value exempts it, not the first element's.
        for (int i = 0; i < productDetailsParamsList.size(); i++) {
          ProductDetailsParams productDetails = (ProductDetailsParams) productDetailsParamsList.get(i);
          if (productDetails == null) {
            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
          }
          // Play Pass products are exempt from the product type check.
          if (i != 0
              && !productDetails.getProductDetails().OooO0o0().equals(
                  firstProduct.getProductDetails().OooO0o0())
              && !productDetails.getProductDetails().OooO0o0().equals(
                  "play_pass_subs")) {
            throw new IllegalArgumentException("All products should have same ProductType.");
          }
        }

        String packageName = firstProduct.getProductDetails().OooO0oo();
        for (ProductDetailsParams productDetailsParams
            : (List<ProductDetailsParams>) productDetailsParamsList) {
          // This exemption applies when either the first or the current product reports
          // "play_pass_subs".
          if (!firstProduct.getProductDetails().OooO0o0().equals(
                  "play_pass_subs")
              && !productDetailsParams.getProductDetails().OooO0o0().equals(
                  "play_pass_subs")
              && !packageName.equals(productDetailsParams.getProductDetails().OooO0oo())) {
            throw new IllegalArgumentException("All products must have the same package name.");
          }
        }
      }

      BillingFlowParams result = new BillingFlowParams();
      // && binds tighter than ||, so this is true when the first SKU's OooOo0() or the first
      // product's OooO0oo() is non-empty.
      result.offerPersonalized = containsSkuDetailsList
          && !((SkuDetails) skuDetailsList.get(0)).OooOo0().isEmpty()
          || containsProductDetailsList
              && !((ProductDetailsParams) productDetailsParamsList.get(0))
              .getProductDetails()
              .OooO0oo()
              .isEmpty();
      result.accountId = accountId;
      result.profileId = profileId;
      // Validation of the subscription update params happens here, after the product checks, so a
      // product error is reported first.
      result.subscriptionUpdateParams = subscriptionUpdateParamsBuilder.build();
      // The stored list is a copy, so clearing or reusing the builder afterwards does not change
      // this instance.
      result.skuDetailsList =
          skuDetailsList != null ? new ArrayList(skuDetailsList)
              : new ArrayList();
      result.vrPurchaseFlow = vrPurchaseFlow;
      result.productDetailsParamsList = productDetailsParamsList != null ? zzai.zzj(productDetailsParamsList) : zzai.zzk();
      return result;
    }
  }

  /** A message used to identify an item offered by Google Play for sale. */
  public static final class ProductDetailsParams {
    private final ProductDetails productDetails;
    @Nullable private final String offerToken;

    /**
     * Builder for {@link ProductDetailsParams} instance.
     */
    public static final class ProductDetailsParamsBuilder {
      private ProductDetails productDetails;
      @Nullable private String offerToken;

      private ProductDetailsParamsBuilder() {}

      /**
       * Returns an instance of {@link ProductDetailsParams} from the provided arguments.
       * @throws IllegalArgumentException when the product details are missing, or the offer token
       * is missing for a subscription.
       */
      @NonNull
      public ProductDetailsParams build() {
        zzaa.zzc(
            productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
        // The offer token is required only when OooO0o() is non-null.
        if (productDetails.OooO0o() != null) {
          zzaa.zzc(
              offerToken,
              "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        return new ProductDetailsParams(this);
      }

      /**
       * Sets the product details and takes over the offer token of its offer details, if any.
       * @return A {@link ProductDetailsParamsBuilder} object.
       */
      @NonNull
      public ProductDetailsParamsBuilder setProductDetails(@NonNull ProductDetails productDetails) {
        this.productDetails = productDetails;
        // The offer token is taken from the offer details only when both are non-null. Calling
        // setOfferToken afterwards overrides it, and calling this after setOfferToken may replace
        // that token.
        if (productDetails.OooO0OO() != null) {
          productDetails.OooO0OO().getClass();
          ProductDetails.OooO0O0_2 offerDetails = productDetails.OooO0OO();
          if (offerDetails.OooO0Oo() != null) {
            this.offerToken = offerDetails.OooO0Oo();
          }
        }
        return this;
      }

      /**
       * Offer token for the product; required for subscriptions.
       * @return A {@link ProductDetailsParamsBuilder} object.
       */
      @NonNull
      public ProductDetailsParamsBuilder setOfferToken(@NonNull String offerToken) {
        // Null and empty tokens are both rejected here, before any state changes.
        if (TextUtils.isEmpty(offerToken)) {
          throw new IllegalArgumentException("offerToken can not be empty");
        }
        this.offerToken = offerToken;
        return this;
      }
    }

    private ProductDetailsParams(ProductDetailsParamsBuilder builder) {
      this.productDetails = builder.productDetails;
      this.offerToken = builder.offerToken;
    }

    /**
     * Returns a new builder instance.
     */
    @NonNull
    public static ProductDetailsParamsBuilder newBuilder() {
      return new ProductDetailsParamsBuilder();
    }

    /**
     * @return The product details.
     */
    @NonNull
    public final ProductDetails getProductDetails() {
      return productDetails;
    }

    /**
     * @return Offer token, or null if none was set.
     */
    @Nullable
    public final String getOfferToken() {
      return offerToken;
    }
  }

  @Nullable
  public final String getAccountId() {
    return accountId;
  }

  @Nullable
  public final String getProfileId() {
    return profileId;
  }

  @NonNull
  public final List getProductDetailsParamsList() {
    return productDetailsParamsList;
  }

  public final int getReplacementMode() {
    return subscriptionUpdateParams.getReplacementMode();
  }

  @Nullable
  public final String getOldSkuPurchaseToken() {
    return subscriptionUpdateParams.getOldSkuPurchaseToken();
  }

  @Nullable
  public final String getOldSkuPurchaseId() {
    return subscriptionUpdateParams.getOldSkuPurchaseId();
  }

  @NonNull
  public final ArrayList getSkuDetailsList() {
    // Each call returns a new list, so callers cannot modify the stored list.
    ArrayList result = new ArrayList();
    result.addAll(skuDetailsList);
    return result;
  }

  public final boolean isVrPurchaseFlow() {
    return vrPurchaseFlow;
  }

  public final boolean hasExtraParams() {
    return accountId != null || profileId != null
        || subscriptionUpdateParams.getOldSkuPurchaseId()
            != null
        || subscriptionUpdateParams.getReplacementMode()
            != 0
        || offerPersonalized
        || vrPurchaseFlow;
  }
}
