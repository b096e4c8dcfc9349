package pt.jalbezo.wallpaperslideshow;

import android.app.Fragment;

/**
 * Base class for the app's fragments.
*/
public class BaseFragment extends Fragment
{
}
