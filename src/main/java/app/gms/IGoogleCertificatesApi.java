/*
 * Binder interface for certificate queries. GoogleCertificatesProxy implements it with transaction
 * codes 5 to 8, and every method may throw RemoteException.
 */
package app.gms;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGoogleCertificatesApi extends IInterface {
    V3.E_2 getCallerCertificates(V3.C_2 certificatesRequest) throws RemoteException;

    V3.E_2 getOwnCertificates(V3.C_2 certificatesRequest) throws RemoteException;

    boolean isGoogleCertificate() throws RemoteException;

    boolean verifyCertificate(V3.G verificationRequest, d4.a_2 googleCertificates) throws RemoteException;
}
