/*
 * Helpers for leaving the app (opening links, store pages and installed sibling apps) plus small
 * device checks for network, tablet layout, locale country and installed packages. openUrl first
 * looks for a package name inside the link through extractInstalledPackage and launches that app
 * if it is installed and enabled; otherwise it, like openMarketPage, tries a view intent with
 * new-document flags, retries with a plainer intent, and finally shows a toast. Every launch here
 * goes through startActivitySafely, whose exceptions reach the caller so these fallbacks can run.
 */
package com.game.paint.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.paint.by.number.coloring.book.R;
import com.safedk.android.utils.Logger;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import analytics2.CrashReporter;

public class LinkOpener {
  public static final String facebookPackage = "com.facebook.katana";

  /**
   * 是否是一个pkgname
   */
  public static String extractInstalledPackage(Context activityCtx, String referrer) {
    if (referrer == null || referrer.isEmpty()) {
      return null;
    }
    String pkgPrefix = "com.game.paint.coloring.color.number.paint.";
    int index = referrer.indexOf(pkgPrefix);
    if (index < 0) {
      return null;
    }
    // The package runs from the prefix to the next '&' or the end; e.g. "x=1&<prefix>draw&y=2"
    // yields "<prefix>draw", returned only if that package is installed and enabled.
    int endIndex = referrer.indexOf("&", index);
    String pkg = referrer.substring(index, endIndex == -1 ? referrer.length() : endIndex);
    if (isPackageEnabled(pkg, activityCtx.getPackageManager())) {
      return pkg;
    }
    return null;
  }

  public static String getCountryCode() {
    String defaultCountryCode = "US";
    // An empty country from the locale is returned as is; "US" results only when reading the
    // locale throws.
    try {
      return Locale.getDefault().getCountry();
    } catch (Exception e) {
    }
    return defaultCountryCode;
  }

  public static Map<String, String> parseQuery(String query) {
    Map<String, String> map = new LinkedHashMap<>();
    String[] parts = query.split("&");
    try {
      for (String part : parts) {
        int index = part.indexOf('=');
        // A part with no '=' or an empty key makes the whole result null, as does an empty query,
        // which splits into one empty part.
        if (index <= 0) {
          return null;
        }
        String key = URLDecoder.decode(part.substring(0, index), "UTF-8");
        String value = URLDecoder.decode(part.substring(index + 1), "UTF-8");
        // Keys and values are URL-decoded as UTF-8; e.g. "a=1&b=x%20y" gives {a=1, b=x y}, and a
        // repeated key keeps its first position but its last value.
        map.put(key, value);
      }
    } catch (Exception e) {
      CrashReporter.INSTANCE.reportException(e);
      e.printStackTrace();
      return null;
    }
    return map;
  }

  /**
   * 此方法用来跳转到谷歌播放页面
   */
  public static void openOwnStorePage(@Nullable final Context activityCtx) {
    if (activityCtx == null) return;
    LinkOpener.openMarketPage(activityCtx, activityCtx.getPackageName(), null);
  }

  public static void openUrl(@Nullable final Context activityCtx, String url) {
    if (activityCtx == null || url == null || url.isEmpty()) {
      return;
    }
    String installedApp = extractInstalledPackage(activityCtx, url);
    if (installedApp != null) {
      // Any failure while launching the installed app is ignored and the link is opened as a plain
      // URL instead.
      try {
        PackageManager pm = activityCtx.getPackageManager();
        Intent requredApp = pm.getLaunchIntentForPackage(installedApp);
        if (requredApp != null) {
          startActivitySafely(activityCtx, requredApp);
          return;
        }
      }catch (Exception e){

      }
    }

    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    try {
      startActivitySafely(activityCtx, intent);
    } catch (Exception e) {
      // Retries with a bare view intent, without the task flags, before giving up with a toast.
      try {
        intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivitySafely(activityCtx, intent);
      } catch (Exception e1) {
        Toast.makeText(activityCtx, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * 跳转到谷歌商店
   */
  public static void openMarketPage(
          @Nullable final Context activityCtx, String pkgname, @Nullable String utmSource) {
    if (activityCtx == null) return;
    String referrerParam = "";
    if (utmSource != null) {
      // The '=' inside the referrer is pre-encoded as %3D, but utmSource itself is inserted as
      // given.
      referrerParam = "&referrer=utm_source%3D" + utmSource;
    }
    Uri marketUri = Uri.parse("market://details?id=" + pkgname + referrerParam);
    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
    marketIntent.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    try {
      startActivitySafely(activityCtx, marketIntent);
    } catch (Exception e) {
      try {
        // When no app handles the market URI, the same details page is opened over http.
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + pkgname + referrerParam);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivitySafely(activityCtx, intent);
      } catch (Exception e1) {
        Toast.makeText(activityCtx, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * 是否安装 Facebook Application
   */
  public static boolean isFacebookInstalled(Context context) {
    try {
      PackageManager pm = context.getApplicationContext().getPackageManager();
      // Throws when the package is not installed; unlike isPackageEnabled, a disabled install
      // still counts as present.
      pm.getApplicationInfo(facebookPackage, 0);
      return true;
    } catch (Exception e) {
      Log.e("paintapp", "facebook application does not installed in this device");
      return false;
    }
  }

  /**
   * 检查是否有网络
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean flag = false;
    if (connectManager != null) {
      Network network = connectManager.getActiveNetwork();
      if (network == null) {
        return false;
      }
      NetworkCapabilities nc = connectManager.getNetworkCapabilities(network);
      if (nc == null) {
        return false;
      }

      // Requires both internet capability and validation, so a connected but unvalidated network
      // reports false; a missing connectivity service also gives false.
      if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
        flag = true;
      }
    }
    return flag;
  }

  public static boolean isPackageEnabled(final String packageName, final PackageManager packageManager) {
    ApplicationInfo applicationInfo;
    try {
      applicationInfo = packageManager.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException exception) {
      applicationInfo = null;
    }
    // Missing packages and installed but disabled ones both give false.
    return applicationInfo != null && applicationInfo.enabled;
  }


  /**
   * Caches the tablet resource flag after its first read; null means not read yet.
   */
  public static Boolean tabletFlag;

  /**
   * 是否是一个平板设备
   */
  public static boolean isTabletDevice(Context context) {
    if (context != null) {
      if (tabletFlag == null) {
        tabletFlag = context.getResources().getBoolean(R.bool.isTablet);
      }
      return tabletFlag.booleanValue();
    }
    // A null context returns false without caching anything.
    return false;
  }

  public static void startActivitySafely(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    // Exceptions from startActivity, such as ActivityNotFoundException, are not caught here and
    // propagate to the caller.
    context.startActivity(intent);
  }
}
