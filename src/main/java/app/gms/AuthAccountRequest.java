/*
 * Holds an account, a session id and a sign-in account, plus a format version. writeToParcel
 * writes them to a Parcel as tagged fields with ids 1 to 4, and AuthAccountRequestCreator reads
 * them back. The field ids here must match the cases in that creator's switch.
 */
package app.gms;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AuthAccountRequest extends Z3.a_2 {

    public static final Parcelable.Creator<AuthAccountRequest> CREATOR = new AuthAccountRequestCreator();
    private final Account account;
    private final int sessionId;
    private final GoogleSignInAccount signInAccount;
    final int version;

    /**
     * Used by the creator, so the version read from the parcel is kept as received.
     */
    AuthAccountRequest(int version, Account account, int sessionId,
                                GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    public AuthAccountRequest(Account account,
                              int sessionId, GoogleSignInAccount signInAccount) {
        // Locally built requests always carry version 2.
        this.version = 2;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int level) {
        // The value from Z3.c_2.a is handed back to Z3.c_2.b after the last field, so every field
        // write must stay between these two calls.
        int offset = Z3.c_2.a(parcel);
        Z3.c_2.j(parcel, 1, this.version);
        Z3.c_2.o(parcel, 2, this.account, level, false);
        Z3.c_2.j(parcel, 3, this.sessionId);
        Z3.c_2.o(parcel, 4, this.signInAccount, level, false);
        Z3.c_2.b(parcel, offset);
    }
}
