package app.util;

import android.content.Context;
import android.os.Build;

/**
 * Request parameters of the push-registration service.
 */
public final class ApiParams {
    private ApiParams() {
    }

    public static String buildUserAgent(Context context, String appKey) {
        return context.getPackageName() + "/" + PackageUtils.getRemotePackageVersionCode(context, context.getPackageName())
                + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + "; " + appKey + ")";
    }

    /** SHA-1 of the package name, the app key and the device id, which the service checks. */
    public static String buildSignature(Context context, String appKey) {
        return HashUtils.sha1(context.getPackageName() + appKey + DeviceUtils.getObid(context));
    }
}
