/*
 * The activity class is not named in code; it is taken from the component of the package's launch
 * intent, so the run follows whatever the manifest marks as the launcher. Native graphics mode on
 * the class is what lets draw produce real pixels. The window is saved first, then each dialog
 * still showing, in the order they were shown. Each saved tree is also walked recursively for
 * visible text.
 */
package com.blogspot.velvovel.lollipopscreenrecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does when its icon is tapped, lets the main looper settle, saves
 * PNGs of the window and of any dialog on top to target/, and prints the texts shown. It asserts
 * nothing; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the package had no launcher activity, launch would be null and the next line would
        // throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the window is laid out
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work posted during startup, such as dialogs shown after resume, before
        // anything is saved.
        shadowOf(Looper.getMainLooper()).idle();

        save(activity.getWindow().getDecorView(), "launcher-window.png");
        int n = 0;
        // The list can hold dialogs that are no longer showing, so each one is checked first. n
        // counts only the saved dialogs, giving launcher-dialog-1.png, launcher-dialog-2.png and
        // so on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), "launcher-dialog-" + (++n) + ".png");
            }
        }
    }

    private static void save(View root, String name) throws IOException {
        // A view that was never laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path line heads the texts printed after it, so each image's texts are grouped under
        // its name.
        System.out.println("== " + file.getPath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree, even children
        // that are themselves marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so that blank labels print no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
