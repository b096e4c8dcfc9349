/*
 * Image-picker section of the screen: its behaviour comes from ImagePickerFragment, and this class
 * only inflates fragment_images, passing false because the framework attaches the view to the
 * container itself.
 */
package pt.jalbezo.wallpaperslideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ImagesFragment extends ImagePickerFragment {

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflate the layout for this fragment
        return inflater.inflate( R.layout.fragment_images, container, false );
    }
}
