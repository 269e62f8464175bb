/*
 * Builds a delete confirmation from three fragment arguments: a list of video names, a list of
 * URIs and a notification id. The message is the title resource, a question mark, then one name
 * per line. Confirming hands the URIs and id, unchanged, to the listener given through
 * setListener. Cancelling only dismisses.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

import java.util.ArrayList;

public class DeleteVideoDialog
        extends DialogFragment {

    /**
     * Not stored in the fragment's arguments, so a recreated fragment has a null listener until
     * setListener is called again. Confirming then does nothing.
     */
    private OnDeleteListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must be non-null here. A missing names list just leaves the message empty,
        // and a missing id becomes -1.
        final ArrayList<String> names = getArguments().getStringArrayList("delete_video_names");
        final ArrayList<String> uris = getArguments().getStringArrayList("delete_video_uris");
        final int notificationId = getArguments().getInt("delete_video_notification_id", -1);

        StringBuilder message = new StringBuilder();
        if (names != null) {
            for (String name : names) {
                // Each name starts a new line, e.g. names [a.mp4, b.mp4] give a message of title +
                // "?\na.mp4\nb.mp4".
                message.append("\n").append(name);
            }
        }

        String title = getResources().getString(R.string.delete_video_dialog_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete).setMessage(title + "?" + message).setPositiveButton(R.string.delete_video_dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDeleteConfirmed(uris, notificationId);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        return builder.create();
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void onDeleteConfirmed(ArrayList uris, int notificationId);
    }
}
