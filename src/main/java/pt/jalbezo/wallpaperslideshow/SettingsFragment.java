/*
 * Settings section built on WallpaperFragment; it only inflates fragment_settings, leaving
 * attachment to the container to the framework.
 */
package pt.jalbezo.wallpaperslideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SettingsFragment extends WallpaperFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}
}
