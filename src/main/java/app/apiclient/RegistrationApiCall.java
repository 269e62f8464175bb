/*
 * Adapts a RemoteOperation into a FeatureApiCall whose outcome lands in a TaskSource. Required
 * features and the auto-resolve flag come from the operation, and runTask executes it against the
 * connection's client. Failures set an exception on the task; a Status is first turned into an
 * exception by the supplied StatusConverter.
 */
package app.apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import common.ApiFeature;
import tasks.TaskSource;

public final class RegistrationApiCall extends FeatureApiCall {
    private final TaskSource taskCompleter;
    private final RemoteOperation operation;
    private final StatusConverter converter;

    public RegistrationApiCall(int requestCode, RemoteOperation operation, TaskSource taskCompleter, StatusConverter converter) {
        super(requestCode);
        this.taskCompleter = taskCompleter;
        this.operation = operation;
        this.converter = converter;
        // Request code 2 may not be combined with an auto-resolving operation; construction fails
        // with IllegalArgumentException.
        if (requestCode == 2 && operation.shouldAutoResolve()) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    public final void failWithStatus(Status status) {
        this.taskCompleter.setException(this.converter.toException(status));
    }

    public final void notifyListener(CallTracker tracker, boolean z) {
        tracker.track(this.taskCompleter, z);
    }

    public final void failWithException(Exception exc) {
        this.taskCompleter.setException(exc);
    }

    public final boolean shouldAutoResolve(ClientConnection connection) {
        return this.operation.shouldAutoResolve();
    }

    public final ApiFeature[] getRequiredFeatures(ClientConnection connection) {
        return this.operation.getFeatures();
    }

    public final void runTask(ClientConnection connection) throws DeadObjectException {
        try {
            this.operation.execute(connection.getClient(), this.taskCompleter);
        } catch (DeadObjectException e) {
            // A dead remote object is rethrown without touching the task. Other remote errors fail
            // the task through toStatus and the converter, and runtime errors are set on the task
            // directly.
            throw e;
        } catch (RemoteException e2) {
            failWithStatus(ApiCall.toStatus(e2));
        } catch (RuntimeException runtimeException) {
            this.taskCompleter.setException(runtimeException);
        }
    }
}
