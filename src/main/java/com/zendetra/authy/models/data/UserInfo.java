/*
 * Carries a user's account details read from JSON: whether multiple devices are enabled, the
 * country code, the phone number and the email. All fields are final and set once, either by the
 * constructor or by Gson through reflection during deserialization. The class has no setters.
 */
package com.zendetra.authy.models.data;

import com.zendetra.authy.util.LogHelper;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("multidevice_enabled")
    private final boolean isDevicesEnabled;
    @SerializedName("country_code")
    private final String countryCode;
    @SerializedName("cellphone")
    private final String phone;
    @SerializedName("email")
    private final String email;

    public UserInfo(
            boolean isDevicesEnabled,
            String countryCode,
            String phone,
            String email) {
        super();
        this.isDevicesEnabled = isDevicesEnabled;
        this.countryCode = countryCode;
        this.phone = phone;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isDevicesEnabled() {
        return this.isDevicesEnabled;
    }

    @Override
    public String toString() {
        return LogHelper.getLogAttributes(this);
    }
}
