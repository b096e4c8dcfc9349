/*
 * Filename filter that resolves each name against its parent folder and accepts it only if it is a
 * readable directory.
 */
package pt.jalbezo.wallpaperslideshow;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilter implements FilenameFilter {
	private final FolderChooser browser;

	DirectoryFilter(FolderChooser folderChooser) {
		browser = folderChooser;
	}

	public final boolean accept(File dir, String filename) {
		File file = new File(dir, filename);
		return file.canRead() && file.isDirectory();
	}
}
