/*
 * Asks the user to allow drawing over other apps. OK calls the listener's onPermissionGranted and
 * dismisses the dialog. Cancel shows a long toast saying the app cannot work without the
 * permission, then dismisses. The dialog grants nothing itself; it only reports the OK press. The
 * listener must be set through setListener before OK is pressed, because the handler calls it
 * directly.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.permissions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class AllowDrawOverOtherAppsDialog
        extends DialogFragment {

    private OnPermissionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.screen_5_title_permissions_required).setMessage(R.string.screen_5_message_grant_permission_to_draw_over_other_apps).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPermissionGranted();
                dismiss();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The toast uses getActivity as its context, so the fragment must still be
                // attached when Cancel is pressed.
                Toast.makeText(getActivity(), R.string.screen_5_toast_cannot_work_without_permission, Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
        return builder.create();
    }

    public void setListener(OnPermissionListener listener) {
        this.listener = listener;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();
    }
}
