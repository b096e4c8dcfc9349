/*
 * Shared helpers for the Robolectric tests. They write real image files with ImageIO and store the
 * picture folder under "picFolder" in the "settings" preferences before MainActivity is built. The
 * activity is then taken through its full lifecycle, and the main looper is drained until the
 * activity's loadTask has finished, so thumbnails exist when a test looks. Tests then read the
 * thumbnails out of the imagesPreview layout and compare the AlarmManager shadow's next alarm with
 * AlarmScheduler's own next change time.
 */
package pt.jalbezo.wallpaperslideshow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Test helper: writes real pictures, starts the app as the launcher does and waits for its thumbnails. */
final class AppHarness {
	/**
	 * 40 and 30 pixels over the 800x600 that the shadow wallpaper manager asks for (840x630), so
	 * these pictures pass the minimum-size filter.
	 */
	static final int BIG_WIDTH = ShadowDeviceWallpaperSize.WIDTH + 40;
	static final int BIG_HEIGHT = ShadowDeviceWallpaperSize.HEIGHT + 30;

	static File writePicture(File folder, String name, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		// Only the left half is painted; the rest keeps the new RGB image's black.
		g.fillRect(0, 0, width / 2, height);
		g.dispose();
		// The format comes from the extension, lowercased: "B.JPG" gives "jpg", which ImageIO
		// knows as "jpeg", while "c.gif" gives "gif".
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		File file = new File(folder, name);
		ImageIO.write(image, format.equals("jpg") ? "jpeg" : format, file);
		return file;
	}

	static File writeBigPictures(File folder, String... names) throws IOException {
		folder.mkdirs();
		for (String name : names)
			writePicture(folder, name, BIG_WIDTH, BIG_HEIGHT);
		return folder;
	}

	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	static ActivityController<MainActivity> start(File folder) {
		if (folder != null)
			settings().edit().putString("picFolder", folder.toString()).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		finishThumbnails(controller.get());
		return controller;
	}

	static void finishThumbnails(MainActivity activity) {
		// The thumbnail AsyncTask works off the main thread, but its result and its FINISHED
		// status arrive through the main looper, so the loop sleeps briefly and drains the looper
		// again until that status is reached.
		shadowOf(getMainLooper()).idle();
		while (activity.loadTask != null && activity.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(getMainLooper()).idle();
		}
	}

	/** Asserts that the alarm that AlarmManager holds falls on the next change time. */
	static void assertAlarmAtNextChange() {
		Context context = RuntimeEnvironment.getApplication();
		ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertNotNull("no alarm", alarm);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Both times are compared as formatted text, so they must agree only to the second, which
		// the formatter shows when it is not zero.
		assertEquals(AlarmScheduler.formatTime(AlarmScheduler.nextChangeTime(settings())), AlarmScheduler.formatTime(at));
	}

	/**
	 * The preview holds columns, each a group of ImageViews, so the list runs column by column and
	 * top to bottom within each column.
	 */
	static List<ImageView> thumbnails(MainActivity activity) {
		List<ImageView> views = new ArrayList<>();
		ViewGroup preview = activity.findViewById(R.id.imagesPreview);
		for (int i = 0; i < preview.getChildCount(); i++) {
			ViewGroup column = (ViewGroup) preview.getChildAt(i);
			for (int j = 0; j < column.getChildCount(); j++)
				views.add((ImageView) column.getChildAt(j));
		}
		return views;
	}
}
