/*
 * Runs when in-app billing setup ends. On success it starts an asynchronous inventory query, whose
 * result goes to the activity's inventory listener. On failure it logs the result and disables
 * in-app purchases in the activity.
 */
package pt.jalbezo.wallpaperslideshow;

import android.util.Log;

import pt.jalbezo.wallpaperslideshow.util.IabHelper;
import pt.jalbezo.wallpaperslideshow.util.IabResult;

final class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
	private final MainActivity activity;

	BillingSetupListener(MainActivity activity2) {
		activity = activity2;
	}

	public final void onIabSetupFinished(IabResult result) {
		MainActivity activity = this.activity;
		Log.d("wfx.wallpaperslideshow", "Setup  finished.");
		if (result.isSuccess()) {
			// With a null helper nothing is queried, and the success path still returns without
			// disabling purchases.
			if (activity.billingHelper != null) {
				Log.d("wfx.wallpaperslideshow", "Setup successful. Querying inventory.");
				activity.billingHelper.queryInventoryAsync(activity.inventoryFinishedListener);
			}
			return;
		}
		MainActivity.logError("Problem setting up in-app billing: ".concat(String.valueOf(result)));
		activity.disableIap();
	}
}
