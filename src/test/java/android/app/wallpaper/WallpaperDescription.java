package android.app.wallpaper;

/** Stands in for this API 36 class, which Robolectric's ShadowWallpaperManager names but android-all 35 lacks. */
public final class WallpaperDescription {}
