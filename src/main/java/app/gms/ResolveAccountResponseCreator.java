/*
 * Rebuilds a ResolveAccountResponse from a Parcel by reading tagged fields until the end position
 * from Z3.b_2.w. Each id is dispatched in turn: 1 is the version, 2 the binder, 3 the connection
 * result, and 4 and 5 the flags. Unknown ids are skipped with Z3.b_2.v.
 */
package app.gms;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveAccountResponseCreator implements Parcelable.Creator<ResolveAccountResponse> {

    @Override
    public final ResolveAccountResponse createFromParcel(Parcel parcel) {
        int offset = Z3.b_2.w(parcel);
        // Absent fields keep these defaults, so a parcel lacking field 3 yields a null connection
        // result.
        V3.b_2 connectionResult = null;
        IBinder binder = null;
        int version = 0;
        boolean connectionless = false;
        boolean autoResolve = false;
        // A repeated id overwrites the earlier value, since each case simply reassigns.
        while (parcel.dataPosition() < offset) {
            int readed = Z3.b_2.p(parcel);
            switch (Z3.b_2.k(readed)) {
                case 1:
                    version = Z3.b_2.r(parcel, readed);
                    break;
                case 2:
                    binder = Z3.b_2.q(parcel, readed);
                    break;
                case 3:
                    connectionResult =
                        (V3.b_2) Z3.b_2.e(parcel, readed, V3.b_2.CREATOR);
                    break;
                case 4:
                    connectionless = Z3.b_2.l(parcel, readed);
                    break;
                case 5:
                    autoResolve = Z3.b_2.l(parcel, readed);
                    break;
                default:
                    Z3.b_2.v(parcel, readed);
            }
        }
	    // Runs only after every field up to the end position has been consumed.
	    Z3.b_2.j(parcel, offset);
        return new ResolveAccountResponse(version, binder, connectionResult, connectionless, autoResolve);
    }

    @Override
    public final ResolveAccountResponse[] newArray(int i) {
        return new ResolveAccountResponse[i];
    }

}
