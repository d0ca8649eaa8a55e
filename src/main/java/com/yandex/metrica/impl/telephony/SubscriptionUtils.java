package com.yandex.metrica.impl.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

@TargetApi(23)
@DoNotInline
public final class SubscriptionUtils {
    public static final SubscriptionUtils INSTANCE = new SubscriptionUtils();

    private SubscriptionUtils() {
    }

    /**
     * Returns one SimSubscription per active subscription, in list order, and never returns null.
     */
    public static final List<SimSubscription> getActiveSubscriptions(Context context) {
        List activeSubscriptionInfoList =
                (List) SystemServiceHelper.getSystemServiceSafe(
                        SystemServiceAccessor.INSTANCE,
                        context,"telephony_subscription_service",
                        "getting active subcription info list",
                        "SubscriptionManager"
                );
        // A null list from the service lookup yields an empty list instead of an error.
        if (activeSubscriptionInfoList != null) {
            Iterable subscriptionInfos = (Iterable) activeSubscriptionInfoList;
            // Presizes to the list's own size; the 10 applies only to an iterable that is not a
            // Collection.
            Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) subscriptionInfos, 10));
            Iterator iterator = subscriptionInfos.iterator();
            while (iterator.hasNext()) {
                // Roaming is reported as true only when getDataRoaming() returns exactly 1.
                SubscriptionInfo info = (SubscriptionInfo) iterator.next();
                // A missing carrier name stays null rather than becoming the text "null".
                CharSequence carrierName = info.getCarrierName();
                // From API 29 the MCC/MNC are read through the compat accessors
                result.add(new SimSubscription(
                        SystemServiceHelper.isApiLevelAtLeast(29) ? SubscriptionInfoCompat.getMcc(info) : Integer.valueOf(info.getMcc()),
                        SystemServiceHelper.isApiLevelAtLeast(29) ? SubscriptionInfoCompat.getMnc(info) : Integer.valueOf(info.getMnc()),
                        info.getDataRoaming() == 1,
                        carrierName != null ? carrierName.toString() : null));
            }
            return (List) result;
        }

        return CollectionsKt.emptyList();
    }
}
