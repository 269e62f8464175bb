/*
 * Rebuilds a ParcelableInfo from a Parcel by reading tagged fields up to the end position from
 * Z3.b_2.w. Ids 1 to 9 map in order to the nine constructor arguments. Ints are read with r, longs
 * with s and strings with f, and unknown ids are skipped through Z3.b_2.v.
 */
package app.gms;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableInfoCreator implements Parcelable.Creator<ParcelableInfo> {

    @Override
    public final ParcelableInfo createFromParcel(Parcel parcel) {
        int intra2 = Z3.b_2.w(parcel);
        // Missing fields keep these defaults: zero for numbers, null for strings, and -1 for
        // numberCalls, which is the only field with a nonzero default. For example, a parcel
        // holding only ids 1 and 6 yields winkId and callingPackage set, numberCalls -1, and every
        // other field 0 or null.
        int winkId = 0;
        int versionCode = 0;
        int taskId = 0;
        long timeInMillis = 0L;
        long elapsedTimeMillis = 0L;
        String callingPackage = null;
        String callingClass = null;
        int currentLine = 0;
        int numberCalls = -1;
        while (parcel.dataPosition() < intra2) {
            int readed = Z3.b_2.p(parcel);
            switch (Z3.b_2.k(readed)) {
                case 1:
                    winkId = Z3.b_2.r(parcel, readed);
                    // Here continue acts like break, because nothing follows the switch inside the
                    // loop.
                    continue;
                case 2:
                    versionCode = Z3.b_2.r(parcel, readed);
                    continue;
                case 3:
                    taskId = Z3.b_2.r(parcel, readed);
                    continue;
                case 4:
                    // Ids 4 and 5 are longs and must be read with s, not r.
                    timeInMillis = Z3.b_2.s(parcel, readed);
                    continue;
                case 5:
                    elapsedTimeMillis = Z3.b_2.s(parcel, readed);
                    continue;
                case 6:
                    callingPackage = Z3.b_2.f(parcel, readed);
                    continue;
                case 7:
                    callingClass = Z3.b_2.f(parcel, readed);
                    continue;
                case 8:
                    currentLine = Z3.b_2.r(parcel, readed);
                    continue;
                case 9:
                    numberCalls = Z3.b_2.r(parcel, readed);
                    continue;
                default:
                    Z3.b_2.v(parcel, readed);
            }
        }
        // Runs once the loop has consumed every field up to the end position.
        Z3.b_2.j(parcel, intra2);
        return new ParcelableInfo(winkId, versionCode, taskId, timeInMillis, elapsedTimeMillis, callingPackage, callingClass, currentLine, numberCalls);
    }

    @Override
    public final ParcelableInfo[] newArray(int size) {
        return new ParcelableInfo[size];
    }
}
