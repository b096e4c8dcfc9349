/*
 * Lists a folder's image file names, filtered by ImageFileFilter and sorted by FileNameComparator,
 * and caps how many of them a trial user may use.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Arrays;

final class ImageFiles {

	// In trial mode only the first four images can be used.
	static int limitCount(SharedPreferences preferences, String[] items) {
		int itemCount = items.length;
		// In trial, ten images give 4 and three images give 3.
		if (MainActivity.isTrialActive(preferences) && 4 < itemCount) {
			return 4;
		}
		return itemCount;
	}

	static String[] listImages(String folder, Context context) {
		String[] EMPTY_STRING_ARRAY = new String[0];

		File folderFile = new File(folder);
		if (!folderFile.exists()) {
			return EMPTY_STRING_ARRAY;
		}
		ImageFileFilter filter = new ImageFileFilter(context);
		FileNameComparator comparator = new FileNameComparator();
		// File.list returns null when the folder can't be listed, and that null is passed back
		// unsorted, so callers must check it.
		String[] filteredFolder = folderFile.list(filter);
		if (filteredFolder != null) {
			Arrays.sort(filteredFolder, comparator);
		}
		return filteredFolder;
	}
}
