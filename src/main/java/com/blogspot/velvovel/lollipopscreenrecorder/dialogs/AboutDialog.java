/*
 * Sets the dialog title and inflates the about layout as the dialog's content. The details text
 * view gets a link movement method, so links in its text can be tapped and opened.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.dialogs;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class AboutDialog
        extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.dialog_about_title);
        // The layout is inflated with a null parent, so it is not attached to the container here
        // and the fragment returns it as the view.
        View rootView = inflater.inflate(R.layout.dialog_about, null);

        TextView aboutDetails = rootView.findViewById(R.id.about_details);
        aboutDetails.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }
}
