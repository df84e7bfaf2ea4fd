// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation

class MaxReward(val amount: Int, val label: String?)
