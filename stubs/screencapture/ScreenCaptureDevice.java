package screencapture;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.PermissionEnforcer;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the screen-capture device: the projection that the system's media projection service
 * hands to an app when the user allows the "start recording" dialog. Robolectric has no such service,
 * so MediaProjectionManager.getMediaProjection(RESULT_OK, data) returns null unless data carries this
 * binder. grantedResult(device) builds the data Intent a granted dialog returns; with it the app's
 * own code gets a MediaProjection and can create a VirtualDisplay. stop() revokes the projection: the
 * callbacks are told onStop, as when the user ends the capture from the system UI.
 *
 * The calls arrive in-process (Stub.asInterface returns this object), not through onTransact, so the
 * Stub's MANAGE_MEDIA_PROJECTION checks (on applyVirtualDisplayFlags, getLaunchCookie, getTaskId,
 * setLaunchCookie, setTaskId, isValid, notifyVirtualDisplayCreated) do not run; the enforcer is given
 * explicitly because the Stub's no-argument constructor looks up the system context.
 */
public final class ScreenCaptureDevice extends IMediaProjection.Stub {

    private static final String TAG = "ScreenCaptureDevice";

    private final List<IMediaProjectionCallback> callbacks = new ArrayList<>();
    private boolean started;
    private boolean stopped;
    private ActivityOptions.LaunchCookie launchCookie;
    private int taskId = -1;

    public ScreenCaptureDevice(Context context) {
        super(new PermissionEnforcer(context));
    }

    /** The result data a granted system dialog returns (use with Activity.RESULT_OK). */
    public static Intent grantedResult(ScreenCaptureDevice device) {
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, device);
        return new Intent().putExtras(extras);
    }

    /** MediaProjection calls this when it is made; a stopped projection cannot be used again. */
    @Override
    public synchronized void start(IMediaProjectionCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        if (stopped) {
            throw new SecurityException("Don't re-use the resultData to retrieve the same projection"
                    + " instance: this projection was stopped.");
        }
        if (started) {
            Log.w(TAG, "Attempted to start an already started projection");
            return;
        }
        started = true;
        callbacks.add(callback);
        Log.i(TAG, "Projection started");
    }

    /** Ends the projection and tells every callback onStop. */
    @Override
    public void stop() {
        List<IMediaProjectionCallback> toTell;
        synchronized (this) {
            if (!started || stopped) {
                return;
            }
            stopped = true;
            toTell = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        Log.i(TAG, "Projection stopped");
        for (IMediaProjectionCallback callback : toTell) {
            try {
                callback.onStop();
            } catch (RemoteException e) {
                Log.w(TAG, "Could not tell a callback about the stop", e);
            }
        }
    }

    @Override
    public boolean canProjectAudio() {
        return true;
    }

    @Override
    public boolean canProjectVideo() {
        return true;
    }

    @Override
    public boolean canProjectSecureVideo() {
        return false;
    }

    /** A screen capture mirrors the screen onto a private display. */
    @Override
    public int applyVirtualDisplayFlags(int flags) {
        flags &= ~DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
        flags |= DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR
                | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION;
        return flags;
    }

    @Override
    public synchronized void registerCallback(IMediaProjectionCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public synchronized void unregisterCallback(IMediaProjectionCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public synchronized ActivityOptions.LaunchCookie getLaunchCookie() {
        return launchCookie;
    }

    @Override
    public synchronized void setLaunchCookie(ActivityOptions.LaunchCookie launchCookie) {
        this.launchCookie = launchCookie;
    }

    @Override
    public synchronized int getTaskId() {
        return taskId;
    }

    @Override
    public synchronized void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public synchronized boolean isValid() {
        return !stopped;
    }

    @Override
    public void notifyVirtualDisplayCreated(int displayId) {
        Log.i(TAG, "Virtual display " + displayId + " created");
    }
}
