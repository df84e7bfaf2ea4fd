package auth.googleid

import android.os.Bundle
import androidx.credentials.GetCustomCredentialOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import annotations.ExposedApi

class GoogleIdCredentialOption
/**
 * The request data and candidate query data are two separate bundles built from the same values.
 */
constructor(
    /**
     * The required server client ID on the calling server that represents the consuming
     * backend server.
     */
    val serverClientId: String,
    /**
     * The optional host domain string restriction to filter accounts during credential retrieval.
     *
     * This is a domain name (e.g. mycollege.edu) of which Google accounts will be shown to the
     * end user.
     */
    val hostedDomainFilter: String?,
    /**
     * The optional nonce that the server will verify in the returned ID token. This input is useful
     * in validating the ID token during server side authentication.
     */
    val nonce: String?
) :
    GetCustomCredentialOption(
        "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL",
        createBundle(serverClientId, hostedDomainFilter, nonce, true),
        createBundle(serverClientId, hostedDomainFilter, nonce, true),
        true,
        true
    ) {
    init {
        // An empty client ID fails here with IllegalArgumentException, including when it comes
        // from build() or fromBundle.
        require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
    }

    /**
     * A builder for [GoogleIdCredentialOption]
     *
     * @param serverClientId the required server client ID on the calling server that represents the
     * consuming backend server.
     */
    class Builder constructor(
        private val serverClientId: String,
    ) {
        private var hostedDomainFilter: String? = null
        private var nonce: String? = null

        /** Sets the optional host domain string restriction to filter accounts during credential
         * retrieval. */
        fun setHostedDomainFilter(hostedDomainFilter: String): Builder {
            this.hostedDomainFilter = hostedDomainFilter
            return this
        }

        /**
         * Sets the optional nonce that the server will verify in the returned ID token. This input
         * is useful in validating the ID token during server side authentication.
         */
        fun setNonce(nonce: String?): Builder {
            this.nonce = nonce
            return this
        }

        /** Builds and returns a [GoogleIdCredentialOption]. */
        fun build(): GoogleIdCredentialOption {
            return GoogleIdCredentialOption(
                serverClientId,
                hostedDomainFilter,
                nonce
            )
        }
    }

    companion object {
        /**
         * Converts [GoogleIdCredentialOption] into [Bundle].
         */
        @JvmStatic
        @ExposedApi
        fun createBundle(
            serverClientId: String,
            hostedDomain: String?,
            nonce: String?,
            autoSelectEnabled: Boolean
        ): Bundle {
            val bundle = Bundle()
            bundle.putString(
                "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID",
                serverClientId
            )
            // A null nonce or domain is stored as a null entry. getString then returns null, so
            // fromBundle reads it back as null.
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", nonce)
            bundle.putString(
                "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER",
                hostedDomain
            )
            bundle.putBoolean(
                "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED",
                autoSelectEnabled
            )
            // Every bundle carries the same fixed token subtype, whatever the other arguments are.
            bundle.putString(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE",
                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL"
            )
            return bundle
        }

        /**
         * Converts a [Bundle] to the class [GoogleIdCredentialOption].
         */
        @JvmStatic
        @ExposedApi
        @Throws(GoogleIdTokenParsingException::class)
        fun fromBundle(data: Bundle): GoogleIdCredentialOption {
            try {
                // A missing client ID throws here.
                val serverClientId = data.getString(
                    "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID"
                )!!
                return GoogleIdCredentialOption(
                    serverClientId,
                    data.getString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER"),
                    data.getString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE")
                )
            } catch (e: Exception) {
                throw GoogleIdTokenParsingException(e)
            }
        }
    }
}
