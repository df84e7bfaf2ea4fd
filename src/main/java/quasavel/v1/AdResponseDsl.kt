/*
 * Wraps a protobuf AdResponse.Builder so its fields can be read and written as Kotlin properties
 * inside a builder block. Every getter, setter, clear and has function forwards directly to that
 * one builder, where changes accumulate until build produces the message. Instances come only from
 * createDsl, which the top-level adResponse and copy functions call with either a fresh builder or
 * a copy.
 */
package quasavel.v1

/**
 * Kotlin DSL wrapper around the AdResponse builder.
 */
object AdResponseDsl {
  @o00Oo0o0.o00Ooo_2
  class AdResponseBuilderDsl private constructor(
    private val builder: AdResponseOuterClass.AdResponse.Builder,
  ) {
    companion object {
      /**
       * JvmSynthetic hides this factory from Java callers, and PublishedApi lets the public inline
       * copy function call it despite internal visibility.
       */
      @JvmSynthetic
      @PublishedApi
      internal fun createDsl(builder: AdResponseOuterClass.AdResponse.Builder): AdResponseBuilderDsl {
          return AdResponseBuilderDsl(builder)
      }
    }

    @JvmSynthetic
    @PublishedApi
    internal fun build(): AdResponseOuterClass.AdResponse {
      return builder.build() 
    }

     /**
      * Reading an unset field returns the protobuf default value rather than null.
      */
     var adData: com.google.protobuf.ByteString
      @JvmName("getAdData")
      get() = builder.getAdData()
      @JvmName("setAdData")
      set(value) {
        builder.setAdData(value)
      }

    fun clearAdData() {
      builder.clearAdData()
    }

     var adDataRefreshToken: com.google.protobuf.ByteString
      @JvmName("getAdDataRefreshToken")
      get() = builder.getAdDataRefreshToken()
      @JvmName("setAdDataRefreshToken")
      set(value) {
        builder.setAdDataRefreshToken(value)
      }

    fun clearAdDataRefreshToken() {
      builder.clearAdDataRefreshToken()
    }

     var adDataVersion: kotlin.Int
      @JvmName("getAdDataVersion")
      get() = builder.getAdDataVersion()
      @JvmName("setAdDataVersion")
      set(value) {
        builder.setAdDataVersion(value)
      }

    fun clearAdDataVersion() {
      builder.clearAdDataVersion()
    }

     /**
      * For an unset message field the getter returns a default instance, so use hasError or
      * errorOrNull to tell unset from set.
      */
     var error: quasavel.v1.ErrorOuterClass.Error
      @JvmName("getError")
      get() = builder.getError()
      @JvmName("setError")
      set(value) {
        builder.setError(value)
      }

    fun clearError() {
      builder.clearError()
    }

     /**
      * Declared as an extension inside the class, so it resolves only where an
      * AdResponseBuilderDsl receiver is in scope, such as inside an adResponse block.
      */
     val AdResponseBuilderDsl.errorOrNull: quasavel.v1.ErrorOuterClass.Error?
          get() = if (builder.hasError()) {
        builder.getError()
      } else {
        null
      }

     var impressionConfiguration: com.google.protobuf.ByteString
      @JvmName("getImpressionConfiguration")
      get() = builder.getImpressionConfiguration()
      @JvmName("setImpressionConfiguration")
      set(value) {
        builder.setImpressionConfiguration(value)
      }

    fun clearImpressionConfiguration() {
      builder.clearImpressionConfiguration()
    }

     var impressionConfigurationVersion: kotlin.Int
      @JvmName("getImpressionConfigurationVersion")
      get() = builder.getImpressionConfigurationVersion()
      @JvmName("setImpressionConfigurationVersion")
      set(value) {
        builder.setImpressionConfigurationVersion(value)
      }

    fun clearImpressionConfigurationVersion() {
      builder.clearImpressionConfigurationVersion()
    }

     /**
      * Like error, this returns a default instance when unset; check hasWebviewConfiguration
      * first.
      */
     var webviewConfiguration: quasavel.v1.WebviewConfiguration.WebViewConfiguration
      @JvmName("getWebviewConfiguration")
      get() = builder.getWebviewConfiguration()
      @JvmName("setWebviewConfiguration")
      set(value) {
        builder.setWebviewConfiguration(value)
      }

    fun clearWebviewConfiguration() {
      builder.clearWebviewConfiguration()
    }

     val AdResponseBuilderDsl.webviewConfigurationOrNull: quasavel.v1.WebviewConfiguration.WebViewConfiguration?
          get() = if (builder.hasWebviewConfiguration()) {
        builder.getWebviewConfiguration()
      } else {
        null
      }

    /**
     * Becomes true after any setter call, even one passing a default instance, and stays true
     * until clearWebviewConfiguration.
     */
    fun hasWebviewConfiguration(): kotlin.Boolean {
      return builder.hasWebviewConfiguration()
    }

     var trackingToken: com.google.protobuf.ByteString
      @JvmName("getTrackingToken")
      get() = builder.getTrackingToken()
      @JvmName("setTrackingToken")
      set(value) {
        builder.setTrackingToken(value)
      }

    fun clearTrackingToken() {
      builder.clearTrackingToken()
    }

    fun hasError(): kotlin.Boolean {
      return builder.hasError()
    }
  }
}
