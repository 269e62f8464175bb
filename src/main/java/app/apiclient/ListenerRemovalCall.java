/*
 * Call with request code 4. When executed, it removes the connection's listener-map entry for a
 * null key, passes that entry to b_2.a and completes the task with Boolean.FALSE. notifyListener
 * does nothing.
 */
package app.apiclient;

import common.ApiFeature;
import tasks.TaskSource;

public final class ListenerRemovalCall extends SingleFeatureApiCall {
    public ListenerRemovalCall(ListenerKey listenerKey, TaskSource taskSource) {
        super(4, taskSource);
    }

    @Override
    public final void notifyListener(CallTracker tracker, boolean z) {
    }

    @Override
    public final boolean shouldAutoResolve(ClientConnection connection) {
        // Passes the null-key entry to b_2.a and always returns false; getRequiredFeatures
        // likewise returns null after the same step.
        android.support.v4.media.session.b_2.a(connection.getListeners().get(null));
        return false;
    }

    @Override
    public final ApiFeature[] getRequiredFeatures(ClientConnection connection) {
        android.support.v4.media.session.b_2.a(connection.getListeners().get(null));
        return null;
    }

    @Override
    public final void doExecute(ClientConnection connection) {
        android.support.v4.media.session.b_2.a(connection.getListeners().remove(null));
        this.taskCompleter.setResult(Boolean.FALSE);
    }
}
