/*
 * Empty fragment with a public no-argument constructor, which Android needs to recreate it.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.Fragment;

public class WallpaperFragment extends Fragment {
    public WallpaperFragment() {
    }
}
