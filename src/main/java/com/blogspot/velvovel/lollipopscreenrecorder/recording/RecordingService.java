/*
 * Receives recording commands as intents and drives a RecordingSession, keeping one notification
 * (id 99118822) and, unless the legacy controls are used, an OverlayViewHost in step with the
 * recording state. onCreate goes foreground with the idle notification. The first onStartCommand
 * carrying a non-zero result code and data builds the session, picks the overlay from the settings
 * and broadcasts that the service runs. Later intents act only through their action. State
 * callbacks rebuild the notification and update the overlay, click callbacks forward to the
 * session, and onDestroy tears everything down and broadcasts the stop.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording;

import app.overlay.OverlayDamManager;

import app.recorder.ReportLogger;
import app.recorder.StorageUtils;

import app.screen.OverlayListener;
import app.screen.OverlayViewHost;

import broadcast.NotificationHelper;
import broadcast.ServiceLifecycleOwner;
import broadcast.SessionListener;

import storage.ParamsUpdater;
import storage.ScreenOffReceiver;

import logging.AppLog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;
import com.blogspot.velvovel.lollipopscreenrecorder.MainActivity;
import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.intent.RecordingIntentActivityRecordingProcess;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.RecordingSettings;

/**
 * Foreground service that runs a recording session and its overlay controls.
 */
