/*
 * Client-side proxy for IGoogleCertificatesApi over an IBinder. Each method gets a parcel from
 * i(), writes its arguments with h4.f_2 helpers, sends it with h(code, data), decodes the reply
 * and recycles that reply. The transaction codes are 5 for verifyCertificate, 6 for
 * getOwnCertificates, 7 for isGoogleCertificate and 8 for getCallerCertificates.
 */
package app.gms;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GoogleCertificatesProxy extends h4.a_2 implements IGoogleCertificatesApi {

    GoogleCertificatesProxy(IBinder iBinder) {
        // Hands the binder and this API's interface descriptor to h4.a_2.
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final V3.E_2 getCallerCertificates(V3.C_2 certificatesRequest)
            throws RemoteException {
        Parcel data = this.i();
        h4.f_2.c(data, certificatesRequest);
        // The reply holds one parcelable V3.E_2, decoded with its CREATOR.
        Parcel reply = this.h(8, data);
        V3.E_2 certificatesResponse =
            (V3.E_2) h4.f_2.a(reply,
                V3.E_2.CREATOR);
        reply.recycle();
        return certificatesResponse;
    }

    @Override
    public final V3.E_2 getOwnCertificates(V3.C_2 certificatesRequest)
            throws RemoteException {
        Parcel data = this.i();
        h4.f_2.c(data, certificatesRequest);
        Parcel reply = this.h(6, data);
        V3.E_2 certificatesResponse =
            (V3.E_2) h4.f_2.a(reply,
                V3.E_2.CREATOR);
        reply.recycle();
        return certificatesResponse;
    }

    @Override
    public final boolean isGoogleCertificate() throws RemoteException {
        // Takes no arguments, so the parcel from i() is sent as it is.
        Parcel reply = this.h(7, this.i());
        boolean result = h4.f_2.e(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean verifyCertificate(V3.G verificationRequest, d4.a_2 googleCertificates)
            throws RemoteException {
        Parcel data = this.i();
        h4.f_2.c(data, verificationRequest);
        // Arguments are written in order: first the request, then the certificates object through
        // h4.f_2.d.
        h4.f_2.d(data, googleCertificates);
        Parcel reply = this.h(5, data);
        // The reply carries a single boolean, read with h4.f_2.e.
        boolean result = h4.f_2.e(reply);
        reply.recycle();
        return result;
    }
}
