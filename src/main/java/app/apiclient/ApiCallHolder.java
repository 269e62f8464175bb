/*
 * Immutable bundle pairing an ApiCall with the client id and ApiHandle it came with.
 */
package app.apiclient;

import api.ApiHandle;

public final class ApiCallHolder {
    public final ApiCall apiCall;
    public final ApiHandle callback;
    public final int clientId;

    public ApiCallHolder(ApiCall apiCall, int i, ApiHandle callback2) {
        this.apiCall = apiCall;
        this.clientId = i;
        this.callback = callback2;
    }
}
