/*
 * Default preference values: the interval choices in seconds, kept as strings to match the stored
 * intervalSecs and indexed against the time spinner, and the public pictures directory used when
 * picFolder is unset.
 */
package pt.jalbezo.wallpaperslideshow;

import android.os.Environment;

import java.io.File;

/** Utility class containing static default values for preferences. */
final class Defaults {
	Defaults() {
	}

	/** Values for possible switching times. */
	public static final String[] intervalValues = { "30", "60", "120", "180",
			"300", "600", "900", "1800", "3600", "7200", "14400", "21600",
			"28800", "43200", "86400", };

	/**
	 * Directory containing pictures. Defaults to
	 * Environment.DIRECTORY_PICTURES.
	 */
	static final File picturesDir = Environment
	.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);


}
