/*
 * Folder callback that writes the chosen folder's path into the activity's folder field, clears
 * the image previews and scrolls to the images area.
 */
package pt.jalbezo.wallpaperslideshow;

import android.widget.EditText;

import java.io.File;

final class FolderSelectedCallback implements FileCallback {
	private final MainActivity activity;

	FolderSelectedCallback(MainActivity activity) {
		this.activity = activity;
	}

	public final void onFileSelected(File folder) {
		((EditText) this.activity.findViewById(R.id.folderEditText)).setText(folder.toString());
		activity.clearImagesPreview();
		activity.scrollToImages();
	}
}
