/*
 * Stand-in for Google Play in-app billing, which can't be had here: the outcome of a billing call.
 */
package pt.jalbezo.wallpaperslideshow.util;

public class IabResult {
	private final int response;
	private final String message;

	/**
	 * Keeps the message as given, whereas the real one appends the response's description.
	 */
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
