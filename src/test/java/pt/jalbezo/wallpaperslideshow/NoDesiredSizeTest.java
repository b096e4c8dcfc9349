/*
 * Runs the alarm receiver without ShadowDeviceWallpaperSize, so the wallpaper manager asks for no
 * size. A single 840x630 picture with the slideshow enabled must come out as a wallpaper fitted to
 * the display: exactly the screen height, and the screen width to within one pixel.
 */
package pt.jalbezo.wallpaperslideshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The alarm, where the wallpaper manager reports no desired size, as Robolectric's does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoDesiredSizeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void alarmFitsThePictureToTheScreen() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		File folder = AppHarness.writeBigPictures(tmp.newFolder("pictures"), "a.png");
		// appEnabled makes the receiver change the picture without the change-request flag.
		AppHarness.settings().edit().putBoolean("appEnabled", true).putString("picFolder", folder.toString()).commit();

		new OnAlarmReceiver().onReceive(app, new Intent(app, OnAlarmReceiver.class));

		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The width may differ by one pixel, which leaves room for rounding when the picture is
		// scaled to the screen height.
		assertEquals(screen.widthPixels, wallpaper.getWidth(), 1);
		assertEquals(screen.heightPixels, wallpaper.getHeight());
	}
}
