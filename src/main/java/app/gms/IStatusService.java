/*
 * Binder interface exposing a version number and a d4.a_2 value; each call may throw
 * RemoteException.
 */
package app.gms;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStatusService extends IInterface {

    d4.a_2 getAccountInfo() throws RemoteException;

    int getVersion() throws RemoteException;
}
