/*
 * Settings screen for the slideshow, keeping its state in the "settings" preferences shared with
 * AlarmScheduler and OnAlarmReceiver. onCreate loads the toggle, folder, interval spinner and size
 * checkbox from those preferences, starts the thumbnails and begins billing setup. saveSettings
 * writes the widgets back and asks for a backup; onPause and the enable button then call
 * scheduleNext so the alarm follows the new values. changeImageNow rewinds currImage and fires an
 * immediate alarm, so the receiver lands on the chosen image. Purchase state is kept in bStatus as
 * an MD5 hex string.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import pt.jalbezo.wallpaperslideshow.util.IabHelper;
import pt.jalbezo.wallpaperslideshow.util.Purchase;

/** Main activity for the wallpaper app */
public class MainActivity extends SlideshowActivity {

	/**
	 * Read by saveSettings as the interval in seconds; onCreate does not fill it from the stored
	 * value.
	 */
	EditText intervalEditText;
	EditText folderEditText;
	private ToggleButton enabledToggle;
	ThumbnailTask loadTask;
	private CheckBox minimumSizeCheckBox;
	/**
	 * Set to this in onCreate; the helpers that build schedulers or read preferences through it
	 * need onCreate to have run first.
	 */
	Context context;

	boolean paying = false; // Initially the user is not paying.

	// The helper object
	IabHelper billingHelper;

	/** Returns true while the full image set has not been purchased. */
	static Boolean isTrialActive(SharedPreferences settings) {
		// An absent key is stored as the hash of "0", so later reads and saveSettings find a
		// value. The trial counts as over only when the stored hash equals the hash of
		// "AllImagesPurchased".
		String status = settings.getString("bStatus", "");
		if (status.equals("")) {
			status = md5Hex("0");
			SharedPreferences.Editor e = settings.edit();
			e.putString("bStatus", status);
			e.apply();
		}
		return !status.equals(md5Hex("AllImagesPurchased"));
	}

	static void logError(String message) {
		Log.e("wfx.wallpaperslideshow", "**** in app Error: " + message);
	}

