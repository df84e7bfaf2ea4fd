/*
 * Logging facade in which every method ignores its tag, message and throwable and returns 0. Calls
 * through it therefore print nothing, and they cost only the building of their arguments.
 */
package app.ad.toast;

public class Logger2 {

    public static int verbose(String tag, String msg) {
        return 0;
    }

    public static int debug(String tag, String msg) {
        return 0;
    }

    public static int logError(String tag, String msg, Throwable throwable) {
        return 0;
    }

    public static int info(String tag, String msg) {
        return 0;
    }

    public static int warning(String tag, String msg) {
        return 0;
    }

    public static int trace(String tag, String msg) {
        return 0;
    }

    public static int logException(String tag, String msg, Throwable throwable) {
        return 0;
    }

}
