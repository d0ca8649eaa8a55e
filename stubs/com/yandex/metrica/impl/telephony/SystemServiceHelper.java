// Stand-in for the Yandex Metrica system service helper: reads from a system service, null on failure.
package com.yandex.metrica.impl.telephony;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.function.Function;

public final class SystemServiceHelper {
    private static final String TAG = "SystemServiceHelper";

    private SystemServiceHelper() {
    }

    /** Applies the accessor to the named system service; null when it is missing or the accessor throws. */
    @SuppressWarnings("unchecked")
    public static <S, R> R getSystemServiceSafe(Function<S, R> accessor, Context context, String serviceName,
            String whileWhat, String serviceClassName) {
        Object service = context.getSystemService(serviceName);
        if (service == null) {
            Log.w(TAG, serviceClassName + " is missing while " + whileWhat);
            return null;
        }
        try {
            return accessor.apply((S) service);
        } catch (Exception e) {
            Log.w(TAG, "Failed " + whileWhat + " from " + serviceClassName, e);
            return null;
        }
    }

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
