/*
 * Handles the inventory query result. On success, with the helper still set, it records in the
 * activity whether an "all_images" purchase exists, checks that purchase and updates the purchase
 * UI for paying users.
 */
package pt.jalbezo.wallpaperslideshow;

import android.util.Log;

import pt.jalbezo.wallpaperslideshow.util.IabHelper;
import pt.jalbezo.wallpaperslideshow.util.IabResult;
import pt.jalbezo.wallpaperslideshow.util.Inventory;
import pt.jalbezo.wallpaperslideshow.util.Purchase;

final class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
	private final MainActivity activity;

	InventoryListener(MainActivity activity2) {
		activity = activity2;
	}

	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		MainActivity activity = this.activity;
		Log.d("wfx.wallpaperslideshow", "Query inventory finished.");
		// A null helper ends handling without touching the paying flag.
		if (activity.billingHelper != null) {
			if (result.isFailure()) {
				MainActivity.logError("Failed to query inventory: ".concat(String.valueOf(result)));
				return;
			}
			Log.d("wfx.wallpaperslideshow", "Query inventory was successful.");
			Purchase purchase = inventory.getPurchase("all_images");
			// No purchase sets paying to false, but the UI is updated only when it is true, so a
			// free user's UI stays as it was.
			activity.paying = purchase != null;
			if (activity.paying) {
				MainActivity.checkPurchase(purchase);
			}
			Log.d("wfx.wallpaperslideshow", "User is " + (activity.paying ? "PAYING" : "FREE"));
			if (activity.paying) {
				activity.updatePurchaseUi(Boolean.valueOf(activity.paying));
				Log.d("wfx.wallpaperslideshow", "All Images Enabled.");
			}
		}
	}
}
