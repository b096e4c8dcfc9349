/*
 * Stand-in for Google Play in-app billing, which can't be had here: the items the user owns.
 */
package pt.jalbezo.wallpaperslideshow.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds purchases only; the real one also holds SKU details.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
