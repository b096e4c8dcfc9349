package pt.jalbezo.wallpaperslideshow;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Dialog button that hands the folder currently shown to every registered callback.
 */
final class AddAllClickListener implements DialogInterface.OnClickListener {
	private final FolderChooser browser;

	AddAllClickListener(FolderChooser folderChooser) {
		browser = folderChooser;
	}

	public final void onClick(DialogInterface dialog, int which) {
		FolderChooser chooser = browser;
		File currentFolder = browser.currentFolder;
		PathList listeners = chooser.listeners;
		ItemCallback callback = new FileCallbackRunner(chooser, currentFolder);
		// Iterates over a copy, so a callback that adds or removes listeners cannot break the
		// loop.
		Iterator it = new ArrayList(listeners.items).iterator();
		while (it.hasNext()) {
			callback.handle(it.next());
		}
	}
}
