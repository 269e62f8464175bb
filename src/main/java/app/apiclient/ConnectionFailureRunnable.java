/*
 * Runnable that reports a sign-in failure with ConnectionStatus(4) to the callbacks of the given
 * SignInHandler.
 */
package app.apiclient;

import common.ConnectionStatus;

final class ConnectionFailureRunnable implements Runnable {
    final SignInHandler manager;

    ConnectionFailureRunnable(final SignInHandler manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        SignInHandler.getCallbacks(this.manager).onSignInFailure(new ConnectionStatus(4));
    }
}
