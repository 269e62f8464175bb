/*
 * Maps an error cause to a resolved code and memoizes the result per error code in a
 * SparseIntArray. A cached entry is returned directly. Otherwise, if some cached key above the
 * error code maps to 0, the result is 0 without consulting the helper, and only if there is no
 * such key does V3.i_2.h compute it. Every computed result is cached until clearCache runs.
 */
package app.gms;

import android.content.Context;
import android.util.SparseIntArray;

public final class ErrorResolver {
   private final SparseIntArray cache = new SparseIntArray();
   private V3.i_2 availabilityHelper;

    public ErrorResolver(V3.i_2 availabilityHelper) {
        RecordingControl.checkNotNull(availabilityHelper);
        this.availabilityHelper = availabilityHelper;
    }

    public final int resolveErrorCode(Context context, W3.a_2.f_2 errorCause) {
        RecordingControl.checkNotNull(context);
        RecordingControl.checkNotNull(errorCause);
        if (!errorCause.i()) {
            // A cause whose i() is false resolves to 0 and is not cached.
            return 0;
        }
        int errorCode = errorCause.j();
        int cachedCode = this.getCachedCode(context, errorCode);
        if (cachedCode != -1) {
            return cachedCode;
        }
        // Scans for the first cached key above errorCode whose value is 0, leaving i2 at its index
        // or -1. For example, with cache {5:0} and errorCode 3, key 5 matches, so 0 is returned
        // and stored under 3.
        int i = 0;
        int i2;
        while (true) {
            i2 = i;
            if (i2 >= this.cache.size()) {
                i2 = -1;
                break;
            }

            int key = this.cache.keyAt(i2);
            if (key > errorCode && this.cache.get(key) == 0) {
                break;
            }

            ++i;
        }

        int resolvedCode = 0;
        if (i2 == -1) {
            resolvedCode = this.availabilityHelper.h(context, errorCode);
        }

        this.cache.put(errorCode, resolvedCode);
        return resolvedCode;
    }

    public final int getCachedCode(Context context, int errorCode) {
	    // -1 means not cached, because SparseIntArray returns the given default for absent keys.
	    return this.cache.get(errorCode, -1);
    }

    public final void clearCache() {
        this.cache.clear();
    }
}
