/*
 * Spinner handler that copies the interval value at the selected position into the interval field,
 * then saves settings and refreshes the next-change time text.
 */
package pt.jalbezo.wallpaperslideshow;

import android.view.View;
import android.widget.AdapterView;

final class FolderSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final MainActivity activity;

	FolderSpinnerListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		// The position must be a valid index into Defaults.intervalValues.
		activity.intervalEditText.setText(Defaults.intervalValues[position]);
		activity.saveSettings();
		activity.updateNextTimeText();
	}

	public final void onNothingSelected(AdapterView adapterView) {
	}
}
