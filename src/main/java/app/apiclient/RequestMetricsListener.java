/*
 * Records one telemetry invocation per completed task. create checks the manager's metrics switch,
 * the global TelemetryConfig and the connection's own config to decide whether to track the call
 * and whether to capture start times; a null return means no tracking. When the task finishes,
 * onComplete repeats those checks and turns the outcome into status and error codes. It computes
 * timing and passes a MethodInvocationRecord with batching limits to ApiManager.recordInvocation.
 * getThrottleConfig filters by method lists and a per-connection invocation cap.
 */
package app.apiclient;

import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

import api.ApiFailureException;
import common.ConnectionStatus;
import internal.BaseClient;
import internal.ConnectionTelemetryConfig;
import internal.MethodInvocationRecord;
import internal.TelemetryConfig;
import internal.TelemetryConfigManager;
import tasks.CompleteListener;
import tasks.TaskResult;

final class RequestMetricsListener implements CompleteListener {
    private final ApiManager manager;
    private final int clientId;
    private final ApiKey apiKey;
    private final long startTimeMillis;
    private final long startElapsedMillis;

    /**
     * Start times of 0 mean timing was not captured; onComplete tests startTimeMillis > 0 to find
     * out.
     */
    RequestMetricsListener(final ApiManager manager, final int clientId, final ApiKey apiKey, final long startTimeMillis, final long startElapsedMillis, final String label, final String detail) {
        this.manager = manager;
        this.clientId = clientId;
        this.apiKey = apiKey;
        this.startTimeMillis = startTimeMillis;
        this.startElapsedMillis = startElapsedMillis;
    }

    static RequestMetricsListener create(final ApiManager apiManager, final int n, final ApiKey apiKey) {
        if (!apiManager.isMetricsEnabled()) {
            return null;
        }
        final TelemetryConfig config = TelemetryConfigManager.getInstance().getConfig();
        // Timing stays on when there is no global config.
        boolean b = true;
        if (config != null) {
            if (!config.isEnabled()) {
                return null;
            }
            b = config.isTimingEnabled();
            final ClientConnection clientApi = apiManager.findClient(apiKey);
            if (clientApi != null) {
                if (!(clientApi.getClient() instanceof BaseClient)) {
                    return null;
                }
                final BaseClient baseClient = (BaseClient) clientApi.getClient();
                // The per-connection config applies only when the client has connection info and
                // is not still connecting; otherwise the global timing flag stands.
                if (baseClient.hasConnectionInfo() && !baseClient.isConnecting()) {
                    final ConnectionTelemetryConfig throttleConfig = getThrottleConfig(clientApi, baseClient, n);
                    if (throttleConfig == null) {
                        return null;
                    }
                    // The connection's count goes up only for calls that pass the throttle check;
                    // getThrottleConfig compares that count with the cap.
                    clientApi.incrementInvocationCount();
                    b = throttleConfig.isTimingEnabled();
                }
            }
        }
        return new RequestMetricsListener(apiManager, n, apiKey, b ? System.currentTimeMillis() : 0L, b ? SystemClock.elapsedRealtime() : 0L, null, null);
    }

    private static ConnectionTelemetryConfig getThrottleConfig(final ClientConnection clientConnection, final BaseClient baseClient, final int n) {
        final ConnectionTelemetryConfig h = baseClient.getTelemetryConfiguration();
        // If an included-methods array exists, the id must be accepted by b_2.a against it.
        // Otherwise a non-null excluded array rejects the id when b_2.a accepts it.
        if (h != null && h.isEnabled()) {
            final int[] h2 = h.getIncludedMethods();
            if (h2 == null) {
                final int[] j = h.getExcludedMethods();
                if (j != null && com.google.android.gms.common.util.b_2.a(j, n)) {
                    return null;
                }
            } else if (!com.google.android.gms.common.util.b_2.a(h2, n)) {
                return null;
            }
            // The cap is strict, e.g. with a maximum of 100 a count of 99 passes and a count of
            // 100 returns null.
            if (clientConnection.getInvocationCount() < h.getMaxMethodInvocations()) {
                return h;
            }
        }
        return null;
    }

