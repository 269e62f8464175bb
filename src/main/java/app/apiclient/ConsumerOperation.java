/*
 * RemoteOperation whose execute delegates to the call held by its Builder, passing client and task
 * source straight through. The feature array, flag and number go to the superclass.
 */
package app.apiclient;

import api.ApiSpec;
import common.ApiFeature;
import tasks.TaskSource;

final class ConsumerOperation extends RemoteOperation {
    final RemoteOperation.Builder consumer;

    ConsumerOperation(final RemoteOperation.Builder consumer, final ApiFeature[] array, final boolean b, final int n) {
        super(array, b, n);
        this.consumer = consumer;
    }

    @Override
    protected final void execute(final ApiSpec.AnyClient client, final TaskSource taskSource) {
        RemoteOperation.Builder.getCall(this.consumer).accept(client, taskSource);
    }
}
