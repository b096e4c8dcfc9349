/*
 * List-item handler that loads the clicked folder into the chooser, then closes the dialog and
 * shows it again.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.DialogInterface;

import java.io.File;

final class FolderPickClickListener implements DialogInterface.OnClickListener {
	private final FolderChooser browser;

	FolderPickClickListener(FolderChooser folderChooser) {
		browser = folderChooser;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String name = browser.folderNames[which];
		// The ".." entry means the current folder's parent, and any other name is a child of it.
		File parent = name.equals("..")
			? browser.currentFolder.getParentFile()
			: new File(browser.currentFolder, name);
		if (parent.isDirectory()) {
			browser.loadFolder(parent);
		} else {
			browser.loadFolder(parent.getParentFile());
		}
		dialog.cancel();
		dialog.dismiss();
		browser.showDialog();
	}
}
