/*
 * Rebuilds an AuthAccountRequest from a Parcel by reading tagged fields until the end position
 * returned by Z3.b_2.w. Each field header is dispatched on its id: 1 is the version, 2 the
 * Account, 3 the session id and 4 the GoogleSignInAccount. Unknown ids are passed to Z3.b_2.v
 * instead of failing the read.
 */
package app.gms;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AuthAccountRequestCreator implements Parcelable.Creator<AuthAccountRequest> {

    @Override
    public final AuthAccountRequest createFromParcel(Parcel parcel) {
        int end = Z3.b_2.w(parcel);
        // Fields absent from the parcel keep these defaults: 0 for version and session id, null
        // for both accounts.
        int version = 0;
        int sessionId = 0;
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        // Field order in the parcel does not matter, and a repeated id overwrites the earlier
        // value because each case simply reassigns.
        while (parcel.dataPosition() < end) {
            int readed = Z3.b_2.p(parcel);
            switch (Z3.b_2.k(readed)) {
                case 1:
                    version = Z3.b_2.r(parcel, readed);
                    break;
                case 2:
                    account = (Account) Z3.b_2.e(
                        parcel, readed,
                            Account.CREATOR);
                    break;
                case 3:
                    sessionId = Z3.b_2.r(parcel, readed);
                    break;
                case 4:
                    googleSignInAccount =
                        (GoogleSignInAccount) Z3.b_2.e(parcel, readed, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    Z3.b_2.v(parcel, readed);
            }
        }
	    // Runs only after the loop has consumed every field up to the end position, and before the
	    // result is built.
	    Z3.b_2.j(parcel, end);
        return new AuthAccountRequest(version, account, sessionId, googleSignInAccount);
    }

    @Override
    public final AuthAccountRequest[] newArray(int size) {
        return new AuthAccountRequest[size];
    }
}
