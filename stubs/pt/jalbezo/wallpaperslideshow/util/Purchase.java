/*
 * Stand-in for Google Play in-app billing, which can't be had here: one bought item.
 */
package pt.jalbezo.wallpaperslideshow.util;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	/**
	 * Takes the SKU and payload directly, where the real one parses purchase JSON.
	 */
	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String toString() {
		return "Purchase: " + sku;
	}
}