    @Override
    public final void onComplete(final TaskResult task) {
        if (!this.manager.isMetricsEnabled()) {
            return;
        }
        final TelemetryConfig config = TelemetryConfigManager.getInstance().getConfig();
        if (config != null && !config.isEnabled()) {
            return;
        }
        final ClientConnection clientApi = this.manager.findClient(this.apiKey);
        if (clientApi == null) {
            return;
        }
        if (!(clientApi.getClient() instanceof BaseClient)) {
            return;
        }
        final BaseClient baseClient = (BaseClient) clientApi.getClient();
        // Timing survives only if start times were captured at creation and the current global
        // config still enables it.
        boolean timingEnabled = this.startTimeMillis > 0L;
        final int clientVersion = baseClient.getClientVersion();
        int configVersion;
        int batchPeriodMillis;
        int maxMethodInvocations;
        if (config != null) {
            timingEnabled &= config.isTimingEnabled();
            batchPeriodMillis = config.getBatchPeriodMillis();
            maxMethodInvocations = config.getMaxMethodInvocations();
            configVersion = config.getVersion();
            // A per-connection config replaces the timing flag and the invocation cap, and a null
            // result drops the record entirely.
            if (baseClient.hasConnectionInfo() && !baseClient.isConnecting()) {
                final ConnectionTelemetryConfig throttleConfig = getThrottleConfig(clientApi, baseClient, this.clientId);
                if (throttleConfig == null) {
                    return;
                }
                timingEnabled = throttleConfig.isTimingEnabled() && this.startTimeMillis > 0L;
                maxMethodInvocations = throttleConfig.getMaxMethodInvocations();
            }
        } else {
            // Without a global config the defaults are version 0, a 5000 ms batch period and a cap
            // of 100 invocations.
            configVersion = 0;
            batchPeriodMillis = 5000;
            maxMethodInvocations = 100;
        }
        final ApiManager manager = this.manager;

        int statusCode;
        int errorCode;
        // Success gives 0/0 and cancellation 100/-1. An ApiFailureException supplies h() of its
        // Status and the error code of d(), or -1 when d() is null. Any other exception gives
        // 101/-1.
        if (task.isSuccessful()) {
            statusCode = 0;
            errorCode = 0;
        } else if (task.isCanceled()) {
            statusCode = 100;
            errorCode = -1;
        } else {
            final Exception exception = task.getException();
            if (exception instanceof ApiFailureException) {
                final Status status = ((ApiFailureException) exception).getStatus();
                statusCode = status.h();
                final ConnectionStatus connectionStatus = status.d();
                if (connectionStatus != null) {
                    errorCode = connectionStatus.getErrorCode();
                } else {
                    errorCode = -1;
                }
            } else {
                statusCode = 101;
                errorCode = -1;
            }
        }
        long startTimeMillis;
        long systemCurrentTimeMillis;
        int elapsedMillis;
        // Elapsed time uses the elapsedRealtime clock and is narrowed to int, e.g. a start of
        // 10000 and an end of 10250 give 250. Without timing, both timestamps are 0 and elapsed is
        // -1.
        if (timingEnabled) {
            startTimeMillis = this.startTimeMillis;
            final long startElapsedMillis = this.startElapsedMillis;
            systemCurrentTimeMillis = System.currentTimeMillis();
            elapsedMillis = (int) (SystemClock.elapsedRealtime() - startElapsedMillis);
        } else {
            startTimeMillis = 0L;
            systemCurrentTimeMillis = 0L;
            elapsedMillis = -1;
        }
        manager.recordInvocation(new MethodInvocationRecord(this.clientId, statusCode, errorCode, startTimeMillis, systemCurrentTimeMillis, null, null, clientVersion, elapsedMillis), configVersion, batchPeriodMillis, maxMethodInvocations);
    }
}
