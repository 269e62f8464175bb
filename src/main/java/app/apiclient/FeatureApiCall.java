/*
 * ApiCall that also reports, per connection, which features it needs and whether missing ones
 * should auto-resolve.
 */
package app.apiclient;

import common.ApiFeature;

public abstract class FeatureApiCall extends ApiCall {
    public FeatureApiCall(final int n) {
        super(n);
    }

    public abstract ApiFeature[] getRequiredFeatures(final ClientConnection connection);

    public abstract boolean shouldAutoResolve(final ClientConnection connection);
}
