/*
 * Server-side base for IGoogleCertificatesApi. Its asInterface helper gives callers either a
 * same-process implementation or a Binder proxy.
 */
package app.gms;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesStub extends h4.e_2 implements IGoogleCertificatesApi {

    /**
     * A null binder gives null. A binder whose local interface already implements
     * IGoogleCertificatesApi is returned directly, and anything else is wrapped in a
     * GoogleCertificatesProxy.
     */
    public static IGoogleCertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            IInterface iInterface =
                iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
            if (iInterface instanceof IGoogleCertificatesApi) {
                return (IGoogleCertificatesApi) iInterface;
            } else {
                return new GoogleCertificatesProxy(iBinder);
            }
        }
    }

    protected GoogleCertificatesStub() {
        super(null);
    }
}
