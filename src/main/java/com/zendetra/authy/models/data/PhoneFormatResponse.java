/*
 * Gson result of a phone format check, holding separate success and is_valid flags with the
 * country code, cellphone and message.
 */
package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

public class PhoneFormatResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("is_valid")
    private boolean valid;

    /**
     * Integer, so a missing country code reads null instead of 0.
     */
    @SerializedName("country_code")
    private Integer countryCode;

    @SerializedName("cellphone")
    private String cellphone;

    @SerializedName("message")
    private String message;

    public boolean isSuccessfull() {
        return success;
    }

    public boolean isValid() {
        return valid;
    }

    public Integer getCountryCode() {
        return countryCode;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getMessage() {
        return message;
    }
}
