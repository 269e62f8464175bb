/*
 * Shows the EULA, parsed from an HTML string resource, with tappable links. The dialog cannot be
 * cancelled, so one of its two buttons must be used. Accepting stores the privacy policy version
 * string from resources, commits it, dismisses the dialog and posts a EulaAcceptedEvent on the
 * default EventBus. Declining finishes the host activity. The static isShowing flag is set when
 * the dialog is built and cleared by either button.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.eula;

import prefs.AppPrefs;

import consent.EulaAcceptedEvent;

import org.greenrobot.eventbus.EventBus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class AppEulaDialog
        extends DialogFragment {

    /**
     * Static, so every instance shares it. It is set in onCreateDialog and cleared in both button
     * handlers.
     */
    public static boolean isShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getString(R.string.app_eula_dialog_title);
        isShowing = true;
        Spanned eulaText = Html.fromHtml(getString(R.string.app_eula_dialog_eula_text));
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_eula, null);
        TextView tv = rootView.findViewById(R.id.app_eula_text_view);
        tv.setText(eulaText);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // DialogFragment applies its own cancelable flag to the dialog it shows, so the flag is
        // cleared on the fragment as well as on the builder below.
        setCancelable(false);

        return new AlertDialog.Builder(getContext()).setTitle(title).setView(rootView).setCancelable(false).setPositiveButton(R.string.app_eula_proceed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // The version is saved and committed before the event is posted, so a subscriber
                // reacting to EulaAcceptedEvent runs after the write call has returned.
                AppPrefs.INSTANCE.putString("pref_key_privacy_policy_version_agreement", getString(R.string.app_privacy_policy_version_code));
                AppPrefs.INSTANCE.commit();

                dialog.dismiss();
                isShowing = false;
                EventBus.getDefault().post(new EulaAcceptedEvent());
            }
        }).setNegativeButton(R.string.app_eula_end, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished only when the dialog is still added, and the flag is cleared either
                // way.
                if (isAdded()) {
                    getActivity().finish();
                }
                isShowing = false;
            }
        }).create();
    }
}
