/*
 * Client-side Binder proxy for IGmsServiceBroker. connectToService marshals a callback binder and
 * an optional ServiceRequest, sends transaction 46 to the remote object, and lets any thrown
 * exception escape without being declared.
 */
package app.gms;

import android.os.IBinder;
import android.os.Parcel;

final class GmsServiceBrokerProxy implements GmsServiceBroker {

    private final IBinder remote;

    GmsServiceBrokerProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void connectToService(GmsCallbacks callback, ServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                // A null callback is sent as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
	            if (request != null) {
                    // The leading int marks presence: 1 followed by the request fields, or 0 when
                    // the request is null.
                    data.writeInt(1);
                    ServiceRequestCreator.writeToParcel(request, data, 0);
                } else {
                    data.writeInt(0);
                }
                this.remote.transact(46, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Both parcels are recycled whether the transaction succeeds or throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException pass through unchanged. This throw is
            // never reached, because sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
