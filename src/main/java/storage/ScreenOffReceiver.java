/*
 * Turns a screen-off broadcast into a stop request for RecordingService, which ServiceStarter
 * sends as an intent carrying the service's stop action.
 */
package storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blogspot.velvovel.lollipopscreenrecorder.recording.RecordingService;

import broadcast.ServiceStarter;

/**
 * Registered by RecordingService while "stop on screen off" is on: turning the screen off stops the
 * recording.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored, so only the screen going off sends a
        // stop.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent stopIntent = new Intent(context, RecordingService.class);
            stopIntent.setAction("com.blogspot.velvovel.lollipopscreenrecorder.stop_recording");
            ServiceStarter.startService(stopIntent);
        }
    }
}
