/*
 * Runs one screen recording from start to teardown. startRecording checks permissions and the
 * microphone. It then takes the resolution, bitrate, output storage, audio source and engine from
 * the global RecordingSettings, obtains a MediaProjection from the stored grant, and starts the
 * engine and a free-space checker. The engine reports back through the EngineListener methods,
 * which set the recording and paused flags and notify the weakly held SessionListener;
 * onRecordingFinished finishes the output and passes it, directly or through the media scanner, to
 * ThumbnailLoader, whose callback posts the completion notification. Aborts and failures go
 * through endSession, which releases the projection, removes the overlays and stops
 * RecordingService. The floating timer, camera, text, image and drawing overlays are attached to
 * the WindowManager, and once showOverlays has registered the session with EventBus they are
 * updated through bus events.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording;

import recorder.BaseEngine;
import recorder.CaptureCallback;
import recorder.EncoderParams;
import recorder.EngineListener;
import recorder.ProjectionCallbackAdapter;

import app.screen.recorder.AdvancedEngine;

import app.floating.CameraOverlayView;
import app.floating.DrawOverlay;
import app.floating.FloatingImage;
import app.floating.FloatingText;
import app.floating.FloatingTimerView;

import dialogs.ErrorDialog;
import dialogs.LowSpaceDialog;
import app.dialogs.NoAudioDialog;

import app.storage.BaseStorage;
import app.storage.LegacyInternalStorage;
import app.storage.MediaStoreStorage;
import app.storage.SafStorage;

import app.recorder.OrientationMode;
import app.recorder.ReportLogger;
import app.recorder.Resolution;
import app.recorder.ResolutionHelper;
import app.recorder.StorageUtils;

import storage.StorageLocations;

import broadcast.ServiceStarter;
import broadcast.NotificationHelper;
import broadcast.PermissionHelper;
import broadcast.PermissionRequest;
import broadcast.SessionListener;

import app.overlay.CameraOverlay;
import app.overlay.LensSwitch;

import events.CameraEvent;
import events.ImageEvent;
import events.MagicButtonEvent;
import events.TextEvent;

import logging.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;
import com.blogspot.velvovel.lollipopscreenrecorder.videolist.VideoListFragment;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Manages the lifecycle of a screen recording session.
 */
