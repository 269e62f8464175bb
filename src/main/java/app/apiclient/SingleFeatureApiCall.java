/*
 * FeatureApiCall whose result goes into a TaskSource. Subclasses supply doExecute, and runTask
 * turns its failures into task exceptions, wrapping a Status in ApiFailureException.
 */
package app.apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.ApiFailureException;
import tasks.TaskSource;

abstract class SingleFeatureApiCall extends FeatureApiCall {
    protected final TaskSource taskCompleter;

    public SingleFeatureApiCall(int i, final TaskSource taskCompleter) {
        super(i);
        this.taskCompleter = taskCompleter;
    }

    @Override
    public final void failWithStatus(Status status) {
        this.taskCompleter.setException(new ApiFailureException(status));
    }

    @Override
    public final void failWithException(Exception exc) {
        this.taskCompleter.setException(exc);
    }

    @Override
    public final void runTask(ClientConnection connection) throws DeadObjectException {
        try {
            doExecute(connection);
        } catch (DeadObjectException e) {
            // Unlike RegistrationApiCall, a dead remote object first fails the task and is then
            // rethrown to the caller.
            failWithStatus(ApiCall.toStatus((RemoteException) e));
            throw e;
        } catch (RemoteException e2) {
            failWithStatus(ApiCall.toStatus((RemoteException) e2));
        } catch (RuntimeException runtimeException) {
            // Runtime errors from doExecute are set on the task instead of propagating.
            this.taskCompleter.setException(runtimeException);
        }
    }

    protected abstract void doExecute(ClientConnection connection) throws RemoteException;
}
