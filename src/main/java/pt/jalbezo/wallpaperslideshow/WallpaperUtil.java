/*
 * Decodes image files into bitmaps sized for the wallpaper. loadDimensions caches the wallpaper's
 * desired size, or the screen size when none is set, along with its aspect ratio, and the getters
 * and decodeScaledBitmap load it on first use. decodeScaledBitmap reads the image bounds and
 * decodes with a power-of-two sample size. It then scales the image to cover the target and crops
 * the centre to the cached ratio.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class WallpaperUtil {
    /**
     * Zero means not loaded yet; once set, these values are never refreshed in this class.
     */
    private static int cachedWidth = 0;
    private static int cachedHeight = 0;
    private static double aspectRatio = 0;

    /**
     * Get the desired width of the wallpaper image, based on the size of the
     * wallpaper.  Caches the result.
     *
     * @param context The application context.
     * @return the desired width of the wallpaper image.
     */
    public static int getDesiredWidth(Context context) {
        if (cachedWidth == 0) loadDimensions(context);
        return cachedWidth;
    }

    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int reqWidth, int reqHeight) {

        int sampleSize ;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        sampleSize = 1;

        // Images already within the target keep sample size 1. For example, 4000x4000 requested at
        // 1000x1000 halves to 2000 and doubles the sample size once to 2. It then stops because
        // 2000/2 is not above 1000, so the image decodes at 2000x2000.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) > reqHeight
                    && (halfWidth / sampleSize) > reqWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    public static Bitmap decodeScaledBitmap(String picturePath, int desiredWidth, int desiredHeight, Context context) {
        Bitmap pic;
        Bitmap scaledbm;
        if (aspectRatio == 0) loadDimensions(context);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled, so the size is known
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        options.inSampleSize = calculateSampleSize(options, desiredWidth, desiredHeight);
        options.inJustDecodeBounds = false;
        pic = BitmapFactory.decodeFile(picturePath, options);

        if (pic != null) {
            double picAspectRatio = ((double) pic.getWidth()) / pic.getHeight();
            int scaledWidth = desiredWidth;
            int scaledHeight = desiredHeight;
            // A picture wider than the cached ratio is scaled to the full target height and
            // cropped at the sides; a narrower one is scaled to the full width and cropped top and
            // bottom. For example, a target of 1080x1920 (ratio 0.5625) and a picture of 3000x1500
            // (ratio 2.0) scale to 3840x1920, then a 1080-wide strip starting at x = 1380 is kept.
            if (picAspectRatio > aspectRatio) {
                scaledWidth = (int) (desiredHeight * picAspectRatio);
            }
            else {
                scaledHeight = (int) (desiredWidth / picAspectRatio);
            }
            scaledbm = Bitmap.createScaledBitmap(pic, scaledWidth, scaledHeight, false);
            if(picAspectRatio > aspectRatio)
                pic = Bitmap.createBitmap(scaledbm, (scaledWidth-(int)(scaledHeight*aspectRatio))/2, 0,(int)(aspectRatio*scaledHeight), scaledHeight);
            else
                pic = Bitmap.createBitmap(scaledbm, 0, (scaledHeight-(int)(scaledWidth/aspectRatio))/2, scaledWidth, (int)(scaledWidth/aspectRatio));
        }
        // Returns null when the file cannot be decoded.
        return pic;
    }

    /**
     * Get the desired height of the wallpaper image, based on the size of the
     * wallpaper.  Caches the result.
     *
     * @param context The application context.
     * @return the desired height of the wallpaper image.
     */
    public static int getDesiredHeight(Context context) {
        if (cachedHeight == 0) loadDimensions(context);
        return cachedHeight;
    }

    private static void loadDimensions(Context context) {
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        cachedWidth = wpm.getDesiredMinimumWidth();
        cachedHeight = wpm.getDesiredMinimumHeight();
        if (cachedWidth <= 0 || cachedHeight <= 0) {
            // No desired size is set: the wallpaper fills the screen.
            cachedWidth = context.getResources().getDisplayMetrics().widthPixels;
            cachedHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        // Computed in double, so 1080x1920 gives 0.5625 rather than 0.
        aspectRatio = (double)cachedWidth / (double)cachedHeight;
    }
}
