/*
 * Dialog button handler that passes the chooser's current folder to each FileCallback in its
 * listener list.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;

final class AddAllClickListener implements DialogInterface.OnClickListener {
	private final FolderChooser browser;

	AddAllClickListener(FolderChooser folderChooser) {
		browser = folderChooser;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ItemCallback callback = new FileCallbackRunner(browser, browser.currentFolder);
		// Iterating a copy lets a callback change the listener list without breaking the loop.
		Iterator it = new ArrayList(browser.listeners.items).iterator();
		while (it.hasNext()) {
			callback.handle(it.next());
		}
	}
}
