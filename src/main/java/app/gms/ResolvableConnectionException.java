/*
 * Checked exception wrapping a V3.b_2 connection result. The constructor rejects, through
 * checkArgument, any result whose k() is false.
 */
package app.gms;

public final class ResolvableConnectionException extends Exception {

    public final V3.b_2 connectionResult;

    public ResolvableConnectionException(V3.b_2 result) {
        RecordingControl.checkArgument(
            result.k(), "ResolvableConnectionException can only be created with a connection result containing a resolution.");
        this.connectionResult = result;
    }
}
