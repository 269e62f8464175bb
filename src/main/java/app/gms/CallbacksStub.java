/*
 * Binder stub for the IGmsCallbacks interface. It decodes incoming transactions and forwards them
 * to the abstract GmsCallbacks methods that subclasses implement. Code 1 passes status, binder and
 * Bundle to onInitComplete, code 2 passes status and Bundle to onResult, and code 3 passes status,
 * binder and ConnectionInfo to onInitCompleteWithInfo.
 */
package app.gms;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public abstract class CallbacksStub extends h4.e_2 implements GmsCallbacks {

    public CallbacksStub() {
        // Passes the IGmsCallbacks interface descriptor to h4.e_2.
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean h(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // Any code other than 1, 2 or 3 returns false and writes no reply.
                    return false;
                }
                // Arguments are read in the order the caller wrote them, and h4.f_2.b runs after
                // the last read and before the callback.
                int statusCode = data.readInt();
                IBinder binder = data.readStrongBinder();
                ConnectionInfo extras = (ConnectionInfo) h4.f_2.a(data, ConnectionInfo.CREATOR);
                h4.f_2.b(data);
                onInitCompleteWithInfo(statusCode, binder, extras);
            } else {
                int statusCode = data.readInt();
                Bundle data2 = (Bundle) h4.f_2.a(data, Bundle.CREATOR);
                h4.f_2.b(data);
                onResult(statusCode, data2);
            }
        } else {
            int statusCode = data.readInt();
            IBinder binder = data.readStrongBinder();
            Bundle data2 = (Bundle) h4.f_2.a(data, Bundle.CREATOR);
            h4.f_2.b(data);
            onInitComplete(statusCode, binder, data2);
        }
        // Reached only for codes 1 to 3, and tells the caller the call completed without an
        // exception.
        reply.writeNoException();
        return true;
    }
}
