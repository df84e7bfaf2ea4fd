package app.util;

import android.content.Context;
import android.provider.Settings;

import com.game.paint.utils.AppUtils;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The Android id of this device and user. */
    public static String getObid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's own device id, made once and kept. */
    public static String getDuid(Context context) {
        return AppUtils.INSTANCE.getUid(context);
    }
}
