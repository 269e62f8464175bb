package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.SystemClock;
import android.view.WindowManager;

import app.recorder.ReportLogger;

/**
 * All state is static. Each show() replaces the listener, so a click on any open dialog reports to
 * the most recent callback.
 */
public abstract class NoAudioDialog {
    private static long lastClickTime = 0;
    private static long cooldownMillis = 2000; // Default cooldown period
    private static NoAudioCallback listener;

    public static void show(Context context, NoAudioDialog.NoAudioCallback callback) {
        listener = callback;
        lastClickTime = 0;

        Dialog dialog = new AlertDialog.Builder(context, 2132017444).setTitle(2131951764).setMessage(2131951763).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Accept and refuse share one lastClickTime, reset by each show(). A click within
                // cooldownMillis (2000 ms) of the last handled click on this dialog is ignored.
                // Example: after a click handled at 10000, a click at 11500 is dropped and one at
                // 12000 goes through.
                if (SystemClock.elapsedRealtime() - lastClickTime < cooldownMillis) { // Check if the click occurred within the cooldown period
                    return;
                }

                // The time is stamped before logging and the callback, so the cooldown starts even
                // if the callback throws.
                lastClickTime = SystemClock.elapsedRealtime(); // Update the last click time
                ReportLogger.logWithOrigin(this, "User Accepted No Audio");
                listener.onAccept();
                dialogInterface.dismiss();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (SystemClock.elapsedRealtime() - lastClickTime < cooldownMillis) { // Check if the click occurred within the cooldown period
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime(); // Update the last click time
                ReportLogger.logWithOrigin(this, "User Refused No Audio");
                listener.onRefuse();
                dialogInterface.dismiss();
            }
        }).create();

        // Window type and flags are applied before show(), because the type must be set before the
        // window is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
        dialog.getWindow().addFlags(66344);
        dialog.show();
    }

    static long getCooldownMillis() {
        return cooldownMillis;
    }

    static long getLastClickTime() {
        return lastClickTime;
    }

    static NoAudioCallback getListener() {
        return listener;
    }

    static void setLastClickTime(long time) {
        lastClickTime = time;
    }

    public interface NoAudioCallback {
        void onAccept();

        void onRefuse();
    }
}
