/*
 * Receiver that only rebuilds the alarm chain: scheduleNext cancels any pending image-change alarm
 * and, when the slideshow is enabled, sets the next tick.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Reschedules the image change alarm when a broadcast is received.
*/   
public class OnUserPresentW extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      	Log.i("wfx.wallpaperslideshow","onReceive");
        AlarmScheduler s = new AlarmScheduler(context);
        s.scheduleNext();
    }
}
