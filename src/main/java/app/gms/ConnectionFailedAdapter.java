/*
 * Forwards DragView connection-failure callbacks, with their V3.b_2 result, unchanged to an
 * app.apiclient OnConnectionFailedListener.
 */
package app.gms;

import app.apiclient.OnConnectionFailedListener;

final class ConnectionFailedAdapter implements
    DragView.BaseConnectionFailedListener {
    final OnConnectionFailedListener listener;

    ConnectionFailedAdapter(OnConnectionFailedListener failedListener) {
        listener = failedListener;
    }

    @Override
    public final void onConnectionFailed(V3.b_2 result) {
        listener.onConnectionFailed(result);
    }
}
