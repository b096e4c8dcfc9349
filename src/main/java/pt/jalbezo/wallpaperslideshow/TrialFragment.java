/*
 * Shows the trial panel: onViewCreated hides trialContainer once isTrialActive reports a recorded
 * purchase in "settings", and fills trialTextTextView from trial_text_small.
 */
package pt.jalbezo.wallpaperslideshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TrialFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_trial, container, false);
	}

	@Override
	public void onViewCreated(View theView, Bundle savedInstanceState) {
		super.onViewCreated(theView, savedInstanceState);
		SharedPreferences settings = getActivity().getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		Boolean paying_customer = !MainActivity.isTrialActive(settings);
		LinearLayout trialContainer = (LinearLayout) theView.findViewById(R.id.trialContainer);
		// GONE also frees the panel's space in the layout, unlike INVISIBLE.
		trialContainer.setVisibility((paying_customer) ? View.GONE : View.VISIBLE);

		TextView trialText = (TextView) theView.findViewById(R.id.trialTextTextView); 
		// String.replace swaps every "2" in the resource text for "4", not just the first one.
		String trialTextString = getString(R.string.trial_text_small).replace("2", Integer.toString(4));
		trialText.setText(trialTextString);
	}
}
