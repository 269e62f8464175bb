/*
 * Offers an upgrade with two buttons and holds no state of its own. The positive button posts a
 * GoProRequestedEvent on the default EventBus, so any subscriber registered there handles the
 * upgrade. The negative button only dismisses the dialog.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.dialogs;

import upgrade.GoProRequestedEvent;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class GoProDialog
        extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the superclass; the dialog is built entirely in onCreateDialog.
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.go_pro_dialog_title));
        builder.setMessage(getString(R.string.go_pro_dialog_message));
        builder.setPositiveButton("Go Pro", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // There is no explicit dismiss here, because an AlertDialog button closes the
                // dialog once its click handler returns.
                EventBus.getDefault().post(new GoProRequestedEvent());
            }
        });

        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
