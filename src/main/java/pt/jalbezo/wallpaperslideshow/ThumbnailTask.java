/*
 * Decodes thumbnails of a folder's images in the background and adds them to the activity's
 * preview layout, showing a horizontal progress dialog until done. doInBackground publishes one
 * ImageView per decoded file. On the UI thread, onProgressUpdate appends each view to the current
 * vertical group and starts a new group every rowWidth views.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

final class ThumbnailTask extends AsyncTask<Object, Object, Object> {
	final MainActivity activity;
	private final File folder;
	/**
	 * Thumbnails whose list index is below this count can be applied; ThumbnailClickListener reads
	 * it.
	 */
	final int freeCount;
	private int itemsShown;
	LinearLayout imagesPreview;
	private final int targetWidth;
	private final int targetHeight;
	LinearLayout rowContainer;
	private int rowWidth;

	ThumbnailTask(MainActivity activity, File folder, int containerHeight, int itemCount, int freeItemCount) {
		this.activity = activity;
		freeCount = freeItemCount;
		rowWidth = 1;
		int minimumHeight = activity.getResources().getDimensionPixelSize(R.dimen.thumbnailsMinHeight);
		// Finds the largest count whose share of the height meets the minimum. A height of 800 and
		// a minimum of 150 stop at 6 (133), leaving 5 and slots of 160. At least 1 remains, so the
		// division below never divides by zero.
		do {
			rowWidth++;
		} while (containerHeight / rowWidth >= minimumHeight);
		rowWidth--;
		int thumbnailWidth = containerHeight / rowWidth;
		this.folder = folder;
		itemsShown = 0;
		targetWidth = thumbnailWidth - (activity.getResources().getDimensionPixelSize(R.dimen.interval_images_margin) * 2);
		// A slot of 160 and a margin of 5 give targetWidth 150, and a desired size of 1440 by 1280
		// then gives targetHeight 150 * 1440 / 1280 = 168.
		targetHeight = (targetWidth * WallpaperUtil.getDesiredWidth(activity.context)) / WallpaperUtil.getDesiredHeight(activity.context);
		imagesPreview = (LinearLayout) activity.findViewById(R.id.imagesPreview);
		progress = new ProgressDialog(activity);
		progress.setTitle(R.string.progressdialogtitle);
		progress.setMessage(activity.getResources().getString(R.string.progressdialogmessage));
		// The horizontal bar shows the count against max.
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setProgress(0);
		progress.setMax(itemCount);
		progress.show();
	}

	protected final Object doInBackground(Object[] items) {
		String[] params = (String[]) items;
		// Right and bottom margins space the thumbnails.
		LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = activity.getResources().getDimensionPixelSize(R.dimen.interval_images_margin);
		parameters.setMargins(0, 0, margin, margin);
		int itemCount = params.length;
		if (0 < itemCount) {
			for (int count = 0; count < itemCount; count++) {
				String item = folder.toString() + "/" + params[count];
				Bitmap bitmap = WallpaperUtil.decodeScaledBitmap(item, targetHeight, targetWidth, activity.context);
				if (bitmap != null) {
					ImageView img = new ImageView(activity.context);
					img.setImageBitmap(bitmap);
					img.setContentDescription(item);
					img.setLayoutParams(parameters);
					// count is the position in the full list, including files that failed to
					// decode, so the free limit follows list order.
					img.setOnClickListener(new ThumbnailClickListener(this, count));
					publishProgress(new ImageView[]{img});
				}
			}
		}
		return null;
	}

	protected final void onPostExecute(Object result) {
		progress.dismiss();
	}

	protected final void onProgressUpdate(Object[] values) {
		boolean startNewRow = true;
		ImageView[] views = (ImageView[]) values;
		// With rowWidth 5, views 0, 5 and 10 each start a new group.
		if (itemsShown % rowWidth != 0) {
			startNewRow = false;
		}
		if (startNewRow) {
			rowContainer = new LinearLayout(activity.context);
			rowContainer.setOrientation(LinearLayout.VERTICAL);
		}
		rowContainer.addView(views[0]);
		if (startNewRow) {
			imagesPreview.addView(rowContainer);
		}
		progress.incrementProgressBy(1);
		itemsShown++;
	}

	private final ProgressDialog progress;
}
