/*
 * Filename filter that accepts readable, non-directory files ending in .jpg, .png or .gif, in any
 * letter case. When the "minimumSizedImages" setting is on, which is its default, a file must also
 * be at least as wide and as tall as the desired wallpaper size.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FilenameFilter;

final class ImageFileFilter implements FilenameFilter {
	private final Context context;

	ImageFileFilter(Context context) {
		this.context = context;
	}

	public final boolean accept(File dir, String filename) {
		boolean valid = false;

		File file = new File(dir, filename);
		if (file.canRead() && !file.isDirectory()) {
			filename = filename.toLowerCase();
			if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".gif")) {
				valid = true;
				String imagePath = file.getAbsolutePath();
				if (context.getSharedPreferences("settings", Context.MODE_PRIVATE)
						.getBoolean("minimumSizedImages", true)) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Only the bounds are decoded, so the size check reads width and height
					// without loading pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imagePath, options);
					valid = options.outWidth >= WallpaperUtil.getDesiredWidth(context) &&
							options.outHeight >= WallpaperUtil.getDesiredHeight(context);
				}
			}
		}
		return valid;
	}
}
