/*
 * Shows a one-button warning whose OK button calls the acknowledge listener and then dismisses the
 * dialog. The listener is given through setListener and must be set before OK is pressed, because
 * the click handler calls it directly.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class FirstRunWarningAndroid51Dialog
        extends DialogFragment {

    private OnAcknowledgeListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.screen_3_title_warning).setMessage(R.string.screen_3_message_android_5_1_or_lower_warning).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener runs before dismiss, so the fragment is still added while the
                // callback runs.
                listener.onAcknowledged();
                dismiss();
            }
        });
        return builder.create();
    }

    public void setListener(OnAcknowledgeListener listener) {
        this.listener = listener;
    }

    public interface OnAcknowledgeListener {
        void onAcknowledged();
    }
}
