/*
 * Parses an OTP provisioning URI into its parts, reading the type from the host, the label from
 * the path and the rest from query parameters. Values stay strings except the digit count, which
 * getOtpDigits converts on demand.
 */
package com.zendetra.authy.models;

import android.net.Uri;

import com.zendetra.authy.util.OtpUriHelperKt;

public class OtpUri {
    public enum OtpType {
        totp,
        hotp,
    }
    private String secret;
    private String issuer;
    private String counter;
    private String digits;
    private String label;
    private OtpType otpType;

    public OtpUri(String uriString) {
        Uri uri = Uri.parse(uriString);

        // Any parameter absent from the query is null.
        secret = uri.getQueryParameter("secret");
        issuer = uri.getQueryParameter("issuer");
        counter = uri.getQueryParameter("counter");
        digits = uri.getQueryParameter("digits");
        // The host part names the type, such as totp or hotp; the helper maps it to the enum.
        otpType = OtpUriHelperKt.otpTypeFromNameOrNull(uri.getHost());
        // Drops the leading slash, so the path /Example:user gives the label Example:user.
        label = uri.getPath().replaceFirst("/", "");
    }

    public OtpType getType() {
        return otpType;
    }

    public String getLabel() {
        return label;
    }

    public String getSecret() {
        return secret;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getCounter() {
        return counter;
    }

    public String getDigits() {
        return digits;
    }

    public int getOtpDigits() {
        // Defaults to 6 digits when the parameter is absent. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return digits == null ? 6 : Integer.parseInt(digits);
    }

}
