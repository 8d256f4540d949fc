/*
 * Gson model of the user section of an analytics event. Each field has its own serialized key, and
 * the keys carry an s_ prefix for strings and an i_ prefix for counts.
 */
package com.zendetra.authy.models.analytics.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @Expose
    @SerializedName("s_authy_id")
    private String authyId;

    @Expose
    @SerializedName("s_country_code")
    private String countryCode;

    @Expose
    @SerializedName("s_locale")
    private String locale;

    /**
     * Counts are boxed Integers, so an unset count stays null, and Gson leaves a null out of the
     * JSON unless null serialization is enabled.
     */
    @Expose
    @SerializedName("i_number_of_devices")
    private Integer numberOfDevices;

    @Expose
    @SerializedName("i_number_of_authy_accounts")
    private Integer numberOfAuthyAccounts;

    @Expose
    @SerializedName("i_number_of_accounts")
    private Integer numberOfAccounts;

    public String getAuthyId() {
        return authyId;
    }

    public void setAuthyId(String authyId) {
        this.authyId = authyId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Takes a primitive int, so unlike the other count setters it can never reset the field to
     * null.
     */
    public void setNumberOfDevices(int count) {
        this.numberOfDevices = count;
    }

    public Integer getNumberOfDevices() {
        return this.numberOfDevices;
    }

    public void setNumberOfAuthyAccounts(Integer numberOfAuthyAccounts) {
        this.numberOfAuthyAccounts = numberOfAuthyAccounts;
    }

    public Integer getNumberOfAuthyAccounts() {
        return numberOfAuthyAccounts;
    }

    public void setNumberOfAccounts(Integer numberOfAccounts) {
        this.numberOfAccounts = numberOfAccounts;
    }

    public Integer getNumberOfAccounts() {
        return numberOfAccounts;
    }
}