	private static String md5Hex(String message) {
		String digest = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// ISO-8859-1 encodes one byte per character, so message.length() covers the whole byte
			// array.
			md.update(message.getBytes("iso-8859-1"), 0, message.length());
			byte[] md5 = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < md5.length; i++) {
				// Each byte yields two lowercase hex digits, high nibble first; b is then reloaded
				// with the low nibble for the second pass. The mask also strips the sign
				// extension: byte 0xA5 becomes int 0xFFFFFFA5, and >>> 4 followed by & 0xf gives
				// 0xA, so "a5" is appended.
				int b = (md5[i] >>> 4) & 0xf;
				for (int j = 0; j < 2; j++) {
					if (b >= 0 && b <= 9) {
						sb.append((char) (b + '0'));
					} else {
						sb.append((char) (b - 10 + 'a'));
					}
					b = md5[i] & 0xf;
				}
			}
			digest = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Either exception leaves the empty string as the result.
		return digest;
	}

	static boolean checkPurchase(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	/**
	 * Shows the time of the next scheduled image change.
	 */
	final void updateNextTimeText() {
		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		TextView nextTimeText = (TextView) findViewById(R.id.nextTimeTextView);
		// Recomputed from the current preferences rather than read from the alarm, and shown in
		// formatTime's form, such as "10H10m".
		Calendar nextTime = AlarmScheduler.nextChangeTime(settings);
		nextTimeText.setText(AlarmScheduler.formatTime(nextTime));

	}

	final void updatePurchaseUi(Boolean isPurchased) {
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		String key = "bStatus";
		String value = "0";
		if (isPurchased) value = "AllImagesPurchased";
		SharedPreferences.Editor e = settings.edit();
			e.putString(key, md5Hex(value));
			e.apply();
		Log.d("wfx.wallpaperslideshow", "User is " + (paying?"PAYING":"FREE"));
		LinearLayout trialContainer = (LinearLayout) findViewById(R.id.trialContainer);
		// Falls back to the header's parent layout when no view has the trialContainer id.
		if(trialContainer == null) 
			trialContainer = (LinearLayout) findViewById(R.id.trialHeaderTextView).getParent();
		if(trialContainer != null)
			trialContainer.setVisibility((isPurchased) ? View.GONE : View.VISIBLE);

	}

	final void changeImageNow(CharSequence imageId) {
		AlarmScheduler scheduler = new AlarmScheduler(context);
		// An empty id, as sent from the menu, skips the rewind, so the receiver simply moves to
		// the image after currImage.
		if (!imageId.equals("")) {
			SharedPreferences settings = context.getSharedPreferences(
					"settings", Context.MODE_PRIVATE);
			String picturesSubdir = settings.getString("picFolder",
					Defaults.picturesDir.toString());
			final String[] imagenames = ImageFiles.listImages(
					picturesSubdir, context);
			String selectedFullPath = "";
			if (imagenames.length > 0) {
				int p2 = 0;
				String selectedFullPath2 = (String) imageId;
				// Strips any directory part so the id can match the bare names that
				// OnAlarmReceiver joins to picFolder.
				int p1 = selectedFullPath2.lastIndexOf("/");
				if (p1 >= 0)
					selectedFullPath2 = selectedFullPath2.substring(p1 + 1);
				while (p2 < imagenames.length) {
					if (selectedFullPath2.equals(imagenames[p2]))
						break;
					++p2;
				}
				// image not in the folder
				if (p2 == imagenames.length)
					p2 = -1;
				// currImage is set to the image before the chosen one, because the receiver
				// advances one step. With [a, b, c] and a limit of 3, choosing b stores a.
				// Choosing a, an unknown name (-1), or a name beyond the limit stores c, the last
				// allowed image, which the receiver wraps to a.
				final int cnt = ImageFiles.limitCount(settings, imagenames);
				if (p2 > cnt)
					p2 = cnt;
				if (p2 > 0)
					selectedFullPath = imagenames[--p2];
				else
					selectedFullPath = imagenames[cnt - 1];
			}

			// With an empty folder, selectedFullPath is still the empty string, and that is stored
			// as currImage.
			if (selectedFullPath != null) {
				SharedPreferences.Editor e = settings.edit();
				e.putString("currImage", selectedFullPath);
				e.apply();
			}
		}
		// Going through getPendingIntent cancels the pending scheduled alarm before the one-shot
		// alarm half a second from now is set.
		PendingIntent pintent = scheduler.getPendingIntent();
		scheduler.alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
				+ 500, pintent);
		// Makes OnAlarmReceiver run even when the slideshow is disabled.
		OnAlarmReceiver.imageChangeRequested = true;
		try {
			// scheduleNext cancels any alarm built from the same intent, so this 1.6 s wait lets
			// the 0.5 s alarm go off before the regular alarm is set again.
			Thread.sleep(1600);
		} catch (InterruptedException e2) {
			Thread.currentThread().interrupt();
		}
		scheduler.scheduleNext();		
		finish();
	}

	final void scrollToImages() {
		View hsv = findViewById(R.id.imagesHorizontalScrollView);
		hsv.post(new ThumbnailStarter(this, hsv));
	}	

	public void button_enable(View view) {
		// Saving first puts the toggle state into the preferences that scheduleNext reads, so
		// turning the slideshow off cancels the alarm and turning it on sets one.
		saveSettings();
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.scheduleNext();
	}

	final void saveSettings() {
		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("appEnabled", enabledToggle.isChecked());
		editor.putBoolean("minimumSizedImages", minimumSizeCheckBox.isChecked());

		String s = folderEditText.getText().toString();
		// Empty fields fall back to the pictures directory and 300 seconds, the same defaults the
		// readers of these keys use.
		editor.putString("picFolder", (s.equals("") ? Defaults.picturesDir
				.toString() : s));
		s = intervalEditText.getText().toString();
		editor.putString("intervalSecs", (s.equals("") ? "300" : s));

		s = settings.getString("bStatus", md5Hex("0"));
		editor.putString("bStatus", s);

		// Commit the edits!
		editor.apply();
		// Tells the backup service that the preferences changed, so PrefsBackupAgent's settings
		// helper gets a backup pass.
		BackupManager bkmgr = new BackupManager(context);
		bkmgr.dataChanged();

	}

	 final void clearImagesPreview() {
		LinearLayout imagesPreview = ((LinearLayout) findViewById(R.id.imagesPreview));
	    imagesPreview.removeAllViewsInLayout();
	 }


	 public void mFolderChooser(View view) {
		// A path that does not exist makes FolderChooser start at external storage; the callback
		// is registered before the dialog is shown.
		File startDir = new File(folderEditText.getText().toString(),"");
	 	FolderChooser fc = new FolderChooser(this, startDir);
	 	FolderSelectedCallback fsc = new FolderSelectedCallback(this); 
	 	fc.listeners.items.add(fsc);
	 	fc.showDialog();
	 }
	    
	 /**** In App Billing stuff   ****/

	// Callback for when a purchase is finished
	private final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(
			this);

	// Listener that's called when we finish querying the items we own
	IabHelper.QueryInventoryFinishedListener inventoryFinishedListener = new InventoryListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("wfx.wallpaperslideshow", "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// With no billing helper, as after disableIap or onDestroy, the result is dropped without
		// reaching super.
		if (billingHelper != null) {
			// Pass on the activity result to the helper for handling
			if (!billingHelper.handleActivityResult(requestCode, resultCode,
					data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d("wfx.wallpaperslideshow", "onActivityResult handled by IABUtil.");
			}
		}

	}

	// Billing setup failed: drop the helper and turn the buy button off
	final void disableIap() {
		billingHelper = null;
		// Disabling the button keeps onBuyAllImagesButtonClicked, which uses billingHelper without
		// a null check, from being reached.
		findViewById(R.id.buyAllImagesButton).setEnabled(false);
	}

	// User clicked the "All Images" button
	public void onBuyAllImagesButtonClicked(View arg0) {
		Log.d("wfx.wallpaperslideshow", "onBuyAllImagesButtonClicked button clicked.");
		// Starts only one flow at a time; request code 10001 comes back through onActivityResult
		// to handleActivityResult.
		if (!billingHelper.isAsyncInProgress())
			billingHelper.launchPurchaseFlow(this, "all_images", 10001,
					purchaseFinishedListener, "");
	}

	

	/**** Main onCreate function, builds the GUI  ****/

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		context = this;
		SharedPreferences settings = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		Boolean appEnabled = settings.getBoolean("appEnabled", false);
		enabledToggle = (ToggleButton) findViewById(R.id.enabledButton);
		enabledToggle.setChecked(appEnabled);

		String folderString = settings.getString("picFolder",
				Defaults.picturesDir.toString());
		folderEditText = (EditText) findViewById(R.id.folderEditText);
		folderEditText.setText(folderString);

		String intervalString = settings.getString("intervalSecs", "300");
		intervalEditText = (EditText) findViewById(R.id.intervalLabelEditText);

		Spinner spinner = (Spinner) findViewById(R.id.timechoicesSpinner);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.timechoices_array,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);

		// Attach the listener to the AdapterView onCreate
		spinner.setOnItemSelectedListener(itemSelectedListener);

		// select the saved interval, else the default one, else the first
		int i = Defaults.intervalValues.length - 1;
		// Searches for the saved interval, then for "300", then falls back to index 0. A saved
		// "45", which is not among the choices, selects "300" at index 4.
		while (i >= 0) {
			if (Defaults.intervalValues[i].equals(intervalString))
				break;
			--i;
		}
		if (i < 0)
			for (i = Defaults.intervalValues.length - 1; i >= 0; --i)
				if (Defaults.intervalValues[i].equals("300"))
					break;
		if (i < 0)
			i = 0;
		spinner.setSelection(i);

		Boolean minimumSize = settings.getBoolean("minimumSizedImages", true);
		minimumSizeCheckBox = (CheckBox) findViewById(R.id.minimum_sizeCheckBox);
		minimumSizeCheckBox.setChecked(minimumSize);
		set_minimum_sizeCheckBox_Text();

		scrollToImages();
		updateNextTimeText();

		/*********************
		 ** In-App billing
		 *********************/

		// create new IABUtil
		Log.d("wfx.wallpaperslideshow", "Creating IAB helper.");

		billingHelper = new IabHelper(
				this,
				"BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");

		// enable debug logging (for a production application, you should set
		// this to false).
		billingHelper.enableDebugLogging(false);

		// Start in-app billing setup.
		Log.d("wfx.wallpaperslideshow", "Starting setup.");
		billingHelper
				.startSetup(new BillingSetupListener(this));

	}



	/**** method onCreateOptionsMenu ****/
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}


	
	/**** method onDestroy  ****/

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
		if (loadTask != null)
			loadTask.cancel(true);
	}


	/**** method onOptionsItemSelected ****/
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.menu_change_now) {
			// An empty id skips choosing an image, so the next image in sequence is shown.
			changeImageNow("");
			ret = true;
		}
		if (!ret)
			ret = super.onOptionsItemSelected(item);
		return ret;
	}


	
	/**** method onPause ****/
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs every time the screen goes to the background, so edits are saved and the alarm is
		// rescheduled even without pressing the enable button.
		saveSettings();
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.scheduleNext();
	}


	/**** minimum_sizeCheckBox  ****/

	void set_minimum_sizeCheckBox_Text() {
		String t = getString(R.string.minimum_size_not);
		if (minimumSizeCheckBox.isChecked()) {
			t = getString(R.string.minimum_size);
			String res = Integer.toString(WallpaperUtil
					.getDesiredWidth(context))
					+ "x"
					+ Integer.toString(WallpaperUtil
							.getDesiredHeight(context)) + "px";
			// The string resource holds the placeholder 000000000, which is replaced with the
			// wallpaper size, such as "1080x1920px".
			t = t.replace("000000000", res);
		}
		minimumSizeCheckBox.setText(t);
	}

	// Invoked by onClick in the layout XML
	public void set_minimum_sizeCheckBox_Text(View view) {
		set_minimum_sizeCheckBox_Text();
		saveSettings();
		clearImagesPreview();
		scrollToImages();
	}

	
	/**** time spinner  ****/
	
	// used by the spinner
	private final AdapterView.OnItemSelectedListener itemSelectedListener = new FolderSpinnerListener(
			this);
}
