/*
 * Android regex support: it reads the SDK level once by reflection, switches createRandom to
 * ThreadLocalRandomSource from API 34, and fetches named groups through Matcher.
 */
package app.regex

import app.annotations.RequiresSdk
import app.random.ThreadLocalRandomSource
import java.util.regex.MatchResult
import java.util.regex.Matcher
import kotlin.random.Random

open class AndroidRegexSupport : AbstractRegexSupport() {
  object BuildVersionHolder {
    @JvmField
    @RequiresSdk
    val sdkInt: Int? = runCatching {
      Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    }.getOrNull().takeIf { it != null && it > 0 }
  }

  fun isSdkAtLeast(sdk: Int): Boolean {
    // An unknown level counts as new enough, so every check passes; off Android, for example,
    // createRandom returns ThreadLocalRandomSource.
    val currentSdk = BuildVersionHolder.sdkInt ?: return true
    return currentSdk >= sdk
  }

  override fun createRandom(): Random {
    if (isSdkAtLeast(34)) {
      return ThreadLocalRandomSource()
    }
    return super.createRandom()
  }
  override fun getGroup(matchResult: MatchResult, name: String): MatchGroup? {
    val matcher = matchResult as? Matcher
      ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")

    val indices = matcher.start(name) until matcher.end(name)

    // A group that took no part starts at -1, so null is returned.
    return if (indices.first >= 0)
      MatchGroup(matcher.group(name), indices)
    else
      null
  }
}
