/*
 * Parcelable response holding a version, an optional binder, a V3.b_2 connection result and two
 * flags. These are written as fields 1 to 5 and read back by ResolveAccountResponseCreator.
 * getServiceInterface wraps the binder as an IAccountAccessor when asked, and equality compares
 * only the connection result and that interface.
 */
package app.gms;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveAccountResponse extends Z3.a_2 {

    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR =
            new ResolveAccountResponseCreator();
    final int version;
    final IBinder binder;
    private final V3.b_2 connectionResult;
    private final boolean connectionless;
    private final boolean autoResolve;

    ResolveAccountResponse(int version, IBinder binder, V3.b_2 connectionResult,
                           boolean connectionless, boolean autoResolve) {
        this.version = version;
        this.binder = binder;
        this.connectionResult = connectionResult;
        this.connectionless = connectionless;
        this.autoResolve = autoResolve;
    }

    public final V3.b_2 getConnectionResult() {
        return connectionResult;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (!(other instanceof ResolveAccountResponse)) {
            return false;
        } else {
            ResolveAccountResponse that = (ResolveAccountResponse) other;
            // version and both flags are ignored, so responses that differ only in them are equal.
            // connectionResult must be non-null on this side because equals is called on it, while
            // the interfaces are compared through OverlayDamView.equal.
            return this.connectionResult.equals(that.connectionResult) &&
                OverlayDamView.equal(this.getServiceInterface(), that.getServiceInterface());
        }
    }

    public final IAccountAccessor getServiceInterface() {
        // A null binder gives null; any other binder goes through
        // IAccountAccessor.Stub.asInterface.
        return this.binder == null ? null : IAccountAccessor.Stub.asInterface(this.binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int level) {
        int offset = Z3.c_2.a(parcel);
        Z3.c_2.j(parcel, 1, this.version);
        // The binder is written as field 2 and read back by the creator with Z3.b_2.q.
        Z3.c_2.i(parcel, 2, this.binder, false);
        Z3.c_2.o(parcel, 3, this.connectionResult, level, false);
        // Booleans are written with Z3.c_2.c and read back with Z3.b_2.l.
        Z3.c_2.c(parcel, 4, this.connectionless);
        Z3.c_2.c(parcel, 5, this.autoResolve);
        Z3.c_2.b(parcel, offset);
    }
}
