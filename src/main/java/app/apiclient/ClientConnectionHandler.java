/*
 * Tracks sign-in for one client and sends connection and sign-in outcomes to the ClientConnection
 * that the manager's map holds under this ApiKey. Connection results are posted to the manager's
 * handler as a SignInResultRunnable, which sets the signed-in flag and, when sign-in is required,
 * calls tryResolveSignIn. The remote service is requested only once the flag is set and
 * onSignInSuccess has supplied an account, so the two can arrive in either order.
 */
package app.apiclient;

import api.ApiSpec;
import common.ConnectionStatus;
import internal.AccountAccessor;
import internal.BaseClient;
import io.sentry.android.core.C0_2;

import java.util.Set;

final class ClientConnectionHandler implements BaseClient.ConnectionProgressCallbacks, SignInCallbacks {
    final ApiManager manager;
    private final ApiSpec.Client clientKey;
    private final ApiKey apiKey;
    private AccountAccessor signInAccount;
    private Set scopes;
    private boolean signedIn;

    public ClientConnectionHandler(final ApiManager manager, final ApiSpec.Client clientKey, final ApiKey apiKey) {
        this.manager = manager;
        this.signInAccount = null;
        this.scopes = null;
        this.signedIn = false;
        this.clientKey = clientKey;
        this.apiKey = apiKey;
    }

    @Override
    public final void onConnectionResult(final ConnectionStatus connectionStatus) {
        // Posting hands the result to the manager's handler instead of processing it inline on the
        // caller's thread.
        ApiManager.getHandler(this.manager).post(new SignInResultRunnable(this, connectionStatus));
    }

    @Override
    public final void onSignInSuccess(final AccountAccessor accountAccessor, final Set set) {
        // A null account or scope set is logged and treated as a sign-in failure with
        // ConnectionStatus(4).
        if (accountAccessor == null || set == null) {
            C0_2.j("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            this.onSignInFailure(new ConnectionStatus(4));
        } else {
            this.signInAccount = accountAccessor;
            this.scopes = set;
            this.flushPendingSignIn();
        }
    }

    @Override
    public final void onSignInFailure(final ConnectionStatus connectionStatus) {
        // The connection may no longer be in the manager's map; the failure is then dropped.
        final ClientConnection clientApi = (ClientConnection) ApiManager.getClients(this.manager).get(this.apiKey);
        if (clientApi != null) {
            clientApi.onConnectionFailed(connectionStatus);
        }
    }

    @Override
    public final void onSignInSuspended(final int n) {
        final ClientConnection clientApi = (ClientConnection) ApiManager.getClients(this.manager).get(this.apiKey);
        if (clientApi != null) {
            // Depending on the connection's flag, a suspension becomes a failure with
            // ConnectionStatus(17) or is passed on as a suspension with the same int.
            if (ClientConnection.shouldFailOnSuspend(clientApi)) {
                clientApi.onConnectionFailed(new ConnectionStatus(17));
            } else {
                clientApi.onConnectionSuspended(n);
            }
        }
    }

    private final void flushPendingSignIn() {
        if (this.signedIn && this.signInAccount != null) {
            this.clientKey.getRemoteService(this.signInAccount, this.scopes);
        }
    }

    static ApiSpec.Client getClientKey(final ClientConnectionHandler clientConnectionHandler) {
        return clientConnectionHandler.clientKey;
    }

    static ApiKey getApiKey(final ClientConnectionHandler clientConnectionHandler) {
        return clientConnectionHandler.apiKey;
    }

    static void setSignedIn(final ClientConnectionHandler clientConnectionHandler, final boolean signedIn) {
        clientConnectionHandler.signedIn = true;
    }

    static void tryResolveSignIn(final ClientConnectionHandler clientConnectionHandler) {
        clientConnectionHandler.flushPendingSignIn();
    }
}
