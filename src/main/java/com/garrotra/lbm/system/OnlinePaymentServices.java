/*
 * Property value holding online payment service settings, with at most one entry per service name
 * when entries go through addPaymentService. Lookup is by name, and clone rebuilds every settings
 * object and pair so the copy shares no lists with the original.
 */
package com.garrotra.lbm.system;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class OnlinePaymentServices extends AbstractPropertyValue<OnlinePaymentServices> implements Cloneable {

    @Expose
    private List<OnlinePaymentServiceSettings> paymentServices;


    /**
     * A null list becomes a new empty one; otherwise the given list itself is used, not copied, so
     * the caller's later changes show here.
     */
    public OnlinePaymentServices(List<OnlinePaymentServiceSettings> paymentServices) {
        if (Objects.isNull(paymentServices)) {
            this.paymentServices = new LinkedList<>();
        } else {
            this.paymentServices = paymentServices;
        }
    }

    public List<OnlinePaymentServiceSettings> getPaymentServices() {
        return paymentServices;
    }

    /**
     * Adds new paymentService or replace existing if is already
     *
     * @param onlinePaymentServiceSettings onlinePaymentServiceSettings to set
     */
    public void addPaymentService(OnlinePaymentServiceSettings onlinePaymentServiceSettings) {
        // The first entry with a matching name is replaced in place, keeping its position; a new
        // name is appended at the end.
        for (int i = 0; i < paymentServices.size(); i++) {
            OnlinePaymentServiceSettings paymentServiceSettings = paymentServices.get(i);
            if (paymentServiceSettings.getPaymentService().equals(onlinePaymentServiceSettings.getPaymentService())) {
                paymentServices.set(i,onlinePaymentServiceSettings);
                return;
            }
        }
        paymentServices.add(onlinePaymentServiceSettings);
    }

    /**
     * Returns null when no entry has that name.
     */
    public OnlinePaymentServiceSettings getOnlinePaymentServiceSettings(String paymentService) {
        return paymentServices.stream()
                .filter(onlinePaymentServiceSettings -> onlinePaymentServiceSettings.getPaymentService().equals(paymentService))
                .findFirst().orElse(null);
    }

    @Override
    public OnlinePaymentServices clone() {
        // The copy starts as a new object, so it keeps id -1 rather than this object's id. Because
        // entries are added through addPaymentService, repeated names in the source collapse: [A1,
        // B, A2] is copied as [A2, B].
        OnlinePaymentServices onlinePaymentServicesClone = new OnlinePaymentServices(null);
        for (OnlinePaymentServiceSettings o : getPaymentServices()) {
            OnlinePaymentServiceSettings onlinePaymentServiceSettings = new OnlinePaymentServiceSettings(o.getPaymentService());
            for (OnlinePaymentServiceSettings.PaymentServiceSetting p : o.getPaymentServiceSettingsData()) {
                OnlinePaymentServiceSettings.PaymentServiceSetting paymentServiceSetting = new OnlinePaymentServiceSettings.PaymentServiceSetting(p.getPaymentServiceSettingKey(), p.getPaymentServiceSettingValue());
                onlinePaymentServiceSettings.addOnlinePaymentServiceSetting(paymentServiceSetting);
            }
            onlinePaymentServicesClone.addPaymentService(onlinePaymentServiceSettings);
        }
        return onlinePaymentServicesClone;
    }

}
