// Stand-in for the Yandex Metrica SIM subscription: its MCC, MNC, data roaming and carrier name.
package com.yandex.metrica.impl.telephony;

import java.util.Objects;

public final class SimSubscription {
    private final Integer mcc;
    private final Integer mnc;
    private final boolean dataRoaming;
    private final String carrierName;

    public SimSubscription(Integer mcc, Integer mnc, boolean dataRoaming, String carrierName) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.dataRoaming = dataRoaming;
        this.carrierName = carrierName;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public boolean isDataRoaming() {
        return dataRoaming;
    }

    public String getCarrierName() {
        return carrierName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimSubscription)) {
            return false;
        }
        SimSubscription s = (SimSubscription) o;
        return Objects.equals(mcc, s.mcc) && Objects.equals(mnc, s.mnc) && dataRoaming == s.dataRoaming
                && Objects.equals(carrierName, s.carrierName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mcc, mnc, dataRoaming, carrierName);
    }

    @Override
    public String toString() {
        return "SimSubscription(mcc=" + mcc + ", mnc=" + mnc + ", dataRoaming=" + dataRoaming
                + ", carrierName=" + carrierName + ")";
    }
}
