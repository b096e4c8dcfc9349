/*
 * Dialog button handler that does nothing, so a click only lets the dialog close.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	NoOpClickListener(MainActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		// noop
	}
}
