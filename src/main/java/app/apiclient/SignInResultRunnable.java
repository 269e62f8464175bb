/*
 * Applies a posted connection result for a ClientConnectionHandler on the manager's handler, and
 * does nothing if the handler's ApiKey no longer maps to a connection. On success it marks the
 * handler signed in. It then either resolves sign-in through the account or fetches the remote
 * service with no account. On failure it fails the connection with the result.
 */
package app.apiclient;

import common.ConnectionStatus;
import io.sentry.android.core.C0_2;

final class SignInResultRunnable implements Runnable {
    final ConnectionStatus result;
    final ClientConnectionHandler outer;

    SignInResultRunnable(final ClientConnectionHandler outer, final ConnectionStatus result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        final ClientConnection clientApi = (ClientConnection) ApiManager.getClients(this.outer.manager).get(ClientConnectionHandler.getApiKey(this.outer));
        if (clientApi == null) {
            return;
        }
        if (this.result.isSuccess()) {
            ClientConnectionHandler.setSignedIn(this.outer, true);
            if (ClientConnectionHandler.getClientKey(this.outer).requiresSignIn()) {
                ClientConnectionHandler.tryResolveSignIn(this.outer);
            } else {
                try {
                    ClientConnectionHandler.getClientKey(this.outer).getRemoteService(null, ClientConnectionHandler.getClientKey(this.outer).getScopes());
                } catch (SecurityException ex) {
                    // A SecurityException while fetching the service disconnects the client and
                    // fails the connection with ConnectionStatus(10).
                    C0_2.e("GoogleApiManager", "Failed to get service from broker. ", ex);
                    ClientConnectionHandler.getClientKey(this.outer).disconnect("Failed to get service from broker.");
                    clientApi.failConnection(new ConnectionStatus(10), null);
                }
            }
        } else {
            clientApi.failConnection(this.result, null);
        }
    }
}
