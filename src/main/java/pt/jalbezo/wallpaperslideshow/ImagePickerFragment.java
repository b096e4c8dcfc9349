/*
 * Empty fragment; its public no-argument constructor lets Android recreate it.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.Fragment;

public class ImagePickerFragment extends Fragment {
	public ImagePickerFragment() {
	}
}
