/*
 * Base type for a queued remote call: it holds a request code, runs against a ClientConnection,
 * fails with an exception or a Status, and reports to a CallTracker.
 */
package app.apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCall {
    public final int requestCode;

    public ApiCall(int requestCode) {
        this.requestCode = requestCode;
    }

    static Status toStatus(RemoteException remoteException) {
        StringBuilder sb = new StringBuilder();
        sb.append(remoteException.getClass().getSimpleName());
        sb.append(": ");
        sb.append(remoteException.getLocalizedMessage());
        // The message joins the exception's simple class name and its localized message, e.g.
        // "DeadObjectException: null" when the message is null.
        return new Status(19, sb.toString());
    }

    public abstract void failWithException(Exception exc);

    public abstract void failWithStatus(Status status);

    public abstract void runTask(ClientConnection connection) throws DeadObjectException;

    public abstract void notifyListener(CallTracker tracker, boolean z);
}
