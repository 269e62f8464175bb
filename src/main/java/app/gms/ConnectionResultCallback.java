/*
 * Turns a delivered status code and extras Bundle into a V3.b_2 connection result for subclasses,
 * and updates the DragView state along the way.
 */
package app.gms;

import android.app.PendingIntent;
import android.os.Bundle;

abstract class ConnectionResultCallback extends CallbackProxy {
    final DragView callbacks;
    public final Bundle extras;
    public final int statusCode;

    protected ConnectionResultCallback(DragView callbacks, int statusCode, Bundle data) {
        super(callbacks, true);
        this.callbacks = callbacks;
        this.statusCode = statusCode;
        this.extras = data;
    }

    @Override
    protected final void onCallbackCleared() {
    }

    protected abstract boolean hasResolution();

    protected abstract void onConnectionResult(V3.b_2 result);

    @Override
    protected final void deliverCallback(Object obj) {
        Boolean obj2 = (Boolean) obj;
        int statusCode = this.statusCode;
        // For status 0, if the subclass reports no resolution, the state becomes 1 and a result
        // with code 8 is reported. If it reports a resolution, nothing happens here.
        if (statusCode == 0) {
            if (!this.hasResolution()) {
                DragView.updateState(
                    this.callbacks, 1, null);
                this.onConnectionResult(
                    new V3.b_2(8, null));
            }
        } else {
            // For a nonzero status, the state becomes 1 and a result is built from the status and
            // the "pendingIntent" extra. For example, status 4 with null extras gives new
            // V3.b_2(4, null).
            DragView.updateState(this.callbacks, 1, null);
            PendingIntent pendingIntent =
                extras != null ?
                    (PendingIntent) extras.getParcelable("pendingIntent") :
                    null;
            this.onConnectionResult(
                new V3.b_2(statusCode, pendingIntent));
        }
    }
}
