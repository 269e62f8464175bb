package broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.blogspot.velvovel.lollipopscreenrecorder.AnalyticsApplication;

/**
 * Hands intents to the recording service, which puts itself in the foreground on every command.
 */
public final class ServiceStarter {
    private ServiceStarter() {
    }

    public static void startService(Intent intent) {
        ContextCompat.startForegroundService(AnalyticsApplication.getAppContext(), intent);
    }

    /**
     * Makes sure the given service runs in the foreground, as the screen capture grant requires
     * before it is used.
     */
    public static void prepareForeground(Class<?> service) {
        Context context = AnalyticsApplication.getAppContext();
        startService(new Intent(context, service));
    }
}
