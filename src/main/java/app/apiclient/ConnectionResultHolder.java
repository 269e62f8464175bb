/*
 * Pairs a ConnectionStatus with an integer error code. The status is passed to Checks.checkNotNull
 * before it is stored.
 */
package app.apiclient;

import common.ConnectionStatus;
import internal.Checks;

final class ConnectionResultHolder {
    private final ConnectionStatus connectionResult;
    private final int errorCode;

    ConnectionResultHolder(final ConnectionStatus connectionResult, final int n) {
        Checks.checkNotNull(connectionResult);
        this.connectionResult = connectionResult;
        this.errorCode = n;
    }

    final int getErrorCode() {
        return this.errorCode;
    }

    final ConnectionStatus getConnectionResult() {
        return this.connectionResult;
    }
}
