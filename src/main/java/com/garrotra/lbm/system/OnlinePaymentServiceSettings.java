/*
 * Holds one named online payment service and its settings as an ordered list of key/value pairs.
 * Settings are appended without checking for repeated keys, and lookup by key returns the value of
 * the first pair with that key. Equality compares the service name and then the pairs without
 * regard to their order, while the nested pair type compares both key and value.
 */
package com.garrotra.lbm.system;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * OnlinePaymentServiceSettings is internal organization of a online payment service settings.
 */
public class OnlinePaymentServiceSettings {
    @Expose
    private String paymentService;
    @Expose
    private List<PaymentServiceSetting> paymentServiceSettingsData;

    /**
     * Starts with an empty settings list; the name is kept as given.
     */
    public OnlinePaymentServiceSettings(String paymentService) {
        this.paymentService = paymentService;
        paymentServiceSettingsData = new LinkedList<>();
    }

    /**
     * Appends even when a pair with the same key already exists, so getValueByObligatoryFieldName
     * only ever returns the first one.
     */
    public void addOnlinePaymentServiceSetting(PaymentServiceSetting paymentServiceSetting) {
        paymentServiceSettingsData.add(paymentServiceSetting);
    }

    public String getPaymentService() {
        return paymentService;
    }

    /**
     * Returns the live list, so changes made through it alter this object and its equality and
     * hash.
     */
    public List<PaymentServiceSetting> getPaymentServiceSettingsData() {
        return paymentServiceSettingsData;
    }

    /**
     * Returns mapped value for obligatory field
     *
     * @param obligatoryFieldname obligatory field key to get value for
     * @return obligatory field value
     */
    public String getValueByObligatoryFieldName(String obligatoryFieldname) {
        // Linear scan in insertion order; the first pair whose key equals the name wins.
        for (PaymentServiceSetting paymentServiceSetting : paymentServiceSettingsData) {
            if (paymentServiceSetting.getPaymentServiceSettingKey().equals(obligatoryFieldname)) {
                return paymentServiceSetting.getPaymentServiceSettingValue();
            }
        }
        // An absent key gives an empty string rather than null, so callers cannot tell a missing
        // setting from one stored with an empty value.
        return "";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the name with the list hash, which depends on the order of the pairs.
        result = prime * result + ((paymentService == null) ? 0 : paymentService.hashCode());
        result = prime * result + ((paymentServiceSettingsData == null) ? 0 : paymentServiceSettingsData.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OnlinePaymentServiceSettings)) {
            return false;
        }
        OnlinePaymentServiceSettings onlinePaymentServiceSettings = (OnlinePaymentServiceSettings) obj;
        // Names are compared null-safely, so two services that both have null names pass this
        // step.
        if (!Objects.equals(this.paymentService, onlinePaymentServiceSettings.getPaymentService())) {
            return false;
        }
        if (onlinePaymentServiceSettings.getPaymentServiceSettingsData() == null) {
            return false;
        }
        // Equal size plus the membership test below makes the match independent of order:
        // [(a,1),(b,2)] equals [(b,2),(a,1)].
        if (this.paymentServiceSettingsData.size() != onlinePaymentServiceSettings.paymentServiceSettingsData.size()) {
            return false;
        }
        for (int i = 0; i < this.paymentServiceSettingsData.size(); i++) {
            if (!onlinePaymentServiceSettings.getPaymentServiceSettingsData().contains(this.paymentServiceSettingsData.get(i))) {
                return false;
            }
            // Every pair in the other list that shares this pair's key must also equal it, so the
            // other list may not hold the same key with a different value.
            for (int j = 0; j < onlinePaymentServiceSettings.paymentServiceSettingsData.size(); j++) {
                if (this.paymentServiceSettingsData.get(i).getPaymentServiceSettingKey()
                        .equals(onlinePaymentServiceSettings.paymentServiceSettingsData.get(j).getPaymentServiceSettingKey())) {
                    if (!this.paymentServiceSettingsData.get(i).equals(onlinePaymentServiceSettings.paymentServiceSettingsData.get(j))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * PaymentServiceSetting is a key-value pair for a setting of a online payment setting
     * Example of online payment setting can be:
     * - ResultLeg for Adyen online setting (key - ResultLegURL)
     * - MerchantAdress1 for DirectPay online setting (key - MerchantAdress1)
     */
    public static class PaymentServiceSetting {
        @Expose
        private String paymentServiceSettingKey;
        @Expose
        private String paymentServiceSettingValue;

        /**
         * A pair has getters only, so it cannot change after construction.
         */
        public PaymentServiceSetting(String paymentServiceSettingKey, String paymentServiceSettingValue) {
            this.paymentServiceSettingKey = paymentServiceSettingKey;
            this.paymentServiceSettingValue = paymentServiceSettingValue;
        }

        public String getPaymentServiceSettingKey() {
            return paymentServiceSettingKey;
        }

        public String getPaymentServiceSettingValue() {
            return paymentServiceSettingValue;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PaymentServiceSetting)) {
                return false;
            }
            PaymentServiceSetting paymentServiceSetting = (PaymentServiceSetting) obj;
            // Two pairs are equal only when both key and value match.
            if (this.paymentServiceSettingKey.equals(paymentServiceSetting.getPaymentServiceSettingKey()) &&
                    this.paymentServiceSettingValue.equals(paymentServiceSetting.getPaymentServiceSettingValue())) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Hashes key and value, each null-safe, which are the same fields that equals
            // compares.
            result = prime * result + ((paymentServiceSettingKey == null) ? 0 : paymentServiceSettingKey.hashCode());
            result = prime * result + ((paymentServiceSettingValue == null) ? 0 : paymentServiceSettingValue.hashCode());
            return result;
        }
    }
}
