/*
 * Keeps one image-change alarm in place. scheduleNext always cancels the pending alarm through
 * getPendingIntent. Then, only when appEnabled is set in the "settings" preferences, it sets a new
 * alarm at the tick that nextChangeTime counts from midnight in steps of intervalSecs.
 * OnAlarmReceiver receives the alarm and calls scheduleNext again, which keeps the chain going.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

final class AlarmScheduler {

    final Context context;
    final AlarmManager alarmManager;


    public AlarmScheduler(Context context) {
        super();
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    }


    /**
     * Formats hours and minutes, adding seconds only when they are non-zero: 9:05:00 gives
     * "09H05m", and 9:05:07 gives "09H05m07s".
     */
    public static String formatTime(Calendar cal) {
        String tod = "";
        String cds = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
        if (cds.length() == 1)
            cds = "0" + cds;
        tod = tod + cds + "H";
        cds = Integer.toString(cal.get(Calendar.MINUTE));
        if (cds.length() == 1)
            cds = "0" + cds;
        tod = tod + cds + "m";
        cds = Integer.toString(cal.get(Calendar.SECOND));
        if (!cds.equals("0")) {
            if (cds.length() == 1)
                cds = "0" + cds;
            tod = tod + cds + "s";
        }
        return tod;
    }

    /**
     * Determines the next time we need to change the image from the
     * SharedPreferences settings
     *
     * @return next calendar tick
     */
    static Calendar nextChangeTime(SharedPreferences settings) {
        String intervalSecs = settings.getString("intervalSecs", "300");
        int seconds;

        Calendar now = Calendar.getInstance();
        Calendar midnight = Calendar.getInstance();
        long nowMs = now.getTimeInMillis();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        seconds = Integer.parseInt(intervalSecs);
        int multiplier = 0; // intervals since midnight
        long intervalMs = seconds * 1000;
        long midnightMs = midnight.getTimeInMillis();
        // Steps from midnight until reaching now, which gives the first tick not earlier than now:
        // with 300 s and now at 10:07:30 it stops after 122 steps, at 10:10:00.
        do {
            midnightMs += intervalMs;
            ++multiplier;
        } while (midnightMs < nowMs);
        midnight.add(Calendar.SECOND, (int) ((intervalMs / 1000) * multiplier));
        return midnight;
    }

    /*
     * Builds the alarm's pending intent and cancels any alarm set with it.
	 */
    final PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, OnAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        // Every caller builds its intent here, so scheduling replaces the single pending alarm
        // rather than adding another one.
        alarmManager.cancel(pendingIntent);
        return pendingIntent;
    }

    final public void scheduleNext() {

        PendingIntent pendingIntent = getPendingIntent();

        SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        Boolean appEnabledB = settings.getBoolean("appEnabled", false);
        if (appEnabledB) {
            try {
                // Moving now a second forward means a call made right at a tick, as from the alarm
                // that just fired, gets the following tick rather than the same one.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Calendar nextTime = nextChangeTime(settings);
            long nextTimeMil = nextTime.getTimeInMillis();

            alarmManager.set(AlarmManager.RTC, nextTimeMil, pendingIntent);

            Log.i("wfx.wallpaperslideshow", "Image change scheduled to:" + formatTime(nextTime));
        }
    }

}
