/*
 * Top-level entry points to the DSL. adResponse starts from an empty builder and copy starts from
 * toBuilder of an existing message; both run the block on the wrapper and return the built result.
 * The OrNull extensions work on both messages and builders.
 */
package quasavel.v1

/**
 * Builds a new AdResponse through the DSL.
 */
@JvmName("-initializeadResponse")
 fun adResponse(block: quasavel.v1.AdResponseDsl.AdResponseBuilderDsl.() -> kotlin.Unit): AdResponseOuterClass.AdResponse =
  quasavel.v1.AdResponseDsl.AdResponseBuilderDsl.createDsl(AdResponseOuterClass.AdResponse.newBuilder()).apply { block() }.build()

/**
 * Copies this AdResponse, applying the DSL block to the copy.
 */
public inline fun AdResponseOuterClass.AdResponse.copy(block: quasavel.v1.AdResponseDsl.AdResponseBuilderDsl.() -> kotlin.Unit): AdResponseOuterClass.AdResponse =
  quasavel.v1.AdResponseDsl.AdResponseBuilderDsl.createDsl(this.toBuilder()).apply { block() }.build()

/**
 * hasError guards the read, since getError alone cannot signal absence.
 */
val AdResponseOuterClass.AdResponseOrBuilder.errorOrNull: ErrorOuterClass.Error?
  get() = if (hasError()) getError() else null

val AdResponseOuterClass.AdResponseOrBuilder.webviewConfigurationOrNull: WebviewConfiguration.WebViewConfiguration?
  get() = if (hasWebviewConfiguration()) getWebviewConfiguration() else null
