package android.app.wallpaper;

/** Empty: Robolectric's WallpaperManager shadow names this class, which its SDK 35 jar lacks. */
public class WallpaperDescription {
}
