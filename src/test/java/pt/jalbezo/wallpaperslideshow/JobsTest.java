/*
 * Robolectric tests that reach each feature through the same entry a user or the system would use:
 * a view click, the menu, a dialog button, a fired alarm or a broadcast. Before each test a fresh
 * folder gets five 840x630 pictures and one 80x60, and the static change-request flag is cleared.
 * After each test the stub store is emptied, because both statics outlive a single test. Results
 * are read back from the "settings" preferences, the views and dialogs, the wallpaper shadow and
 * the alarm shadow.
 */
package pt.jalbezo.wallpaperslideshow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.jalbezo.wallpaperslideshow.AppHarness.assertAlarmAtNextChange;
import static pt.jalbezo.wallpaperslideshow.AppHarness.finishThumbnails;
import static pt.jalbezo.wallpaperslideshow.AppHarness.settings;
import static pt.jalbezo.wallpaperslideshow.AppHarness.start;
import static pt.jalbezo.wallpaperslideshow.AppHarness.thumbnails;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import pt.jalbezo.wallpaperslideshow.util.IabHelper;
import pt.jalbezo.wallpaperslideshow.util.Purchase;

/**
 * One test for each thing the app does, each reached from its own start: a view, the menu, a
 * dialog, an alarm or a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceWallpaperSize.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File folder;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void pictures() throws IOException {
		// five big pictures, one over the trial's four, and one too small for the wallpaper
		folder = AppHarness.writeBigPictures(tmp.newFolder("pictures"), "a.png", "B.jpg", "c.gif", "d.png", "e.png");
		// Under the default minimum-size filter this picture is hidden; it shows up only once the
		// filter is switched off, which makes six thumbnails.
		AppHarness.writePicture(folder, "small.png", 80, 60);
		// The flag is static, and a test that taps "Change now" leaves it true, so it would
		// otherwise carry over into the next test.
		OnAlarmReceiver.imageChangeRequested = false;
	}

	@After
	public void emptyStore() {
		// The stub's stored purchase is static; leaving one behind would make every later test
		// start as a paid user.
		IabHelper.setStorePurchaseForTest(null);
	}

	private AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private View viewWithText(MainActivity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws if no view on screen shows the text, so the text must be visible when this is
		// called.
		return found.get(0);
	}

	private Bitmap wallpaper() {
		return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	@Test
	public void openShowsTheSavedSettings() {
		// An interval of "3600" seconds is the one-hour choice that the spinner is expected to
		// show.
		settings().edit().putBoolean("appEnabled", true).putString("intervalSecs", "3600").commit();
		MainActivity activity = start(folder).get();

		assertTrue(activity.<ToggleButton>findViewById(R.id.enabledButton).isChecked());
		assertEquals(folder.toString(), activity.folderEditText.getText().toString());
		Spinner spinner = activity.findViewById(R.id.timechoicesSpinner);
		assertEquals(15, spinner.getCount());
		assertEquals("1 hour", spinner.getSelectedItem());
		assertEquals("Only pictures of at least 800x600px",
				activity.<CheckBox>findViewById(R.id.minimum_sizeCheckBox).getText().toString());
		// With an hourly interval the next change falls on the hour, for example 14H00m; seconds
		// are zero, so they are left out of the text.
		assertTrue(activity.<TextView>findViewById(R.id.nextTimeTextView).getText().toString().matches("\\d\\dH00m"));
		// Five thumbnails: the 80x60 picture is filtered out by the default minimum size.
		assertEquals(5, thumbnails(activity).size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.trialContainer).getVisibility());
		// The trial text names the four free pictures.
		assertTrue(activity.<TextView>findViewById(R.id.trialTextTextView).getText().toString().contains(" 4 "));
		// billing setup ran through the stand-in's inventory query: unpaid
		assertTrue(ShadowLog.getLogsForTag("wfx.wallpaperslideshow").stream().anyMatch(log -> log.msg.equals("User is FREE")));
	}

	@Test
	public void openWithoutSettingsShowsTheDefaults() {
		// No folder is stored, so the activity falls back to Defaults.picturesDir, and every other
		// setting keeps its default as well.
		MainActivity activity = start(null).get();

		assertFalse(activity.<ToggleButton>findViewById(R.id.enabledButton).isChecked());
		assertEquals(Defaults.picturesDir.toString(), activity.folderEditText.getText().toString());
		assertEquals("5 minutes", activity.<Spinner>findViewById(R.id.timechoicesSpinner).getSelectedItem());
	}

	@Test
	public void enableButtonSchedulesTheNextChangeAndOffCancelsIt() {
		MainActivity activity = start(folder).get();
		ToggleButton toggle = activity.findViewById(R.id.enabledButton);

		// The first click turns the slideshow on, saves appEnabled and sets the alarm; the second
		// click turns it off and must cancel the alarm.
		toggle.performClick();
		assertTrue(settings().getBoolean("appEnabled", false));
		assertAlarmAtNextChange();

		toggle.performClick();
		assertFalse(settings().getBoolean("appEnabled", true));
		assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
	}

	@Test
	public void intervalSpinnerSavesTheChoice() {
		MainActivity activity = start(folder).get();

		// Position 8 is the one-hour choice; the selection listener runs only once the main looper
		// is drained.
		activity.<Spinner>findViewById(R.id.timechoicesSpinner).setSelection(8);
		shadowOf(getMainLooper()).idle();

		assertEquals("3600", settings().getString("intervalSecs", ""));
		assertTrue(activity.<TextView>findViewById(R.id.nextTimeTextView).getText().toString().matches("\\d\\dH00m"));
	}

	@Test
	public void folderChooserSetsTheFolder() throws IOException {
		// The only subfolder, so the chooser lists ".." at 0 and "more" at 1.
		File more = AppHarness.writeBigPictures(new File(folder, "more"), "x.png", "y.png");
		MainActivity activity = start(folder).get();

		viewWithText(activity, "Choose folder").performClick();
		shadowOf(latestDialog()).clickOnItem(1); // "..", then "more"
		assertEquals(more.getPath(), shadowOf(latestDialog()).getTitle().toString());
		// Confirming the folder starts a new thumbnail load, which must finish before the
		// thumbnails are counted.
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishThumbnails(activity);

		assertEquals(more.toString(), activity.folderEditText.getText().toString());
		assertEquals(2, thumbnails(activity).size());
	}

	@Test
	public void minimumSizeCheckBoxSwitchesTheFilter() {
		MainActivity activity = start(folder).get();
		CheckBox checkBox = activity.findViewById(R.id.minimum_sizeCheckBox);

		// Unchecking switches the filter off, so the small picture is added and the count becomes
		// 6.
		checkBox.performClick();
		finishThumbnails(activity);

		assertEquals("Pictures of any size", checkBox.getText().toString());
		assertFalse(settings().getBoolean("minimumSizedImages", true));
		assertEquals(6, thumbnails(activity).size());
	}

	@Test
	public void thumbnailsAreTheSortedPicturesCroppedToTheWallpaperAspect() {
		MainActivity activity = start(folder).get();

		List<ImageView> thumbnails = thumbnails(activity);
		// The case-insensitive name order puts "B.jpg" between "a.png" and "c.gif"; each
		// thumbnail's content description is its full path.
		String[] names = { "a.png", "B.jpg", "c.gif", "d.png", "e.png" };
		for (int i = 0; i < names.length; i++) {
			ImageView thumbnail = thumbnails.get(i);
			assertEquals(folder + "/" + names[i], thumbnail.getContentDescription());
			Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			// Each thumbnail must keep the 800:600 wallpaper shape (about 1.333); the 0.02
			// tolerance absorbs rounding in the scaled pixel sizes.
			assertEquals(800.0 / 600, (double) bitmap.getWidth() / bitmap.getHeight(), 0.02);
		}
	}

	@Test
	public void tappingAThumbnailOffersTheChangeWithinTheTrialOnly() {
		MainActivity activity = start(folder).get();
		List<ImageView> thumbnails = thumbnails(activity);

		// Index 4 is "e.png", the fifth picture and beyond the free four, so the dialog only
		// explains the trial and hides its confirm button.
		thumbnails.get(4).performClick();
		assertEquals("Trial version", shadowOf(latestDialog()).getMessage().toString());
		assertEquals(View.GONE, latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

		thumbnails.get(0).performClick();
		assertEquals("Change now", shadowOf(latestDialog()).getMessage().toString());
		assertEquals("Cancel", latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();

		// the alarm shows the picture after currImage: the last free one wraps to the tapped first
		assertEquals("d.png", settings().getString("currImage", ""));
		// The flag makes the next alarm change the picture even though the slideshow was never
		// enabled in this test.
		assertTrue(OnAlarmReceiver.imageChangeRequested);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuChangeNowRequestsAChangeAndCloses() {
		MainActivity activity = start(folder).get();
		// The toolbar behind the action bar carries a framework id, so it is looked up by name in
		// the "android" package.
		int actionBar = activity.getResources().getIdentifier("action_bar", "id", "android");
		Menu menu = activity.<Toolbar>findViewById(actionBar).getMenu();

		assertEquals("Change now", menu.findItem(R.id.menu_change_now).getTitle());
		// clickMenuItem returns true only if the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_change_now));

		assertTrue(activity.isFinishing());
		// No current picture is stored, so the first picture in name order, "a.png", is set,
		// scaled down to the 800-pixel desired width.
		new OnAlarmReceiver().onReceive(app, new Intent(app, OnAlarmReceiver.class));
		assertEquals("a.png", settings().getString("currImage", ""));
		assertEquals(800, wallpaper().getWidth());
	}

	@Test
	public void alarmSetsTheNextPictureAsWallpaperAndSchedulesTheNext() {
		settings().edit().putBoolean("appEnabled", true).putString("picFolder", folder.toString())
				.putString("currImage", "a.png").commit();
		// The alarm must be scheduled first, so that the alarm shadow has a pending alarm to fire;
		// the receiver then runs once the looper is drained.
		new AlarmScheduler(app).scheduleNext();
		AlarmManager alarmManager = app.getSystemService(AlarmManager.class);

		shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();

		// "B.jpg" follows "a.png" in case-insensitive order; the 840x630 picture is scaled to
		// exactly the desired 800x600, and a new alarm is set.
		assertEquals("B.jpg", settings().getString("currImage", ""));
		assertEquals(800, wallpaper().getWidth());
		assertEquals(600, wallpaper().getHeight());
		assertAlarmAtNextChange();
	}

	@Test
	public void userPresentReschedulesTheAlarm() {
		settings().edit().putBoolean("appEnabled", true).commit();

		// The user-present broadcast alone, with the slideshow enabled, must set the next alarm.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(getMainLooper()).idle();

		assertAlarmAtNextChange();
	}

	@Test
	public void leavingTheScreenSavesAndSchedules() {
		ActivityController<MainActivity> controller = start(folder);
		// setChecked does not go through a click; the state is checked only after pause, which
		// must save it and schedule the alarm.
		controller.get().<ToggleButton>findViewById(R.id.enabledButton).setChecked(true);

		controller.pause();

		assertTrue(settings().getBoolean("appEnabled", false));
		assertAlarmAtNextChange();
	}

	@Test
	public void settingsAreBackedUp() {
		MainActivity activity = start(folder).get();

		activity.<CheckBox>findViewById(R.id.minimum_sizeCheckBox).performClick();

		// A settings change must tell BackupManager that the data changed, and the manifest must
		// name PrefsBackupAgent as the backup agent.
		assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
		assertEquals(PrefsBackupAgent.class.getName(), app.getApplicationInfo().backupAgentName);
		// Instantiating the agent throws if it cannot be built.
		Robolectric.setupBackupAgent(PrefsBackupAgent.class);
	}

	@Test
	public void buyingAllImagesEndsTheTrial() {
		MainActivity activity = start(folder).get();
		View buy = activity.findViewById(R.id.buyAllImagesButton);

		// The empty stub store answers the purchase with a failure, which the app logs, and the
		// trial stays shown.
		buy.performClick(); // the store sells nothing
		assertTrue(ShadowLog.getLogsForTag("wfx.wallpaperslideshow").stream()
				.anyMatch(log -> log.msg.startsWith("**** in app Error: Error purchasing")));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.trialContainer).getVisibility());

		// The stub answers a matching SKU before performClick returns, so the assertions need no
		// looper drain.
		IabHelper.setStorePurchaseForTest(new Purchase("all_images", ""));
		buy.performClick();

		assertEquals(View.GONE, activity.findViewById(R.id.trialContainer).getVisibility());
		assertFalse(MainActivity.isTrialActive(settings()));
		assertEquals("Thanks for your support!", shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void trialUsesOnlyTheFirstFourPictures() {
		// "d.png" is the fourth and last free picture.
		settings().edit().putString("picFolder", folder.toString()).putString("currImage", "d.png").commit();
		String[] pictures = ImageFiles.listImages(folder.toString(), app);
		assertEquals(5, pictures.length);
		assertEquals(4, ImageFiles.limitCount(settings(), pictures));

		OnAlarmReceiver.imageChangeRequested = true;
		// With only four pictures counted, the picture after "d.png" wraps to "a.png" rather than
		// going on to "e.png".
		new OnAlarmReceiver().onReceive(app, new Intent());

		assertEquals("a.png", settings().getString("currImage", ""));
	}
}
