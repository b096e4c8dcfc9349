package pt.jalbezo.wallpaperslideshow;

import android.view.View;

import java.io.File;

final class ThumbnailStarter implements Runnable {
	private final MainActivity activity;
	private final View mainContainer;

	ThumbnailStarter(MainActivity activity, View v) {
		this.activity = activity;
		mainContainer = v;
	}

	public final void run() {
		int mainContainerHeight = mainContainer.getHeight();
		int scrollviewHeight = activity.findViewById(R.id.scrollView).getHeight();
		int mainLayoutHeight = activity.findViewById(R.id.mainContainer).getHeight();
		// When the scroll view is taller than the main layout, the container grows by the
		// difference. Container 600, scroll 1000 and layout 800 give 800.
		if (scrollviewHeight > mainLayoutHeight) {
			mainContainerHeight = (mainContainerHeight + scrollviewHeight) - mainLayoutHeight;
			mainContainer.setMinimumHeight(mainContainerHeight);
		}
		File folder = new File(activity.folderEditText.getText().toString(), "");
		if (folder.exists()) {
			String[] items = ImageFiles.listImages(folder.toString(), activity.context);
			// listImages gives null for a non-directory path, so no task starts then.
			if (items != null) {
				// Progress max is the full image count; limitCount only sets how many images are
				// free.
				activity.loadTask = new ThumbnailTask(activity,
						folder,
						mainContainerHeight,
						items.length,
						ImageFiles.limitCount(activity.getSharedPreferences("settings", 0),
						items
					));
				activity.loadTask.execute(items);
			}
		}
	}
}
