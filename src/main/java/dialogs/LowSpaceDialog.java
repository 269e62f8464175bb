/*
 * Shows the low-storage message through MessageDialogHelper's shared instance, with the title and
 * text read from the given context's string resources; the private constructor leaves only the
 * static call.
 */
package dialogs;

import android.content.Context;

import app.dialogs.MessageDialogHelper;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

/**
 * Tells the user that a recording stopped because the storage is almost full, in an overlay
 * window.
 */
public final class LowSpaceDialog {
    private LowSpaceDialog() {
    }

    public static void show(Context context) {
        MessageDialogHelper.INSTANCE.showMessage(context, context.getString(R.string.low_space_dialog_title),
                context.getString(R.string.low_space_dialog_message));
    }
}
