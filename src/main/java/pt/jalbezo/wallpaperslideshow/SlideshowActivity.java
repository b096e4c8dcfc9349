/*
 * Empty activity; the annotation silences the lint warning for activities missing from the
 * manifest.
 */
package pt.jalbezo.wallpaperslideshow;

import android.annotation.SuppressLint;
import android.app.Activity;

@SuppressLint("Registered")
public class SlideshowActivity extends Activity {
	public SlideshowActivity() {
	}
}
