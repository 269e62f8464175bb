/*
 * Sign-in outcome callbacks: success with account and scope set, failure with a ConnectionStatus,
 * or suspension with an int.
 */
package app.apiclient;

import common.ConnectionStatus;
import internal.AccountAccessor;

import java.util.Set;

public interface SignInCallbacks {
    void onSignInSuccess(final AccountAccessor p0, final Set p1);

    void onSignInFailure(final ConnectionStatus p0);

    void onSignInSuspended(final int p0);
}
