// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation

class MaxError(val code: Int, val message: String) {
    override fun toString(): String = "MaxError(code=$code, message=$message)"
}
