/*
 * Placeholder for the API 36 class android.app.wallpaper.WallpaperDescription, which the
 * host (Robolectric 4.18.1) names in its WallpaperManager shadow and android-all 15 lacks.
 * It only lets that shadow load; the app doesn't use it.
 */
package android.app.wallpaper;

/**
 * Empty in this stub, unlike Android's class, which has members.
 */
public final class WallpaperDescription {
}
