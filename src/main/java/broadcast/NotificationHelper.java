/*
 * Builds every notification on one low-importance channel, which the constructor creates from
 * Android 8 on. The ongoing notifications come from a shared builder that opens MainActivity, and
 * their actions are broadcasts to NotificationActionReceiver whose action string is a fixed prefix
 * plus a short verb. The saved-recording notification is not ongoing and cancels itself on tap; it
 * opens the video through ACTION_VIEW and carries a delete action aimed at MainActivity with
 * extras for the name, the URI and the notification id. Every PendingIntent is immutable and
 * updates an existing one with the same request code.
 */
package broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.storage.BaseStorage;

import com.blogspot.velvovel.lollipopscreenrecorder.MainActivity;
import com.blogspot.velvovel.lollipopscreenrecorder.R;
import com.blogspot.velvovel.lollipopscreenrecorder.recording.NotificationActionReceiver;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the recording service's notifications: idle, recording or paused, and the one for a saved
 * recording. Their actions reach RecordingService through NotificationActionReceiver.
 */
public final class NotificationHelper {
    /**
     * Both the ongoing and the saved notifications use this channel.
     */
    private static final String CHANNEL_ID = "recording";
    /**
     * The full action is this prefix plus a verb such as start_recording, and the receiver matches
     * on those full strings.
     */
    private static final String ACTION_PREFIX = "com.blogspot.velvovel.lollipopscreenrecorder.";

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        // Notification channels exist only from Android 8; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * The service is ready; with canStart false a start has been asked for and is on its way, so
     * only closing is offered.
     */
    public Notification buildIdleNotification(boolean canStart) {
        NotificationCompat.Builder builder = builder(canStart ? R.string.notification_idle_title
                : R.string.notification_preparing_title);
        if (canStart) {
            addAction(builder, "start_recording", R.string.notification_action_start);
        }
        // Closing is offered in both idle states.
        addAction(builder, "close_service", R.string.notification_action_close);
        return builder.build();
    }

    /**
     * A recording runs or is paused. The stop action is offered when stopping from the
     * notification is allowed.
     */
    public Notification buildNotification(boolean paused, boolean withStop) {
        NotificationCompat.Builder builder = builder(paused ? R.string.notification_paused_title
                : R.string.notification_recording_title);
        if (paused) {
            addAction(builder, "resume_recording", R.string.notification_action_resume);
        } else {
            addAction(builder, "pause_recording", R.string.notification_action_pause);
        }
        if (withStop) {
            addAction(builder, "stop_recording", R.string.notification_action_stop);
        }
        // The draw action is present whether the recording is running or paused.
        addAction(builder, "start_drawing", R.string.notification_action_draw);
        // The chronometer counts up from the notification's timestamp only while recording; a
        // paused notification shows no running clock.
        return builder.setUsesChronometer(!paused).build();
    }

    /**
     * A saved recording: tapping opens it in a video player, the delete action asks the main
     * screen to delete it and to cancel this notification.
     */
    public Notification build(Uri uri, String absolutePath, Bitmap fullThumb, Bitmap notiThumb, BaseStorage storage,
                              int notificationId) {
        // Scoped storage takes the name from the DocumentFile; otherwise it is the last segment of
        // the path.
        String name = storage.isScoped() ? storage.getDocumentFile().getName() : new File(absolutePath).getName();

        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, "video/mp4");
        // The read grant lets the player open a content URI, and NEW_TASK is needed to start an
        // activity from a non-activity context.
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Single-entry lists, because the delete extras are lists of names and URIs.
        ArrayList<String> names = new ArrayList<>();
        names.add(name);
        ArrayList<String> uris = new ArrayList<>();
        uris.add(String.valueOf(uri));
        Intent deleteIntent = new Intent(context, MainActivity.class);
        deleteIntent.setAction(MainActivity.actionDeleteVideo);
        deleteIntent.putStringArrayListExtra("delete_video_names", names);
        deleteIntent.putStringArrayListExtra("delete_video_uris", uris);
        // Lets MainActivity cancel this notification once the file is deleted.
        deleteIntent.putExtra("delete_video_notification_id", notificationId);
        deleteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The view and delete PendingIntents use request codes 0 and 1, so one does not replace
        // the other.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_saved_title))
                .setContentText(name)
                .setLargeIcon(notiThumb)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(fullThumb))
                .setContentIntent(PendingIntent.getActivity(context, 0, viewIntent, flags()))
                .addAction(0, context.getString(R.string.notification_action_delete),
                        PendingIntent.getActivity(context, 1, deleteIntent, flags()))
                .setAutoCancel(true)
                .build();
    }

    private NotificationCompat.Builder builder(int titleId) {
        // Tapping an ongoing notification opens the main screen.
        Intent appIntent = new Intent(context, MainActivity.class);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(titleId))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, appIntent, flags()));
    }

    private void addAction(NotificationCompat.Builder builder, String action, int titleId) {
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(ACTION_PREFIX + action);
        builder.addAction(0, context.getString(titleId),
                PendingIntent.getBroadcast(context, action.hashCode(), intent, flags()));
    }

    private static int flags() {
        // From Android 12, every PendingIntent must declare its mutability; UPDATE_CURRENT
        // refreshes the extras of an existing match.
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
}
