/*
 * Copies the regular files (not subfolders) from the folder named by the "pictures" system
 * property into the emulated public Pictures directory, replacing files of the same name. It then
 * starts MainActivity without touching the stored folder setting, on a 411x731dp screen given by
 * the qualifiers. After the thumbnails are loaded, it draws the decor view into an ARGB bitmap,
 * writes it as a PNG under target/, and prints the text of the main controls.
 */
package pt.jalbezo.wallpaperslideshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part of a phone whose launcher opens the app. Copies the pictures
 * of -Dpictures=DIR into the device's Pictures folder, opens MainActivity, waits for its
 * thumbnails, saves a PNG of the screen to target/ and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceWallpaperSize.class, qualifiers = "w411dp-h731dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void start() throws Exception {
		File devicePictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		devicePictures.mkdirs();
		String folder = System.getProperty("pictures");
		// No property, or a path that is not a directory, gives null, and the loop then copies
		// nothing.
		File[] pictures = folder == null ? null : new File(folder).listFiles(File::isFile);
		for (File picture : pictures == null ? new File[0] : pictures)
			Files.copy(picture.toPath(), new File(devicePictures, picture.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);

		MainActivity activity = AppHarness.start(null).get();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup, so the whole laid-out screen is
		// drawn.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// Resolved against the working directory, so "target" must already exist there.
		File png = new File("target/RunApp.png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png);
		System.out.println("Folder:      " + activity.folderEditText.getText());
		// The toggle is read as a TextView, so this prints its current on or off label.
		System.out.println("Slideshow:   " + (activity.<TextView>findViewById(R.id.enabledButton)).getText());
		System.out.println("Interval:    " + activity.<Spinner>findViewById(R.id.timechoicesSpinner).getSelectedItem());
		System.out.println("Next change: " + activity.<TextView>findViewById(R.id.nextTimeTextView).getText());
		System.out.println("Size filter: " + activity.<TextView>findViewById(R.id.minimum_sizeCheckBox).getText());
		System.out.println("Thumbnails:  " + AppHarness.thumbnails(activity).size());
		System.out.println("Trial:       " + activity.<TextView>findViewById(R.id.trialTextTextView).getText());
	}
}
