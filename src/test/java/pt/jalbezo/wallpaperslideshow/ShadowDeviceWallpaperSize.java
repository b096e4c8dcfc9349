/*
 * Robolectric shadow for WallpaperManager that overrides only the desired minimum width and
 * height, fixing them at 800x600. It applies only to tests that list it in @Config(shadows = ...).
 * AppHarness sizes its big pictures from these values, and JobsTest expects wallpapers and
 * thumbnails of that size.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host part: a device's wallpaper manager answers its screen's desired wallpaper size, where
 * Robolectric's answers 0x0. Everything else stays Robolectric's.
 */
@Implements(WallpaperManager.class)
public class ShadowDeviceWallpaperSize extends ShadowWallpaperManager {
	static final int WIDTH = 800;
	static final int HEIGHT = 600;

	@Implementation
	protected int getDesiredMinimumWidth() {
		return WIDTH;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return HEIGHT;
	}
}
