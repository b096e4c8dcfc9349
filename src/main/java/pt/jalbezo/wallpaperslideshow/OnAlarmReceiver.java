/*
 * Performs one image change when the alarm fires. It runs only when the slideshow is enabled or
 * MainActivity set imageChangeRequested. It picks the image after currImage among the first
 * limitCount names in picFolder and stores it back as currImage. It then decodes and crops that
 * image to the wallpaper size through WallpaperUtil, sets it, and calls scheduleNext to set the
 * following alarm.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.util.Calendar;

public class OnAlarmReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared with MainActivity within the process; it is cleared on use, so it
     * affects only one alarm.
     */
    public static boolean imageChangeRequested = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        // run if the app is enabled or if an image change was requested
        Boolean appEnabled = settings.getBoolean("appEnabled", false);
        if (appEnabled || imageChangeRequested) {
            imageChangeRequested = false;
            String startDateTime = AlarmScheduler.formatTime(Calendar
                    .getInstance());
            String picturesSubdir = settings.getString("picFolder",
                    Defaults.picturesDir.toString());
            String[] imagenames = ImageFiles.listImages(picturesSubdir, context);
            String currImage = settings.getString("currImage", "");
            String selectedImage = null;
            int imageCount = ImageFiles.limitCount(settings, imagenames);
            if (imageCount > 0) {
                // An empty currImage, or the last allowed image, wraps to the first. Otherwise i
                // stops below imageCount - 1, so i + 1 stays inside the allowed range: with [a, b,
                // c] and a limit of 3, b gives c and c gives a.
                if (!currImage.equals(imagenames[imageCount - 1])
                        && !currImage.equals(""))
                    // pick the image after the current one
                    for (int i = 0; i < imageCount; ++i) {
                        if (imagenames[i].equals(currImage)) {
                            selectedImage = imagenames[i + 1];
                            break;
                        }
                    }
                // Also covers a currImage that is missing or beyond the limit, which restarts at
                // the first image.
                if (selectedImage == null)
                    selectedImage = imagenames[0];
            }

            if (selectedImage != null) {
                // Saved before decoding, so a failed decode or a failed setBitmap still advances
                // the sequence on the next alarm.
                SharedPreferences.Editor e = settings.edit();
                e.putString("currImage", selectedImage);
                e.apply();

                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(context);
                String imagePath = picturesSubdir + "/" + selectedImage;
                int desiredWidth = myWallpaperManager.getDesiredMinimumWidth();
                int desiredHeight = myWallpaperManager.getDesiredMinimumHeight();
                // Non-positive desired sizes fall back to WallpaperUtil's cached size.
                if (desiredWidth <= 0 || desiredHeight <= 0) {
                    desiredWidth = WallpaperUtil.getDesiredWidth(context);
                    desiredHeight = WallpaperUtil.getDesiredHeight(context);
                }
                Bitmap bitmap = WallpaperUtil.decodeScaledBitmap(imagePath, desiredWidth, desiredHeight, context);
                try {
                    myWallpaperManager.setBitmap(bitmap);
                    String startEndDateTime = startDateTime
                            + "<->"
                            + AlarmScheduler.formatTime(Calendar
                            .getInstance());
                    Log.i("wfx.wallpaperslideshow", "Image changed: " + startEndDateTime
                            + " File: " + selectedImage);
                } catch (IOException io) {
                    Log.d("wfx.wallpaperslideshow", "IOException " + " File: " + selectedImage);
                }
            }
            AlarmScheduler s = new AlarmScheduler(context);
            s.scheduleNext();
        }
    }
}
