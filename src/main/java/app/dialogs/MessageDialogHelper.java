/*
 * Builds and shows a single-button message alert as a system-level overlay window rather than
 * inside an activity's own window. The class holds no state, and callers go through the shared
 * INSTANCE.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

public final class MessageDialogHelper {
    public static final MessageDialogHelper INSTANCE = new MessageDialogHelper();

    private MessageDialogHelper() {}

    private static final void dismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final void showMessage(Context ctx, String title, String message) {
        // The positive button only dismisses the dialog; nothing is reported back to the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, 2132017444).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes, (dialogInterface, which) -> dismiss(dialogInterface, which));
        Dialog dialog = builder.create();
        // The type depends on API level and is set before show().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
        // addFlags ORs these bits into the window's existing flags rather than replacing them.
        dialog.getWindow().addFlags(66344);
        dialog.show();
    }
}
