/*
 * Shows plain single-button alerts in the caller's context, with either a fixed title and message
 * read from string resources or text the caller supplies. The OK button only dismisses the alert.
 * All members are static, so INSTANCE carries no state.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class ResourceDialogHelper {
    public static final ResourceDialogHelper INSTANCE = new ResourceDialogHelper();

    private ResourceDialogHelper() {}

    public static final void showResourceAlert(Context context) {
        String title = context.getString(2131951927);
        String message = context.getString(2131951926);
        showAlert(context, title, message);
    }

    public static final void showAlert(Context context, String title, String message) {
        // Title, message and button are set on the created dialog itself rather than on the
        // builder.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialogInterface, which) -> dismiss(dialogInterface, which));
        dialog.show();
    }

    private static final void dismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
