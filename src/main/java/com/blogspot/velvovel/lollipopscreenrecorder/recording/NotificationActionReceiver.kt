/*
 * Forwards the action of each received broadcast to RecordingService through ServiceStarter; when
 * StorageUtils reports the service is not running, it shows a toast and cancels the notification
 * instead.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.recording

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.recorder.StorageUtils
import broadcast.ServiceStarter
import com.blogspot.velvovel.lollipopscreenrecorder.R

class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (!StorageUtils.isServiceRunning()) {
            Toast.makeText(context, context.getString(R.string.service_not_running), Toast.LENGTH_SHORT).show()

            // Dismiss the recording notification
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(99118822)
            return
        }

        val serviceIntent = Intent(context, RecordingService::class.java)
        // The action is copied unchanged so the service can tell which request arrived; a null
        // intent leaves the action null.
        serviceIntent.action = intent?.action
        ServiceStarter.startService(serviceIntent)
    }
}
