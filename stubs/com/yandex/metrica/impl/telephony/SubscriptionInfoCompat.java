// Stand-in for the Yandex Metrica subscription helper: MCC and MNC as numbers (API 29+).
package com.yandex.metrica.impl.telephony;

import android.telephony.SubscriptionInfo;

public final class SubscriptionInfoCompat {
    private SubscriptionInfoCompat() {
    }

    public static Integer getMcc(SubscriptionInfo info) {
        return parse(info.getMccString());
    }

    public static Integer getMnc(SubscriptionInfo info) {
        return parse(info.getMncString());
    }

    /** The number, or null when the text is missing or not a number. */
    private static Integer parse(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
