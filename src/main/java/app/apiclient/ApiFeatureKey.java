/*
 * Value key pairing an ApiKey with an ApiFeature. Equality, hash and string form all derive from
 * both fields through ObjectHelpers, so two keys with equal parts match in hash maps. The static
 * getters expose the fields to same-package callers.
 */
package app.apiclient;

import common.ApiFeature;
import internal.ObjectHelpers;

final class ApiFeatureKey {

    private final ApiKey key;
    private final ApiFeature feature;

    /**
     * The marker argument is not kept; only key and feature are stored.
     */
    ApiFeatureKey(ApiKey api, ApiFeature feature, ConstructorMarker marker) {
        this.key = api;
        this.feature = feature;
    }

    static ApiFeature getFeature(ApiFeatureKey apiFeatureKey) {
        return apiFeatureKey.feature;
    }

    static ApiKey getKey(ApiFeatureKey apiFeatureKey) {
        return apiFeatureKey.key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof ApiFeatureKey)) {
            ApiFeatureKey other = (ApiFeatureKey) obj;
            if (ObjectHelpers.equal(key, other.key) && ObjectHelpers.equal(feature, other.feature)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ObjectHelpers.hash(key, feature);
    }

    @Override
    public final String toString() {
        return ObjectHelpers.toStringHelper(this).add("key", key).add("feature", feature).toString();
    }
}
