package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceDialogHelper {
    public static final ResourceDialogHelper INSTANCE = new ResourceDialogHelper();

    private ResourceDialogHelper() {}

    /**
     * Shows the fixed resource alert; both strings are loaded before any dialog is built.
     */
    public static final void showResourceAlert(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String title = context.getString(2131951927);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String message = context.getString(2131951926);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        showAlert(context, title, message);
    }

    /**
     * Builds a new dialog on every call and keeps no reference, so repeated calls stack dialogs.
     * The OK button only dismisses.
     */
    public static final void showAlert(Context context, String title, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (i, d) -> dismiss(i, d));
        dialog.show();
    }

    private static final void dismiss(DialogInterface i, int d) {
        i.dismiss();
    }
}
