/*
 * Test-only stand-in for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager
 * names in its method signatures: android-all for SDK 35 lacks it, so WallpaperManager could not
 * load under the tests without it. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
