package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDialogHelper {
    public static final MessageDialogHelper INSTANCE = new MessageDialogHelper();

    private MessageDialogHelper() {}

    private static final void dismiss(DialogInterface i, int d) {
        i.dismiss();
    }

    /**
     * This is an instance method, so call it through INSTANCE. Each call shows a new dialog whose
     * only button dismisses it.
     */
    public final void showMessage(Context ctx, String title, String message) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, 2132017444).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes, (i, d) -> dismiss(i, d));
        Intrinsics.checkNotNullExpressionValue(builder, "setPositiveButton(...)");
        Dialog dialog = builder.create();
        // 26 equals Build.VERSION_CODES.O. The type depends on API level and is set before show().
        // checkNotNull throws if the dialog has no window.
        if (Build.VERSION.SDK_INT >= 26) {
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            window.setType(2038);
        } else {
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            window.setType(2010);
        }
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.addFlags(66344);
        dialog.show();
    }
}
