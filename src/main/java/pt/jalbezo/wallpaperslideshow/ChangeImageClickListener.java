/*
 * Confirmation button handler that passes the image path captured at construction to the
 * activity's changeImageNow.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.DialogInterface;

final class ChangeImageClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final String path;

	ChangeImageClickListener(MainActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.changeImageNow(path);
	}
}
