/*
 * Runnable that reads laid-out view heights and grows the images view to fill spare scroll height.
 * It then starts a ThumbnailTask on the images of the folder named in the activity's folder field.
 */
package pt.jalbezo.wallpaperslideshow;

import android.view.View;

import java.io.File;

final class ThumbnailStarter implements Runnable {
	private final MainActivity activity;
	private final View imagesView;

	ThumbnailStarter(MainActivity activity, View imagesView) {
		this.activity = activity;
		this.imagesView = imagesView;
	}

	public final void run() {
		// Heights are zero before layout, so this must run after the views are measured.
		int imagesHeight = imagesView.getHeight();
		int scrollviewHeight = activity.findViewById(R.id.scrollView).getHeight();
		int mainLayoutHeight = activity.findViewById(R.id.mainContainer).getHeight();
		// When the scroll view is taller than the main layout, the images view grows by the
		// difference. Images 600, scroll 1000 and layout 800 give 800.
		if (scrollviewHeight > mainLayoutHeight) {
			imagesHeight = (imagesHeight + scrollviewHeight) - mainLayoutHeight;
			imagesView.setMinimumHeight(imagesHeight);
		}
		File folder = new File(activity.folderEditText.getText().toString(), "");
		if (folder.exists()) {
			String[] items = ImageFiles.listImages(folder.toString(), activity.context);
			// This is null when listing fails. The task gets the full count for its progress bar
			// and the trial-capped count as its free count.
			if (items != null) {
				activity.loadTask = new ThumbnailTask(activity,
						folder,
						imagesHeight,
						items.length,
						ImageFiles.limitCount(activity.getSharedPreferences("settings", 0),
						items
					));
				activity.loadTask.execute(items);
			}
		}
	}
}
