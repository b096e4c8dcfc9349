/*
 * Adapts a fixed folder to the generic ItemCallback: each handled item is cast to FileCallback and
 * given that folder.
 */
package pt.jalbezo.wallpaperslideshow;

import java.io.File;

final class FileCallbackRunner implements ItemCallback {
	private final FolderChooser browser;
	private final File folder;

	FileCallbackRunner(FolderChooser folderChooser, File currentFolder) {
		browser = folderChooser;
		folder = currentFolder;
	}

	public final void handle(Object obj) {
		((FileCallback) obj).onFileSelected(folder);
	}
}
