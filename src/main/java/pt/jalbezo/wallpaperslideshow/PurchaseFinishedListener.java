/*
 * Handles the end of a purchase flow. Failures are logged. A successful "all_images" purchase is
 * checked, switches the activity's purchase UI to the bought state and shows a thank-you alert.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.AlertDialog;
import android.util.Log;

import pt.jalbezo.wallpaperslideshow.util.IabHelper;
import pt.jalbezo.wallpaperslideshow.util.IabResult;
import pt.jalbezo.wallpaperslideshow.util.Purchase;

final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	private final MainActivity activity;

	PurchaseFinishedListener(MainActivity activity2) {
		activity = activity2;
	}

	public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		MainActivity activity = this.activity;
		Log.d("wfx.wallpaperslideshow", "Purchase finished: " + result + ", purchase: " + purchase);
		// Nothing is done once the activity's helper is null.
		if (activity.billingHelper != null) {
			if (result.isFailure()) {
				MainActivity.logError("Error purchasing: ".concat(String.valueOf(result)));
				return;
			}
			// The purchase is checked for every successful result, before the SKU test.
			MainActivity.checkPurchase(purchase);
			Log.d("wfx.wallpaperslideshow", "Purchase successful.");
			if (purchase.getSku().equals("all_images")) {
				Log.d("wfx.wallpaperslideshow", "enableAllImages");
				activity.updatePurchaseUi(Boolean.valueOf(true));
				String message = activity.getString(R.string.thanks_for_your_support);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message);
				// A null listener on the neutral button means the click only closes the alert.
				builder.setNeutralButton("OK", null);
				Log.d("wfx.wallpaperslideshow", "Showing alert dialog: " + message);
				builder.create().show();
			}
		}
	}
}
