/*
 * Robolectric tests of single rules, grouped under the part that keeps each rule: alarm timing and
 * time text, the receiver's choice of the next picture, "Change now", image listing and filtering,
 * the folder chooser, and the trial and billing state. Most tests call the part directly rather
 * than going through the screen. The stub store is emptied after each test because its purchase is
 * static.
 */
package pt.jalbezo.wallpaperslideshow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.jalbezo.wallpaperslideshow.AppHarness.settings;
import static pt.jalbezo.wallpaperslideshow.AppHarness.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.jalbezo.wallpaperslideshow.util.IabHelper;
import pt.jalbezo.wallpaperslideshow.util.IabResult;
import pt.jalbezo.wallpaperslideshow.util.Purchase;

/** The rules that the app rests on, grouped by part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceWallpaperSize.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void emptyStore() {
		IabHelper.setStorePurchaseForTest(null);
	}

	// AlarmScheduler

	@Test
	public void nextChangeTimeIsTheNextIntervalBoundaryFromMidnight() {
		// Two-hour interval: at 13:40 the boundaries counted from midnight are 12:00 and 14:00, so
		// the next change is 14:00, later than now and at most one interval away.
		settings().edit().putString("intervalSecs", "7200").commit();
		long now = System.currentTimeMillis();

		Calendar next = AlarmScheduler.nextChangeTime(settings());

		assertTrue(next.getTimeInMillis() > now);
		// One extra second allows for time passing between reading now and the computation.
		assertTrue(next.getTimeInMillis() <= now + 7200 * 1000 + 1000);
		int secondOfDay = next.get(Calendar.HOUR_OF_DAY) * 3600 + next.get(Calendar.MINUTE) * 60 + next.get(Calendar.SECOND);
		assertEquals(0, secondOfDay % 7200);
	}

	@Test
	public void formatTimeShowsSecondsOnlyWhenNotZero() {
		Calendar time = Calendar.getInstance();
		time.set(2026, Calendar.MAY, 1, 6, 5, 0);
		assertEquals("06H05m", AlarmScheduler.formatTime(time));
		time.set(Calendar.SECOND, 7);
		assertEquals("06H05m07s", AlarmScheduler.formatTime(time));
	}

	// OnAlarmReceiver

	private String alarmAfter(String currImage, boolean changeRequested) {
		// Sets the current picture and the static request flag, runs the receiver directly, and
		// returns the picture it left stored; appEnabled is never set here, so only the flag can
		// cause a change.
		settings().edit().putString("currImage", currImage).commit();
		OnAlarmReceiver.imageChangeRequested = changeRequested;
		new OnAlarmReceiver().onReceive(app, new Intent());
		return settings().getString("currImage", "");
	}

	@Test
	public void alarmShowsThePictureAfterTheCurrentOneAndWraps() throws IOException {
		File folder = AppHarness.writeBigPictures(tmp.newFolder(), "a.png", "b.png", "c.png");
		settings().edit().putString("picFolder", folder.toString()).commit();

		// The last picture wraps to the first, and a name not in the folder also restarts at the
		// first.
		assertEquals("b.png", alarmAfter("a.png", true));
		assertEquals("a.png", alarmAfter("c.png", true));
		assertEquals("a.png", alarmAfter("gone.png", true));
		// the slideshow is off and no change was requested
		assertEquals("b.png", alarmAfter("b.png", false));
	}

	// MainActivity.changeImageNow

	@Test
	public void changeNowKeepsThePictureBeforeTheTappedOne() throws IOException {
		File folder = AppHarness.writeBigPictures(tmp.newFolder(), "a.png", "b.png", "c.png");
		MainActivity activity = start(folder).get();

		// Tapping "c.png" stores the picture before it, "b.png", so the next alarm shows "c.png".
		activity.changeImageNow(folder + "/c.png");

		assertEquals("b.png", settings().getString("currImage", ""));
	}

	// ImageFileFilter and ImageFiles.listImages

	@Test
	public void picturesAreReadableImageFilesOfTheWallpaperSize() throws IOException {
		// Only "a.png", "B.JPG" and "c.gif" qualify: the upper-case extension still counts, the
		// 80x60 picture is too small, "notes.txt" is not an image, and the "d.png" directory is
		// skipped despite its name.
		File folder = AppHarness.writeBigPictures(tmp.newFolder(), "a.png", "B.JPG", "c.gif");
		AppHarness.writePicture(folder, "small.png", 80, 60);
		new File(folder, "notes.txt").createNewFile();
		new File(folder, "d.png").mkdir();

		assertArrayEquals(new String[] { "a.png", "B.JPG", "c.gif" }, ImageFiles.listImages(folder.toString(), app));
		// Without the size filter, "small.png" joins and sorts last.
		settings().edit().putBoolean("minimumSizedImages", false).commit();
		assertArrayEquals(new String[] { "a.png", "B.JPG", "c.gif", "small.png" },
				ImageFiles.listImages(folder.toString(), app));
		// A missing folder gives an empty array, not null.
		assertEquals(0, ImageFiles.listImages(new File(folder, "missing").toString(), app).length);
	}

	// FolderChooser

	@Test
	public void folderChooserListsSortedGoesUpReloadsAndCancels() throws IOException {
		File folder = AppHarness.writeBigPictures(tmp.newFolder(), "b.png", "A.png", "C.png");
		new File(folder, "Zeta").mkdir();
		new File(folder, "alpha").mkdir();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FolderChooser chooser = new FolderChooser(activity, folder);

		// ".." always comes first, then subfolders, then files, each group sorted ignoring case,
		// so "alpha" precedes "Zeta".
		assertArrayEquals(new String[] { "..", "alpha", "Zeta", "A.png", "b.png", "C.png" }, chooser.folderNames);

		chooser.showDialog();
		// Item 4 is "b.png"; picking a file keeps the dialog on the same folder.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // a picture
		assertEquals(folder.getPath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // ".."
		assertEquals(folder.getParent(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dismissal takes effect only once the main looper has run.
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	// Trial and billing

	@Test
	public void aBoughtStateIsRestoredAtStartAndLiftsTheLimit() throws IOException {
		File folder = AppHarness.writeBigPictures(tmp.newFolder(), "a.png", "b.png", "c.png", "d.png", "e.png");
		// The purchase is set before start, so the inventory query made at startup finds it.
		IabHelper.setStorePurchaseForTest(new Purchase("all_images", ""));

		MainActivity activity = start(folder).get();

		assertEquals(View.GONE, activity.findViewById(R.id.trialContainer).getVisibility());
		// Once the purchase is restored, all five pictures count.
		assertEquals(5, ImageFiles.limitCount(settings(), ImageFiles.listImages(folder.toString(), app)));
	}

	@Test
	public void aFailedSetupKeepsTheTrialAndTurnsBuyingOff() throws IOException {
		MainActivity activity = start(tmp.newFolder()).get();

		// Any response other than 0 is a failure; the activity must drop its helper, disable
		// buying and stay in the trial.
		new BillingSetupListener(activity).onIabSetupFinished(new IabResult(3, "Billing service unavailable"));

		assertNull(activity.billingHelper);
		assertFalse(activity.findViewById(R.id.buyAllImagesButton).isEnabled());
		assertTrue(MainActivity.isTrialActive(settings()));
	}
}
