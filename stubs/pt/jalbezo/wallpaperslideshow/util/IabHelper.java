/*
 * Stand-in for Google Play in-app billing, which can't be had here. The user is unpaid: setup
 * succeeds, the inventory holds no purchase and a purchase flow fails, unless a test's own call
 * puts a purchase into the store with setStorePurchaseForTest.
 */
package pt.jalbezo.wallpaperslideshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	// What the store holds for this user: nothing, unless a test's own call sets it.
	private static Purchase storePurchase;

	public static void setStorePurchaseForTest(Purchase purchase) {
		storePurchase = purchase;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean asyncInProgress;

	/**
	 * Both arguments are ignored, unlike the real helper, which keeps the key to check purchase
	 * signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(() -> listener.onIabSetupFinished(
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		if (storePurchase != null)
			inventory.addPurchase(storePurchase);
		asyncInProgress = true;
		handler.post(() -> {
			asyncInProgress = false;
			listener.onQueryInventoryFinished(
					new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
		});
	}

	public boolean isAsyncInProgress() {
		return asyncInProgress;
	}

	/**
	 * Calls the listener before returning, unlike the real helper, which opens the store's
	 * purchase screen and answers later through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload) {
		Purchase purchase = storePurchase;
		if (purchase != null && purchase.getSku().equals(sku))
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		else
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
					"No billing service here: " + sku + " can't be bought"), null);
	}

	// No purchase screen is started, so no result is ever this helper's.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