public class RecordingSession implements
        EngineListener,
        FreeSpaceChecker.SpaceCallback,
        ThumbnailLoader.ThumbnailCallback,
        CaptureCallback {

    /**
     * Used for system services, string resources, permission requests and overlay views;
     * endSession and some toasts use its application context instead.
     */
    private final Context context;
    /**
     * Held weakly so the session does not keep the listener alive; every use calls get() and skips
     * the call when the listener has been collected.
     */
    private final WeakReference<SessionListener> listenerRef;
    /**
     * Chosen in startRecording from RecordingSettings.recordingEngine and null until that step is
     * reached; pauseRecording, resumeRecording and the recording branch of stopRecording call it
     * without a null check.
     */
    private BaseEngine engine;

    /**
     * Created only after engine.start() and only for the output's uri; stopRecording and
     * endSession stop it and set it to null, so each start gets a new checker.
     */
    public FreeSpaceChecker watchdog;

    // Overlay views
    public FloatingText watermarkView;
    /**
     * Each overlay field is null exactly while its view is not attached; the add and remove
     * helpers keep that pairing, and the EventBus handlers use the null check to choose between
     * creating and updating.
     */
    public FloatingImage imageOverlay;
    public CameraOverlay cameraPreview;
    private DrawOverlay drawOverlay;
    private FloatingTimerView timerView;

    private final MediaProjectionManager projManager;
    /**
     * Obtained in startRecording from resultCode and resultData; endSession and
     * onRecordingFinished unregister projectionCallback, stop it and reset it to null, and
     * onStopped uses that null to tell whether a projection is still held.
     */
    private MediaProjection mediaProjection;

    // State
    private boolean recording = false;
    /**
     * paused is set by onRecordingPaused and cleared by onRecordingResumed, onRecordingStarted,
     * onRecordingFinished and endSession.
     */
    private boolean paused = false;
    /**
     * Assigned in startRecording; onRecordingFinished, scanSavedFile and onThumbnailReady read it,
     * so they depend on a start having reached the storage step.
     */
    private BaseStorage output;
    /**
     * Together with resultData, this is the screen capture grant passed to getMediaProjection;
     * setProjectionResult replaces both before a later start.
     */
    private int resultCode;
    private Intent resultData;

    private final NotificationManager notificationManager;
    private NotificationHelper notificationFactory;

    private final WindowManager windowManager;
    /**
     * Zero means default mode. In any other mode, removeOverlayViews leaves the text and image
     * overlays attached, and MagicButtonEvent opacity changes that arrive without a timer view are
     * passed on to the listener.
     */
    private final int sessionMode;
    /**
     * When true, the next start records without audio whatever the settings say; startRecording
     * clears it right after reading it, so it affects one start only.
     */
    private boolean forceNoAudio = false;
    /**
     * Moves the media scanner's completion callback onto the main thread before the thumbnail
     * loader starts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the grant and looks up the notification, window and media projection services once;
     * nothing runs until startRecording is called.
     */
    RecordingSession(
            Context context,
            SessionListener listener,
            int resultCode,
            Intent resultData,
            int sessionMode,
            NotificationHelper notificationFactory) {
        this.context = context;
        this.listenerRef = new WeakReference<>(listener);
        this.resultCode = resultCode;
        this.resultData = resultData;
        this.sessionMode = sessionMode;
        this.notificationFactory = notificationFactory;
        this.notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.projManager =
                (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    // --- Orchestration & State ---

    public boolean isRecording() {
        // recording becomes true only in onRecordingStarted and false in onRecordingFinished or
        // endSession. It stays false while permissions, dialogs or engine setup are pending.
        return this.recording;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Adds only the camera, text and image overlays whose settings are on, then registers with
     * EventBus so the overlay events reach the onEvent handlers. greenrobot EventBus throws if the
     * same subscriber registers twice, so this runs once per registration; onDestroyed
     * unregisters.
     */
    public void showOverlays() {
        if (RecordingSettings.instance.overlayCameraShow) {
            showCameraPreview();
        }

        if (RecordingSettings.instance.overlayTextShow) {
            addWatermark();
        }

        if (RecordingSettings.instance.overlayImageShow) {
            addImageOverlay();
        }

        registerBus(true);
    }

    /**
     * Removal follows the current settings flags, not only the fields. The camera is removed
     * whenever its setting is on, because removeCamera checks for null. The text and image
     * overlays are removed only in default mode with their setting on, and the drawing and timer
     * overlays whenever they are attached.
     */
    private void removeOverlayViews() {
        AppLog.log("Removing overlay view from window.");
        if (RecordingSettings.instance.overlayCameraShow) {
            removeCamera();
        }
        if (RecordingSettings.instance.overlayTextShow && this.watermarkView != null && isDefaultMode()) {
            removeWatermark();
        }
        if (RecordingSettings.instance.overlayImageShow && this.imageOverlay != null && isDefaultMode()) {
            this.windowManager.removeView(this.imageOverlay);
            this.imageOverlay = null;
        }
        // The drawing and timer overlays are removed in every mode, which also detaches the
        // controls that a swipe dismiss came from.
        if (this.drawOverlay != null) {
            this.windowManager.removeView(this.drawOverlay);
            this.drawOverlay = null;
        }
        if (this.timerView != null) {
            this.windowManager.removeView(this.timerView);
            this.timerView = null;
        }
    }

    private boolean isDefaultMode() {
        return this.sessionMode == 0;
    }

    /**
     * setPackage limits delivery to receivers inside this app. onRecordingStarted sends true and
     * onRecordingFinished sends false.
     */
    public static void sendRecordingBroadcast(Context context, boolean recording) {
        Intent intent = new Intent(VideoListFragment.ACTION_RECORDING_STATE);
        intent.putExtra(VideoListFragment.EXTRA_IS_RECORDING, recording);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    // --- Engine Lifecycle ---

    public void startRecording(boolean askForAudioPermission) {
        // Runs in stages, and each stage can return early: permissions, microphone, resolution and
        // bitrate, storage, projection, audio source, engine and checker. Any exception thrown in
        // these stages, including the one for an unknown engine id, reaches the outer catch and
        // ends the session with the error dialog. askForAudioPermission decides whether a missing
        // microphone opens NoAudioDialog or the recording silently goes without audio.
        try {
            // Audio permission is requested only when audioRecordMode is non-zero, and camera
            // permission only when the camera overlay is on.
            if (!PermissionHelper.hasPermissions(
                    this.context,
                    RecordingSettings.instance.audioRecordMode != 0,
                    RecordingSettings.instance.overlayCameraShow)) {
                // On API level 23 exactly, no request is made: a toast is shown and
                // RecordingService is stopped. Every other level goes through the Permissions
                // library.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    Toast.makeText(
                                    this.context.getApplicationContext(),
                                    this.context.getString(R.string.permissions_toast),
                                    Toast.LENGTH_LONG)
                            .show();
                    this.context.stopService(new Intent(this.context, RecordingService.class));
                } else {
                    PermissionRequest request =
                            PermissionHelper.createRequest(
                                    this.context,
                                    RecordingSettings.instance.audioRecordMode != 0,
                                    RecordingSettings.instance.overlayCameraShow);
                    String[] permArray = request.permissions.toArray(new String[request.permissions.size()]);
                    Permissions.Options options =
                            new Permissions.Options()
                                    .setRationaleDialogTitle(request.title)
                                    .setSettingsDialogTitle(request.denied)
                                    .setSettingsDialogMessage(request.settings)
                                    .setSettingsText(this.context.getString(R.string.string_ok))
                                    .sendDontAskAgainToSettings(true)
                                    .setCreateNewTask(true);
                    // The check runs asynchronously: startRecording returns at once, and the
                    // outcome arrives later in onDenied or onGranted.
                    Permissions.check(
                            this.context,
                            permArray,
                            request.rationale,
                            options,
                            new PermissionHandler() {
                                // Denial shows a toast and reports onPermissionDenied; it does not
                                // call endSession or stop the service itself.
                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    ReportLogger.logWithOrigin(this, "RecordingSessionV2 - User Denied Showing Toast and abort");
                                    Toast.makeText(
                                                    context,
                                                    context.getString(R.string.permissions_toast),
                                                    Toast.LENGTH_LONG)
                                            .show();
                                    SessionListener sessionListener = RecordingSession.this.listenerRef.get();
                                    if (sessionListener != null) {
                                        sessionListener.onPermissionDenied();
                                    }
                                }

                                // Re-enters startRecording with the same flag, so the permissions
                                // are checked again, and once all are held the recording branch
                                // runs.
                                @Override
                                public void onGranted() {
                                    ReportLogger.logWithOrigin(this, "RecordingSessionV2 - User Allowed Needed Permissions");
                                    RecordingSession.this.startRecording(askForAudioPermission);
                                }
                            });
                }
            } else {
                AppLog.log("Starting screen recording...");
                ReportLogger.logWithOrigin(this, "RecordingSession executing startRecording call.");
                // Log Selected Settings
                ReportLogger.logContentSelection("Video size", RecordingSettings.instance.videoSize);
                ReportLogger.logContentSelection("Video bitrate", String.valueOf(RecordingSettings.instance.videoBitrate));
                ReportLogger.logContentSelection("Video framerate", String.valueOf(RecordingSettings.instance.videoFrameRate));
                ReportLogger.logContentSelection("Video orientation", String.valueOf(RecordingSettings.instance.videoOrientation));
                ReportLogger.logContentSelection("Audio record mode", String.valueOf(RecordingSettings.instance.audioRecordMode));
                ReportLogger.logContentSelection("Using Camera", String.valueOf(RecordingSettings.instance.overlayCameraShow));
                ReportLogger.logContentSelection("Using countdown", String.valueOf(RecordingSettings.instance.showCountdown));

                // Used only for logging. Ids 2 and 3 are both logged as "Advanced New", although
                // the engine choice further down treats them as different engines.
                if (RecordingSettings.instance.recordingEngine == 0) {
                    ReportLogger.logContentSelection("Engine Used", "Default");
                } else if (RecordingSettings.instance.recordingEngine == 1) {
                    ReportLogger.logContentSelection("Engine Used", "Advanced Legacy");
                } else {
                    ReportLogger.logContentSelection("Engine Used", "Advanced New");
                }

                boolean hasAudioEnabled =
                        RecordingSettings.instance.audioRecordMode != 0;
                // "Yes" is always logged first; a second "No" entry follows only when audio is
                // wanted and StorageLocations reports no microphone.
                ReportLogger.logContentSelection("Mic Available", "Yes");
                if (RecordingSettings.instance.audioRecordMode != 0
                        && !StorageLocations.isMicrophoneAvailable(context)) {
                    ReportLogger.logContentSelection("Mic Available", "No");
                    // With the flag set, the dialog decides. Accepting calls
                    // startRecording(false), which checks permissions again and then reaches the
                    // else branch, so it records without audio. Refusing ends the session without
                    // the error dialog.
                    if(askForAudioPermission){
                        NoAudioDialog.show(this.context, new NoAudioDialog.NoAudioCallback() {
                            @Override
                            public void onAccept() {
                                startRecording(false);
                            }

                            @Override
                            public void onRefuse() {
                                ReportLogger.logWithOrigin(this, "RecordingSessionV2 onDenyNoAudio");
                                endSession(false);
                            }
                        });
                        return;
                    } else {
                        hasAudioEnabled = false;
                    }
                }

                // Get Selected Video Size
                String videoSize = RecordingSettings.instance.videoSize;
                OrientationMode orientation = RecordingSettings.instance.getOrientation();
                Resolution resolution;

                // Custom Hack for default device settings.
                if (videoSize.equals("100")) {
                    // The setting value "100" takes the device default resolution for the current
                    // orientation; any other value is parsed by ResolutionHelper.
                    resolution = ResolutionHelper.getDefaultResolution(orientation);

                } else {
                    resolution = ResolutionHelper.parseResolution(videoSize, orientation);

                }
                ReportLogger.logContentSelection("Video resolution", resolution.width + "x" + resolution.height);

                int bitrate;

                // A setting of 0 lets ResolutionHelper estimate the bitrate from frame rate, width
                // and height. Any other value counts in millions, so a setting of 8 gives 8000000.
                if (RecordingSettings.instance.videoBitrate == 0) {
                    bitrate =
                            ResolutionHelper.estimateBitrate(
                                    RecordingSettings.instance.videoFrameRate,
                                    resolution.width,
                                    resolution.height);
                } else {
                    bitrate = RecordingSettings.instance.videoBitrate * 1000000;
                }

                // Create Output Storage
                if (RecordingSettings.instance.outputFolderMode == 1) {
                    // outputFolderMode 1 writes into the SAF folder from currentUriFolder. Other
                    // modes use MediaStore when StorageLocations says so, and legacy internal
                    // storage otherwise.
                    output = new SafStorage(RecordingSettings.instance.currentUriFolder);
                } else {
                    if (StorageLocations.isMediaStoreMode(RecordingSettings.instance.outputFolderMode)) {
                        output = new MediaStoreStorage();
                    } else {
                        output = new LegacyInternalStorage();
                    }
                }

                // A failed initialize returns before any projection is taken, without a toast,
                // without endSession and without stopping the service.
                if (!output.initialize()) {
                    return;
                }

                // The grant can be used only once; after a stop, setProjectionResult must supply a
                // new grant for another getMediaProjection call.
                try {
                    // Try to Start MediaProjection without Exception
                    ServiceStarter.prepareForeground(RecordingService.class);
                    // The grant is used here. The projection is released again in endSession or
                    // onRecordingFinished.
                    mediaProjection = this.projManager.getMediaProjection(resultCode, resultData);
                    // This is the same projectionCallback instance that endSession and
                    // onRecordingFinished later unregister; its events arrive on the main looper.
                    this.mediaProjection.registerCallback(this.projectionCallback, new Handler(Looper.getMainLooper()));
                    ReportLogger.logWithOrigin(this, "MediaProjection successfully started for " + resultCode + " | " + resultData.toString());

                } catch (IllegalStateException illegalStateException) {
                    // The catch covers only IllegalStateException, which is logged as the
                    // projection already being in use. The session then shows a toast and stops
                    // RecordingService directly, without going through endSession.
                    ReportLogger.instance.logError(this,"MediaProjection is already in use for " + resultCode + " | " + resultData.toString(), illegalStateException );
                    Toast.makeText(this.context.getApplicationContext(), this.context.getString(R.string.mediaprojection_toast),
                            Toast.LENGTH_LONG).show();
                    this.context.stopService(new Intent(this.context, RecordingService.class));
                    return;
                }


                // Traced: mode 0, or a microphone that was dropped above, keeps NO_AUDIO. Mode 1
                // gives MICROPHONE. Mode 2 gets NO_AUDIO from the ternary and is then overwritten
                // with INTERNAL. Any other mode stays NO_AUDIO.
                EncoderParams.AudioSource audioSource = EncoderParams.AudioSource.NO_AUDIO;

                if (hasAudioEnabled) {
                    audioSource =
                            RecordingSettings.instance.audioRecordMode == 1
                                    ? EncoderParams.AudioSource.MICROPHONE
                                    : EncoderParams.AudioSource.NO_AUDIO;

                    if (RecordingSettings.instance.audioRecordMode == 2) {
                        audioSource = EncoderParams.AudioSource.INTERNAL;
                    }
                }

                EncoderParams.AudioSource finalAudioSource = forceNoAudio ? EncoderParams.AudioSource.NO_AUDIO : audioSource;
                forceNoAudio = false;

                // Scoped storage is written through a file descriptor and other storage through a
                // file path.
                EncoderParams.OutputType type = output.isScoped() ? EncoderParams.OutputType.DESCRIPTOR : EncoderParams.OutputType.PATH;
                // Create Encoder Settings
                EncoderParams encoderParams =
                        new EncoderParams(
                                resolution.width,
                                resolution.height,
                                bitrate,
                                RecordingSettings.instance.videoFrameRate,
                                resolution.densityDpi,
                                mediaProjection,
                                finalAudioSource,
                                type,
                                output,
                                RecordingSettings.instance.videoOrientation);
                encoderParams.applySettings(RecordingSettings.instance);

                // Engine ids 0 to 3 select the four engine classes; any other id throws, and the
                // outer catch turns that into endSession(true).
                int engineMode = RecordingSettings.instance.recordingEngine;
                if (engineMode == 0) {
                    engine = new basic.DefaultEngine(encoderParams, this);
                } else if (engineMode == 1) {
                    engine = new legacy.LegacyEngine(encoderParams, this);
                } else if (engineMode == 2) {
                    engine = new AdvancedEngine(encoderParams, this);
                } else if (engineMode == 3) {
                    engine = new advancedv2.AdvancedEngineV2(encoderParams, this);
                } else {
                    throw new RuntimeException(
                            "Invalid engine selected: " + RecordingSettings.instance.recordingEngine);
                }
                // The engine receives start() right after construction. The session is marked
                // recording only when onRecordingStarted arrives.
                engine.start();
                // Receives the output folder mode, the output uri and this session as its
                // SpaceCallback, so its reports arrive in onSpaceUpdated and onLowSpace.
                watchdog =
                        new FreeSpaceChecker(
                                RecordingSettings.instance.outputFolderMode, output.getOutputUri(), this);
                watchdog.start();

            }
        } catch (Exception e) {
            // Because the catch spans every stage, a failure after the projection was taken still
            // releases the projection and stops the service through endSession.
            ReportLogger.instance.logError(this, "Caught Exception on startRecording.", e);
            endSession(true);
        }
    }

    public void stopRecording() {
        // The checker is stopped and cleared first on both paths. onLowSpace calls this method
        // itself, and onDestroyed calls it only while recording.
        if (watchdog != null) {
            watchdog.stop();
            watchdog = null;
        }

        try {
            AppLog.log("Stopping screen recording...");
            // Before onRecordingStarted, recording is false, so a stop here ends the session with the
            // error dialog instead of calling the engine.
            if (!isRecording()) {
                ReportLogger.logWithOrigin(this, "RecordingSessionV2 stopRecording called engine was not started!");
                // We should end session Here
                endSession(true);
            } else {
                // While recording, stopping is handed to engine.stop(). No teardown happens here
                // on this path.
                engine.stop();
            }
        } catch  (NullPointerException e) {
            // A NullPointerException on either path ends the session with the error dialog, just
            // like a stop before the start.
            ReportLogger.instance.logError(this, "Caught NullPointerException on stopRecording.", e);
            endSession(true);
        }
    }

    /**
     * Shared teardown for aborts and failures. Unlike onRecordingFinished, it does not finish the
     * output, load a thumbnail or send the recording-state broadcast, and the EventBus
     * registration stays in place until onDestroyed.
     */
    private void endSession(boolean showDialog) {
        recording = false;
        this.paused = false;
        if (this.watchdog != null) {
            this.watchdog.stop();
            this.watchdog = null;
        }
        removeOverlayViews();
        if (this.mediaProjection != null) {
            // Unregistering before stop() keeps this session's own callback from reporting the
            // stop it has just caused.
            this.mediaProjection.unregisterCallback(this.projectionCallback);
            this.mediaProjection.stop();
            this.mediaProjection = null;
        }
        // The listener hears onStopping and refreshUi before the service is stopped.
        SessionListener sessionListener =
                RecordingSession.this.listenerRef.get();
        if (sessionListener != null) {
            sessionListener.onStopping();
            sessionListener.refreshUi();
        }
        // The dialog and the service stop both use the application context; stopping
        // RecordingService is the last step.
        Context appContext = this.context.getApplicationContext();
        if (showDialog) {
            ErrorDialog.show(appContext);
        }
        appContext.stopService(new Intent(appContext, RecordingService.class));
    }

    /**
     * Only affects the next startRecording; a projection already held keeps running.
     */
    public void setProjectionResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    /**
     * true registers the session and false unregisters it; showOverlays does the first and
     * onDestroyed the second.
     */
    private void registerBus(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
            return;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created once per session, so the instance registered in startRecording is the same one that
     * is unregistered later.
     */
    private final ProjectionCallbackAdapter projectionCallback =
            new ProjectionCallbackAdapter(this);



    @Override
    public void onThumbnailReady(
            Uri uri,
            String absolutePath,
            Bitmap fullThumb,
            Bitmap notiThumb) {

        // A notification is built and posted only when a full thumbnail exists; the listener's
        // refreshUi runs either way.
        if (fullThumb != null) {

            Notification notification =  notificationFactory.build(
                    uri,
                    absolutePath,
                    fullThumb,
                    notiThumb,
                    output,
                    522592
            );

            // The same id goes to build and to notify, and a later notify with that id replaces
            // the earlier notification.
            this.notificationManager.notify(522592, notification);
        }

        // Refresh UI
        SessionListener listener = listenerRef.get();
        if (listener != null) {
            listener.refreshUi();
        }
    }


    /**
     * Completion path. The output is finished first, then the overlays and the projection are
     * released and the listener gets onStopping. The flag reset and the false broadcast come last.
     * RecordingService is not stopped in this method.
     */
    @Override
    public void onRecordingFinished() {
        output.finish();
        removeOverlayViews();
        if (this.mediaProjection != null) {
            this.mediaProjection.unregisterCallback(this.projectionCallback);
            this.mediaProjection.stop();
            this.mediaProjection = null;
        }
        SessionListener sessionListener =
                RecordingSession.this.listenerRef.get();
        if (sessionListener != null) {
            sessionListener.onStopping();
        }
        // Scoped output goes straight to ThumbnailLoader with its uri and an empty path; file
        // output first passes through the media scanner, whose callback starts the loader.
        if (output.isScoped()) {
            saveRecording(output.getOutputUri(), "");
        }
        else {
            // For file based output, we must scan.
            scanSavedFile();
        }
        recording = false;
        this.paused = false;
        sendRecordingBroadcast(context, false);

    }

    @Override
    public void onRecordingResumed() {
        this.paused = false;
        SessionListener sessionListener =
                RecordingSession.this.listenerRef.get();
        if (sessionListener != null) {
            sessionListener.onResumed();
        }
    }

    /**
     * paused is set only from this engine report, not in pauseRecording, so isPaused reflects what
     * the engine has confirmed.
     */
    @Override
    public void onRecordingPaused() {
        this.paused = true;
        SessionListener sessionListener =
                RecordingSession.this.listenerRef.get();
        if (sessionListener != null) {
            sessionListener.onPaused();
        }
    }

    /**
     * Logs the message with the throwable when both are given, the message alone when there is no
     * throwable, and nothing when the message is null; in every case the session ends with the
     * error dialog.
     */
    @Override
    public void onError(String errorMessage, Throwable throwable) {
        if (errorMessage != null && throwable != null) {
            ReportLogger.instance.logError(this, errorMessage, throwable);
        } else if (errorMessage != null) {
            ReportLogger.logWithOrigin(this, errorMessage);
        }
        endSession(true);
    }

    @Override
    public void onError(String errorMessage) {
        // Not used
    }

    /**
     * Acts only while a projection is held. After endSession or onRecordingFinished the field is
     * null and this does nothing.
     */
    @Override
    public void onStopped() {
        ReportLogger.logWithOrigin(this, "onMediaProjectionStop Called :/");
        if (this.mediaProjection != null) {
            stopRecording();
        }
    }

    /**
     * Losing audio ends the session without the error dialog, the same way as refusing
     * NoAudioDialog.
     */
    @Override
    public void onAudioUnavailable() {
        ReportLogger.logWithOrigin(this, "onAudioUnavailable first check to see Microphone Available has failed with mode: " + RecordingSettings.instance.audioRecordMode);

        endSession(false);
    }

    /**
     * Sends the true broadcast first, then marks the session as recording and not paused, then
     * tells the listener. From here on, stopRecording hands off to engine.stop() instead of ending
     * the session.
     */
    @Override
    public void onRecordingStarted() {
        sendRecordingBroadcast(this.context, true);
        AppLog.log("Screen recording started.");
        recording = true;
        paused = false;
        SessionListener sessionListener =
                RecordingSession.this.listenerRef.get();
        if (sessionListener != null) {
            sessionListener.onRecordingStarted();
        }
    }

    /**
     * Regular space reports are ignored; only onLowSpace acts on what the checker reports.
     */
    @Override
    public void onSpaceUpdated(long bytesLeft, long totalBytes) {
    }

    @Override
    public void onLowSpace() {
        // Stop the recording and alert the user that space is low
        stopRecording();
        // If the session has not started recording yet, stopRecording has already ended it with
        // the error dialog, so both dialogs appear.
        LowSpaceDialog.show(this.context);
    }

    /**
     * Content size and visibility changes from the capture callback are not acted on.
     */
    @Override
    public void onContentResize(int width, int height) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    // --- Overlay helpers ---

    public void showDrawOverlay() {
        // Removes the view and clears the field, so the next showDrawOverlay call creates a
        // new one.
        DrawOverlay.DismissListener dismissListener =
                new DrawOverlay.DismissListener() {

                    @Override
                    public void onDismissed() {
                        WindowManager windowManager =
                                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.removeView(drawOverlay);
                        drawOverlay = null;
                    }
                };

        // Check if the draw overlay is already created
        if (this.drawOverlay == null) {
            // The null check keeps repeated requests from adding a second drawing overlay.
            this.drawOverlay = DrawOverlay.create(this.context, dismissListener);
            this.windowManager.addView(this.drawOverlay, DrawOverlay.createOverlayLayoutParams(context));
        }
    }

    /**
     * Creates the timer overlay, adds it to the window, then adds the other overlays. A tap stops,
     * onStart starts with the audio prompt enabled, a double tap calls pauseRecording and onFinish
     * calls resumeRecording.
     */
    public void showControls() {
        // Setup the callback adapter to route events back to the Session/Listener
        FloatingTimerView.TimerCallbacks callbacks =
                new FloatingTimerView.TimerCallbacks() {

                    @Override
                    public void onTapped() {
                        stopRecording();
                    }

                    @Override
                    public void onDoubleTapped() {
                        pauseRecording(false);
                    }

                    @Override
                    public void onSwipeDismiss() {
                        // Swipe dismiss removes every overlay, the timer view included, through
                        // removeOverlayViews, then refreshes the listener's UI.
                        refreshOverlays();
                    }

                    @Override
                    public void onStart() {
                        startRecording(true);
                    }

                    @Override
                    public void onFinish() {
                        resumeRecording(false);
                    }

                    @Override
                    public void onPause() {
                        // Only hides the timer view: it stays attached and the field stays set, so
                        // a visible MagicButtonEvent can show it again.
                        timerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDraw() {
                        showDrawOverlay();
                    }
                };

        // Create the View
        timerView =
                FloatingTimerView.create(
                        this.context,
                        callbacks,
                        RecordingSettings.instance.useMagicButton,
                        RecordingSettings.instance.magicButtonOpacity,
                        RecordingSettings.instance.showCountdown,
                        RecordingSettings.instance.firstTimeRun,
                        RecordingSettings.instance.recordingEngine);

        // Add to WindowManager
        this.windowManager.addView(this.timerView, FloatingTimerView.createLayoutParams(this.context));
        // Call this once per session: the timerView field is overwritten without a check, and
        // showOverlays registers with EventBus again.
        showOverlays();
    }

    /**
     * Once the camera permission is held, this acts as a toggle: with no preview it creates, shows
     * and reports one, and with a preview it removes it. Without the permission, API level 23 gets
     * only a toast, and other levels request the permission and call this method again once it is
     * granted.
     */
    public void showCameraPreview() {
        if (!StorageUtils.OverlayPermission.isPermissionGranted(this.context, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                Toast.makeText(this.context, this.context.getString(R.string.camera_toast),
                        Toast.LENGTH_LONG).show();
            } else {
                String[] cameraPermissionArray = { Manifest.permission.CAMERA };
                String title = this.context.getString(R.string.permissions_title);
                String rationale = this.context.getString(
                        R.string.permissions_rationale_single,
                        this.context.getString(R.string.camera));
                String denied = this.context.getString(R.string.permissions_denied);
                String settings = this.context.getString(
                        R.string.permissions_settings,
                        this.context.getString(R.string.camera));
                Permissions.Options options =
                        new Permissions.Options()
                                .setRationaleDialogTitle(title)
                                .setSettingsDialogTitle(denied)
                                .setSettingsDialogMessage(settings)
                                .setSettingsText(this.context.getString(R.string.string_ok))
                                .sendDontAskAgainToSettings(true)
                                .setCreateNewTask(true);
                // The request runs asynchronously; a denial only shows a toast, and the camera
                // overlay stays off.
                Permissions.check(this.context, cameraPermissionArray, rationale, options, new PermissionHandler() {
                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(context, context.getString(R.string.permissions_toast),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onGranted() {
                        showCameraPreview();
                    }
                });
            }

        } else {
            if (this.cameraPreview == null) {
                // Size, camera option and opacity come from RecordingSettings; onCameraShown is
                // reported only when a preview is created, not when one is removed.
                this.cameraPreview = new CameraOverlayView(this.context,
                        RecordingSettings.instance.cameraSizeInt,
                        RecordingSettings.instance.cameraUseOption);
                this.cameraPreview.setPreviewAlpha(RecordingSettings.instance.cameraOpacity);
                this.cameraPreview.show();
                SessionListener sessionListener = this.listenerRef.get();
                if (sessionListener != null) {
                    sessionListener.onCameraShown();
                }
            } else {
                removeCamera();
            }
        }
    }

    /**
     * Removes the overlays and refreshes the listener's UI but stays registered with EventBus, so
     * a later CameraEvent, ImageEvent or TextEvent with enabled true can create its overlay again.
     */
    private void refreshOverlays() {
        removeOverlayViews();

        SessionListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.refreshUi();
        }
    }

    /**
     * Image source and size always come from RecordingSettings, so when an ImageEvent creates the
     * overlay, its own path and size are not used.
     */
    private void addImageOverlay() {
        this.imageOverlay =
                FloatingImage.create(
                        this.context,
                        RecordingSettings.instance.imageSource,
                        RecordingSettings.instance.imageSize);

        // The layout params are sized from the image's original width and height; the configured
        // size is applied only after the view is attached.
        this.windowManager.addView(
                this.imageOverlay,
                FloatingImage.createLayoutParams(
                        this.context,
                        this.imageOverlay.originalWidth,
                        this.imageOverlay.originalHeight));
        this.imageOverlay.setSize(RecordingSettings.instance.imageSize);
    }

    /**
     * Text, font, size and colors come from RecordingSettings, and the view wraps its content in
     * both directions.
     */
    private void addWatermark() {
        this.watermarkView =
                FloatingText.create(
                        this.context,
                        RecordingSettings.instance.textInput,
                        RecordingSettings.instance.textFont,
                        RecordingSettings.instance.textSize,
                        RecordingSettings.instance.textColor,
                        RecordingSettings.instance.textBackgroundColor);

        this.windowManager.addView(
                this.watermarkView,
                FloatingText.createLayoutParams(this.context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Has no null check; removeOverlayViews and the TextEvent handler call it only while
     * watermarkView is set.
     */
    public void removeWatermark() {
        this.windowManager.removeView(this.watermarkView);
        this.watermarkView = null;
    }

    /**
     * Has no null check, so call it only while imageOverlay is attached.
     */
    public void removeImageOverlay() {
        this.windowManager.removeView(this.imageOverlay);
        this.imageOverlay = null;
    }

    /**
     * Checks for null, so removeOverlayViews, showCameraPreview and CameraEvent can call it
     * whether or not a preview exists.
     */
    public void removeCamera() {
        if (this.cameraPreview != null) {
            this.cameraPreview.remove();
            this.cameraPreview = null;
        }
    }

    /**
     * Forwards to engine.pause() and always returns true. The engine must already exist.
     */
    public boolean pauseRecording(boolean showWarnings) {
        engine.pause();
        return true;
    }

    /**
     * Forwards to engine.resume(). The engine must already exist.
     */
    public void resumeRecording(boolean showWarnings) {
        engine.resume();
    }


    /**
     * The loader is given this session as its ThumbnailCallback, and onThumbnailReady turns its
     * result into the notification.
     */
    private void saveRecording(Uri uri, String absolutePath) {
        new ThumbnailLoader(uri, absolutePath, this).start();
    }

    /**
     * Chooses the path for the media scanner: it starts from the default path, which scoped output
     * replaces with the descriptor's file path and file output with the output file's absolute
     * path.
     */
    private void scanSavedFile() {

        String scanPath = StorageLocations.getDefaultPath();

        if (this.output.isScoped()) {
            Uri outputUri = this.output.getDocumentFile().getUri();
            ParcelFileDescriptor parcelFileDescriptor;
            try {
                parcelFileDescriptor = this.context.getContentResolver().openFileDescriptor(outputUri, "r");
                scanPath = StorageUtils.getFilePath(parcelFileDescriptor);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
           scanPath = this.output.getOutputFile().getAbsolutePath();
        }
        // Null MIME types leave the type to the scanner.
        MediaScannerConnection.scanFile(
                this.context,
                new String[] {scanPath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        AppLog.log("Media scanner completed.");
                        // The scan callback is posted to the main looper before saveRecording
                        // starts the loader.
                        RecordingSession.this.mainHandler.post(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        Uri outputUri = uri;
                                        // Scoped output may come back from the scanner without a uri.
                                        if (RecordingSession.this.output.isScoped() && outputUri == null) {
                                            // The document file's uri fills in for a missing
                                            // scanner uri only when output is scoped; otherwise
                                            // the scanner's uri and path are passed on as they
                                            // are, even if the uri is null.
                                            outputUri = RecordingSession.this.output.getDocumentFile().getUri();
                                            saveRecording(outputUri, path);
                                        } else {
                                            // Save Recording for Thumbnail
                                            saveRecording(uri, path);
                                        }
                                    }
                                });

                    }
                });
    }

    @Subscribe
    public void onEvent(CameraEvent event) {
        // A null field in the event means no change. With a preview attached, enabled false
        // removes it and skips the other fields; otherwise facing, size and alpha are applied in
        // that order. Without a preview, only enabled true has an effect, and it goes through
        // showCameraPreview and its permission check.
        if (cameraPreview != null) {
            // Update
            if (event.enabled != null && !event.enabled) {
                removeCamera();
                return;
            }
            if (event.facing != null) {
                // Facing 0 selects the front lens; any other value selects the back lens.
                LensSwitch facing = event.facing == 0 ? LensSwitch.FRONT : LensSwitch.BACK;
                cameraPreview.switchLens(facing);
            }
            if (event.size != null) {
                cameraPreview.setSize(event.size);
            }
            if (event.alpha != null) {
                cameraPreview.setPreviewAlpha(event.alpha);
            }
        } else {
            // Create
            if (event.enabled != null && event.enabled) {
                showCameraPreview();
            }
        }
    }

    @Subscribe
    public void onEvent(ImageEvent event) {
        // Works like the camera handler: enabled false removes the overlay and returns, a path
        // reloads the image, and a size resizes it. Only enabled true creates an overlay.
        if (imageOverlay != null) {
            // Update
            if (event.enabled != null && !event.enabled) {
                removeImageOverlay();
                return;
            }
            if (event.path != null) {
                imageOverlay.loadImage(context, event.path);
            }
            if (event.size != null) {
                imageOverlay.setSize(event.size);
            }
        } else {
            // Create
            if (event.enabled != null && event.enabled) {
                addImageOverlay();
            }
        }
    }

    /**
     * While the view is attached and enabled is not false, all five fields are applied together,
     * so each must be set; Color.parseColor throws on a null or unparseable color string. Creating
     * the view reads the text settings, not the event.
     */
    @Subscribe
    public void onEvent(TextEvent event) {
        if (watermarkView != null) {
            // Update
            if (event.enabled != null && !event.enabled) {
                removeWatermark();
            } else {
                watermarkView.setText(event.text);
                watermarkView.setTypeface(event.typeface);
                // The text size is applied in scaled pixels.
                watermarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, event.textSize);
                watermarkView.setTextColor(Color.parseColor(event.textColor));
                watermarkView.setBackgroundColor(Color.parseColor(event.backgroundColor));
            }
        } else {
            // Create
            if (event.enabled != null && event.enabled) {
                addWatermark();
            }
        }
    }

    @Subscribe
    public void onEvent(MagicButtonEvent event) {
        // visible true shows the view and its timer text and sets showTimer. visible false hides
        // the timer text and clears showTimer, but hides the whole view only while recording, so
        // before the start the view stays visible.
        if (timerView != null) {
            if (event.visible != null) {
                if (event.visible) {
                    timerView.setVisibility(View.VISIBLE);
                    timerView.timerText.setVisibility(View.VISIBLE);
                    timerView.showTimer = true;
                } else {
                    if (recording) {
                        timerView.setVisibility(View.GONE);
                    }
                    timerView.timerText.setVisibility(View.GONE);
                    timerView.showTimer = false;
                }
            }
            if (event.opacity != null) {
                // The opacity is also written into the global settings, so later reads of
                // magicButtonOpacity, such as in showControls, see the new value.
                RecordingSettings.instance.magicButtonOpacity = event.opacity;
                timerView.timerText.setAlpha(event.opacity);
            }
        } else if (!isDefaultMode()) {
            // Without a timer view, only non-default modes act: the opacity is saved and the
            // listener is told through onOverlayAlphaChanged. In default mode such events are
            // dropped.
            if (event.opacity != null) {
                RecordingSettings.instance.magicButtonOpacity = event.opacity;
                SessionListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onOverlayAlphaChanged();
                }
            }
        }
    }

    /**
     * Stops only an active recording, which hands off to engine.stop(); a session that never
     * reached onRecordingStarted is not ended here.
     */
    public void onDestroyed() {
        // Cleanup if still recording when service dies
        if (recording) {
            ReportLogger.logWithOrigin(this, "Destroyed while running!");
            stopRecording();
        }

        // The bus is unregistered in both cases, so no further overlay events reach this session.
        registerBus(false);
    }
}
