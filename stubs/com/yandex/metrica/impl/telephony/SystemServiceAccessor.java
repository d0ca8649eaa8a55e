// Stand-in for the Yandex Metrica accessor that reads the active subscriptions from a SubscriptionManager.
package com.yandex.metrica.impl.telephony;

import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;
import java.util.function.Function;

public final class SystemServiceAccessor implements Function<SubscriptionManager, List<SubscriptionInfo>> {
    public static final SystemServiceAccessor INSTANCE = new SystemServiceAccessor();

    private SystemServiceAccessor() {
    }

    @Override
    public List<SubscriptionInfo> apply(SubscriptionManager manager) {
        return manager.getActiveSubscriptionInfoList();
    }
}
