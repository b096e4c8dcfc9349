/*
 * Registers the "settings" preferences file for backup, so the values that MainActivity saves and
 * announces through BackupManager.dataChanged are backed up and restored.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

/** Data backup agent for app settings */
public class PrefsBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        SharedPreferencesBackupHelper settings = new SharedPreferencesBackupHelper(this, "settings");
        addHelper("settings", settings);
    }
}
