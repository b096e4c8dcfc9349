/*
 * Dialog button handler whose only action is to cancel the dialog that was clicked.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private final FolderChooser browser;

	CancelClickListener(FolderChooser folderChooser) {
		browser = folderChooser;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
