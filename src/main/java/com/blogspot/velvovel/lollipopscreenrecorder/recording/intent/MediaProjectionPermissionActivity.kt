/*
 * Subclasses are opened through the protected start helper, which records in the intent whether a
 * running service asked. onCreate registers the result launcher and opens the system capture
 * dialog on first creation only. handleResult then passes the outcome to
 * StorageUtils.startRecording and finishes. A grant always reaches startRecording: with no command
 * for a standalone launch, or with the update-result-code command when the service asked. A denial
 * reaches StorageUtils only when the service asked and is still reported running, so it can react;
 * otherwise the activity just closes.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording.intent

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.recorder.ReportLogger
import app.recorder.StorageUtils

/**
 * Base Activity that handles the MediaProjection permission request flow.
 *
 * It opens the system screen capture permission dialog
 * and passes the result on to StorageUtils.
 */
abstract class MediaProjectionPermissionActivity : AppCompatActivity() {

    /**
     * Counts as granted only when the code is RESULT_OK and data is non-null; RESULT_OK without
     * data takes the denial branch.
     */
    private fun handleResult(result: ActivityResult) {
        val isCalledFromRunningService = intent.getBooleanExtra("CALLED_FROM_RUNNING_SERVICE_FLAG", false)

        if (result.resultCode == RESULT_OK && result.data != null) {
            // User granted permission
            ReportLogger.logWithOrigin(this, "MediaProjection Permission Granted!")
            StorageUtils.startRecording(
                context = this,
                resultCode = result.resultCode,
                data = result.data,
                sCommand =  if(isCalledFromRunningService)
                                "adv_action_update_recording_permission_result_code"
                            else
                                null
            )
        } else {
            // User canceled or denied
            ReportLogger.logWithOrigin(this, "MediaProjection Permission Denied :(")
            // Denials from a standalone launch, or after the service is no longer reported
            // running, send nothing.
            if (isCalledFromRunningService && StorageUtils.isServiceRunning()) {
                StorageUtils.startRecording(
                    context = this,
                    resultCode = result.resultCode,
                    data = result.data,
                    sCommand = "adv_action_update_recording_permission_denied"
                )
            }
        }
        // Runs after both branches, so the activity lasts for a single permission round.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReportLogger.logWithOrigin(this, "Initializing MediaProjection Permission Activity")
        // Registered here in onCreate because result launchers must be registered before the
        // activity is started; recreated instances register again.
        val mediaProjectionPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ::handleResult
            )
        ReportLogger.logWithOrigin(this, "opening MediaProjection Permission Dialog")
        val projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // A recreated activity does not ask again: the pending dialog's result reaches the launcher
        // registered above.
        if (savedInstanceState == null) {
            mediaProjectionPermissionLauncher.launch(projectionManager.createScreenCaptureIntent())
        }
    }

    companion object {
        // Shared launch logic
        @JvmStatic
        protected fun start(
            context: Context,
            isCalledFromRunningService: Boolean,
            activityClass: Class<*>
        ) {

            // activityClass lets each subclass reuse this helper while launching itself.
            val activityIntent = Intent(context, activityClass)
            // Starting an activity from a non-activity context such as a service requires
            // NEW_TASK, so the flag is added only for service calls.
            if (isCalledFromRunningService) {
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // handleResult reads this extra back to pick its command; a missing extra counts as
            // false.
            activityIntent.putExtra("CALLED_FROM_RUNNING_SERVICE_FLAG", isCalledFromRunningService)

            ReportLogger.logWithOrigin(this, "Starting Activity with MediaProjection Permission Dialog")
            context.startActivity(activityIntent)
        }
    }

}
