/*
 * Shows the recording-error message through MessageDialogHelper's shared instance, with the title
 * and text read from the given context's string resources; the class has no instances.
 */
package dialogs;

import android.content.Context;

import app.dialogs.MessageDialogHelper;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

/**
 * Tells the user that a recording ended because of an error, in an overlay window.
 */
public final class ErrorDialog {
    private ErrorDialog() {
    }

    public static void show(Context context) {
        MessageDialogHelper.INSTANCE.showMessage(context, context.getString(R.string.error_dialog_title),
                context.getString(R.string.error_dialog_message));
    }
}
