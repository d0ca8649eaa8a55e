/*
 * Turns the device's active SIM subscriptions into SimSubscription values. getActiveSubscriptions
 * gets the SubscriptionInfo list through SystemServiceHelper under the subscription service name.
 * It maps each entry's country code, network code, data-roaming flag and carrier name, and returns
 * an empty list when the helper yields null.
 */
package com.yandex.metrica.impl.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

@TargetApi(Build.VERSION_CODES.M)
@DoNotInline
public final class SubscriptionUtils {
    public static final SubscriptionUtils INSTANCE = new SubscriptionUtils();

    private SubscriptionUtils() {
    }

    public static final List<SimSubscription> getActiveSubscriptions(Context context) {
        List<SubscriptionInfo> activeSubscriptionInfoList =
                SystemServiceHelper.getSystemServiceSafe(
                        SystemServiceAccessor.INSTANCE,
                        context, Context.TELEPHONY_SUBSCRIPTION_SERVICE,
                        "getting active subcription info list",
                        "SubscriptionManager"
                );
        // A null list skips the mapping and falls through to the shared empty list.
        if (activeSubscriptionInfoList != null) {
            // Because the input is a List, collectionSizeOrDefault returns its size, so two
            // subscriptions give capacity 2 and the default 10 goes unused.
            List<SimSubscription> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(activeSubscriptionInfoList, 10));
            Iterator<SubscriptionInfo> iterator = activeSubscriptionInfoList.iterator();
            while (iterator.hasNext()) {
                // Roaming is true only when getDataRoaming equals DATA_ROAMING_ENABLE; every other
                // value maps to false.
                SubscriptionInfo info = iterator.next();
                // A null carrier name stays null instead of being turned into text.
                CharSequence carrierName = info.getCarrierName();
                // From API 29 the MCC/MNC are read through the compat accessors
                result.add(new SimSubscription(
                        SystemServiceHelper.isApiLevelAtLeast(Build.VERSION_CODES.Q) ? SubscriptionInfoCompat.getMcc(info) : Integer.valueOf(info.getMcc()),
                        SystemServiceHelper.isApiLevelAtLeast(Build.VERSION_CODES.Q) ? SubscriptionInfoCompat.getMnc(info) : Integer.valueOf(info.getMnc()),
                        info.getDataRoaming() == SubscriptionManager.DATA_ROAMING_ENABLE,
                        carrierName != null ? carrierName.toString() : null));
            }
            return result;
        }

        return CollectionsKt.emptyList();
    }
}
