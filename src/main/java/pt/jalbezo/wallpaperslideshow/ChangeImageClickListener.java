package pt.jalbezo.wallpaperslideshow;

import android.content.DialogInterface;

/**
 * Yes button of the change-now dialog; passes the thumbnail's full path on.
 */
final class ChangeImageClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final String path;

	ChangeImageClickListener(MainActivity activity2, String path2) {
		activity = activity2;
		path = path2;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.changeImageNow(path);
	}
}
