/*
 * Adapts an app.apiclient ConnectionCallbacks listener to DragView.BaseConnectionCallbacks,
 * forwarding onConnected and onConnectionSuspended with their arguments unchanged.
 */
package app.gms;

import android.os.Bundle;

import app.apiclient.ConnectionCallbacks;

final class ConnectionCallbacksAdapter implements DragView.BaseConnectionCallbacks {

    final ConnectionCallbacks listener;

    @Override
    public final void onConnectionSuspended(int i) {
        listener.onConnectionSuspended(i);
    }

    ConnectionCallbacksAdapter(ConnectionCallbacks callbacks) {
        listener = callbacks;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        listener.onConnected(bundle);
    }
}
