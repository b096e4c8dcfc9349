/*
 * Callback contract for receiving a chosen folder as a File.
 */
package pt.jalbezo.wallpaperslideshow;

import java.io.File;

public interface FileCallback {

	public void onFileSelected(File folder);

}
