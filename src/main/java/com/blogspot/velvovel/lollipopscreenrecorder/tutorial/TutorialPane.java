/*
 * Builds one tutorial page: newInstance stores a layout resource id in the arguments bundle, and
 * onCreateView reads it back to inflate that layout.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class TutorialPane extends Fragment {
	public static TutorialPane newInstance(int layoutID) {
		TutorialPane pane = new TutorialPane();

		Bundle bundle = new Bundle();
		bundle.putInt("layoutid", layoutID);
		pane.setArguments(bundle);

		return pane;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching to the container; the returned root is attached by the pager.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
			this.getArguments().getInt("layoutid", -1),
			container,
			false);

		return rootView;
	}
}