public class RecordingService
        extends Service
        implements
        SessionListener,
        OverlayListener {


    /**
     * Created only in onStartCommand after a start intent passes the result check, so it is null
     * before that.
     */
    private RecordingSession session;

    private NotificationHelper notificationHelper;
    private NotificationManager notificationManager;

    /**
     * The notification last built. startForegroundNotification posts this object, so it must be
     * set before going foreground, as onCreate does.
     */
    private Notification currentNotification;

    /**
     * Set before the result code and data are checked, so a failed first start still counts as
     * started until the service stops.
     */
    private boolean started = false;
    /**
     * Copied from the settings but forced to false on Android M and later. The show_touches system
     * setting is written only while this is true.
     */
    private boolean showTouches = false;

    /**
     * Passed as the second argument whenever a recording or paused notification is built.
     */
    public boolean stopByNotification = true;
    private boolean stopOnScreenOff = false;
    /**
     * Registered at most once, the first time the settings ask for stop on screen off, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver screenOffReceiver;


    // -1 = not chosen yet, 0 = legacy overlay, 1 = improved overlay
    private int overlayMode = -1;

    /**
     * Set from showCountdown on each record start. The permission result action reads it to choose
     * between a countdown and an immediate start.
     */
    public boolean countdownEnabled = false;
    /**
     * Used as the withCamera flag whenever the service goes foreground. Once onCameraShown sets
     * it, later start intents keep the camera service type.
     */
    public boolean foregroundStarted = false;

    /**
     * Created only when overlayMode is not 0, so it stays null with the legacy controls. Overlay
     * calls are therefore guarded by isLegacyOverlay or a null check.
     */
    private OverlayViewHost overlay;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReportLogger.logWithOrigin(this, "onCreated!");

        notificationHelper = new NotificationHelper(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The idle notification must exist before going foreground, because
        // startForegroundNotification posts currentNotification. Going foreground at creation
        // meets the platform rule that a started foreground service call startForeground promptly.
        currentNotification = notificationHelper.buildIdleNotification(true);

        startForegroundNotification(foregroundStarted);
    }


    @Override
    public void onDestroy() {
        // The app is told the service is inactive before any teardown starts.
        sendRecordingStateBroadcast(false);
        ServiceLifecycleOwner.INSTANCE.markStopped();
        // The camera, watermark and image views are each removed only if present, and always
        // before the session is destroyed.
        if (session != null) {
            if (session.cameraPreview != null)
                session.removeCamera();
            if (session.watermarkView != null)
                session.removeWatermark();
            if (session.imageOverlay != null)
                session.removeImageOverlay();
            destroyRecordingSession();
        }
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        if (overlay != null) {
            overlay.onDetach();
        }
        // STOP_FOREGROUND_REMOVE exists from Android N. Older versions use the boolean overload,
        // and both remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        else
            stopForeground(true);
        // Cancels the notification under the same id, after leaving the foreground.
        notificationManager.cancel(99118822);
        ReportLogger.logWithOrigin(this, "onDestroy!");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StorageUtils.logStartCommand(this, intent);

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Every intent with an action goes foreground again first, with the current camera
                // flag, before the action is handled.
                startForegroundNotification(foregroundStarted);
                if (action.equals("adv_action_update_recording_permission_denied")) {
                    showIdleNotification();
                }
                if (action.equals("adv_action_update_recording_permission_result_code")) {
                    // Hand the screen capture grant to the session
                    session.setProjectionResult(intent.getIntExtra("result-code", 0),
                            intent.getParcelableExtra("data"));

                    // The legacy controls have no countdown host: they record at once.
                    if (countdownEnabled && !isLegacyOverlay())
                        overlay.onCountdown();
                    else
                        startRecordingNow();
                    // Returns before the started check, so this action never builds a session and
                    // relies on the session created by the first start.
                    return START_NOT_STICKY;
                }
                // All four update actions first reload the settings from the intent. The string
                // under adv_action_update_params_key is then routed by action to updateParams,
                // updateCamera, updateText or updateImage.
                if (action.equals("adv_action_update_params")
                        || action.equals("adv_action_update_params_and_camera")
                        || action.equals("adv_action_update_params_and_image")
                        || action.equals("adv_action_update_params_and_text")) {
                    applyRecordingParams(intent);

                    String newParam = intent.getExtras().getString("adv_action_update_params_key");
                    if (newParam != null && action.equals("adv_action_update_params")) {

                        ParamsUpdater.updateParams(newParam);
                    }
                    if (action.equals("adv_action_update_params_and_camera")) {

                        ParamsUpdater.updateCamera(newParam);
                    }
                    if (action.equals("adv_action_update_params_and_text")) {

                        ParamsUpdater.updateText(newParam);
                    }
                    if (action.equals("adv_action_update_params_and_image")) {

                        ParamsUpdater.updateImage(newParam);
                    }
                }
                // A start request from the notification takes the same path as the overlay's
                // record button.
                if (action.equals("com.blogspot.velvovel.lollipopscreenrecorder.start_recording")) {
                    ReportLogger.logWithOrigin(this, "RecordingService Notification Start Recording");
                    onRecordStartClick();
                }
                if (action.equals("com.blogspot.velvovel.lollipopscreenrecorder.close_service")) {
                    ReportLogger.logWithOrigin(this, "RecordingService Notification Close Service");
                    // stopSelf leads to onDestroy. This method keeps running until the started
                    // check returns.
                    stopSelf();
                }
                if (action.equals("com.blogspot.velvovel.lollipopscreenrecorder.stop_recording")) {
                    if (session != null) {
                        session.stopRecording();
                    }
                }
                if (action.equals("com.blogspot.velvovel.lollipopscreenrecorder.start_drawing")) {
                    session.showDrawOverlay();
                }
                if (action.equals("com.blogspot.velvovel.lollipopscreenrecorder.pause_recording")) {
                    // The paused notification is posted only if pauseRecording reports success.
                    // Resume below rebuilds its notification in every case.
                    if (session.pauseRecording(true)) {
                        currentNotification = notificationHelper.buildNotification(true, stopByNotification);
                        NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                        manager.notify(99118822, currentNotification);
                    }
                }
                if (action.equals("com.blogspot.velvovel.lollipopscreenrecorder.resume_recording")) {
                    session.resumeRecording(true);
                    currentNotification = notificationHelper.buildNotification(false, stopByNotification);
                    NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                    manager.notify(99118822, currentNotification);
                }
            }
        }

        // After the first start, every intent ends here once its action is handled, so no second
        // session is built.
        if (started) {
            AppLog.log("Already running! Ignoring...");
            return START_NOT_STICKY;
        }

        AppLog.log("Starting up!");
        started = true;
        int resultCode = 0;
        Intent data = null;
        if (intent != null) {
            resultCode = intent.getIntExtra("result-code", 0);
            data = intent.getParcelableExtra("data");
        }
        // Without a non-zero result code and a data intent there is no capture grant, so the
        // service stops. A toast is shown unless the code is 26739: code 0 shows the toast, while
        // 26739 with null data stops silently.
        if (resultCode == 0 || data == null) {
            if (resultCode != 26739)
                Toast.makeText(this, getString(R.string.screen_4_projection_request_failed_init_failed), Toast.LENGTH_LONG).show();
            stopSelf();
            return START_NOT_STICKY;
        }
        // Settings must be applied before the session is built, because the first call to
        // applyRecordingParams fixes overlayMode.
        applyRecordingParams(intent);
        session = new RecordingSession(this, this, resultCode, data, overlayMode, notificationHelper);
        // overlayMode is 0 or 1 by now. Mode 0 uses the session's own controls; otherwise the
        // OverlayDamManager is attached before the session shows its overlays.
        if (overlayMode == 0) {
            ReportLogger.logContentSelection("Overlay Used", "Legacy");
            session.showControls();
        } else {
            ReportLogger.logContentSelection("Overlay Used", "DAM");
            overlay = new OverlayDamManager(AnalyticsApplication.getAppContext(), this);
            overlay.onAttach();
            session.showOverlays();
        }

        // Notify app that service started
        sendRecordingStateBroadcast(true);
        return START_NOT_STICKY;
    }

    /**
     * Replaces the shared RecordingSettings.instance with the parcel in the intent and derives the
     * service flags from it. The intent must carry that extra, because its fields are read at
     * once. overlayMode is chosen only on the first call, from improvedOverlay, so later updates
     * cannot switch the overlay type while the service lives.
     */
    private void applyRecordingParams(Intent intent) {
        RecordingSettings.instance = intent.getParcelableExtra("pref_key_recording_settings");
        showTouches = RecordingSettings.instance.showTouches;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            showTouches = false;

        stopByNotification = RecordingSettings.instance.stopByNotification;
        stopOnScreenOff = RecordingSettings.instance.stopOnScreenOff;
        if (stopOnScreenOff && screenOffReceiver == null) {
            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            screenOffReceiver = new ScreenOffReceiver();
            registerReceiver(screenOffReceiver, screenOffFilter);
        }
        if (overlayMode == -1) {
            if (RecordingSettings.instance.improvedOverlay)
                overlayMode = 1;
            else
                overlayMode = 0;
        }
    }

    /**
     * Recording has begun: the recording notification is posted, and show_touches is turned on if
     * allowed; onStopping turns it off again.
     */
    @Override
    public void onRecordingStarted() {
        ReportLogger.logWithOrigin(this, "onStart Engine");
        currentNotification = notificationHelper.buildNotification(false, stopByNotification);
        notificationManager.notify(99118822, currentNotification);
        if (showTouches)
            android.provider.Settings.System.putInt(getContentResolver(), "show_touches", 1);
        if (!isLegacyOverlay()) {
            overlay.onRecording();
        }
    }

    /**
     * Posts the recording form of the notification (first argument false, as in
     * onRecordingStarted) and moves the overlay out of pause, unless the legacy controls are in
     * use.
     */
    @Override
    public void onResumed() {
        ReportLogger.logWithOrigin(this, "onResume Engine");
        currentNotification = notificationHelper.buildNotification(false, stopByNotification);
        notificationManager.notify(99118822, currentNotification);
        if (!isLegacyOverlay()) {
            overlay.onResumed();
        }
    }

    @Override
    public void onDamClosed() {
        ReportLogger.logWithOrigin(this, "RecordingService onDamClose");
        stopSelf();
    }

    /**
     * Mirrors onResumed but builds the paused notification (first argument true) and tells the
     * overlay it is paused.
     */
    @Override
    public void onPaused() {
        ReportLogger.logWithOrigin(this, "onPause Engine");
        currentNotification = notificationHelper.buildNotification(true, stopByNotification);
        notificationManager.notify(99118822, currentNotification);
        if (!isLegacyOverlay()) {
            overlay.onPaused();
        }
    }

    /**
     * Puts the overlay in standby and posts the idle notification. The service itself keeps
     * running, ready for another recording.
     */
    @Override
    public void onStopping() {
        ReportLogger.logWithOrigin(this, "onStop Engine");
        if (showTouches)
            android.provider.Settings.System.putInt(getContentResolver(), "show_touches", 0);
        if (!isLegacyOverlay()) {
            overlay.onStandby();
        }
        currentNotification = notificationHelper.buildIdleNotification(true);
        notificationManager.notify(99118822, currentNotification);
    }

    @Override
    public void onGalleryClick() {
        ReportLogger.logWithOrigin(this, "RecordingService onGalleryClick");
        Intent appIntent = new Intent(this, MainActivity.class);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(appIntent);
        Toast.makeText(getApplicationContext(), "Opening Folder with videos", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the legacy controls end the service here. With the improved overlay, the service stays
     * up until onDamClosed or a close action.
     */
    @Override
    public void refreshUi() {
        ReportLogger.logWithOrigin(this, "onEnd Engine");
        if (isLegacyOverlay()) {
            AppLog.log("Shutting down.");
            stopSelf();
        }
    }

    @Override
    public void onCameraShown() {
        // Goes foreground again with the camera type only on the first call. The flag stops
        // repeats, and later foreground calls pass it too.
        if (!foregroundStarted)
        startForegroundNotification(true);
        foregroundStarted = true;
    }

    @Override
    public void onOverlayAlphaChanged() {
        // The opacity setting is applied only while recording and not paused. Otherwise the menu
        // alpha is left as it is.
        if (session.isRecording() && !session.isPaused()) {
            overlay.setMenuAlpha(RecordingSettings.instance.magicButtonOpacity);
        }
    }

    @Override
    public void onWebcamClick() {
        ReportLogger.logWithOrigin(this, "RecordingService onWebcamClick");
        // Toggles the camera preview: it is shown when absent and removed when present.
        if (session.cameraPreview == null) {
            session.showCameraPreview();
        } else {
            session.removeCamera();
        }
    }

    @Override
    public void onPermissionDenied() {
        showIdleNotification();
    }

    @Override
    public void onRecordStartClick() {
        boolean withCountdown = RecordingSettings.instance.showCountdown;
        ReportLogger.logWithOrigin(this, "RecordingService onRecordStartClick withCountdown: " + withCountdown);
        countdownEnabled = withCountdown;
        // On Android 14 and later, a consent activity is launched instead of starting here.
        // countdownEnabled is stored first so the permission result action in onStartCommand can
        // choose countdown or immediate start. Earlier versions count down or start right here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            RecordingIntentActivityRecordingProcess.companion.launch(this, true);
        } else {
            if (withCountdown && !isLegacyOverlay())
                overlay.onCountdown();
            else
                startRecordingNow();
        }
        // The idle notification goes up right after the request; onRecordingStarted replaces it
        // once recording actually begins.
        currentNotification = notificationHelper.buildIdleNotification(false);
        notificationManager.notify(99118822, currentNotification);
    }

    @Override
    public void onCountdownEnd() {
        ReportLogger.logWithOrigin(this, "RecordingService onCountdownEnd");
        startRecordingNow();
    }

    @Override
    public void onRecordPauseClick() {
        ReportLogger.logWithOrigin(this, "RecordingService onRecordPauseClick");
        pauseFromNotification(false);
    }

    @Override
    public void onDrawClick() {
        ReportLogger.logWithOrigin(this, "RecordingService onDrawClick");
        session.showDrawOverlay();
    }

    @Override
    public void onRecordResumeClick() {
        ReportLogger.logWithOrigin(this, "RecordingService onRecordResumeClick");
        resumeFromNotification(false);
    }

    @Override
    public void onRecordStopClick() {
        ReportLogger.logWithOrigin(this, "RecordingService onRecordStopClick");
        stopRecordingFromNotification(false);
    }

    /**
     * Used both for the permission-denied action and for onPermissionDenied. It tells the overlay,
     * if there is one, that a stop is pending, then posts the idle notification.
     */
    public void showIdleNotification() {
        if (overlay != null)
            overlay.onStopPending();
        currentNotification = notificationHelper.buildIdleNotification(true);
        notificationManager.notify(99118822, currentNotification);
    }

    /**
     * Chooses foreground service types by API level. Above Q it uses media projection and
     * microphone, plus camera when withCamera is true; on Q only media projection; below Q no
     * type. Every path posts currentNotification under the same id and then marks the lifecycle as
     * started.
     */
    private void startForegroundNotification(boolean withCamera) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            int runningFlags = withCamera ?
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA :
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
            ReportLogger.logMessage(this, "StartForeground withCamera " + withCamera);
            startForeground(99118822,
                    currentNotification, runningFlags);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            startForeground(99118822,
                    currentNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else
            startForeground(99118822, currentNotification);

        ServiceLifecycleOwner.INSTANCE.markStarted();

        ReportLogger.logMessage(this, "Service Foreground started!");
    }

    /**
     * Starts the session only when the lifecycle owner reports started. Otherwise it logs, records
     * an exception and tells the overlay that a stop is pending.
     */
    private void startRecordingNow() {
        ReportLogger.logWithOrigin(this, "Start Recording Button Press");
        if (ServiceLifecycleOwner.INSTANCE.isStarted()) {
            session.startRecording(true);
        } else {
            ReportLogger.recordException(new RuntimeException("Service lifecycle is in stopped state, while startRecording was called"));
            ReportLogger.logWithOrigin(this, "Service lifecycle is in stopped state, while startRecording was called");
            overlay.onStopPending();
        }
    }

    private void destroyRecordingSession() {
        ReportLogger.logWithOrigin(this, "Destroy Recording Session Call Service is destroying it self");
        session.onDestroyed();
    }

    /**
     * Returns false while overlayMode is still -1, so the improved overlay paths are taken before
     * any settings arrive.
     */
    private boolean isLegacyOverlay() {
        // check if we use legacy overlay
        return overlayMode == 0;
    }

    /**
     * Broadcasts MainActivity's state-changed action with the running flag: true after a
     * successful start and false in onDestroy.
     */
    private void sendRecordingStateBroadcast(boolean isRunning) {
        Intent intent = new Intent(MainActivity.serviceStateChangedAction);
        intent.putExtra(MainActivity.serviceStateIsActiveExtra, isRunning);
        sendBroadcast(intent);
    }

    /**
     * The overlay's pause and resume clicks pass false here. The notification actions in
     * onStartCommand call the session directly with true.
     */
    private void pauseFromNotification(boolean fromNotification) {
        ReportLogger.logWithOrigin(this, "Pause Recording Press from Notification: " + fromNotification);
        session.pauseRecording(fromNotification);
    }

    private void resumeFromNotification(boolean fromNotification) {
        ReportLogger.logWithOrigin(this, "Resume Recording Press from Notification: " + fromNotification);
        session.resumeRecording(fromNotification);
    }

    /**
     * The flag is only logged, because stopRecording takes no argument.
     */
    private void stopRecordingFromNotification(boolean fromNotification) {
        ReportLogger.logWithOrigin(this, "Stop Recording Press from Notification: " + fromNotification);
        session.stopRecording();
    }
}
