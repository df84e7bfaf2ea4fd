/*
 * Static helpers that send ad-related log lines through XLogWrapper, all under the one tag
 * "tag_system_ad".
 */
package ad.control;

import com.android.painting.logger.XLogWrapper;

public class AdLog {
    public static final String TAG = "tag_system_ad";

    public static void logDebug(String orginalMessage) {
        XLogWrapper.debug(TAG, orginalMessage);
    }

    public static void logDebugWithTag(String functionName, String orginalMessage) {
        // Appends the function name to the tag, e.g. "load" gives "tag_system_ad_load", so these
        // lines carry a tag of their own.
        XLogWrapper.debug(TAG + "_" + functionName, orginalMessage);
    }

    public static void logError(String orginalMessage) {
        XLogWrapper.error(TAG, orginalMessage);
    }

    public static void logWarn(String message) {
        XLogWrapper.info(TAG, message);
    }

    public static void logInfo(String message) {
        XLogWrapper.verbose(TAG, message);
    }

    public static void logWtf(String message) {
        XLogWrapper.warn(TAG, message);
    }
}
