// Test-only shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager declares members of this
// Android 16 (API 36) type, which the SDK 35 runtime the tests use does not have; without the class,
// the shadow cannot load and every WallpaperManager call in a test fails.
package android.app.wallpaper;

public final class WallpaperDescription {
}
