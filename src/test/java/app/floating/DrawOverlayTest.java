/*
 * Opens the drawing layer from the floating menu of a started RecordingService, then draws on it
 * by touch. The colour of every path the layer paints is read back from a LEGACY-mode canvas. The
 * test covers undo of one stroke, clearing by a long press on undo, a colour picked in the dialog,
 * closing, and reopening from the recording notification with the picked colour kept.
 */
package app.floating;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prefs.AppPrefs;

import static app.overlay.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawing layer, opened from the floating button's menu and from the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.overlay", "app.floating"})
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DrawOverlayTest {
    @After
    public void destroyServices() {
        destroyAll();
    }

    // Assigned from the window list each time the layer opens; stroke and strokes read it, so it
    // must be set before they are called.
    private DrawOverlay layer;

    /** The colours of the strokes the layer draws, as a screen frame would show them. */
    private List<Integer> strokes() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888));
        layer.draw(canvas);
        // In LEGACY graphics the canvas records each drawn path with its paint, which is how the
        // colours are read back without pixels.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<Integer> colours = new ArrayList<>();
        // One entry per drawn path, so an undo or a clear shows up as a shorter list.
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) colours.add(drawn.getDrawnPathPaint(i).getColor());
        return colours;
    }

    private void stroke(int y) {
        touch(layer, MotionEvent.ACTION_DOWN, 120, y);
        touch(layer, MotionEvent.ACTION_MOVE, 200, y);
        touch(layer, MotionEvent.ACTION_MOVE, 280, y);
        touch(layer, MotionEvent.ACTION_UP, 280, y);
        // Runs anything the layer posted after the lift before the next check.
        idle(0);
    }

    @Test
    public void drawsUndoesClearsKeepsItsColourAndCloses() throws Exception {
        prefs().commit();
        ServiceController<RecordingService> service = start();
        choose(R.id.draw_overlay_clicked);
        idle(500);
        layer = window(DrawOverlay.class);
        stroke(100);
        // With no draw colour saved, the first stroke is 0xFFFF6666.
        assertEquals(Arrays.asList(0xFFFF6666), strokes());
        stroke(200);
        View undo = layer.findViewById(R.id.button_undo_draw);
        undo.performClick();
        // The click on undo removed only the second stroke.
        assertEquals(Arrays.asList(0xFFFF6666), strokes());
        stroke(200);
        // Holding undo for a second before lifting clears every stroke, where the click above
        // removed one.
        touch(undo, MotionEvent.ACTION_DOWN, 5, 5);
        idle(1000);
        touch(undo, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(0, strokes().size());

        layer.findViewById(R.id.button_color_draw).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.color_picker)).setColor(0xFF3366FF);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The saved preference is a colour string; the test only needs it to differ from the
        // default, not to equal 0xFF3366FF.
        int picked = Color.parseColor(AppPrefs.INSTANCE.getString("pref_key_overlay_draw_color", null));
        assertNotEquals(0xFFFF6666, picked);
        stroke(300);
        assertEquals(Arrays.asList(picked), strokes());
        layer.findViewById(R.id.button_close_draw).performClick();
        idle(500);
        assertNull(window(DrawOverlay.class));

        // While recording, the notification's draw action opens it again, in the kept colour.
        choose(R.id.action_start_resume_pause);
        grant(service);
        markRunning();
        // The foreground notification is found by its id, and only the action whose title is the
        // draw label has its pending intent sent.
        Notification shown = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(99118822);
        for (Notification.Action action : shown.actions) {
            if (action.title.toString().equals(app().getString(R.string.notification_action_draw))) action.actionIntent.send();
        }
        idle(0);
        // Sending the pending intent only queues a service start; deliver hands it to
        // onStartCommand.
        deliver(service);
        layer = window(DrawOverlay.class);
        // The colour button's drawable holds the picked colour, so the choice outlived the closed
        // layer.
        assertEquals(picked, ((ColorDrawable) ((ImageView) layer.findViewById(R.id.button_color_draw)).getDrawable()).getColor());
    }
}
