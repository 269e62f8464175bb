/*
 * Shows a notice with two choices. OK only dismisses it. The neutral button turns the notice off:
 * it writes false under pref_key_show_read_dialog, calls apply on the prefs and clears the static
 * isShowing flag before dismissing.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.dialogs;

import prefs.AppPrefs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class PleaseReadDialog extends DialogFragment {

    /**
     * Static, so the value is shared by every instance and kept when the fragment is recreated.
     * This class only ever clears it, in the neutral button handler.
     */
    public static boolean isShowing = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notice).setMessage(R.string.please_read_dialog_message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }).setNeutralButton(R.string.please_read_dialog_neutral_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is cleared before the preference is written, so a check of isShowing
                // made during the write already sees false.
                isShowing = false;
                AppPrefs.INSTANCE.putBoolean("pref_key_show_read_dialog", false);
                AppPrefs.INSTANCE.apply();
                dismiss();
            }
        });
        return builder.create();
    }
}
