/*
 * Lets the user rename a video. The current name comes from the rename_video_name argument and is
 * shown in an edit field with ".mp4" removed. OK passes the edited text to the listener given
 * through setListener, and Cancel only dismisses. The listener therefore receives the name without
 * the extension.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class RenameVideoDialog
        extends DialogFragment {

    private OnRenameListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View alertDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_alert_video_rename, null);
        final EditText input = alertDialogView.findViewById(R.id.rename_dialog_input);

        String rawVideoName = getArguments().getString("rename_video_name");

        // replace removes every ".mp4", not just a trailing one: "clip.mp4" shows as "clip" and
        // "a.mp4.mp4" as "a". The argument must be present, because a null name throws here.
        input.setText(rawVideoName.replace(".mp4", ""));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.activity_main_alert_video_rename_title).setView(alertDialogView).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newVideoName = input.getText().toString();
                // Empty input, or no listener, produces no callback. The dialog still closes,
                // because an AlertDialog button dismisses after its handler.
                if (!TextUtils.isEmpty(newVideoName) && listener != null) {
                    listener.onRenameConfirmed(newVideoName);
                }
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();
            }
        });
        return builder.create();
    }

    public void setListener(OnRenameListener listener) {
        this.listener = listener;
    }

    public interface OnRenameListener {
        void onRenameConfirmed(String newName);
    }
}
