/*
 * Rebuilds a SessionInfo from a Parcel by reading tagged fields until the end position from
 * Z3.b_2.w. Id 1 is an int, ids 2 and 3 are booleans, and ids 4 and 5 are ints, passed to the
 * constructor in that order. Unknown ids are skipped with Z3.b_2.v.
 */
package app.gms;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfoCreator implements Parcelable.Creator<SessionInfo> {

    @Override
    public final SessionInfo createFromParcel(Parcel parcel) {
        int intra = Z3.b_2.w(parcel);
        // Fields absent from the parcel stay 0 or false.
        int authAPI = 0;
        boolean authenticated = false;
        boolean authUI = false;
        int siteId = 0;
        int siteId2 = 0;
        while (parcel.dataPosition() < intra) {
            int readed = Z3.b_2.p(parcel);
            switch (Z3.b_2.k(readed)) {
                case 1:
                    authAPI = Z3.b_2.r(parcel, readed);
                    break;
                case 2:
                    authenticated = Z3.b_2.l(parcel, readed);
                    break;
                case 3:
                    authUI = Z3.b_2.l(parcel, readed);
                    break;
                case 4:
                    siteId = Z3.b_2.r(parcel, readed);
                    break;
                case 5:
                    siteId2 = Z3.b_2.r(parcel, readed);
                    break;
                default:
                    Z3.b_2.v(parcel, readed);
            }
        }
        // Runs after the loop has reached the end position, before the result is built.
        Z3.b_2.j(parcel, intra);
        return new SessionInfo(authAPI, authenticated, authUI, siteId, siteId2);
    }

    @Override
    public final SessionInfo[] newArray(int size) {
        return new SessionInfo[size];
    }
}
