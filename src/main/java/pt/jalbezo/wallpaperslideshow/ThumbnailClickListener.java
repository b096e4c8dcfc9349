/*
 * Thumbnail tap handler that shows a dialog. Thumbnails within the free count offer to change the
 * image now, and later ones show the trial message with only a cancel button.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.AlertDialog;
import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {
	private final ThumbnailTask task;
	private final int index;

	ThumbnailClickListener(ThumbnailTask task, int index) {
		this.task = task;
		this.index = index;
	}

	public final void onClick(View view) {
		MainActivity activity = task.activity;
		// The path comes from the view's content description, which ThumbnailTask sets to the
		// image's full path.
		String path = view.getContentDescription().toString();
		boolean changeNow = this.index < task.freeCount;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setMessage(changeNow ? R.string.menu_change_now : R.string.trial_header);
		if (changeNow) {
			builder.setPositiveButton(R.string.yes, new ChangeImageClickListener(activity, path));
		}
		builder.setNegativeButton(R.string.cancel, new NoOpClickListener(activity));
		builder.create().show();
	}
}
