/*
 * Feeds subscriptions through Robolectric's ShadowSubscriptionManager and checks what
 * SubscriptionUtils.getActiveSubscriptions returns: one SimSubscription per active entry, or an
 * empty list.
 */
package com.yandex.metrica.impl.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionUtilsTest {
    /**
     * JUnit makes a new instance for each test, so both fields are obtained again for every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowSubscriptionManager manager =
            shadowOf(context.getSystemService(SubscriptionManager.class));

    @Test
    public void oneSimSubscriptionPerActiveSubscription() {
        // MCC and MNC strings become ints, so "01" gives 1. Data roaming 1 gives true and 0 gives
        // false. The second entry sets no carrier name and expects null. Results keep the order in
        // which they were set.
        manager.setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01")
                        .setDataRoaming(1).setCarrierName("Carrier").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("310").setMnc("260")
                        .setDataRoaming(0).buildSubscriptionInfo());

        assertEquals(Arrays.asList(new SimSubscription(250, 1, true, "Carrier"),
                        new SimSubscription(310, 260, false, null)),
                SubscriptionUtils.getActiveSubscriptions(context));
    }

    @Test
    public void emptyWhenNoneOrRefused() {
        manager.setActiveSubscriptionInfoList(Collections.emptyList());
        assertTrue(SubscriptionUtils.getActiveSubscriptions(context).isEmpty());

        // With the READ_PHONE_STATE permission refused, a present subscription must still give an
        // empty list rather than an error.
        manager.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        manager.setReadPhoneStatePermission(false);
        assertTrue(SubscriptionUtils.getActiveSubscriptions(context).isEmpty());
    }
}
