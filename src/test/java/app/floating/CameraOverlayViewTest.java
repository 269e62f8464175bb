/*
 * Starts RecordingService with the camera bubble on, then drives it through the Overlays helpers.
 * The test checks the no-camera toast, the bubble's starting size, corner and alpha, and that
 * recording still starts. It also checks the drag, the toggle from the floating menu, and removal
 * by a CameraEvent.
 */
package app.floating;

import android.Manifest;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.overlay.DraggableOverlayView;
import events.CameraEvent;

import static app.overlay.Overlays.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The camera bubble; Robolectric has no camera, so the bubble shows without a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.overlay", "app.floating"})
public class CameraOverlayViewTest {
    @After
    public void destroyServices() {
        destroyAll();
    }

    @Test
    public void bubbleWithoutCameraToastsWhileTheSessionGoesOnAndItDragsFadesAndHides() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        app().getResources().getDisplayMetrics().xdpi = 240; // a screen whose dpi is not its density
        // Opacity 60 is taken as a percentage, which the preview shows as alpha 0.6 below.
        prefs().putBoolean("pref_key_overlay_camera_show", true).putInt("pref_key_overlay_camera_opacity", 60).commit();
        ServiceController<RecordingService> service = start();
        assertEquals(app().getString(R.string.text_no_camera), ShadowToast.getTextOfLatestToast());
        CameraOverlayView bubble = window(CameraOverlayView.class);
        View preview = bubble.findViewById(R.id.camera_preview);
        int screenWidth = app().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = app().getResources().getDisplayMetrics().heightPixels;
        // The bubble is 125 px and starts in the bottom-right corner, one bubble size in from the
        // right and bottom edges.
        assertEquals(125, params(bubble).width);
        assertEquals(screenWidth - 125, params(bubble).x);
        assertEquals(screenHeight - 125, params(bubble).y);
        assertEquals(0.6f, preview.getAlpha(), 0.001f);

        choose(R.id.action_start_resume_pause);
        grant(service);
        // After the grant and two seconds, the button's time text is showing, so the missing
        // camera did not end the session.
        idle(2000);
        View time = window(DraggableOverlayView.class).findViewById(R.id.main_button_inner_text);
        assertEquals(View.VISIBLE, time.getVisibility());

        // A double tap asks for the other lens, which is not there; a drag keeps it on screen.
        tap(preview);
        idle(100);
        tap(preview);
        touch(preview, MotionEvent.ACTION_DOWN, screenWidth - 100, screenHeight - 100);
        touch(preview, MotionEvent.ACTION_MOVE, 100, 10);
        // The finger went down 25 px inside the bubble's corner, so moving it to (100, 10) puts
        // the bubble at 100 − 25 = 75 across; 10 − 25 would be −15 and is held at 0, the top edge.
        assertEquals(100 - 25, params(bubble).x);
        assertEquals(0, params(bubble).y);

        // The camera menu button toggles: the first choice removes the bubble and the second
        // brings it back.
        choose(R.id.camera_clicked);
        assertNull(window(CameraOverlayView.class));
        choose(R.id.camera_clicked);
        assertNotNull(window(CameraOverlayView.class));
        // Posting this CameraEvent removes the bubble; the log check then shows its subscriber
        // took it without EventBus logging an error.
        EventBus.getDefault().post(new CameraEvent(false, 1, 100, 0.5f));
        assertNull(window(CameraOverlayView.class));
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }
}
